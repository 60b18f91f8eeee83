/*
 * Pairs a department name with a mutable ticked flag that the dialog's check boxes write; entries
 * order by name, ignoring case.
 */
package app.covid.stats.model;

/**
 * A department of the province dialog and whether it is ticked.
 */
public class ProvinceEntry implements Comparable<ProvinceEntry> {
    public final String name;
    public boolean selected;

    public ProvinceEntry(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    @Override
    public int compareTo(ProvinceEntry other) {
        return name.compareToIgnoreCase(other.name);
    }
}
