/*
 * Drives the regional bar chart, the department bar chart and the line chart end to end against
 * the stub data. That data has five dates from 01/03/2020 to 05/03/2020, and its regions Bretagne,
 * Normandie and Occitanie hold six departments between them. Helpers navigate from MainActivity by
 * menu and button and read bars back as "name=value" strings. They build the same strings from
 * DataRepository.instance, so each assertion checks the chart against the parsed data rather than
 * fixed numbers.
 */
package com.belbenex.covid19;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;

import app.covid.stats.data.DataRepository;
import app.covid.stats.model.RegionData;
import app.covid.stats.model.ValueEntry;

import c.c.a.a.e.a_2;
import c.c.a.a.e.c_2;
import c.c.a.a.e.f;

import com.belbenex.covid19.SN.R;
import com.github.mikephil.charting.charts.BarLineChartBase;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChartsTest extends AppTest {
    /**
     * Bretagne's departments in the sorted order its children map yields, which is also the
     * department bars' initial order.
     */
    static final String[] BRETAGNE = {"Finistere", "Ille-et-Vilaine", "Morbihan"};

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Reads the intent the previous activity started and builds the target from it, so the
        // extras reach onCreate as in a real launch.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static void click(View v) {
        v.performClick();
        // Idling after the click runs whatever the handler posted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BarChartActivity regional(int backs) {
        MainActivity main = start();
        // Each back press on MainActivity moves its date cursor one step from the last date, so
        // backs of 2 shows index 2 of 0 to 4.
        for (int i = 0; i < backs; i++) click(main.findViewById(R.id.btnIndietro));
        shadowOf(main).clickMenuItem(R.id.action_confronto_regionale);
        return open(main, BarChartActivity.class);
    }

    static ProvincialBarChartActivity provincial() {
        BarChartActivity bars = regional(0);
        click(bars.findViewById(R.id.btnProvinciale));
        return open(bars, ProvincialBarChartActivity.class);
    }

    static f set(BarLineChartBase chart) { return (f) chart.getData().a(0); }

    /** "name=value" per bar in x order, checking that x is the position. */
    static List<String> bars(BarLineChartBase chart) {
        List<String> out = new ArrayList<>();
        // Entries are read in index order, and the x check proves each bar sits at its list
        // position; c_4 and the truncated y form the same "name=value" text that expected builds.
        for (int i = 0; i < set(chart).B(); i++) {
            c_2 e = (c_2) set(chart).d(i);
            assertEquals(i, e.x, 0);
            out.add(e.c_4 + "=" + (int) e.y);
        }
        return out;
    }

    static ValueEntry value(String name, String key, int index) {
        DataRepository d = DataRepository.instance.getChild(name);
        // A name that is not a region is searched among every region's departments, and the first
        // match wins.
        for (String r : DataRepository.instance.getChildNames())
            if (d == null) d = DataRepository.instance.getChild(r).getChild(name);
        return d.getTrend(key).getPoint(index);
    }

    static List<String> expected(String key, int index, String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) out.add(n + "=" + value(n, key, index).value);
        return out;
    }

    static void assertAt(ProvincialBarChartActivity a, String date, boolean back, boolean forward) {
        // Joining the label text and both enabled states lets one assertion report all three, for
        // example the label followed by "truefalse" at the last date.
        assertEquals(a.getString(R.string.dati_relativi_al, date) + back + forward,
                a.dateLabel.getText() + "" + a.backButton.isEnabled() + a.forwardButton.isEnabled());
    }

    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        // The search is depth-first, parent before children, so results follow view-tree order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    static void pick(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = find(d.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        int i = 0;
        while (!item.equals(list.getAdapter().getItem(i).toString())) i++;
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing an item is expected to close the dialog.
        assertFalse(d.isShowing());
    }

    static Map<String, CheckBox> boxes(View list) {
        // Idling first lets pending work, such as a list refresh, run before the search; boxes are
        // keyed by their text.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, CheckBox> out = new HashMap<>();
        for (CheckBox b : find(list, CheckBox.class, new ArrayList<>())) out.put(b.getText().toString(), b);
        return out;
    }

    static void tick(View list, String... names) {
        // The boxes are looked up afresh for each name, so a refresh caused by one tick cannot
        // leave a stale box for the next.
        for (String n : names) boxes(list).get(n).setChecked(true);
    }

    @Test
    public void regionalComparisonFromMenuShowsOneBarPerRegionAtTheCursor() {
        BarChartActivity a = regional(2);
        // At index 2 the bars are the three regions in sorted order, and the axis labels x 1 with
        // the second region.
        assertEquals(expected(a.selectedKey, 2, "Bretagne", "Normandie", "Occitanie"), bars(a.barChart));
        assertEquals("Normandie", a.barChart.getXAxis().g.a(1));
        assertEquals(a.getString(R.string.dati_relativi_al, "03/03/2020"), text(a.barChart.getRootView(), R.id.txtMarkerData));
    }

    @Test
    public void provincialButtonOpensTheDepartmentsOfTheFirstRegion() {
        BarChartActivity a = regional(1);
        click(a.findViewById(R.id.btnProvinciale));
        Intent intent = open(a, ProvincialBarChartActivity.class).getIntent();
        // regional(1) leaves the cursor at 3, so the trend key and the index are checked together
        // as the key followed by 3.
        assertEquals(a.selectedKey + 3, intent.getStringExtra("trendKey") + intent.getIntExtra("cursore", -1));
        assertArrayEquals(BRETAGNE, intent.getStringArrayExtra("provincie"));
    }

    static void assertLines(MainActivity main, String context) {
        shadowOf(main).clickMenuItem(R.id.action_chart);
        List<?> lines = open(main, ChartActivity.class).lineChart.getData().sets;
        List<RegionData> trends = DataRepository.instance.getChild(context).getTrends();
        // There is one line per trend, in the repository's order; each line is checked for its
        // name, its five points (one per date) and its last point's value.
        assertEquals(trends.size(), lines.size());
        for (int k = 0; k < trends.size(); k++) {
            f line = (f) lines.get(k);
            assertEquals(trends.get(k).name + 5 + trends.get(k).getPoint(4).value, line.label + line.B() + (int) line.d(4).y);
        }
    }

    @Test
    public void lineChartHasOneLinePerTrendOfTheNationAndOfAChosenRegion() {
        MainActivity main = start();
        assertLines(main, "Nationale");
        shadowOf(main).clickMenuItem(R.id.action_change_datacontex);
        // Switching the data context through the dialog makes the chart follow the chosen region.
        pick("Bretagne");
        assertLines(main, "Bretagne");
    }

    @Test
    public void departmentBarsHaveNamesCutToTenCharacters() {
        ProvincialBarChartActivity a = provincial();
        assertEquals(expected(a.getIntent().getStringExtra("trendKey"), 4, BRETAGNE), bars(a.barChart));
        // Names over ten characters are cut and marked with a dot: "Ille-et-Vilaine" becomes
        // "Ille-et-Vi.", while "Morbihan" stays whole.
        assertEquals("Ille-et-Vi. Morbihan", a.barChart.getXAxis().g.a(1) + " " + a.barChart.getXAxis().g.a(2));
    }

    @Test
    public void backAndForwardMoveOneDateAndDisableAtTheEnds() {
        ProvincialBarChartActivity a = provincial();
        // The department chart opens at the last date, where forward is disabled.
        assertAt(a, "05/03/2020", true, false);
        click(a.backButton);
        assertAt(a, "04/03/2020", true, true);
        for (int i = 0; i < 3; i++) click(a.backButton);
        // Three more presses reach the first date, which disables back; one step forward then
        // shows index 1's values.
        assertAt(a, "01/03/2020", false, true);
        click(a.forwardButton);
        assertAt(a, "02/03/2020", true, true);
        assertEquals(expected(a.selectedKey, 1, BRETAGNE), bars(a.barChart));
    }

    @Test
    public void measureDialogChangesTheTrend() {
        ProvincialBarChartActivity a = provincial();
        String name = a.getString(R.string.total_deces);
        // Checks first that the pick below really changes the trend.
        assertNotEquals(name, set(a.barChart).label);
        click(a.findViewById(R.id.btnCambiaMisura));
        pick(name);
        assertEquals(name, set(a.barChart).label);
        // Both the set's label and every bar's value follow the new trend.
        assertEquals(expected("total_deces", 4, BRETAGNE), bars(a.barChart));
    }

    @Test
    public void orderButtonSortsBarsByValueAndFlipsItsIcon() {
        ProvincialBarChartActivity a = provincial();
        List<String> unsorted = bars(a.barChart), sorted = new ArrayList<>(unsorted);
        sorted.sort(Comparator.comparingInt(s -> Integer.parseInt(s.split("=")[1])));
        // The stub values must start out of order, or the sort would not be observable.
        assertNotEquals(unsorted, sorted);
        click(a.orderButton);
        assertEquals(sorted, bars(a.barChart));
        // The first click sorts ascending and switches the icon; a second click restores the
        // original order and icon.
        assertEquals(R.drawable.baseline_signal_cellular_alt_white_24, shadowOf(a.orderButton.getDrawable()).getCreatedFromResId());
        click(a.orderButton);
        assertEquals(unsorted, bars(a.barChart));
        assertEquals(R.drawable.baseline_bar_chart_white_24, shadowOf(a.orderButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void datePickerOpensOnTheShownDateAndMovesTheChart() throws Exception {
        ProvincialBarChartActivity a = provincial();
        click(a.backButton);
        click(a.findViewById(R.id.btnChangeDate));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker p = d.getDatePicker();
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        // Opened after one back press, the picker starts on 04/03/2020, month 2 being March since
        // DatePicker counts months from zero. Its range spans the first and last dates as parsed
        // in the default time zone.
        assertEquals("2020 2 4 " + f.parse("01/03/2020").getTime() + " " + f.parse("05/03/2020").getTime(),
                p.getYear() + " " + p.getMonth() + " " + p.getDayOfMonth() + " " + p.getMinDate() + " " + p.getMaxDate());
        d.updateDate(2020, 2, 2);
        // Confirming 02/03/2020 moves the cursor to index 1, with both buttons enabled.
        click(d.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertAt(a, "02/03/2020", true, true);
        assertEquals(expected(a.selectedKey, 1, BRETAGNE), bars(a.barChart));
    }

    /**
     * A tall screen lets the dialog's list build all six rows, which the box count below relies
     * on.
     */
    @Test
    @Config(qualifiers = "h891dp")
    public void provinceDialogKeepsOnlyThreeToThirtyTicked() {
        ProvincialBarChartActivity a = provincial();
        click(a.findViewById(R.id.btnProvinciale));
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView(), list = v.findViewById(R.id.listViewDialogProvince);
        String head = a.getString(R.string.province_da_visualizzare);
        // The dialog opens with Bretagne's three departments ticked, out of six across the three
        // regions.
        assertEquals(head + " (3 sel.)", text(v, R.id.txtProvinceDialogTitle));
        Map<String, CheckBox> boxes = boxes(list);
        assertEquals(6, boxes.size());
        assertTrue(boxes.get("Finistere").isChecked() && !boxes.get("Manche").isChecked());
        tick(list, "Manche");
        assertEquals(head + " (4 sel.)", text(v, R.id.txtProvinceDialogTitle));

        // Deselect all clears every box; ticking only Calvados then leaves one, below the minimum
        // of three.
        click(v.findViewById(R.id.btnDeselectAll));
        for (CheckBox box : boxes(list).values()) assertFalse(box.isChecked());
        tick(list, "Calvados");
        Object data = a.barChart.getData();
        click(v.findViewById(R.id.btnCloseTrendDialog));
        // Closing with too few ticked shows the limit toast and keeps the chart's previous data
        // object.
        assertEquals(a.getString(R.string.limite_selezione, 3, 30), ShadowToast.getTextOfLatestToast());
        assertSame(data, a.barChart.getData());

        // With three ticked the dialog closes and the chart shows exactly those departments;
        // sorting makes the check independent of bar order.
        tick(list, "Manche", "Haute-Garonne");
        click(v.findViewById(R.id.btnCloseTrendDialog));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = bars(a.barChart);
        Collections.sort(shown);
        assertEquals(expected(a.selectedKey, 4, "Calvados", "Haute-Garonne", "Manche"), shown);
    }

    @Test
    public void touchingABarShowsItsMarker() throws Exception {
        ProvincialBarChartActivity a = provincial();
        View chart = a.barChart;
        // The chart may not have been laid out yet; a manual layout and one draw give it geometry
        // to map the touch onto.
        if (chart.getWidth() == 0) chart.layout(0, 0, 480, 600);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // A touch at the horizontal centre near the top lands on the middle of three bars,
        // Ille-et-Vilaine.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, 9, 0));
        // The marker view is read from BarLineChartBase's private marker field by reflection; its
        // title, current value, previous value and change are then compared.
        Field marker = BarLineChartBase.class.getDeclaredField("marker");
        marker.setAccessible(true);
        ValueEntry e = value("Ille-et-Vilaine", a.selectedKey, 4);
        assertEquals("Ille-et-Vilaine " + e.value + " " + e.previousValue + " " + e.delta, text((View) marker.get(chart),
                R.id.txtBarMarkerTitle, R.id.txtBarMarkerCurrentValue, R.id.txtBarPrecValue, R.id.txtBarMarkerVariazione));
    }

    @Test
    public void turningToLandscapeRedrawsTheBars() {
        ProvincialBarChartActivity a = provincial();
        // The test expects the data's flag to be false after creation and true once the activity
        // receives a landscape configuration; setQualifiers makes the resources match that
        // configuration.
        assertFalse(((a_2) a.barChart.getData()).flag);
        RuntimeEnvironment.setQualifiers("+land");
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(config);
        assertTrue(((a_2) a.barChart.getData()).flag);
    }
}
