/*
 * Shows a bar chart of one chosen measure for a set of chosen provinces on a single date, with
 * buttons to step the date, pick a date, pick provinces, pick the measure and flip the bar order.
 * onCreate reads the starting date index, measure key and province names from the launching
 * intent, maps every province name to its repository, and builds per-region lists of selectable
 * entries. Each change to currentIndex, selectedKey, selectedProvinces or orderReversed is
 * followed by updateChart, which rebuilds the chart data and refills valuesByName. The axis label
 * formatter and the marker look up a bar's province name through the chart's current data, so they
 * depend on updateChart having run first.
 */
package com.belbenex.covid19;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.h;

import app.covid.stats.model.ProvinceEntry;
import app.covid.stats.model.ProvinceGroup;
import app.covid.stats.model.RegionData;
import app.covid.stats.model.ValueEntry;
import app.covid.stats.data.DataRepository;
import app.covid.stats.adapter.ProvinceAdapter;
import trend.chart.style.util.ChartUtils;
import c.c.a.a.d.i;
import c.c.a.a.e.f;
import c.c.a.a.e.j;

import com.belbenex.covid19.SN.R;
import com.github.mikephil.charting.charts.BarChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProvincialBarChartActivity extends h implements View.OnClickListener {

    /**
     * Root repository: its children are regions, and each region's children are provinces.
     */
    public DataRepository repository;
    /**
     * Keyed by province name alone, so a later region's province with the same name replaces the
     * earlier one.
     */
    public Map<String, DataRepository> provinceRepositories = new HashMap<>();

    public BarChart barChart;
    /**
     * Date position used to index each trend's values list; the back button is enabled only above
     * 0 and the forward button only below maxIndex - 1.
     */
    public int currentIndex;
    public List<String> selectedProvinces;
    /**
     * When true, updateChart hands the entries to ChartUtils.sortEntries; when false, bars keep
     * the order of selectedProvinces.
     */
    public boolean orderReversed = false;
    /**
     * Filled by updateChart for each drawn province and read by the marker, keyed by the same name
     * stored on the bar entry.
     */
    public Map<String, ValueEntry> valuesByName  = new HashMap<>();
    /**
     * Number of dates, taken from the first region's repository.
     */
    public int maxIndex;
    public String selectedKey;
    public TextView dateLabel;
    /**
     * Region name to its provinces with selected flags; the province dialog edits these flags, and
     * they are copied into selectedProvinces only when the dialog closes with a valid count.
     */
    public Map<String, List<ProvinceEntry>> provinceEntries;
    /**
     * Parallel to trendKeys: the same index gives a measure's display name and its key, both in
     * sorted trend order.
     */
    public String[] trendNames;
    /**
     * Position of selectedKey in trendKeys; it stays 0 when the intent's key matches no trend.
     */
    public int selectedIndex;
    public ImageButton orderButton;
    public String[] trendKeys;
    public ImageButton backButton;
    public ImageButton forwardButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ottieni riferimenti alle componenti UI utilizzando la vista inflated
        setContentView(R.layout.activity_bar_chart);
        // Hides the status bar so the chart gets the full screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Button percentageButton = findViewById(R.id.btnPercentage);
        // The percentage mode has no role in this chart, so its button is hidden.
        percentageButton.setVisibility(View.GONE);

        repository = DataRepository.instance;

        // Imposta i dati iniziali
        DataRepository regionRepository = repository.getChild(repository.getChildNames().get(0));
        // When the intent has no "cursore" extra, the start index is the last date: with 100 dates
        // it is 99.
        maxIndex = regionRepository.getDateCount();
        currentIndex = getIntent().getIntExtra("cursore", maxIndex -1);
        selectedKey = getIntent().getStringExtra("trendKey");
        selectedProvinces = new ArrayList<>();
        // The bars are drawn in the order the provinces arrive in this array.
        Collections.addAll(selectedProvinces, getIntent().getStringArrayExtra("provincie"));
        for (String regione : repository.getChildNames()) {
            for (String provincia : repository.getChild(regione).getChildNames()) {
                // Entries carrying this placeholder name are excluded, so they never get a bar or
                // a checkbox.
                if (!provincia.equals("In fase di definizione/aggiornamento"))
                    provinceRepositories.put(provincia, repository.getChild(regione).getChild(provincia));
            }
        }
        // The measure list comes from whichever province the HashMap iterator returns first.
        DataRepository firstProvinceRepository = provinceRepositories.values().iterator().next();

        // Elenco ordinato delle misure selezionabili
        List<RegionData> trends = firstProvinceRepository.getTrends();
        // Sorting by RegionData's natural order before filling both arrays keeps names and keys
        // aligned index by index.
        Collections.sort(trends);
        trendNames = new String[trends.size()];
        trendKeys = new String[trends.size()];

        for (int i = 0; i < trends.size(); i++) {
            trendKeys[i] = trends.get(i).key;
            trendNames[i] = trends.get(i).name;
            if (trendKeys[i].equals(selectedKey))
                selectedIndex = i;
        }

        dateLabel = findViewById(R.id.txtMarkerData);
        barChart = findViewById(R.id.barChart);
        backButton = findViewById(R.id.btnIndietro);
        forwardButton = findViewById(R.id.btnAvanti);
        ImageButton provinceButton = findViewById(R.id.btnProvinciale);
        ImageButton trendButton = findViewById(R.id.btnCambiaMisura);
        orderButton = findViewById(R.id.btnChangeOrder);
        ImageButton dateButton = findViewById(R.id.btnChangeDate);

        // Imposta i gestori di eventi per i pulsanti
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        provinceButton.setOnClickListener(this);
        trendButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        percentageButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);

        // Touch must stay enabled so tapping a bar highlights it and shows the marker; zoom
        // gestures are turned off so taps only select.
        barChart.setTouchEnabled(true);
        barChart.setBackgroundColor(Color.TRANSPARENT);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.getDescription().a = false;
        barChart.setHighlightFullBarEnabled(false);

        // The marker reads valuesByName and the chart's data set at display time, so it only works
        // after updateChart.
        BarMarkerView markerView = new BarMarkerView(getApplicationContext());
        barChart.setMarker(markerView);

        // The formatter reads the chart's data each time labels are drawn, so labels follow the
        // current bar order.
        AxisLabelFormatter axisLabelFormatter = new AxisLabelFormatter();

        // Asse X in basso, con le etichette ruotate di 90 gradi
        i xAxis = barChart.getXAxis();
        xAxis.P = i.a_2.BOTTOM;
        xAxis.t = false;
        xAxis.q = 1f;
        xAxis.r = true;
        xAxis.p = 25;
        xAxis.s = false;
        xAxis.g = axisLabelFormatter;
        xAxis.N = 90f;
        xAxis.f = getResources().getColor(R.color.textColor);

        barChart.getAxisLeft().a = false;
        barChart.getAxisLeft().c(0f);
        barChart.getAxisRight().c(0f);
        barChart.getAxisRight().f = getResources().getColor(R.color.textColor);

        // Legenda orizzontale in alto a sinistra
        c.c.a.a.d.e legend = barChart.getLegend();
        legend.n = c.c.a.a.d.e.b_2.SQUARE;
        legend.a(12f);
        legend.f = getResources().getColor(R.color.textColor);
        legend.j = c.c.a.a.d.e.e_2.TOP;
        legend.i = c.c.a.a.d.e.c_2.LEFT;
        legend.k = c.c.a.a.d.e.d_2.HORIZONTAL;
        legend.l = false;
        legend.b(-5f);

        // Each province starts selected exactly when its name was in the intent's list, so the
        // dialog opens showing the current selection.
        this.provinceEntries = new HashMap<>();
        for (String regione : repository.getChildNames()) {
            for (String provincia : repository.getChild(regione).getChildNames()) {
                if (!provincia.equals("In fase di definizione/aggiornamento")) {
                    List<ProvinceEntry> entries;
                    if (provinceEntries.containsKey(regione))
                        entries = provinceEntries.get(regione);
                    else {
                        entries = new ArrayList<>();
                        provinceEntries.put(regione, entries);
                    }
                    entries.add(new ProvinceEntry(provincia, selectedProvinces.contains(provincia)));
                }
            }
        }

        // Each region's list is sorted by ProvinceEntry's natural order, which is the order the
        // dialog shows.
        for (List<ProvinceEntry> entries : provinceEntries.values()) {
            Collections.sort(entries);
        }

        // Buttons are set before the first draw so their state matches the starting index.
        updateNavigationButtons();
        updateChart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the orientation flag to the existing chart data, which updateChart set during
        // onCreate.
        super.onConfigurationChanged(newConfig);

        // Aggiorna il grafico in base al nuovo orientamento
        updateChartOrientation();
    }

    // Metodo per aggiornare i pulsanti di navigazione in base all'indice corrente
    public final void updateNavigationButtons() {
        // With maxIndex 10, index 0 disables back and index 9 disables forward; a disabled button
        // also gets its gray icon.
        if (currentIndex > 0) {
            backButton.setEnabled(true);
            backButton.setImageResource(R.drawable.baseline_keyboard_backspace_white_24);
        } else {
            backButton.setEnabled(false);
            backButton.setImageResource(R.drawable.baseline_keyboard_backspace_gray_24);
        }

        if (currentIndex < maxIndex - 1) {
            forwardButton.setEnabled(true);
            forwardButton.setImageResource(R.drawable.baseline_keyboard_white_24);
        } else {
            forwardButton.setEnabled(false);
            forwardButton.setImageResource(R.drawable.baseline_keyboard_gray_24);
        }
    }

    /**
     * Counts checked entries across all regions; used for the dialog title and the 3 to 30 check
     * when closing.
     */
    public final int countSelected() {
        int selected = 0;
        for (List<ProvinceEntry> entries : provinceEntries.values())
            for (ProvinceEntry entry : entries) {
                if (entry.selected)
                    selected++;
            }
        return selected;
    }

    // Metodo per aggiornare il grafico a barre
    public final void updateChart() {
        // Cleared first so the marker cannot find values for provinces that left the selection.
        valuesByName.clear();
        // Running x position: bars are numbered 0, 1, 2 in selection order, and each entry carries
        // its province name as data.
        int i = 0;
        boolean noneNegative = true;
        List<c.c.a.a.e.c_2> entries = new ArrayList<>();

        for (String province : selectedProvinces) {
            DataRepository selectedProvinceRepository = provinceRepositories.get(province);
            // Reads the chosen measure's value at currentIndex for this province; the same
            // ValueEntry later feeds the marker's current, previous and delta fields.
            ValueEntry currentValue = selectedProvinceRepository.getTrend(selectedKey).values.get(currentIndex);

            valuesByName.put(province, currentValue);
            int value = currentValue.value;
            c.c.a.a.e.c_2 entry = new c.c.a.a.e.c_2(i++, value, province);
            entries.add(entry);
            // Set on every pass, so the label shows the last province's date; with an empty
            // selection it keeps its old text.
            dateLabel.setText(String.format(this.getString(R.string.dati_relativi_al), currentValue.date));

            // Se almeno uno dei valori è negativo, setta la variabile noneNegative a false
            if (value < 0) {
                noneNegative = false;
            }
        }

        // Reordering happens before the data set is built, so the x-axis formatter and marker see
        // entries in their final order.
        if (orderReversed)
            ChartUtils.sortEntries(entries, 0, entries.size()-1);

        // Crea un nuovo gruppo di dati con le barre per la data corrente e le province selezionate
        int color = ChartUtils.getTrendColor(this, selectedKey);
        String label = ChartUtils.getTrendLabel(this.getApplicationContext().getResources(), selectedKey);

        f set = new c.c.a.a.e.b_2(entries, label);
        set.n = false;
        set.g(color);
        set.b(getResources().getColor(R.color.textColor));
        List barDataSets = new ArrayList<>();
        barDataSets.add(set);

        // Se nessun valore è negativo, l'asse Y parte da zero
        c.c.a.a.d.a_2 leftAxis = barChart.getAxisLeft();
        // For values 5, -2 and 8 the -2 clears noneNegative, so the else branch runs on both axes
        // instead of fixing them at zero.
        if (noneNegative) {
            leftAxis.c(0f);
            barChart.getAxisRight().c(0f);
        } else {
            leftAxis.E = false;
            barChart.getAxisRight().E = false;
        }

        c.c.a.a.e.h<c.c.a.a.h.b.a_2> barData = new c.c.a.a.e.a_2(barDataSets);
        barData.a(9f);
        barChart.setData(barData);
        barData.a();

        // Imposta l'aggiornamento del grafico
        barChart.f();
        barChart.a(200);
        // setData replaced the chart's data object, so the orientation flag has to be applied to
        // the new one.
        updateChartOrientation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnIndietro: {
                // At index 0 the buttons and chart are still refreshed without moving.
                if (currentIndex > 0) {
                    currentIndex--;
                    updateNavigationButtons();
                    updateChart();
                } else {
                    updateNavigationButtons();
                    updateChart();
                }
                break;
            }
            case R.id.btnAvanti: {
                // Steps forward while the index is below the root repository's date count.
                if (currentIndex < repository.getDateCount()) {
                    currentIndex++;
                    updateNavigationButtons();
                    updateChart();
                } else {
                    updateNavigationButtons();
                    updateChart();
                }
                break;
            }
            case R.id.btnProvinciale: {
                // Rebuilding from selectedProvinces drops checkbox changes left over from a dialog
                // closed without a valid selection.
                loadProvinceEntries();

                Dialog provinceDialog = new Dialog(this, R.style.AppAlert);
                provinceDialog.setContentView(R.layout.dialog_province);
                ListView listView = provinceDialog.findViewById(R.id.listViewDialogProvince);
                Button btnCloseTrendDialog = provinceDialog.findViewById(R.id.btnCloseTrendDialog);
                Button btnDeselectAll = provinceDialog.findViewById(R.id.btnDeselectAll);

                // One group per region, sorted by ProvinceGroup's natural order for the dialog
                // list.
                List<ProvinceGroup> provinceGroups = new ArrayList<>();
                for (String key : provinceEntries.keySet())
                    provinceGroups.add(new ProvinceGroup(key, provinceEntries.get(key)));

                Collections.sort(provinceGroups);

                TextView dialogTitle = provinceDialog.findViewById(R.id.txtProvinceDialogTitle);
                // The title shows the number of provinces currently checked across all regions.
                dialogTitle.setText(String.format("%s (%s sel.)", getString(R.string.province_da_visualizzare), countSelected()));
                ProvinceAdapter adapter = new ProvinceAdapter(this, R.layout.list_province, provinceGroups, dialogTitle);
                listView.setAdapter(adapter);

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnCloseTrendDialog:
                                // With 2 or 31 provinces checked a toast shows the limits 3 and 30
                                // and the dialog stays open; 3 to 30 are accepted.
                                if (countSelected() >= 3 && countSelected() <= 30) {
                                    // The new order follows HashMap region order and then each
                                    // region's sorted list, not the order the boxes were checked.
                                    selectedProvinces = new ArrayList<>();
                                    for (List<ProvinceEntry> entries : provinceEntries.values())
                                        for (ProvinceEntry entry : entries)
                                            if (entry.selected)
                                                selectedProvinces.add(entry.name);

                                    updateChart();
                                    provinceDialog.dismiss();
                                } else {
                                    Toast.makeText(ProvincialBarChartActivity.this,
                                            String.format(getString(R.string.limite_selezione), 3, 30),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                                break;
                            // Clears every flag and redraws the list, but selectedProvinces and
                            // the chart change only when the dialog closes.
                            case R.id.btnDeselectAll:
                                for (List<ProvinceEntry> entries : provinceEntries.values())
                                    for (ProvinceEntry entry : entries)
                                        entry.selected = false;

                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                };

                btnCloseTrendDialog.setOnClickListener(listener);
                btnDeselectAll.setOnClickListener(listener);

                provinceDialog.show();
                break;
            }
            case R.id.btnCambiaMisura: {
                b.b.k.g.a builder = new b.b.k.g.a(this);
                // Single-choice list of display names with the current measure preselected; which
                // indexes trendKeys.
                builder.a(trendNames, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // selectedKey must change before updateChart, which reads it;
                        // selectedIndex is stored so the next opening preselects it.
                        selectedKey = trendKeys[which];
                        ProvincialBarChartActivity.this.updateChart();
                        selectedIndex = which;
                    }
                });
                // Sets the title of the choice dialog.
                builder.a.f = getResources().getString(R.string.sel_misura);
                builder.a().show();
                break;
            }
            case R.id.btnChangeOrder: {
                // The icon shows which ordering is active, and the chart is redrawn in that order.
                orderReversed = !orderReversed;
                if (!orderReversed) {
                    orderButton.setImageResource(R.drawable.baseline_bar_chart_white_24);
                } else {
                    orderButton.setImageResource(R.drawable.baseline_signal_cellular_alt_white_24);
                }
                updateChart();
                break;
            }
            case R.id.btnChangeDate: {
                try {
                    // The picker's range comes from the root repository's first and last date
                    // strings, parsed as dd/MM/yyyy; a parse failure shows a toast instead of the
                    // picker.
                    String start = repository.getDateString(0);
                    String end = repository.getDateString(repository.getDateCount()-1);

                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
                    Date min = formatter.parse(start);
                    Date max = formatter.parse(end);

                    // Data attualmente visualizzata
                    Calendar calendar = Calendar.getInstance();
                    // The calendar starts on the displayed date and is also changed inside the
                    // listener.
                    calendar.setTime(repository.getDate(currentIndex));

                    // Creazione del dialog DatePicker
                    DatePickerDialog datePickerDialog = new DatePickerDialog(ProvincialBarChartActivity.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // Aggiornamento dell'indice in base alla data selezionata
                                    calendar.set(Calendar.YEAR, year);
                                    calendar.set(Calendar.MONTH, month);
                                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    // Only year, month and day are overwritten, so the time of day
                                    // from the displayed date is kept when getDateIndex maps the
                                    // pick to an index.
                                    currentIndex = repository.getDateIndex(calendar.getTime());
                                    updateNavigationButtons();
                                    updateChart();
                                }
                            },
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));

                    // Impostazione della data minima e massima
                    datePickerDialog.getDatePicker().setMinDate(min.getTime());
                    // Days outside the data's first and last dates cannot be picked.
                    datePickerDialog.getDatePicker().setMaxDate(max.getTime());

                    // Visualizzazione del dialog
                    datePickerDialog.show();
                } catch (ParseException e) {
                    // Logs the parse failure; the toast tells the user the date cannot be chosen.
                    e.printStackTrace();
                    Toast.makeText(ProvincialBarChartActivity.this, "Non è possibile selezionare un data", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }

    }

    /**
     * Labels each x position with the province name stored on that bar's entry, read from the
     * chart's first data set at draw time.
     */
    public class AxisLabelFormatter extends c.c.a.a.f.d_2 {

        @Override
        public String a(float value) {
            c.c.a.a.h.b.d_2 dataSet = ((c.c.a.a.e.a_2) barChart.getData()).a(0);
            // A value that is not below the bound read from the first data set gets an empty
            // label.
            if (value >= (dataSet.B()))
                return "";
            else {
                String name = ((c.c.a.a.e.c_2) dataSet.d((int)value)).c_4.toString();
                // Names over 10 characters are cut to 10 and end with a dot: a 14-character name
                // becomes 10 characters plus ".", and a 10-character name is shown whole.
                if (name.length() > 10)
                    return String.format("%s.", name.substring(0, Math.min(10, name.length())));
                else
                    return name.substring(0, Math.min(10, name.length()));
            }
        }
    }

    /**
     * Popup shown for a highlighted bar with the province name and its current value, previous
     * value and change; the percentage fields in its layout are hidden.
     */
    public class BarMarkerView extends c.c.a.a.d.h {

        public TextView titleView;
        public TextView currentValueView;
        public TextView prevValueView;
        public TextView variationView;

        public BarMarkerView(Context context) {
            super(context, R.layout.bar_chart_marker);
            this.titleView = findViewById(R.id.txtBarMarkerTitle);
            this.currentValueView = findViewById(R.id.txtBarMarkerCurrentValue);
            this.prevValueView = findViewById(R.id.txtBarPrecValue);
            this.variationView = findViewById(R.id.txtBarMarkerVariazione);
            findViewById(R.id.txtBarMarkerPercentage).setVisibility(View.GONE);
            findViewById(R.id.txtBarMarkerPercentageTitle).setVisibility(View.GONE);
        }

        @Override
        public void a(j entry, c.c.a.a.g.c_2 highlight) {
            // The cast value is used as the entry index in the first data set, and that entry's
            // stored name is the key into valuesByName.
            int index = (int) entry.b();
            String name = ((c.c.a.a.e.c_2) ((c.c.a.a.e.a_2) barChart.getData()).a(0).d(index)).c_4.toString();
            titleView.setText(name);
            // The name matches the key updateChart stored, because both come from the same
            // province string.
            ValueEntry provinceValue = valuesByName.get(name);
            currentValueView.setText(String.format("%s", provinceValue.value));
            prevValueView.setText(String.format("%s", provinceValue.previousValue));
            variationView.setText(String.format("%s", provinceValue.delta));

            // Uses the same measure color as the bars so the popup matches the chart.
            int color = ChartUtils.getTrendColor(getApplicationContext(), selectedKey);
            currentValueView.setTextColor(color);
            prevValueView.setTextColor(color);
            variationView.setTextColor(color);

            // The superclass call comes after the texts are set, so the marker is measured with
            // its final content.
            super.a(entry, highlight);
        }

        @Override
        public c.c.a.a.l.d_2 getOffset() {
            // Shifts the marker left by its full width and up by its full height from its anchor
            // point.
            super.getOffset().b = -getWidth();
            super.getOffset().c_4 = -getHeight();

            return super.getOffset();
        }
    }

    // Aggiorna i dati del grafico in base all'orientamento dello schermo
    public final void updateChartOrientation() {
        // Both branches read the same data object; only the flag passed to it differs, true in
        // landscape.
        boolean landscape;
        c.c.a.a.e.a_2 barData;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            barData = (c.c.a.a.e.a_2) barChart.getData();
        } else {
            landscape = false;
            barData = (c.c.a.a.e.a_2) barChart.getData();
        }
        barData.a(landscape);
    }

    public final void loadProvinceEntries() {
        // A new map replaces the old one, so entries an earlier dialog changed no longer affect
        // it; flags come fresh from selectedProvinces.
        this.provinceEntries = new HashMap<>();
        for (String regione : repository.getChildNames()) {
            for (String provincia : repository.getChild(regione).getChildNames()) {
                if (!provincia.equals("In fase di definizione/aggiornamento")) {
                    List<ProvinceEntry> entries;
                    if (provinceEntries.containsKey(regione))
                        entries = provinceEntries.get(regione);
                    else {
                        entries = new ArrayList<>();
                        provinceEntries.put(regione, entries);
                    }
                    // A province is checked only if its name is in the current selection.
                    entries.add(new ProvinceEntry(provincia, selectedProvinces.contains(provincia)));
                }
            }
        }

        for (List<ProvinceEntry> entries : provinceEntries.values()) {
            // Sorted per region so the dialog lists match the order built in onCreate.
            Collections.sort(entries);
        }
    }
}
