/*
 * Fetches the changelog JSON array through the activity's apiClient and keeps the versions whose
 * code is above the installed version code. Each kept version becomes a ChangelogEntry in a local
 * list. That list is handed to MainActivity through runOnUiThread, which swaps the shared
 * changelog and, when something is newer, shows a count toast and opens the changelog dialog. Only
 * a JSON array response is handled here.
 */
package app;

import android.content.pm.PackageManager;
import android.widget.Toast;

import app.model.ChangelogEntry;

import com.belbenex.covid19.MainActivity;
import com.belbenex.covid19.SN.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the changelog and, when versions newer than the installed one exist, tells how many and
 * opens the changelog dialog with them.
 */
public class UpdateRunnable implements Runnable {
    public final MainActivity activity;

    public UpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.apiClient.get(activity.getString(R.string.changelog_url), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int httpCode, Header[] headers, JSONArray response) {
                // Entries are collected locally and published only after every entry has parsed,
                // so a JSON or package-lookup failure returns before the shared changelog is
                // touched.
                List<ChangelogEntry> newer = new ArrayList<>();
                try {
                    long installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject version = response.getJSONObject(i);
                        // The comparison is strict: with installed code 5 and entries coded 4, 5,
                        // 6 and 7, only 6 and 7 are kept.
                        if (version.getLong("code") > installed)
                            newer.add(new ChangelogEntry(version.getString("name"), version.getString("description")));
                    }
                } catch (PackageManager.NameNotFoundException | JSONException e) {
                    e.printStackTrace();
                    return;
                }
                activity.runOnUiThread(() -> {
                    // The list is replaced rather than appended, so a repeated check does not
                    // duplicate entries, and an empty result still clears it.
                    activity.changelog.clear();
                    activity.changelog.addAll(newer);
                    if (!newer.isEmpty()) {
                        Toast.makeText(activity, MainActivity.formatVersionCount(activity, newer.size()), Toast.LENGTH_LONG).show();
                        MainActivity.openChangelog(activity);
                    }
                });
            }
        });
    }
}
