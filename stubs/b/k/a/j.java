// Stand-in for the support library's FragmentManager.
package b.k.a;

public abstract class j {
}
