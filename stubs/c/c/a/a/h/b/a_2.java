// Stand-in for the chart library's bar data set interface.
package c.c.a.a.h.b;

public interface a_2 extends d_2 {}
