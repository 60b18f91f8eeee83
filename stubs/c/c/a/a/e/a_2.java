// Stand-in for the chart library's bar data.
package c.c.a.a.e;

import java.util.List;

public class a_2 extends h<c.c.a.a.h.b.a_2> {
    public boolean flag;

    public a_2(List<c.c.a.a.h.b.a_2> sets) { super(sets); }

    public void a(boolean flag) { this.flag = flag; }
}
