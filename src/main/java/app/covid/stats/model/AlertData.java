/*
 * Immutable record of one alert: type, text, note, region and department. DataRepository keeps
 * these in the root's ewsData by code and files them under dates.
 */
package app.covid.stats.model;

/**
 * One alert of the alerts dataset. Every field is non-null; empty ones are left out of the text.
 */
public class AlertData {
    public final String type;
    public final String text;
    public final String note;
    public final String region;
    public final String department;

    public AlertData(String type, String text, String note, String region, String department) {
        this.type = type;
        this.text = text;
        this.note = note;
        this.region = region;
        this.department = department;
    }
}
