// Stand-in for the chart library's entry: one x/y point.
package c.c.a.a.e;

public class j {
    public float x, y;

    public j(float x, float y) { this.x = x; this.y = y; }

    public float b() { return x; }
}
