// Stand-in for the chart library's chart data: a list of data sets and their value text size.
package c.c.a.a.e;

import java.util.List;

public class h<T extends c.c.a.a.h.b.d_2> {
    public final List<T> sets;
    public float valueTextSize = 9f;

    public h(List<T> sets) { this.sets = sets; }

    public void a(float size) { valueTextSize = size; }

    public void a() {}

    public T a(int index) { return sets.get(index); }
}
