/*
 * Shows one region's trend values for a single date, chosen by index, as a list; at the regional
 * level each row also gets sub-rows for the child regions. The setup method a(Bundle) finds the
 * repository node named by the "dataContext" argument and picks the starting cursor. onCreateView
 * binds the views and listeners, and relies on a(Bundle) having set dataContext and hasData first.
 * refreshData rebuilds the shared items list at the cursor and updates the date label, the
 * navigation buttons and the alert button. Tapping a row offers to open BarChartActivity for that
 * trend, and the alert button shows that date's alerts as HTML.
 */
package app.stats.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.covid.stats.adapter.ItemAdapter;
import app.covid.stats.data.DataRepository;
import app.covid.stats.data.DataRepository.RegionLevel;
import app.covid.stats.model.AlertData;
import app.covid.stats.model.DataItem;
import app.covid.stats.model.RegionData;

import b.b.k.g;
import b.k.a.i;

import com.belbenex.covid19.BarChartActivity;
import com.belbenex.covid19.SN.R;

import common.ui.trend.util.TrendUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataVisualizerFragment extends Fragment {

    /**
     * Repository node for the region named by dataContext; every date, trend, child region and
     * alert shown here is read from it.
     */
    public DataRepository dataSet;
    public String dataContext;
    /**
     * Index into dataSet's dates of the date being shown, read by every point lookup in
     * refreshData. When hasData is true, a(Bundle) sets it between 0 and getDateCount() - 1.
     * refreshData then turns off previous at 0 and next at the last index; with 10 dates, previous
     * is off at 0 and next at 9.
     */
    public int cursore;
    public TextView nameText;
    public Button nextButton, previousButton, alertButton;
    public Button toggleValuesButton;
    public ImageButton dateButton;
    /**
     * Shared with adapter: refreshData clears and refills this same instance, so
     * notifyDataSetChanged is enough for the list to show the new rows.
     */
    public List<DataItem> items;
    public ItemAdapter adapter;

    /**
     * True only when dataSet has at least one date; every refreshData call is guarded by it
     * because refreshData reads the date at cursore.
     */
    public boolean hasData;
    /**
     * Mirrored into adapter.showValues and into the toggle button's icon; starts visible.
     */
    public boolean valuesVisible = true;

    /**
     * One listener serves the next, previous, date and values-toggle buttons and picks the action
     * by view id.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnAvanti:
                    if (cursore < dataSet.getDateCount()) {
                        cursore++;
                    }
                    break;
                case R.id.btnIndietro:
                    if (cursore > 0)
                        cursore--;
                    break;
                case R.id.btnChangeDate:
                    try {
                        Calendar calendar = Calendar.getInstance();

                        String firstDateText = dataSet.getDateString(0);
                        // This needs at least one date; without data the button is disabled.
                        String lastDateText = dataSet.getDateString(dataSet.getDateCount() - 1);

                        // Both ends of the date range are parsed with this dd/MM/yyyy pattern; if
                        // either fails, the catch shows a toast and no picker opens.
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);

                        final Date firstDate = dateFormatter.parse(firstDateText);
                        final Date lastDate = dateFormatter.parse(lastDateText);

                        // Start the picker on the currently shown date
                        calendar.setTime(dataSet.getDate(cursore));

                        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                                // The picker's month is zero-based like Calendar.MONTH, so it is
                                // stored unchanged. The time of day still comes from the date set
                                // on the calendar before the picker opened.
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DATE, day);
                                // Maps the chosen day back to a cursor index. The min and max
                                // limits below keep the picker between the first and last data
                                // dates.
                                cursore = dataSet.getDateIndex(calendar.getTime());
                                refreshData();

                            }
                        };

                        DatePickerDialog dialog = new DatePickerDialog(j(), listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                        // Limits the picker to the first and last dates of the data, so no day
                        // outside that range can be chosen.
                        dialog.getDatePicker().setMinDate(firstDate.getTime());
                        dialog.getDatePicker().setMaxDate(lastDate.getTime());

                        dialog.show();

                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(j(), "Il n'est pas possible de sélectionner une date", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btnChangeValues:
                    // Flips the flag, then pushes it into the adapter and the button icon; the
                    // refresh after the switch redraws the rows.
                    valuesVisible = !valuesVisible;
                    adapter.showValues = valuesVisible;
                    toggleValuesButton.setCompoundDrawablesWithIntrinsicBounds(valuesVisible ? R.drawable.baseline_toggle_on_white_24 : R.drawable.baseline_toggle_off_white_24, 0, 0, 0);
                    break;
            }

            // This runs after every button, including the date button. The picker is asynchronous,
            // so this refresh still shows the old cursor, and the picker's listener refreshes
            // again once a date is chosen. For the values toggle, this is where the new showValues
            // flag reaches the list. Without data there is no date to show.
            if (hasData)
                refreshData();
        }
    };

    // Data -------------------------------------------------------------------------------- Data
    @Override
    public void a(Bundle savedInstanceState) {
        // Requires arguments carrying a dataContext that names a child of DataRepository.instance,
        // because args and dataSet are used without null checks.
        super.a(savedInstanceState);

        Bundle args = this.mArguments;

        items = new ArrayList<>();
        dataContext = args.getString("dataContext");

        dataSet = DataRepository.instance.getChild(dataContext);

        // With custom_cursore set, the requested index is capped at the last date: with 15 dates
        // and a request of 20, cursore becomes 14. Without that flag the newest date is shown.
        if (dataSet.getDateCount() > 0) {
            int lastDateIndex = dataSet.getDateCount() - 1;
            if (args.getBoolean("custom_cursore", false)) {
                cursore = Math.min(args.getInt("cursore"), lastDateIndex);
            }
            else {
                cursore = lastDateIndex;
            }
            hasData = true;
        }
        else {
            // Niente da visualizzare
            hasData = false;
        }
    }

    // Refresh data

    public final void refreshData() {

        // Rebuilds from scratch. Each trend from getTrends becomes one row holding its value,
        // previous value, delta and percent delta at cursore.
        items.clear();

        List<RegionData> primaryItems = dataSet.getTrends();
        for (RegionData regionData : primaryItems) {
            DataItem item = new DataItem(regionData.name, regionData.getPoint(cursore).value, TrendUtils.getTrendName(j(), regionData.key), TrendUtils.getTrendColor(regionData.key), regionData.key, regionData.getPoint(cursore).previousValue, regionData.getPoint(cursore).delta, regionData.getPoint(cursore).deltaPercent);
            // At the REGIONALE level each trend row gets one sub-row per child region, in
            // alphabetical order. A child is skipped when it has no trend with the same key, and
            // sub-rows are given colour 0.
            if (dataSet.level == RegionLevel.REGIONALE) {
                List<String> childNames = dataSet.getChildNames();
                Collections.sort(childNames);

                // Aggiungo amministrative
                for (String nomeReg : childNames) {
                    DataRepository region = dataSet.getChild(nomeReg);
                    RegionData secondaryItem = region.getTrend(regionData.key);
                    if (secondaryItem != null) {
                        DataItem subItem = new DataItem(nomeReg, secondaryItem.getPoint(cursore).value, TrendUtils.getTrendName(j(), secondaryItem.key), 0, secondaryItem.key);
                        item.subItems.add(subItem);
                    }
                }
            }
            items.add(item);
        }

        // The date label and the alert lookup below both use this same date string, so the alert
        // button matches the date shown.
        String cursorDate = dataSet.getDateString(cursore);
        String formatString = getString(R.string.relativo_al);
        nameText.setText(String.format(formatString, cursorDate));

        // Rows are sorted by DataItem's natural order before the adapter is notified. Row
        // positions in the click listener therefore refer to this sorted order.
        Collections.sort(items);
        adapter.notifyDataSetChanged();

        // The buttons are enabled only when a step is possible, so a click can't take cursore
        // below 0 or past the last index.
        if (cursore > 0) {
            previousButton.setEnabled(true);
            previousButton.setTextColor(Color.WHITE);
        }
        else {
            previousButton.setEnabled(false);
            previousButton.setTextColor(Color.DKGRAY);
        }

        if (cursore < dataSet.getDateCount() - 1) {
            nextButton.setEnabled(true);
            nextButton.setTextColor(Color.WHITE);
        }
        else{
            // Ultimo dato, non va avanti
            nextButton.setEnabled(false);
            nextButton.setTextColor(Color.DKGRAY);
        }

        // Cerco eventuali avvisi
        List<AlertData> alertDataList = dataSet.alerts.get(cursorDate);
        if (alertDataList != null && alertDataList.size() > 0) {
            alertButton.setVisibility(View.VISIBLE);
        } else {
            alertButton.setVisibility(View.GONE);
        }
    }

    // Layout -------------------------------------------------------------------------------- Layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_data_visualizer, container, false);

        // The title is built from dataContext, which a(Bundle) reads from the arguments before
        // this view is built.
        TextView titleText = root.findViewById(R.id.txtTitle);
        titleText.setText(String.format(getString(R.string.andamento), dataContext));

        nameText = root.findViewById(R.id.txtName);

        nextButton = root.findViewById(R.id.btnAvanti);
        previousButton = root.findViewById(R.id.btnIndietro);
        toggleValuesButton = root.findViewById(R.id.btnChangeValues);
        alertButton = root.findViewById(R.id.btnAvviso);
        dateButton = root.findViewById(R.id.btnChangeDate);

        ListView listView = root.findViewById(R.id.listView);
        adapter = new ItemAdapter(j(), R.layout.list_data, items, true);
        listView.setAdapter(adapter);
        listView.setEmptyView(root.findViewById(R.id.txtEmpty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, final View v, final int pos, long id) {
                // pos indexes the shared items list, which the adapter displays in the same order,
                // so the tapped row and its key match.
                final String trendKey = items.get(pos).key;
                g.a builder = new g.a(j());
                builder.a.f = TrendUtils.getTrendTitle(j().getResources(), trendKey);
                // The message is the trend's description from getDescription, a blank line, then
                // the comparison prompt filled in with the date at cursore.
                builder.a.mMessage = String.format("%s\n\n%s", getDescription(trendKey, j()), String.format(getString(R.string.confronto_regionale_message), dataSet.getDateString(cursore)));

                builder.a.mPositiveButtonText = getString(R.string.si);
                builder.a.mPositiveButtonListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(j(), BarChartActivity.class);
                        intent.putExtra("trendKey", trendKey);
                        // The chart gets the trend key and the current cursor index, so it opens
                        // on the same trend and date.
                        intent.putExtra("cursore", cursore);

                        // Fails with IllegalStateException when the fragment has no host.
                        // Otherwise the start call runs with activity.l set to true, and the
                        // finally block clears it again even if the call throws.
                        i host = mHost;
                        if (host == null) {
                            throw new IllegalStateException("Fragment " + DataVisualizerFragment.this + " not attached to Activity");
                        } else {
                            // Start the chart through the hosting activity
                            b.k.a.e activity = ((b.k.a.e.a_2) host).this$0;
                            activity.l = true;
                            try {
                                ActivityCompat.startActivityForResult(activity, intent, -1, null);
                            } finally {
                                activity.l = false;
                            }
                        }
                    }
                };
                builder.a.mNegativeButtonText = getString(R.string.no);
                builder.a.mNegativeButtonListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                builder.a().show();
            }
        });

        previousButton.setOnClickListener(buttonClickListener);
        nextButton.setOnClickListener(buttonClickListener);
        toggleValuesButton.setOnClickListener(buttonClickListener);
        dateButton.setOnClickListener(buttonClickListener);

        View.OnClickListener buttonAlertListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the alert list for the date at cursore at click time, so it always
                // matches the date currently shown.
                String selectedDate = dataSet.getDateString(cursore);
                List<AlertData> alertDataList = dataSet.alerts.get(selectedDate);
                if (alertDataList != null && alertDataList.size() > 0) {

                    List<String> alertList = new ArrayList<>();
                    for (AlertData alert : alertDataList) {
                        // Each alert becomes one HTML block with its type and text. Note, region
                        // and department lines are added only when their strings are non-empty.
                        String aStr = String.format("<b>Type d'alerte:</b> %s<br><b>Alerte:</b> %s", alert.type, alert.text);

                        if (!alert.note.isEmpty()) {
                            aStr = String.format("%s<br><b>Note:</b> %s", aStr, alert.note);
                        }

                        if (!alert.region.isEmpty()) {
                            aStr = String.format("%s<br><b>Région:</b> %s", aStr, alert.region);
                        }

                        if (!alert.department.isEmpty()) {
                            aStr = String.format("%s<br><b>Département:</b> %s", aStr, alert.department);
                        }

                        alertList.add(aStr);
                    }

                    String htmlContent = "";

                    // create the Html content
                    if (alertList.size() > 0) {
                        StringBuilder content = new StringBuilder();

                        // Blocks are joined with a blank line between them; two alerts A and B
                        // give "A<br><br>B", with no separator after the last one.
                        for (int i = 0; i < alertList.size(); i++) {

                            // add each string element
                            content.append(alertList.get(i));

                            // add the separator if is not the last element
                            if (i != alertList.size() - 1) {
                                content.append("<br><br>");
                            }
                        }
                        htmlContent = content.toString();
                    }

                    // Html.fromHtml turns the bold tags into styled text for the message; the
                    // single OK button just closes the dialog.
                    g alertDialog = new g.a(j()).a();
                    alertDialog.setTitle("Note d'alerte");
                    // It can read html like <b></b>
                    alertDialog.a(Html.fromHtml(htmlContent));
                    alertDialog.a(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        };
        alertButton.setOnClickListener(buttonAlertListener);

        // Both buttons start disabled. refreshData enables them as the cursor allows, so with no
        // data they stay disabled, as does the date button.
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        dateButton.setEnabled(hasData);

        // Aggiorno se si puo' andare avanti o indietro
        if (hasData) {
            refreshData();
        }

        // Sets the first icon with the same expression the toggle branch uses, so the icon always
        // matches valuesVisible.
        toggleValuesButton.setCompoundDrawablesWithIntrinsicBounds(valuesVisible ? R.drawable.baseline_toggle_on_white_24 : R.drawable.baseline_toggle_off_white_24, 0, 0, 0);

        return root;
    }

    // Description method

    private static String getDescription(String key, Context context) {
        // Maps a trend key to its description string for the row dialog; any key not listed gets a
        // fixed fallback text.
        switch (key) {
            case "total_cas":
                return context.getResources().getString(R.string.totale_casi_desc);
            case "nouveau_positif":
                return context.getResources().getString(R.string.c_nuovi_positivi_desc);
            case "sous_traitement":
                return context.getResources().getString(R.string.totale_attualmente_positivi_desc);
            case "nouveau_positif_actif":
                return context.getResources().getString(R.string.nuovi_attualmente_positivi_desc);
            case "c_nuovi_dimessi_guariti":
                return context.getResources().getString(R.string.c_nuovi_dimessi_guariti_desc);
            case "total_declare_gueri":
                return context.getResources().getString(R.string.dimessi_guariti_desc);
            case "c_nuovi_deceduti":
                return context.getResources().getString(R.string.c_nuovi_deceduti_desc);
            case "total_deces":
                return context.getResources().getString(R.string.deceduti_desc);
            case "total_hospitalises":
                return context.getResources().getString(R.string.totale_ospedalizzati_desc);
            case "soin_intensif":
                return context.getResources().getString(R.string.terapia_intensiva_desc);
            case "hospitalises_avec_symptomes":
                return context.getResources().getString(R.string.ricoverati_con_sintomi_desc);
            case "isoles_domicile":
                return context.getResources().getString(R.string.isolamento_domiciliare_desc);
            case "ecouvillon":
                return context.getResources().getString(R.string.tamponi_desc);
            case "cas_testes":
                return context.getResources().getString(R.string.casi_testati_desc);
            default:
                return "Nessuna Descrizione Disponibile";
        }
    }

}
