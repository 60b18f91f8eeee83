// Stand-in for the chart library's legend: form, placement and wrapping settings.
package c.c.a.a.d;

public class e extends b {
    public enum b_2 { SQUARE }
    public enum e_2 { TOP }
    public enum c_2 { LEFT }
    public enum d_2 { HORIZONTAL }

    public b_2 n = b_2.SQUARE;
    public e_2 j = e_2.TOP;
    public c_2 i = c_2.LEFT;
    public d_2 k = d_2.HORIZONTAL;
    public boolean l;
}
