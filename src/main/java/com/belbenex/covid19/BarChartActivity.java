/*
 * Draws one bar per child region of the root repository for a single trend and date index, both
 * taken from the intent or given defaults. The same trend and index are forwarded to
 * ProvincialBarChartActivity. Bars are built once in onCreate and nothing here changes the trend
 * or date afterwards, so the navigation buttons are hidden and only the provincial button is
 * wired.
 */
package com.belbenex.covid19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import b.b.k.h;

import app.covid.stats.data.DataRepository;
import app.covid.stats.model.RegionData;
import app.covid.stats.model.ValueEntry;
import trend.chart.style.util.ChartUtils;

import com.belbenex.covid19.SN.R;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The regional comparison: one bar per region for one trend at one date.
 */
public class BarChartActivity extends h implements View.OnClickListener {

    public DataRepository repository;
    /**
     * These are the root's child names in sorted order; bar i and axis label i both refer to
     * regions.get(i).
     */
    public List<String> regions;
    public String selectedKey;
    public int currentIndex;
    public BarChart barChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_chart);

        repository = DataRepository.instance;
        regions = repository.getChildNames();
        // The first region supplies the date count, the date label and the default trend for all
        // regions, so every region is expected to share its dates and trend keys.
        DataRepository firstRegion = repository.getChild(regions.get(0));
        // Without extras the chart shows the first trend in name order at the last date.
        currentIndex = getIntent().getIntExtra("cursore", firstRegion.getDateCount() - 1);
        selectedKey = getIntent().getStringExtra("trendKey");
        if (selectedKey == null) {
            List<RegionData> trends = firstRegion.getTrends();
            Collections.sort(trends);
            // Trends sort by display name ignoring case, so the default is the alphabetically
            // first trend name, not the first dataset field.
            selectedKey = trends.get(0).key;
        }

        for (int id : new int[]{R.id.btnIndietro, R.id.btnAvanti, R.id.btnCambiaMisura, R.id.btnChangeOrder,
                R.id.btnChangeDate, R.id.btnPercentage})
            findViewById(id).setVisibility(View.GONE);
        findViewById(R.id.btnProvinciale).setOnClickListener(this);

        TextView dateLabel = findViewById(R.id.txtMarkerData);
        dateLabel.setText(String.format(getString(R.string.dati_relativi_al), firstRegion.getDateString(currentIndex)));
        List<c.c.a.a.e.c_2> entries = new ArrayList<>();
        // Each entry carries the loop index and the region name, and the axis formatter below maps
        // that index back to the name.
        for (int i = 0; i < regions.size(); i++) {
            ValueEntry value = repository.getChild(regions.get(i)).getTrend(selectedKey).getPoint(currentIndex);
            entries.add(new c.c.a.a.e.c_2(i, value.value, regions.get(i)));
        }

        c.c.a.a.e.b_2 set = new c.c.a.a.e.b_2(entries, ChartUtils.getTrendLabel(getResources(), selectedKey));
        set.g(ChartUtils.getTrendColor(this, selectedKey));
        set.b(getResources().getColor(R.color.textColor));
        List<c.c.a.a.h.b.a_2> barDataSets = new ArrayList<>();
        barDataSets.add(set);

        barChart = findViewById(R.id.barChart);
        barChart.getDescription().a = false;
        barChart.getXAxis().f = getResources().getColor(R.color.textColor);
        barChart.getXAxis().g = new c.c.a.a.f.d_2() {
            @Override
            public String a(float value) {
                // The float is truncated, so 1.0 labels as the second region; an x at or past the
                // region count gives an empty label.
                return value < regions.size() ? regions.get((int) value) : "";
            }
        };
        barChart.setData(new c.c.a.a.e.a_2(barDataSets));
        barChart.f();
    }

    /** Opens the departmental chart with the departments of the first region shown. */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ProvincialBarChartActivity.class);
        intent.putExtra("trendKey", selectedKey);
        intent.putExtra("cursore", currentIndex);
        // The first region's department names, already sorted by its children map, go along as the
        // initial selection.
        intent.putExtra("provincie", repository.getChild(regions.get(0)).getChildNames().toArray(new String[0]));
        startActivity(intent);
    }
}
