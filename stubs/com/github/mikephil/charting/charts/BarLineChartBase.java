// Stand-in for the chart library's bar/line chart base: holds data, axes, legend and marker, draws labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import c.c.a.a.d.a_2;
import c.c.a.a.d.b;
import c.c.a.a.d.e;
import c.c.a.a.d.h;
import c.c.a.a.d.i;

public abstract class BarLineChartBase extends View {
    private static final c.c.a.a.f.d_2 FMT = new c.c.a.a.f.d_2();
    private final i xAxis = new i();
    private final a_2 left = new a_2(), right = new a_2();
    private final e legend = new e();
    private final b description = new b();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private h marker;
    private boolean touch;
    protected c.c.a.a.e.h<?> data;
    protected int highlighted = -1;
    protected final float density;
    protected float plotLeft, slot, top, bottom, lo, hi;

    public BarLineChartBase(Context context) { this(context, null); }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setTouchEnabled(boolean enabled) { touch = enabled; }

    /**
     * Zoom and grid-background settings are ignored; the chart library's BarLineChartBase applies
     * them.
     */
    public void setPinchZoom(boolean enabled) {}

    public void setDoubleTapToZoomEnabled(boolean enabled) {}

    public void setDrawGridBackground(boolean enabled) {}

    public void setMarker(h marker) { this.marker = marker; }

    public void setData(c.c.a.a.e.h<?> data) { this.data = data; highlighted = -1; invalidate(); }

    public c.c.a.a.e.h<?> getData() { return data; }

    public i getXAxis() { return xAxis; }

    public a_2 getAxisLeft() { return left; }

    public a_2 getAxisRight() { return right; }

    public e getLegend() { return legend; }

    /**
     * The description is kept but never drawn, whereas the chart library draws its text in a
     * corner when enabled.
     */
    public b getDescription() { return description; }

    public void f() { invalidate(); }

    public void a(int durationMillis) { invalidate(); }

    protected c.c.a.a.e.f set(int index) { return (c.c.a.a.e.f) data.a(index); }

    protected float px(float x) { return plotLeft + (x + .5f) * slot; }

    protected float py(float y) { return bottom - (y - lo) / (hi - lo) * (bottom - top); }

    protected static String num(float v) { return FMT.a(Math.round(v * 10) / 10f); }

    protected abstract void drawSeries(Canvas cv, Paint p);

    @Override
    protected void onDraw(Canvas cv) {
        if (data == null) return;
        Paint p = paint;
        float w = getWidth(), d = density, y = 0;
        int sets = data.sets.size(), n = 0;
        lo = left.E ? left.min : 0;
        hi = lo;
        for (int k = 0; k < sets; k++)
            for (int m = 0; m < set(k).B(); m++) {
                c.c.a.a.e.j en = set(k).d(m);
                if (!left.E) lo = Math.min(lo, en.y);
                hi = Math.max(hi, en.y);
                n = Math.max(n, (int) en.x + 1);
            }
        if (hi <= lo) hi = lo + 1;
        p.setTextAlign(Paint.Align.LEFT);
        // The legend is always drawn across the top left and wraps, whatever its placement fields
        // hold; the chart library places it by them, at the bottom by default.
        if (legend.a) {
            p.setTextSize(legend.textSize * d);
            float ts = p.getTextSize(), x = 8 * d;
            y = ts * 1.4f;
            for (int k = 0; k < sets; k++) {
                c.c.a.a.e.f s = set(k);
                if (s.label == null) continue;
                float lw = ts * 2 + p.measureText(s.label);
                if (x + lw > w && x > 8 * d) { x = 8 * d; y += ts * 1.4f; }
                p.setColor(s.color);
                cv.drawRect(x, y - ts * .8f, x + ts * .8f, y, p);
                cv.drawText(s.label, x + ts, y, p);
                x += lw;
            }
        }
        top = y + Math.max(4, 12 + legend.offset) * d;
        p.setTextSize(xAxis.textSize * d);
        float ts = p.getTextSize(), lp = 8 * d, rp = lp,
                yw = Math.max(p.measureText(num(lo)), p.measureText(num(hi))) + lp, lw = 0;
        if (left.a) lp += yw;
        if (right.a) rp += yw;
        plotLeft = lp;
        slot = (w - lp - rp) / Math.max(n, 1);
        String[] labels = new String[n];
        for (int m = 0; m < n; m++) {
            labels[m] = xAxis.g == null ? String.valueOf(m) : xAxis.g.a(m);
            lw = Math.max(lw, p.measureText(labels[m]));
        }
        double r = Math.toRadians(xAxis.N);
        bottom = getHeight() - Math.min(getHeight() / 2f,
                Math.max(40, (float) (lw * Math.abs(Math.sin(r)) + ts * Math.abs(Math.cos(r))) + 8 * d));
        // Five value labels per y axis and no grid lines are drawn; the chart library draws grid
        // lines by default.
        for (int k = 0; k <= 4; k++) {
            float v = lo + (hi - lo) * k / 4, yy = py(v) + ts * .35f;
            if (left.a) { p.setColor(left.f); p.setTextAlign(Paint.Align.RIGHT); cv.drawText(num(v), lp - 4 * d, yy, p); }
            if (right.a) { p.setColor(right.f); p.setTextAlign(Paint.Align.LEFT); cv.drawText(num(v), w - rp + 4 * d, yy, p); }
        }
        p.setColor(xAxis.f);
        int step = Math.max(1, (int) Math.ceil((xAxis.N != 0 ? ts * 1.2f : lw + 4 * d) / slot));
        for (int m = 0; m < n; m += step) {
            cv.save();
            cv.translate(px(m), bottom + 4 * d);
            if (xAxis.N != 0) {
                cv.rotate(xAxis.N);
                p.setTextAlign(Paint.Align.LEFT);
                cv.drawText(labels[m], 0, ts * .35f, p);
            } else {
                p.setTextAlign(Paint.Align.CENTER);
                cv.drawText(labels[m], 0, ts, p);
            }
            cv.restore();
        }
        drawSeries(cv, p);
        if (marker != null && sets > 0 && highlighted >= 0 && highlighted < set(0).B()) {
            c.c.a.a.e.j en = set(0).d(highlighted);
            c.c.a.a.l.d_2 o = marker.getOffset();
            cv.save();
            cv.translate(Math.max(0, Math.min(w - marker.getWidth(), px(en.x) + o.b)),
                    Math.max(0, Math.min(getHeight() - marker.getHeight(), py(en.y) + o.c_4)));
            marker.draw(cv);
            cv.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touch) return super.onTouchEvent(ev);
        // Only a press selects, and only from the first data set; there is no drag, pan or zoom,
        // which the chart library supports.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && data != null && !data.sets.isEmpty()) {
            c.c.a.a.e.f s = set(0);
            float best = Float.MAX_VALUE;
            highlighted = -1;
            for (int m = 0; m < s.B(); m++) {
                float dist = Math.abs(px(s.d(m).x) - ev.getX());
                if (dist < best) { best = dist; highlighted = m; }
            }
            if (highlighted >= 0 && marker != null) {
                c.c.a.a.e.j en = s.d(highlighted);
                marker.a(en, new c.c.a.a.g.c_2(en.x, en.y, 0));
            }
            invalidate();
        }
        return true;
    }
}
