/*
 * Builds one row per ProvinceGroup with the region name and a fresh check box per department, each
 * box writing its state straight into its ProvinceEntry. The entries are the objects the adapter
 * was given, so ticks survive scrolling and redraws. Every change rewrites the dialog title with
 * activity.countSelected().
 */
package app.covid.stats.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.covid.stats.model.ProvinceEntry;
import app.covid.stats.model.ProvinceGroup;

import com.belbenex.covid19.ProvincialBarChartActivity;
import com.belbenex.covid19.SN.R;

import java.util.List;

/**
 * The rows of the province dialog: a region with a check box per department.
 */
public class ProvinceAdapter extends ArrayAdapter<ProvinceGroup> {
    public final ProvincialBarChartActivity activity;
    public final int layout;
    public final TextView dialogTitle;

    public ProvinceAdapter(ProvincialBarChartActivity activity, int layout, List<ProvinceGroup> groups, TextView dialogTitle) {
        super(activity, layout, groups);
        this.activity = activity;
        this.layout = layout;
        this.dialogTitle = dialogTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layout, parent, false);
        ProvinceGroup group = getItem(position);
        ((TextView) row.findViewById(R.id.txtRegionName)).setText(group.regionName);
        LinearLayout provinces = row.findViewById(R.id.layoutProvinces);
        // A recycled row still holds another region's boxes; clearing them first stops boxes from
        // piling up.
        provinces.removeAllViews();
        for (ProvinceEntry entry : group.provinces) {
            CheckBox box = new CheckBox(activity);
            box.setText(entry.name);
            // The box is checked before the listener is attached, so restoring the saved state
            // does not rewrite the title.
            box.setChecked(entry.selected);
            box.setOnCheckedChangeListener((button, checked) -> {
                entry.selected = checked;
                dialogTitle.setText(String.format("%s (%s sel.)",
                        activity.getString(R.string.province_da_visualizzare), activity.countSelected()));
            });
            provinces.addView(box);
        }
        return row;
    }
}
