/*
 * Holds one newer version's name and description, as UpdateRunnable reads them from the changelog
 * JSON.
 */
package app.model;

/**
 * A version of the app newer than the installed one.
 */
public class ChangelogEntry {
    public final String versionName;
    public final String description;

    public ChangelogEntry(String versionName, String description) {
        this.versionName = versionName;
        this.description = description;
    }
}
