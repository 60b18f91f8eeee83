// Stand-in for the chart library's bar data set.
package c.c.a.a.e;

import java.util.List;

public class b_2 extends f implements c.c.a.a.h.b.a_2 {
    public b_2(List<c_2> entries, String label) { super(entries, label); }
}
