// Stand-in for the support library's FragmentHostCallback: the host holds its fragment manager.
package b.k.a;

public abstract class i {
    public j f;
}
