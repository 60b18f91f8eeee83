/*
 * Holds one geographic context's time series, parsed from date-ordered JSON records, and a tree of
 * child repositories grouped from a flat record array. parseData turns each numeric field into a
 * RegionData whose ValueEntry list grows by one per record, derives daily trends from totals, and
 * files alerts looked up in the static root's ewsData. parseSubData splits records by a name field
 * and parses each group into a child. The root must be assigned to instance and its ewsData filled
 * before any parseData call, the root's own included.
 */
package app.covid.stats.data;

import android.content.res.Resources;

import app.covid.stats.model.AlertData;
import app.covid.stats.model.RegionData;
import app.covid.stats.model.ValueEntry;

import common.ui.trend.util.TrendUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of one context (the nation, a region or a department): its trends over the dates of its
 * dataset, the alerts of each date and its child repositories.
 */
public class DataRepository {

    public enum RegionLevel {NAZIONALE, REGIONALE, PROVINCIALE}

    /** The national repository, the root of all the others. */
    public static DataRepository instance;

    /** Derived daily trends and the totals they are computed from. */
    private static final String[][] DAILY_TRENDS = {
            {"c_nuovi_dimessi_guariti", "total_declare_gueri"}, {"c_nuovi_deceduti", "total_deces"}};

    public final String context;
    public final Resources res;
    public final RegionLevel level;
    /** The trends by key, in the order of the dataset's fields. */
    public final Map<String, RegionData> data = new LinkedHashMap<>();
    /** The alerts by code, filled on the root before any dataset is parsed. */
    public final Map<String, AlertData> ewsData = new HashMap<>();
    /** The alerts of each date, by date string. */
    public final Map<String, List<AlertData>> alerts = new HashMap<>();
    /**
     * The TreeMap keeps child names sorted, so getChildNames, and the charts that use it, follow
     * natural String order whatever the record order.
     */
    public final Map<String, DataRepository> children = new TreeMap<>();
    public final List<Date> dates = new ArrayList<>();

    /**
     * This is the display format behind getDateString, distinct from the yyyy-MM-dd format that
     * parseData reads.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);

    public DataRepository(String context, Resources res, RegionLevel level) {
        this.context = context;
        this.res = res;
        this.level = level;
    }

    /** The number of dates. */
    public int size() {
        return dates.size();
    }

    /** The child of that name; the repository's own context name gives the repository itself. */
    public DataRepository getChild(String name) {
        // Matching the own name ignores case, but the children lookup does not; an unknown name
        // yields null.
        return context.equalsIgnoreCase(name) ? this : children.get(name);
    }

    public List<String> getChildNames() {
        return new ArrayList<>(children.keySet());
    }

    public List<RegionData> getTrends() {
        return new ArrayList<>(data.values());
    }

    public RegionData getTrend(String key) {
        return data.get(key);
    }

    public int getDateCount() {
        return dates.size();
    }

    public String getDateString(int index) {
        return dateFormat.format(dates.get(index));
    }

    public Date getDate(int index) {
        return dates.get(index);
    }

    /** The index of the last date that is not after the given one. */
    public int getDateIndex(Date date) {
        // Keeps the last matching index, so with dates 01/03 to 05/03 and 03/03 at noon it returns
        // 2; when every date is later, or there are none, it stays 0.
        int index = 0;
        for (int i = 0; i < dates.size(); i++)
            if (!dates.get(i).after(date))
                index = i;
        return index;
    }

    /**
     * Parses one record per date, in date order: each numeric field becomes a trend, and the codes
     * of "codes_avis" file the root's alerts under the record's date.
     */
    public void parseData(JSONArray records) {
        // Clearing all three lets a repository be parsed again without mixing old and new dates.
        data.clear();
        alerts.clear();
        dates.clear();
        SimpleDateFormat recordDate = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
        for (int i = 0; i < records.length(); i++) {
            try {
                JSONObject record = records.getJSONObject(i);
                dates.add(recordDate.parse(record.getString("date")));
                String date = getDateString(i);
                for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Only numeric fields become trends; getInt keeps the integer part of a
                    // fractional number.
                    if (record.get(key) instanceof Number)
                        addValue(key, record.getInt(key), date);
                }
                // A daily trend takes its total's delta at this date: totals 10 then 14 give daily
                // values 10 then 4, the first delta being taken against 0. This runs after the
                // record's fields, so the total's point for this record already exists.
                for (String[] daily : DAILY_TRENDS) {
                    RegionData total = data.get(daily[1]);
                    if (total != null)
                        addValue(daily[0], total.getPoint(i).delta, date);
                }
                JSONArray codes = record.optJSONArray("codes_avis");
                for (int c = 0; codes != null && c < codes.length(); c++) {
                    // Codes resolve through the root's ewsData even in child repositories; codes
                    // with no alert there are dropped.
                    AlertData alert = instance.ewsData.get(codes.getString(c));
                    if (alert != null)
                        alerts.computeIfAbsent(date, d -> new ArrayList<>()).add(alert);
                }
            } catch (JSONException | ParseException e) {
                // The failure is logged and the loop goes on with the next record.
                e.printStackTrace();
            }
        }
    }

    private void addValue(String key, int value, String date) {
        RegionData trend = data.computeIfAbsent(key, k -> new RegionData(TrendUtils.getTrendTitle(res, k), k));
        // The previous value is this trend's last entry, or 0 for its first, so a first entry has
        // a delta equal to its value and a percentage of 0.
        int previous = trend.values.isEmpty() ? 0 : trend.values.get(trend.values.size() - 1).value;
        trend.values.add(new ValueEntry(value, previous, date));
    }

    /** Groups the records by their nameField into child repositories of the given level. */
    public void parseSubData(JSONArray records, String nameField, RegionLevel childLevel) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (int i = 0; i < records.length(); i++) {
            try {
                JSONObject record = records.getJSONObject(i);
                // Records without the name field fail here and are left out of every group.
                groups.computeIfAbsent(record.getString(nameField), name -> new JSONArray()).put(record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Children are cleared only after grouping; each group is then parsed in its record order,
        // which must be date order.
        children.clear();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            DataRepository child = new DataRepository(group.getKey(), res, childLevel);
            child.parseData(group.getValue());
            children.put(group.getKey(), child);
        }
    }
}
