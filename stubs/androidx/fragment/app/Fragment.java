// Stand-in for the support library's Fragment: a view owner created by the host's fragment manager.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.k.a.e;
import b.k.a.i;

public class Fragment {
    public Bundle mArguments;
    public i mHost;

    /** Called when the fragment is created. */
    public void a(Bundle savedInstanceState) {
    }

    /** Sets the arguments. */
    public void d(Bundle args) {
        mArguments = args;
    }

    /** The activity that hosts the fragment. */
    public e j() {
        return mHost == null ? null : ((e.a_2) mHost).this$0;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final String getString(int resId) {
        // Without a host this stub throws NullPointerException; the support library throws
        // IllegalStateException for an unattached fragment.
        return j().getString(resId);
    }
}
