// Stand-in for the support library's AppCompatDelegate: the default night mode (1 no, 2 yes).
package b.b.k;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public abstract class j {
    static int mode = -1;
    static final List<h> ACTIVITIES = new ArrayList<>();

    /** Sets the default night mode and starts anew the activities that show the other one. */
    public static void c(int nightMode) {
        mode = nightMode;
        int wanted = nightMode == 2 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        for (h activity : new ArrayList<>(ACTIVITIES)) {
            if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != wanted) {
                ACTIVITIES.remove(activity);
                // AppCompat recreates such activities with their state; this starts a fresh
                // instance, dropping saved state and intent extras.
                activity.startActivity(new Intent(activity, activity.getClass()));
                activity.finish();
            }
        }
    }
}
