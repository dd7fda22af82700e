/*
 * Base for the app's Robolectric tests. Before each test it starts a local HTTP server and sets
 * google.base.url to it, and BaseNetSupport.address then sends every Google request there. After
 * the test it stops the server and clears the property, so later tests see no leftover address.
 * The static helpers start MainActivity, read text views, skip permission dialogs, simulate being
 * offline, count history rows and pump the main looper while background tasks finish.
 */
package com.velvatia.dichtrungviet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.velvatia.dichtrungviet.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GoogleServer;

/** Starts the Google stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GoogleServer server;

    @Before
    public void startServer() throws IOException {
        server = new GoogleServer();
        // Set after the server is up, so the very first request already has a live address.
        System.setProperty("google.base.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that a test which swaps the address, as the handwriting failure test does,
        // does not leak it into the next test.
        System.clearProperty("google.base.url");
    }

    protected static MainActivity main() {
        // setup drives the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next activity started, past the system's permission dialogs. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            // Each call consumes one started intent, so permission requests are dropped, and null
            // means nothing else was started.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    protected static void clickNavigation(Toolbar toolbar) {
        ArrayList<View> icon = new ArrayList<>();
        toolbar.findViewsWithText(icon, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws if no view carries the navigation description, which fails the test.
        icon.get(0).performClick();
    }

    protected static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, Utils.isNetworkConnected returns false for the rest of the
        // test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static long historyRows() {
        // Goes through the app's own opener, so it copies the bundled database first if the app
        // has not done so; closing here keeps test connections from piling up.
        try (SQLiteDatabase db = Utils.Docfiledbfromassets("history.db", RuntimeEnvironment.getApplication())) {
            return DatabaseUtils.queryNumEntries(db, "history");
        }
    }

    /** Runs the main looper until the background work has brought about done, 10 s at most. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper so finished AsyncTasks can run onPostExecute, checks
        // done, then sleeps 20 ms; about 500 rounds fit in the 10 s limit.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
