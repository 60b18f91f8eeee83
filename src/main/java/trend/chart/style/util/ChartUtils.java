/*
 * Delegates trend colours and labels to TrendUtils, and reorders bar entries by value in place.
 */
package trend.chart.style.util;

import android.content.Context;
import android.content.res.Resources;

import common.ui.trend.util.TrendUtils;

import java.util.Comparator;
import java.util.List;

/**
 * Colours, labels and ordering of the chart's bars.
 */
public final class ChartUtils {

    public static int getTrendColor(Context context, String key) {
        return TrendUtils.getTrendColor(key);
    }

    public static String getTrendLabel(Resources res, String key) {
        return TrendUtils.getTrendTitle(res, key);
    }

    /** Sorts the entries from one index to the other, both included, by value and gives each its new x. */
    public static void sortEntries(List<c.c.a.a.e.c_2> entries, int from, int to) {
        // subList is a view, so sorting it reorders the backing list, and the stable sort keeps
        // equal values in their order. For example, y values 5, 2 and 9 sorted from 0 to 2 become
        // 2, 5 and 9 with x 0, 1 and 2.
        List<c.c.a.a.e.c_2> range = entries.subList(from, to + 1);
        range.sort(Comparator.comparingDouble(entry -> entry.y));
        for (int i = from; i <= to; i++)
            entries.get(i).x = i;
    }
}
