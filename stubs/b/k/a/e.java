// Stand-in for the support library's FragmentActivity: an Activity that owns a fragment host.
package b.k.a;

import android.app.Activity;

public class e extends Activity {
    /** Set while the host starts an activity for a fragment. */
    public boolean l;
    public final g g = new g(new a_2(this));

    /** The host of this activity's fragments. */
    public static class a_2 extends i {
        public final e this$0;

        public a_2(e activity) {
            this$0 = activity;
            f = new k(this);
        }
    }
}
