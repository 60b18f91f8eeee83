// Stand-in for the chart library's data set interface.
package c.c.a.a.h.b;

public interface d_2 {
    int B();

    c.c.a.a.e.j d(int index);
}
