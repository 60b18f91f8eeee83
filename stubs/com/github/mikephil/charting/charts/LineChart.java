// Stand-in for the chart library's LineChart: draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class LineChart extends BarLineChartBase {
    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void drawSeries(Canvas cv, Paint p) {
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2 * density);
        for (int k = 0; k < data.sets.size(); k++) {
            c.c.a.a.e.f s = set(k);
            Path path = new Path();
            for (int m = 0; m < s.B(); m++) {
                c.c.a.a.e.j en = s.d(m);
                // Draws only the line; the chart library also draws circles and values at entries
                // by default.
                if (m == 0) path.moveTo(px(en.x), py(en.y));
                else path.lineTo(px(en.x), py(en.y));
            }
            p.setColor(s.color);
            cv.drawPath(path, p);
        }
        p.setStyle(Paint.Style.FILL);
    }
}
