/*
 * Binds a DataItem to a recycled or newly inflated row: the name in the item's colour, its value,
 * the change since the previous date and its sub-items' names one per line. Because rows are
 * reused, every call resets each view's text and visibility instead of relying on what was
 * inflated. The details use the French locale, so previous 100, delta 5 and 5.0 percent show as
 * "100 → +5 (+5,0%)".
 */
package app.covid.stats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.covid.stats.model.DataItem;

import com.belbenex.covid19.SN.R;

import java.util.List;
import java.util.Locale;

/**
 * The rows of the trends list: name in the trend's colour, values, and one line per sub-item.
 */
public class ItemAdapter extends ArrayAdapter<DataItem> {
    public final int layout;
    /** False hides the numbers. */
    public boolean showValues;

    public ItemAdapter(Context context, int layout, List<DataItem> items, boolean showValues) {
        super(context, layout, items);
        this.layout = layout;
        this.showValues = showValues;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        DataItem item = getItem(position);
        TextView name = row.findViewById(R.id.txtDataName);
        name.setText(item.name);
        name.setTextColor(item.color);
        ((TextView) row.findViewById(R.id.txtDataValue)).setText(String.valueOf(item.value));
        ((TextView) row.findViewById(R.id.txtDataDetails)).setText(String.format(Locale.FRENCH,
                "%d \u2192 %+d (%+.1f%%)", item.previousValue, item.delta, item.deltaPercent));
        StringBuilder subItems = new StringBuilder();
        // A newline goes before every sub-item but the first, so two sub-items give "A\nB", or "A:
        // 3\nB: 7" when showValues is on.
        for (DataItem subItem : item.subItems)
            subItems.append(subItems.length() > 0 ? "\n" : "").append(subItem.name)
                    .append(showValues ? ": " + subItem.value : "");
        TextView subItemsText = row.findViewById(R.id.txtSubItems);
        subItemsText.setText(subItems);
        subItemsText.setVisibility(item.subItems.isEmpty() ? View.GONE : View.VISIBLE);
        // Value and details share one visibility; the sub-item line is hidden only when there are
        // no sub-items, whatever showValues says.
        int numbers = showValues ? View.VISIBLE : View.GONE;
        row.findViewById(R.id.txtDataValue).setVisibility(numbers);
        row.findViewById(R.id.txtDataDetails).setVisibility(numbers);
        return row;
    }
}
