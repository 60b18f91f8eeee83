// Stand-in for the chart library's value formatter: subclasses override a(float).
package c.c.a.a.f;

public class d_2 {
    public String a(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
