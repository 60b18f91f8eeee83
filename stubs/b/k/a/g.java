// Stand-in for the support library's FragmentController: hands on the activity's fragment host.
package b.k.a;

public class g {
    public final i a;

    public g(i host) {
        a = host;
    }
}
