// Stand-in for the chart library's bar entry: a point carrying a data object.
package c.c.a.a.e;

public class c_2 extends j {
    public Object c_4;

    public c_2(float x, float y, Object data) { super(x, y); c_4 = data; }
}
