/*
 * One named trend with one ValueEntry per parsed record, appended in record order, so getPoint(i)
 * pairs with the repository's i-th date; trends sort by display name, ignoring case.
 */
package app.covid.stats.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One trend of a repository: its values, one per date.
 */
public class RegionData implements Comparable<RegionData> {
    public final String name;
    public final String key;
    public final List<ValueEntry> values = new ArrayList<>();

    public RegionData(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public ValueEntry getPoint(int index) {
        return values.get(index);
    }

    @Override
    public int compareTo(RegionData other) {
        return name.compareToIgnoreCase(other.name);
    }
}
