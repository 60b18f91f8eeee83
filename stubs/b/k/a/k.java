// Stand-in for the support library's FragmentManagerImpl: shows a fragment's view in a container.
package b.k.a;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class k extends j {
    public final e.a_2 host;

    public k(e.a_2 host) {
        this.host = host;
    }

    /** Creates the fragment and puts its view in the container in place of the one there. */
    public void replace(int containerId, Fragment fragment) {
        e activity = host.this$0;
        ViewGroup container = activity.findViewById(containerId);
        fragment.mHost = host;
        fragment.a(null);
        container.removeAllViews();
        // Only onCreateView builds the view; unlike the support library, no onStart or onResume
        // follows.
        container.addView(fragment.onCreateView(LayoutInflater.from(activity), container, null));
    }
}
