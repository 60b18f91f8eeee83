/*
 * Shows the main screen, which puts a DataVisualizerFragment for the "Nationale" context into
 * R.id.container and creates the shared DataRepository on first use. After creation, refreshData
 * downloads alerts and the national, regional and departmental datasets into that repository. It
 * runs the four requests in a chain on one worker thread, and a second thread waits for it before
 * placing a fresh fragment on the UI thread. The options menu switches the data context, toggles
 * the saved themeMode, shows changelog and info dialogs, opens an email chooser and starts the
 * chart screens. applyTheme is the only place that assigns preferences, so it has to run before
 * anything reads that field.
 */
package com.belbenex.covid19;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import b.b.k.g;
import b.b.k.h;
import b.h.d.e;
import b.k.a.j;
import b.k.a.k;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import app.UpdateRunnable;
import app.covid.stats.data.DataRepository;
import app.covid.stats.model.AlertData;
import app.model.ChangelogEntry;
import app.stats.view.DataVisualizerFragment;

import com.belbenex.covid19.SN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends h {
    /**
     * Because SyncHttpClient runs each request on the calling thread, the requests nested in
     * refreshData's handlers finish one after another before the worker thread's run() returns.
     */
    public SyncHttpClient apiClient = new SyncHttpClient() {
    };
    /**
     * Set by refreshData when loading starts and dismissed only after the reloaded fragment has
     * been committed.
     */
    public ProgressDialog progressDialog;
    public SharedPreferences preferences;
    /**
     * The fragment currently in R.id.container. It is replaced on every context change and reload,
     * and its dataSet.context and cursore are read to build the next one.
     */
    public DataVisualizerFragment dataFragment;
    public j fragmentManager;
    /**
     * Holds the same object as DataRepository.instance, and refreshData's response handlers fill
     * it.
     */
    public DataRepository dataStore;
    /**
     * showChangelog lists these in iteration order, and an empty list shows the no_changelog
     * string instead.
     */
    public List<ChangelogEntry> changelog = new ArrayList<>();

    /**
     * Formats a count of versions with the singular or plural word.
     *
     * @param ctx    the activity used to read the strings.
     * @param number the number of versions.
     * @return the formatted string.
     */
    public static String formatVersionCount(MainActivity ctx, int number) {
        // Uses the singular word only for exactly 1, so 1 gives "1 " plus the versione string,
        // while 0 and 3 use versioni.
        return String.format("%s %s", number, number == 1 ?
                ctx.getResources().getString(R.string.versione) : ctx.getResources().getString(R.string.versioni));
    }

    /**
     * Shows the changelog entries in a dialog.
     */
    public final void showChangelog() {
        g.a builder = new g.a(this);
        g dialog = builder.a();
        dialog.setTitle(String.format(this.getString(R.string.ver_installata), ""));
        String changelogText = "";
        for (ChangelogEntry v : changelog) {
            // Each pass prepends a blank line, so two entries build "\n\nV 1.0\ndesc\n\nV
            // 1.1\ndesc", with the versione word's first letter upper-cased.
            changelogText = String.format("%s\n\n%s %s\n%s", changelogText, this.getString(R.string.versione)
                            .substring(0, 1).toUpperCase() + this.getString(R.string.versione).substring(1),
                    v.versionName, v.description);
        }
        // substring(2) drops the leading "\n\n" that the first loop pass added. It is used only
        // when the list is non-empty, so the text is always at least two characters long.
        dialog.a(changelog.isEmpty() ? this.getString(R.string.no_changelog) : changelogText.substring(2));
        dialog.a(DialogInterface.BUTTON_POSITIVE, this.getString(android.R.string.ok),
                (d, w) -> d.dismiss());
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so preferences is loaded before any other code in the
        // activity reads it.
        applyTheme();
        super.onCreate(savedInstanceState);

        // The repository is created lazily as a static singleton, so it is built once and every
        // later MainActivity reuses the data it already holds.
        if (DataRepository.instance == null) {
            DataRepository.instance = new DataRepository("Nationale", this.getResources(),
                    DataRepository.RegionLevel.NAZIONALE);
        }
        dataStore = DataRepository.instance;
        setContentView(R.layout.activity_main);
        // Fragment manager of this activity
        fragmentManager = this.g.a.f;
        DataVisualizerFragment visualizerFragment = new DataVisualizerFragment();
        Bundle fragmentArgs = new Bundle();
        // The fragment reads its context from the "dataContext" argument, and every fragment this
        // class creates sets it.
        fragmentArgs.putString("dataContext", "Nationale");
        visualizerFragment.d(fragmentArgs);
        dataFragment = visualizerFragment;
        b.k.a.r fragmentTransaction = new b.k.a.a((k) fragmentManager);
        fragmentTransaction.a(R.id.container, dataFragment);
        fragmentTransaction.a();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        g.a builder = new g.a(this);
        switch (item.getItemId()) {
            case R.id.action_update:
                // Reloads the datasets. When a.a.a.a.a.b(this) returns true, it also starts
                // UpdateRunnable on a separate thread, the same pair of steps that onPostCreate
                // runs.
                refreshData();
                if (a.a.a.a.a.b(this))
                    new Thread(new UpdateRunnable(this)).start();
                break;
            case R.id.action_change_datacontex:
                g.a dialogBuilder = new g.a(this);
                List<String> options = new ArrayList<>();
                // "Nationale" always comes first, so index 0 is the national context and also the
                // default selection when the current context matches none of the names.
                options.add("Nationale");
                options.addAll(DataRepository.instance.getChildNames());
                String[] opzioni = options.toArray(new String[0]);
                int selezionePrecedente = 0;
                // The match ignores case, so a current context of "bretagne" preselects an option
                // named "Bretagne". The loop stops at the first match.
                for (int i = 0; i < opzioni.length; i++)
                    if (opzioni[i].equalsIgnoreCase(dataFragment.dataSet.context)) {
                        selezionePrecedente = i;
                        break;
                    }
                DialogInterface.OnClickListener onClickListener = (dialogInterface, selectedElement) -> {
                    dialogInterface.dismiss();
                    String value = opzioni[selectedElement];
                    // The current cursor is read when the user picks an option and passed to the
                    // new fragment with custom_cursore set to true, so the selected position
                    // carries over to the new context.
                    int cursor = dataFragment.cursore;
                    DataVisualizerFragment visualizerFragment = new DataVisualizerFragment();
                    Bundle fragmentArgs = new Bundle();
                    fragmentArgs.putString("dataContext", value);
                    fragmentArgs.putInt("cursore", cursor);
                    fragmentArgs.putBoolean("custom_cursore", true);
                    visualizerFragment.d(fragmentArgs);
                    b.k.a.r fragmentTransaction = new b.k.a.a((k) fragmentManager);
                    fragmentTransaction.a(R.id.container, visualizerFragment);
                    fragmentTransaction.a();
                    dataFragment = visualizerFragment;
                };
                // Single choice list with the current context preselected
                dialogBuilder.a.q = opzioni;
                dialogBuilder.a.s = onClickListener;
                dialogBuilder.a.v = selezionePrecedente;
                dialogBuilder.a.u = true;
                dialogBuilder.a.f = this.getResources().getString(R.string.sel_dataContext);
                dialogBuilder.a().show();
                break;
            case R.id.action_changelog:
                showChangelog();
                break;
            case R.id.action_settings:
                Toast.makeText(getApplicationContext(), "Changement de th\u00e8me en cours...", Toast.LENGTH_SHORT).show();
                // Toggles between the two stored modes: 0 becomes 1, and 1 or any other stored
                // value becomes 0.
                int themeMode = preferences.getInt("themeMode", 0);
                SharedPreferences.Editor editor = preferences.edit();
                if (themeMode == 0)
                    editor.putInt("themeMode", 1);
                else
                    editor.putInt("themeMode", 0);
                editor.apply();
                // apply() updates the in-memory preferences at once, so applyTheme reads the new
                // value even before the write reaches disk.
                applyTheme();
                break;
            case R.id.action_info:
                final SpannableString infoMessage = new SpannableString(this.getString(R.string.infoMessage));
                // Turns web URLs in the info text into link spans. The spans only respond to taps
                // once the message view gets LinkMovementMethod after show().
                Linkify.addLinks(infoMessage, Linkify.WEB_URLS);
                g infoDialog = builder.a();
                infoDialog.setTitle(this.getString(R.string.info));
                // Sets the dialog message
                AlertController alertController = infoDialog.d;
                // The message is stored on the controller and also written straight into its
                // TextView when that view already exists, which covers both before and after the
                // view is built.
                alertController.f = infoMessage;
                TextView alertMessageView = alertController.F;
                if (alertMessageView != null) {
                    alertMessageView.setText(infoMessage);
                }
                infoDialog.a(DialogInterface.BUTTON_POSITIVE, this.getString(android.R.string.ok),
                        (d, w) -> d.dismiss());
                infoDialog.show();
                // The message view is looked up only after show(), and the null check skips the
                // link setup if the layout has no such view.
                TextView messageView = infoDialog.findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            case R.id.action_contatta:
                ComponentName cn = getComponentName();
                e emailIntentBuilder = new e(this, cn);
                emailIntentBuilder.b.setType("message/rfc822");
                if (emailIntentBuilder.d == null) {
                    emailIntentBuilder.d = new ArrayList<>();
                }
                emailIntentBuilder.d.add("support@app.example");
                // The subject has the form "<oggetto>: <app_name>", built from the two string
                // resources.
                String subject = String.format("%s: %s", getString(R.string.oggetto), getString(R.string.app_name));
                emailIntentBuilder.b.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                emailIntentBuilder.c = "Client Email";
                // Completes the share intent and opens the chooser
                // Each collected address list is copied into the intent and then nulled, so a
                // second pass through this block can't add it twice.
                if (emailIntentBuilder.d != null) {
                    emailIntentBuilder.a("android.intent.extra.EMAIL", emailIntentBuilder.d);
                    emailIntentBuilder.d = null;
                }
                if (emailIntentBuilder.e != null) {
                    emailIntentBuilder.a("android.intent.extra.CC", emailIntentBuilder.e);
                    emailIntentBuilder.e = null;
                }
                if (emailIntentBuilder.f != null) {
                    emailIntentBuilder.a("android.intent.extra.BCC", emailIntentBuilder.f);
                    emailIntentBuilder.f = null;
                }
                // Makes the intent action agree with the number of attached streams. With no
                // streams or one stream, SEND_MULTIPLE becomes SEND and carries at most the single
                // stream. With more than one stream, any other action becomes SEND_MULTIPLE and
                // carries the whole list.
                ArrayList<Uri> streams = emailIntentBuilder.g;
                boolean multipleStreams = streams != null && streams.size() > 1;
                boolean isSendMultiple = "android.intent.action.SEND_MULTIPLE".equals(emailIntentBuilder.b.getAction());
                if (!multipleStreams && isSendMultiple) {
                    emailIntentBuilder.b.setAction("android.intent.action.SEND");
                    if (emailIntentBuilder.g != null && !emailIntentBuilder.g.isEmpty()) {
                        emailIntentBuilder.b.putExtra("android.intent.extra.STREAM", emailIntentBuilder.g.get(0));
                    } else {
                        emailIntentBuilder.b.removeExtra("android.intent.extra.STREAM");
                    }
                    emailIntentBuilder.g = null;
                }
                if (multipleStreams && !isSendMultiple) {
                    emailIntentBuilder.b.setAction("android.intent.action.SEND_MULTIPLE");
                    if (emailIntentBuilder.g != null && !emailIntentBuilder.g.isEmpty()) {
                        emailIntentBuilder.b.putParcelableArrayListExtra("android.intent.extra.STREAM", emailIntentBuilder.g);
                    } else {
                        emailIntentBuilder.b.removeExtra("android.intent.extra.STREAM");
                    }
                }
                // Opens a system chooser titled "Client Email" so the user picks the mail app,
                // then shows a short toast with the same text.
                emailIntentBuilder.a.startActivity(Intent.createChooser(emailIntentBuilder.b, emailIntentBuilder.c));
                Toast.makeText(this, "Client Email", Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_chart:
                // The chart screen is opened only when the current data set has entries, and it
                // receives that set's context name. Otherwise a toast says there is no data.
                if (dataFragment.dataSet.size() > 0) {
                    Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
                    intent.putExtra("dataContext", (dataFragment.dataSet.context));
                    startActivity(intent);
                } else
                    Toast.makeText(this, getResources().getString(R.string.no_data_to_display), Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_confronto_regionale:
                // The regional comparison needs at least one child region and receives the current
                // fragment's cursor so both screens show the same position.
                if (DataRepository.instance.getChildNames().size() > 0) {
                    Intent intent = new Intent(getApplicationContext(), BarChartActivity.class);
                    intent.putExtra("cursore", dataFragment.cursore);
                    startActivity(intent);
                } else
                    Toast.makeText(this, getResources().getString(R.string.no_data_to_display), Toast.LENGTH_SHORT).show();
                break;
        }
        // Handled items still fall through to the superclass, and this method returns whatever the
        // superclass returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle saveInstanceState) {
        super.onPostCreate(saveInstanceState);

        // The first download starts after creation has finished, because refreshData replaces
        // dataFragment and so needs the fragment that onCreate installed.
        refreshData();

        if (a.a.a.a.a.b(this))
            new Thread(new UpdateRunnable(this)).start();
    }

    /**
     * Static entry point that only delegates to showChangelog on the given activity.
     */
    public static void openChangelog(final MainActivity ctx) {
        ctx.showChangelog();
    }

    /**
     * Downloads all the datasets and then reloads the current fragment.
     */
    public final void refreshData() {
        // When a.a.a.a.a.b(this) returns false, a toast is shown and nothing is downloaded, no
        // dialog is shown and the fragment is not replaced.
        if (!a.a.a.a.a.b(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shows an indeterminate, modal progress dialog with an empty title. The UI thread
        // dismisses it at the end of the reload.
        progressDialog = ProgressDialog.show(MainActivity.this, "",
                this.getResources().getString(R.string.wait_pls), true);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first request in the chain loads alerts. Each later dataset is requested
                // from inside the previous success handler, so a request that never reaches
                // onSuccess stops every request after it.
                apiClient.get(getString(R.string.dataset_avvisi), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int httpCode, Header[] headers, JSONArray jsonArrayResponse) {
                        super.onSuccess(httpCode, headers, jsonArrayResponse);
                        // Both the alert map and the repository data are cleared here, so a reload
                        // replaces the old content instead of appending to it.
                        dataStore.ewsData.clear();
                        dataStore.data.clear();
                        for (int i = 0; i < jsonArrayResponse.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArrayResponse.getJSONObject(i);
                                String avvisoId = jsonObject.getString("code");
                                AlertData avviso = new AlertData(jsonObject.getString("type_avis"), jsonObject.getString("avis"),
                                        jsonObject.getString("note"), jsonObject.getString("region"), jsonObject.getString("departement"));
                                // Alerts are keyed by their "code" field. A row missing any of the
                                // read fields throws JSONException and is skipped, and the rest
                                // are still parsed.
                                dataStore.ewsData.put(avvisoId, avviso);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        apiClient.get(getResources().getString(R.string.dataset_nazionale), new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int httpCode, Header[] headers, JSONArray response) {
                                super.onSuccess(httpCode, headers, response);
                                // Parses the national dataset into the repository. The regional
                                // request starts only after this parse has returned.
                                MainActivity.this.dataStore.parseData(response);

                                apiClient.get(getResources().getString(R.string.dataset_regionale), new JsonHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int httpCode, Header[] headers, JSONArray response) {
                                        super.onSuccess(httpCode, headers, response);
                                        // Parses the regional rows, split by "nom_region", as
                                        // child data sets at REGIONALE level. The departmental
                                        // handler then looks these up by name.
                                        MainActivity.this.dataStore.parseSubData(response, "nom_region",
                                                DataRepository.RegionLevel.REGIONALE);

                                        apiClient.get(getResources().getString(R.string.dataset_provinciale), new JsonHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int httpCode, Header[] headers, JSONArray response) {
                                                super.onSuccess(httpCode, headers, response);
                                                // Groups the departments by their region
                                                HashMap<String, JSONArray> hashMap = new HashMap<>();
                                                for (int i = 0; i < response.length(); i++) {
                                                    try {
                                                        JSONObject jsonObject = response.getJSONObject(i);
                                                        String key = jsonObject.getString("nom_region");
                                                        // Rows are grouped by "nom_region". For example,
                                                        // three department rows with two distinct region
                                                        // names give two map entries, holding two rows and
                                                        // one row.
                                                        JSONArray subRegionArray = hashMap.containsKey(key) ?
                                                                hashMap.get(key) : new JSONArray();
                                                        hashMap.put(key, subRegionArray);
                                                        subRegionArray.put(jsonObject);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // getChild is called only after the regional
                                                // dataset has been parsed, because of the request
                                                // chain above.
                                                for (String key : hashMap.keySet())
                                                    MainActivity.this.dataStore.getChild(key).parseSubData(hashMap.get(key),
                                                            "nom_departement", DataRepository.RegionLevel.PROVINCIALE);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        th.start();

        // This second thread waits for the download thread and then hands the fragment swap to the
        // UI thread, so the UI thread is never blocked on the network.
        Thread th2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Because the requests run synchronously, the download thread has finished
                    // every chained request and parse by the time join() returns.
                    th.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Running inside finally means the fragment is still rebuilt and the dialog
                    // still dismissed when the wait is interrupted.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reload keeps the context that was on screen, but the cursor is
                            // not passed on, so the new fragment starts without the custom_cursore
                            // argument.
                            String contesto = dataFragment.dataSet.context;
                            DataVisualizerFragment visualizerFragment = new DataVisualizerFragment();
                            Bundle args = new Bundle();
                            args.putString("dataContext", contesto);
                            visualizerFragment.d(args);
                            dataFragment = visualizerFragment;
                            b.k.a.r fragmentTransaction = new b.k.a.a((k) fragmentManager);
                            fragmentTransaction.a(R.id.container, dataFragment);
                            fragmentTransaction.a();
                            // Dismissed last, after the new fragment's transaction has been
                            // committed.
                            progressDialog.dismiss();
                        }
                    });

                }
            }

        });
        th2.start();
    }

    /**
     * Loads the saved theme mode and applies it as the default night mode.
     */
    public final void applyTheme() {
        preferences = this.getApplicationContext().getSharedPreferences("default", Context.MODE_PRIVATE);
        // A stored 0 calls b.b.k.j.c(1) and a stored 1 calls b.b.k.j.c(2). Any other stored value
        // makes no call, and a missing key counts as 0.
        switch (preferences.getInt("themeMode", 0)) {
            case 0:
                b.b.k.j.c(1);
                break;
            case 1:
                b.b.k.j.c(2);
                break;
        }
    }

}
