/*
 * Checks MainActivity's frame around the data fragment: the container and header at start, the
 * options menu, and switching the data context through a single-choice dialog. It also covers the
 * theme toggle that relaunches the activity, the links in the info dialog and the contact chooser.
 * Relaunches are replayed by hand from the intent the activity recorded, because Robolectric
 * starts no activity by itself.
 */
package com.belbenex.covid19;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belbenex.covid19.SN.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /** The list of a single-choice dialog of the app. */
    static ListView choices(AlertDialog dialog) {
        // The list is taken as the first child of the dialog's custom panel; a ClassCastException
        // or NullPointerException follows if the dialog is laid out otherwise.
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void startShowsNationalFragmentInContainer() {
        MainActivity activity = start();
        ViewGroup container = activity.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertEquals("Nationale", activity.dataFragment.dataContext);
        assertSame(activity, activity.dataFragment.j());
        assertEquals("Évolution : Nationale", ((TextView) container.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void menuHasEightTitledItems() {
        MainActivity activity = start();
        Menu menu = new RoboMenu(activity);
        // Inflating into a RoboMenu exercises the menu resource: eight items, each with a
        // non-empty title, and the regional comparison labelled in French.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(8, menu.size());
        for (int i = 0; i < menu.size(); i++)
            assertTrue(menu.getItem(i).getTitle().length() > 0);
        assertEquals("Comparaison régionale", menu.findItem(R.id.action_confronto_regionale).getTitle().toString());
    }

    @Test
    public void changingContextKeepsTheCursor() {
        MainActivity activity = start();
        // One step back puts the cursor at 3 before the switch. The list holds Nationale and three
        // other entries, with Nationale checked. Picking Bretagne keeps cursor 3 and retitles the
        // header.
        activity.findViewById(R.id.btnIndietro).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_change_datacontex);
        ListView list = choices((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(4, list.getCount());
        assertEquals("Nationale", list.getItemAtPosition(0));
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(list, 1, 1);
        assertEquals("Bretagne", activity.dataFragment.dataContext);
        assertEquals(3, activity.dataFragment.cursore);
        assertEquals("Évolution : Bretagne", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void settingsFlipThemeMode() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // themeMode goes from 0 to 1, and the activity finishes and relaunches itself in night
        // mode with opaque white text (0xFFFFFFFF in ARGB); a second click stores 0 and brings day
        // mode back.
        assertEquals("Changement de thème en cours...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.preferences.getInt("themeMode", 0));
        MainActivity night = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(0xFFFFFFFF, night.getColor(R.color.textColor));
        shadowOf(night).clickMenuItem(R.id.action_settings);
        assertEquals(0, night.preferences.getInt("themeMode", 1));
        MainActivity day = Robolectric.buildActivity(MainActivity.class, shadowOf(night).getNextStartedActivity()).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_NO, day.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void infoDialogLinksItsAddresses() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_info);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message must be Spanned with URL spans and use LinkMovementMethod, so the link
        // responds to taps.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), URLSpan.class);
        assertEquals("https://www.data.gouv.fr", links[0].getURL());
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void contactOpensMailChooser() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_contatta);
        // The contact item wraps an ACTION_SEND mail intent, with MIME type message/rfc822, in a
        // chooser, and a toast must appear as well.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Objet: Statistiques Covid-19", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNotEquals(null, ShadowToast.getLatestToast());
    }
}
