// Stand-in for the chart library's x axis: label settings, value formatter and label rotation.
package c.c.a.a.d;

public class i extends c.c.a.a.d.a_2 {
    public enum a_2 { BOTTOM }

    public a_2 P = a_2.BOTTOM;
    public boolean t = true, r, s = true;
    public float q = 1f, N;
    public int p = 6;
    public c.c.a.a.f.d_2 g;
}
