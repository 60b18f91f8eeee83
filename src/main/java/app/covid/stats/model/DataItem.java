/*
 * Immutable row model for the trends list, except for subItems, which the caller fills;
 * ItemAdapter reads its colour, value and change fields.
 */
package app.covid.stats.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the trends list, with one sub-item per child region at regional level.
 */
public class DataItem implements Comparable<DataItem> {
    public final String name;
    public final int value;
    public final String trendName;
    public final int color;
    public final String key;
    public final int previousValue;
    public final int delta;
    public final double deltaPercent;
    public final List<DataItem> subItems = new ArrayList<>();

    public DataItem(String name, int value, String trendName, int color, String key, int previousValue,
                    int delta, double deltaPercent) {
        this.name = name;
        this.value = value;
        this.trendName = trendName;
        this.color = color;
        this.key = key;
        this.previousValue = previousValue;
        this.delta = delta;
        this.deltaPercent = deltaPercent;
    }

    public DataItem(String name, int value, String trendName, int color, String key) {
        // The short form suits rows that carry no change, such as sub-items: previous value, delta
        // and percentage are all zero.
        this(name, value, trendName, color, key, 0, 0, 0);
    }

    /** Rows are ordered by name. */
    @Override
    public int compareTo(DataItem other) {
        // The comparison ignores case, so "bretagne" and "Bretagne" compare equal.
        return name.compareToIgnoreCase(other.name);
    }
}
