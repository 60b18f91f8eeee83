// Stand-in for the support library's AppCompatActivity: applies the default night mode of b.b.k.j.
package b.b.k;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Unlike AppCompatActivity, sets up no delegate, action bar or widget inflation; only night mode
 * and activity tracking.
 */
public class h extends b.k.a.e {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (j.mode == 1 || j.mode == 2) {
            Configuration override = new Configuration();
            override.uiMode = (j.mode == 2 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO)
                    | (base.getResources().getConfiguration().uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
            applyOverrideConfiguration(override);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j.ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        j.ACTIVITIES.remove(this);
        super.onDestroy();
    }
}
