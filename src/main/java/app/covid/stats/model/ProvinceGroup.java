/*
 * Groups a region name with its department entries, holding the given list itself rather than a
 * copy; groups order by region name, ignoring case.
 */
package app.covid.stats.model;

import java.util.List;

/**
 * A region of the province dialog with its departments.
 */
public class ProvinceGroup implements Comparable<ProvinceGroup> {
    public final String regionName;
    public final List<ProvinceEntry> provinces;

    public ProvinceGroup(String regionName, List<ProvinceEntry> provinces) {
        this.regionName = regionName;
        this.provinces = provinces;
    }

    @Override
    public int compareTo(ProvinceGroup other) {
        return regionName.compareToIgnoreCase(other.regionName);
    }
}
