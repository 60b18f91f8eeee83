/*
 * Looks up a trend key in a fixed table of key, display-name string resource and colour. Keys the
 * table lacks get fallbacks, so any numeric dataset field can still be named and coloured.
 * DataRepository names trends through it, and ChartUtils delegates to it.
 */
package common.ui.trend.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.belbenex.covid19.SN.R;

/**
 * The name and colour of every trend key of the datasets.
 */
public final class TrendUtils {

    /** Key, name string and colour of each trend. */
    private static final Object[][] TRENDS = {
            {"total_cas", R.string.total_cas, 0xFFE53935},
            {"nouveau_positif", R.string.nouveau_positif, 0xFFFB8C00},
            {"sous_traitement", R.string.sous_traitement, 0xFFFDD835},
            {"nouveau_positif_actif", R.string.nouveau_positif_actif, 0xFFC0CA33},
            {"c_nuovi_dimessi_guariti", R.string.c_nuovi_dimessi_guariti, 0xFF43A047},
            {"total_declare_gueri", R.string.total_declare_gueri, 0xFF00897B},
            {"c_nuovi_deceduti", R.string.c_nuovi_deceduti, 0xFF8E24AA},
            {"total_deces", R.string.total_deces, 0xFF757575},
            {"total_hospitalises", R.string.total_hospitalises, 0xFF1E88E5},
            {"soin_intensif", R.string.soin_intensif, 0xFFD81B60},
            {"hospitalises_avec_symptomes", R.string.hospitalises_avec_symptomes, 0xFF3949AB},
            {"isoles_domicile", R.string.isoles_domicile, 0xFF00ACC1},
            {"ecouvillon", R.string.ecouvillon, 0xFF6D4C41},
            {"cas_testes", R.string.cas_testes, 0xFF7CB342}};

    /**
     * The scan is linear with exact, case-sensitive key matching; it returns null when no row
     * matches.
     */
    private static Object[] find(String key) {
        for (Object[] trend : TRENDS)
            if (trend[0].equals(key))
                return trend;
        return null;
    }

    public static String getTrendName(Context context, String key) {
        // Same result as getTrendTitle, using the context's resources.
        return getTrendTitle(context.getResources(), key);
    }

    /** The trend's colour; gray for a key that the table lacks. */
    public static int getTrendColor(String key) {
        Object[] trend = find(key);
        // The cast works because the table's colour literals are autoboxed as Integer.
        return trend == null ? Color.GRAY : (int) trend[2];
    }

    /** The trend's name; the key itself for a key that the table lacks. */
    public static String getTrendTitle(Resources res, String key) {
        Object[] trend = find(key);
        // An unknown key such as "foo" becomes its own title, so the trend still appears in lists
        // and legends.
        return trend == null ? key : res.getString((int) trend[1]);
    }
}
