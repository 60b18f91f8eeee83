/*
 * Checks the DataVisualizerFragment that MainActivity shows: the order of its list, and the
 * department sub-rows that appear after switching to a region. It also covers moving between dates
 * with the buttons and the date picker, the toggle that hides values, the alert button, and the
 * trend dialog that leads to BarChartActivity. The fragment's cursore is the index of the shown
 * date, from 0 for the first of five dates to 4 for the last. Context switching reuses
 * MainActivityTest.choices to reach the list of the choice dialog.
 */
package com.belbenex.covid19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.covid.stats.data.DataRepository;
import app.covid.stats.model.DataItem;
import app.stats.view.DataVisualizerFragment;

import com.belbenex.covid19.SN.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FragmentTest extends AppTest {

    @Test
    public void listIsSortedByName() {
        DataVisualizerFragment fragment = start().dataFragment;
        List<String> names = new ArrayList<>();
        for (DataItem item : fragment.items)
            names.add(item.name);
        List<String> sorted = new ArrayList<>(names);
        // A copy is sorted case-insensitively, so equality means the fragment already ordered its
        // eight items that way; at national level the items carry no sub-items.
        sorted.sort(String::compareToIgnoreCase);
        assertEquals(sorted, names);
        assertEquals(8, names.size());
        assertTrue(fragment.items.get(0).subItems.isEmpty());
    }

    @Test
    public void regionRowsHaveOneLinePerDepartment() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_change_datacontex);
        ListView choices = MainActivityTest.choices((AlertDialog) ShadowDialog.getLatestDialog());
        // Position 1 of the context list is the first entry after Nationale, which is Bretagne
        // with this data.
        choices.performItemClick(choices, 1, 1);
        DataItem cases = activity.dataFragment.items.stream().filter(i -> i.key.equals("total_cas")).findFirst().get();
        assertEquals(3, cases.subItems.size());
        assertEquals("Finistere", cases.subItems.get(0).name);
        assertEquals(120, cases.subItems.get(0).value);
        ListView list = activity.findViewById(R.id.listView);
        // The row view is built through the adapter, as the list would build it, at the index of
        // the total_cas item; sub-items are joined one per line as name: value.
        View row = list.getAdapter().getView(activity.dataFragment.items.indexOf(cases), null, list);
        assertEquals("Finistere: 120\nIlle-et-Vilaine: 180\nMorbihan: 60", text(row, R.id.txtSubItems));
    }

    @Test
    public void previousAndNextMoveOneDate() {
        MainActivity activity = start();
        Button previous = activity.findViewById(R.id.btnIndietro), next = activity.findViewById(R.id.btnAvanti);
        // At start the cursor is on the last date, so next is disabled; four steps back reach the
        // first of the five dates and disable previous.
        assertFalse(next.isEnabled());
        for (int i = 0; i < 4; i++)
            previous.performClick();
        assertEquals("Données du 01/03/2020", text(activity.findViewById(R.id.container), R.id.txtName));
        assertFalse(previous.isEnabled());
        next.performClick();
        // One step forward from index 0 sets cursore to 1 and enables both buttons.
        assertEquals(1, activity.dataFragment.cursore);
        assertTrue(previous.isEnabled() && next.isEnabled());
    }

    @Test
    public void datePickerShowsThePickedDate() {
        MainActivity activity = start();
        activity.findViewById(R.id.btnChangeDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DataRepository nation = DataRepository.instance;
        // The picker is bounded by the first and last dates of the national repository, at indices
        // 0 and 4.
        assertEquals(nation.getDate(0).getTime(), picker.getDatePicker().getMinDate());
        assertEquals(nation.getDate(4).getTime(), picker.getDatePicker().getMaxDate());
        // DatePicker months are zero-based, so (2020, 2, 2) is 2 March 2020, the second date, at
        // index 1.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2020, 2, 2);
        assertEquals(1, activity.dataFragment.cursore);
        assertEquals("Données du 02/03/2020", text(activity.findViewById(R.id.container), R.id.txtName));
    }

    @Test
    public void unreadableDateGivesToast() {
        MainActivity activity = start();
        // A repository whose date strings are all "?" leaves no parseable date, and the date
        // button then answers with a toast.
        activity.dataFragment.dataSet = new DataRepository("Nationale", RuntimeEnvironment.getApplication().getResources(),
                DataRepository.RegionLevel.NAZIONALE) {
            @Override
            public String getDateString(int index) {
                return "?";
            }
        };
        activity.findViewById(R.id.btnChangeDate).performClick();
        assertEquals("Il n'est pas possible de sélectionner une date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void valuesToggleHidesNumbers() {
        MainActivity activity = start();
        Button toggle = activity.findViewById(R.id.btnChangeValues);
        ListView list = activity.findViewById(R.id.listView);
        // Each click flips the value column between GONE and VISIBLE and swaps the toggle icon;
        // rows are rebuilt with getView to read the new state.
        toggle.performClick();
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.txtDataValue).getVisibility());
        assertEquals(R.drawable.baseline_toggle_off_white_24,
                shadowOf(toggle.getCompoundDrawables()[0]).getCreatedFromResId());
        toggle.performClick();
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.txtDataValue).getVisibility());
        assertEquals(R.drawable.baseline_toggle_on_white_24,
                shadowOf(toggle.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void alertButtonShowsOnAlertDates() {
        MainActivity activity = start();
        Button alert = activity.findViewById(R.id.btnAvviso);
        // The last date has no alert, so the button is hidden; two steps back reach index 2,
        // 03/03/2020, where the national alert sits.
        assertEquals(View.GONE, alert.getVisibility());
        activity.findViewById(R.id.btnIndietro).performClick();
        activity.findViewById(R.id.btnIndietro).performClick();
        assertEquals(View.VISIBLE, alert.getVisibility());
        alert.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = text(dialog.getWindow().getDecorView(), android.R.id.message);
        // The message must hold the alert text and its note, and no Région line for this national
        // alert.
        assertTrue(message, message.contains("Alerte: Confinement national") && message.contains("Note: Jusqu'au 15/04"));
        assertFalse(message.contains("Région"));
    }

    @Test
    public void tappedTrendOffersTheRegionalComparison() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.listView);
        DataItem first = activity.dataFragment.items.get(0);
        // Tapping row 0 opens a dialog titled with the item name, and its positive button starts
        // BarChartActivity with the trend key and the current cursor, 4.
        list.performItemClick(list, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.name, shadowOf(dialog).getTitle().toString());
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).startsWith("Personnes hospitalisées."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread tasks run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarChartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("total_hospitalises", intent.getStringExtra("trendKey"));
        assertEquals(4, intent.getIntExtra("cursore", -1));
        BarChartActivity comparison = Robolectric.buildActivity(BarChartActivity.class, intent).setup().get();
        // The comparison built from that intent must carry the tapped item's name and, at position
        // 1, Normandie's value for the same trend on date 4, so the key and cursor passed in the
        // intent are the ones used.
        c.c.a.a.e.f bars = (c.c.a.a.e.f) comparison.barChart.getData().a(0);
        assertEquals(first.name, bars.label);
        assertEquals(DataRepository.instance.getChild("Normandie").getTrend("total_hospitalises").getPoint(4).value,
                bars.d(1).y, 0);
    }
}
