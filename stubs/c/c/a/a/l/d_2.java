// Stand-in for the chart library's point: the marker offset.
package c.c.a.a.l;

public class d_2 {
    public float b, c_4;
}
