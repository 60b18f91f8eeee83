/*
 * Checks how the app loads and exposes the case data. At start the activity shows the newest of
 * five dates, and a menu update rebuilds the fragment. With no network the repository stays empty
 * and every action ends in a toast. The static DataRepository.instance holds nested region and
 * department repositories, each with its own trends and alerts. The last test swaps in a fresh
 * national repository and feeds it two JSON rows, so derived values can be checked on small
 * numbers. Every test reads that shared static instance, so each depends on what start() or the
 * test itself put there.
 */
package com.belbenex.covid19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import app.covid.stats.data.DataRepository;
import app.covid.stats.model.AlertData;
import app.covid.stats.model.ValueEntry;
import app.stats.view.DataVisualizerFragment;

import com.belbenex.covid19.SN.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DataTest extends AppTest {

    @Test
    public void startShowsTheNationsLastDate() {
        MainActivity activity = start();
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Données du 05/03/2020", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        // findFirst().get() fails the test with NoSuchElementException if no item has the key
        // total_cas; 600 is its value on the last date shown at start.
        assertEquals(600, activity.dataFragment.items.stream().filter(i -> i.key.equals("total_cas")).findFirst().get().value);
    }

    @Test
    public void updateDownloadsAgain() {
        MainActivity activity = start();
        DataVisualizerFragment before = activity.dataFragment;
        shadowOf(activity).clickMenuItem(R.id.action_update);
        // The dialog is still up right after the click, and waitFor then holds the test until it
        // closes.
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> !activity.progressDialog.isShowing());
        // The reload must produce a new fragment instance, while the date count and the title on
        // the newest date stay the same.
        assertNotSame(before, activity.dataFragment);
        assertEquals(5, DataRepository.instance.getDateCount());
        assertEquals("Données du 05/03/2020", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void withoutNetworkOnlyTheToastShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the check in a.a.a.a.a return false, since it needs non-null
        // info that is connected.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built without start() so the activity is created while the network is already gone.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Aucune connexion", ShadowToast.getTextOfLatestToast());
        // No progress dialog is ever created and the repository has no dates, so the buttons and
        // menu below must cope with empty data.
        assertNull(activity.progressDialog);
        assertEquals(0, DataRepository.instance.getDateCount());
                assertFalse(activity.findViewById(R.id.btnChangeDate).isEnabled());
        // These actions must not crash on empty data: the chart item answers with a toast, and the
        // regional comparison starts no activity.
        activity.findViewById(R.id.btnChangeValues).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_chart);
        assertEquals("Aucune donnée à afficher", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_confronto_regionale);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void regionsAndDepartmentsHoldTheirOwnValuesAndAlerts() {
        start();
        DataRepository nation = DataRepository.instance;
        DataRepository bretagne = nation.getChild("Bretagne");
        DataRepository finistere = bretagne.getChild("Finistere");
        // Bretagne is a child of the national repository at regional level, and its departments
        // are listed in alphabetical order.
        assertEquals(DataRepository.RegionLevel.REGIONALE, bretagne.level);
        assertEquals(List.of("Finistere", "Ille-et-Vilaine", "Morbihan"), bretagne.getChildNames());
        // Point 4 is the last of the five dates: Bretagne has 360 and its department Finistere has
        // 120.
        assertEquals(360, bretagne.getTrend("total_cas").getPoint(4).value);
        assertEquals(120, finistere.getTrend("total_cas").getPoint(4).value);
        assertEquals("Confinement national", nation.alerts.get("03/03/2020").get(0).text);
        assertEquals("Fermeture des ecoles", bretagne.alerts.get("04/03/2020").get(0).text);
        // For 05/03 Finistere holds two alerts, the second tagged with its department, while
        // Bretagne holds none that day, so each level keeps its own alert map.
        List<AlertData> finistereAlerts = finistere.alerts.get("05/03/2020");
        assertEquals(2, finistereAlerts.size());
        assertEquals("Finistere", finistereAlerts.get(1).department);
        assertNull(bretagne.alerts.get("05/03/2020"));
    }

    @Test
    public void parsingComputesChangesAndDailyTrends() throws Exception {
        // The shared instance is replaced with an empty national repository, so parseData sees
        // only the two rows below.
        DataRepository.instance = new DataRepository("Nationale", RuntimeEnvironment.getApplication().getResources(),
                DataRepository.RegionLevel.NAZIONALE);
        DataRepository nation = DataRepository.instance;
        nation.parseData(new JSONArray("[{\"date\":\"2020-03-01\",\"total_deces\":10,\"nouveau_positif\":4},"
                + "{\"date\":\"2020-03-02\",\"total_deces\":16,\"nouveau_positif\":2}]"));
        // Worked example for point 1: the previous value is 4 and the new one is 2, so delta is -2
        // and deltaPercent is -2 / 4 * 100 = -50.
        ValueEntry positives = nation.getTrend("nouveau_positif").getPoint(1);
        assertEquals(4, positives.previousValue);
        assertEquals(-2, positives.delta);
        assertEquals(-50.0, positives.deltaPercent, 1e-9);
        // The ISO date 2020-03-02 in the JSON comes back as dd/MM/yyyy.
        assertEquals("02/03/2020", positives.date);
        // c_nuovi_deceduti is absent from the JSON: it is derived from total_deces of consecutive
        // days, 16 - 10 = 6, and gets a French display name.
        assertEquals(6, nation.getTrend("c_nuovi_deceduti").getPoint(1).value);
        assertEquals("Nouveaux décès", nation.getTrend("c_nuovi_deceduti").name);
        // Asking the national repository for a child under its own name returns the repository
        // itself, and getDateIndex inverts getDate for both dates.
        assertSame(nation, nation.getChild("Nationale"));
        assertEquals(1, nation.getDateIndex(nation.getDate(1)));
        assertEquals(0, nation.getDateIndex(nation.getDate(0)));
    }
}
