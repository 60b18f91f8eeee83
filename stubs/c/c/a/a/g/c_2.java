// Stand-in for the chart library's highlight: the touched point and its data set index.
package c.c.a.a.g;

public class c_2 {
    public final float x, y;
    public final int dataSetIndex;

    public c_2(float x, float y, int dataSetIndex) { this.x = x; this.y = y; this.dataSetIndex = dataSetIndex; }
}
