// Stand-in for the chart library's data set: entries, label and colours.
package c.c.a.a.e;

import java.util.List;

public class f implements c.c.a.a.h.b.d_2 {
    public final List<? extends j> entries;
    public final String label;
    public int color = 0xFF2196F3, valueColor = 0xFF000000;
    public boolean n = true;

    /**
     * Stores the list as given, while the library's data set constructor also computes the
     * entries' value range.
     */
    public f(List<? extends j> entries, String label) { this.entries = entries; this.label = label; }

    public void g(int color) { this.color = color; }

    public void b(int valueTextColor) { valueColor = valueTextColor; }

    public int B() { return entries.size(); }

    public j d(int index) { return entries.get(index); }
}
