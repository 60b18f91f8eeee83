// Stand-in for the chart library's axis: an optional fixed minimum.
package c.c.a.a.d;

public class a_2 extends b {
    public boolean E;
    public float min;

    public void c(float min) { this.min = min; E = true; }
}
