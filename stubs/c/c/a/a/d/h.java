// Stand-in for the chart library's marker view: an inflated layout drawn over the touched value.
package c.c.a.a.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class h extends RelativeLayout {
    private final c.c.a.a.l.d_2 o = new c.c.a.a.l.d_2();

    public h(Context context, int layoutRes) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this);
    }

    public void a(c.c.a.a.e.j entry, c.c.a.a.g.c_2 highlight) {
        int u = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(u, u);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public c.c.a.a.l.d_2 getOffset() { return o; }
}
