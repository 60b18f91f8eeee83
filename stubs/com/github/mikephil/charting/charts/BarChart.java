// Stand-in for the chart library's BarChart: keeps its settings and draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class BarChart extends BarLineChartBase {
    private boolean shadow, above = true, fullHighlight;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawBarShadow(boolean enabled) { shadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { above = enabled; }

    public void setHighlightFullBarEnabled(boolean enabled) { fullHighlight = enabled; }

    @Override
    protected void drawSeries(Canvas cv, Paint p) {
        int sets = data.sets.size();
        float bw = slot * .8f / sets, zero = py(Math.max(lo, 0));
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(data.valueTextSize * density);
        for (int k = 0; k < sets; k++) {
            c.c.a.a.e.f s = set(k);
            for (int m = 0; m < s.B(); m++) {
                c.c.a.a.e.j en = s.d(m);
                float l = px(en.x) - slot * .4f + k * bw, r = l + bw, y = py(en.y),
                        t = Math.min(y, zero), b = Math.max(y, zero);
                if (shadow) { p.setColor(0x22000000); cv.drawRect(l, top, r, bottom, p); }
                p.setColor(s.color);
                cv.drawRect(l, t, r, b, p);
                // Only the first data set's bar can show the highlight, unlike the chart library,
                // which highlights the touched set's bar.
                if (k == 0 && m == highlighted) {
                    p.setColor(0x44000000);
                    cv.drawRect(l, fullHighlight ? top : t, r, fullHighlight ? bottom : b, p);
                }
                if (s.n) {
                    p.setColor(s.valueColor);
                    cv.drawText(num(en.y), (l + r) / 2, above ? t - 3 * density : t + p.getTextSize(), p);
                }
            }
        }
    }
}
