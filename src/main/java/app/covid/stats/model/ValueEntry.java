/*
 * Immutable point whose delta and percentage are computed once, at construction.
 */
package app.covid.stats.model;

/**
 * The value of a trend at one date, with the previous date's value and the change from it.
 */
public class ValueEntry {
    public final int value;
    public final int previousValue;
    public final int delta;
    public final double deltaPercent;
    /** The date, dd/MM/yyyy. */
    public final String date;

    public ValueEntry(int value, int previousValue, String date) {
        this.value = value;
        this.previousValue = previousValue;
        this.delta = value - previousValue;
        // Without a previous value there is no relative change.
        this.deltaPercent = previousValue == 0 ? 0 : delta * 100.0 / Math.abs(previousValue);
        this.date = date;
    }
}
