/*
 * Base for the Robolectric UI tests. Before each test it clears the static DataRepository root and
 * starts the stub DataServer over stubs/data, tolerating a port that is already bound. start()
 * then launches MainActivity and pumps the main looper until the background downloads and the
 * update check have finished.
 */
package com.belbenex.covid19;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.covid.stats.data.DataRepository;

import java.net.BindException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.DataServer;

/** Starts the data server and the app as the system does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        // The repository is static and would outlive the application of an earlier test.
        DataRepository.instance = null;
        try {
            DataServer.start(Paths.get("stubs/data"));
        } catch (BindException servedByAnotherSandbox) {
            // Another Robolectric sandbox of this JVM has its own copy of DataServer serving the port.
        }
    }

    /** Starts MainActivity and waits until the downloads have reloaded it and the update check has run. */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for a non-empty changelog means the stub changelog must list a version newer
        // than the app's.
        waitFor(() -> !activity.progressDialog.isShowing() && !activity.changelog.isEmpty());
        return activity;
    }

    /** The texts of the views with these ids, joined by spaces. */
    static String text(View root, int... ids) {
        String s = "";
        // Every text is followed by a space and trim drops the last one, so texts A and B give "A
        // B".
        for (int id : ids) s += ((TextView) root.findViewById(id)).getText() + " ";
        return s.trim();
    }

    /** Runs the main looper while the background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // There is a twenty-second deadline; the condition is checked before each sleep, so one
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs the callbacks that background threads posted, such as UpdateRunnable's
            // runOnUiThread block, which the condition waits on.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
