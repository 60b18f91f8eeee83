// Stand-in for the support library's FragmentTransaction.
package b.k.a;

import androidx.fragment.app.Fragment;

public abstract class r {
    /** Puts the fragment in the container in place of the one there. */
    public abstract r a(int containerId, Fragment fragment);

    /** Commits the transaction. */
    public abstract int a();
}
