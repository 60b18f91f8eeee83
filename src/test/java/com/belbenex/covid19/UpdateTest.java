/*
 * Checks the new-version announcement at start. With the default installed version code, two newer
 * changelog entries bring a toast and a dialog that lists them, separated by a blank line. With
 * version code 3 neither appears, and the changelog menu item reports that there is nothing new.
 * Each test builds the activity only after setting the installed version, since the check runs at
 * start.
 */
package com.belbenex.covid19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belbenex.covid19.SN.R;

public class UpdateTest extends AppTest {

    @Test
    public void newerVersionsAreAnnouncedAndListed() {
        MainActivity activity = start();
        assertEquals("2 versions", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Nouvelles versions", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 1.1\nComparaison regionale\n\nVersion 1.2\nGraphique par departement", text(dialog.getWindow().getDecorView(), android.R.id.message));
        assertEquals(2, activity.changelog.size());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The installed version code is raised to 3 before the activity is built, so the check at
        // start finds no newer entry.
        installed.setLongVersionCode(3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing());
        // The update check has no sign of its end when it finds nothing: give it time.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getLatestToast());
        // The progress dialog is still the latest dialog, so no update dialog opened after it.
        assertSame(activity.progressDialog, ShadowDialog.getLatestDialog());
        shadowOf(activity).clickMenuItem(R.id.action_changelog);
        assertEquals("Aucune nouvelle version", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}
