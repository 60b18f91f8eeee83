/*
 * Shows every trend of the context named by the "dataContext" extra as a line, with x the date
 * index and y the value, labelled by trend name. The context resolves through the root's getChild,
 * so the root's own name selects the national data.
 */
package com.belbenex.covid19;

import android.os.Bundle;

import b.b.k.h;

import app.covid.stats.data.DataRepository;
import app.covid.stats.model.RegionData;
import trend.chart.style.util.ChartUtils;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * The line chart of one context: one line per trend over all dates.
 */
public class ChartActivity extends h {

    public DataRepository repository;
    public LineChart lineChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = DataRepository.instance.getChild(getIntent().getStringExtra("dataContext"));
        lineChart = new LineChart(this);
        setContentView(lineChart);

        List<c.c.a.a.h.b.d_2> lines = new ArrayList<>();
        // Lines follow the data map's insertion order, which is the order the fields first
        // appeared in the records.
        for (RegionData trend : repository.getTrends()) {
            List<c.c.a.a.e.j> entries = new ArrayList<>();
            for (int i = 0; i < trend.values.size(); i++)
                entries.add(new c.c.a.a.e.j(i, trend.getPoint(i).value));
            c.c.a.a.e.f line = new c.c.a.a.e.f(entries, trend.name);
            line.g(ChartUtils.getTrendColor(this, trend.key));
            lines.add(line);
        }

        lineChart.getXAxis().g = new c.c.a.a.f.d_2() {
            @Override
            public String a(float value) {
                // Maps an x value to its dd/MM/yyyy date; values past the last date give an empty
                // label.
                return value < repository.getDateCount() ? repository.getDateString((int) value) : "";
            }
        };
        lineChart.setData(new c.c.a.a.e.h<>(lines));
        lineChart.f();
    }
}
