/*
 * Base for the screen tests. It starts CleaningServer once per test class on the HTTPS port that
 * the app's URLs use, and offers helpers that drive activities under Robolectric. Background tasks
 * deliver their results through the main looper, which Robolectric doesn't advance by itself, so
 * waitFor, settle and ranInBackground idle or probe it until the awaited work is done. post,
 * booking, find and complete talk to the server directly, to arrange or check state without going
 * through the screens.
 */
package com.synovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import server.CleaningServer;

/** Starts the stand-in server once and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS, which the stand-in server speaks, fails once Conscrypt's EC parameters come first
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    // seeded users' ids: customers anna 1, ben 2, cara 3, dora 4, eve 5, finn 6; cleaners carl 7, dina 8, gus 9
    static final String SERVER = "https://www.cleaning.example";
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before any HTTPS connection opens, so that default JDK connections trust the
        // server's certificate from the keystore.
        System.setProperty("javax.net.ssl.trustStore", CleaningServer.KEYSTORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", CleaningServer.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            // Port 443, because the app's URLs carry no port and HTTPS defaults to it.
            server = CleaningServer.start(443);
        } catch (BindException e) {
            // a server answers there already: reuse it
        }
    }

    /** Idles the main looper, where the tasks post their results, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives the condition 20 seconds. Each round runs whatever the tasks posted, checks the
        // condition and sleeps 20 ms; it fails only once the deadline has passed with the
        // condition still false.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the tasks started so far (they run one after another) have posted their results. */
    static void settle() throws Exception {
        // A marker task queued behind all earlier ones. Its status turns FINISHED only after its
        // own onPostExecute has run on the main looper, and by then the results that the earlier
        // tasks posted first have been handled too.
        final AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute();
        waitFor(() -> marker.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Waits until the tasks started so far have run in the background; their results wait on the main looper. */
    static void ranInBackground() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                // Counting down in the background proves that the earlier tasks' background work
                // is over. Nothing idles the looper here, so their onPostExecute calls are still
                // pending.
                ran.countDown();
                return null;
            }
        }.execute();
        assertTrue("timed out", ran.await(20, TimeUnit.SECONDS));
    }

    /** The network is lost: the server stops answering until up() starts a fresh one (seeded, no bookings). */
    static void down() {
        // stop(0) closes at once without waiting for exchanges in progress; requests then fail to
        // connect until up() runs.
        server.stop(0);
    }

    static void up() throws Exception {
        server = CleaningServer.start(443);
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen that the app starts, checked to be of the given class. */
    static Intent nextIntent(Class<? extends Activity> screen) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // start; the loop idles the looper until one appears.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    static <T extends Activity> T next(Class<T> screen) throws Exception {
        // setup() runs create, start and resume and makes the screen visible, as a real launch
        // would.
        return Robolectric.buildActivity(screen, nextIntent(screen)).setup().get();
    }

    static <T extends Activity> T signIn(String email, String password, Class<T> home) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.pass, password);
        // Whatever screen the sign-in opens must be the home screen, or nextIntent's class check
        // fails.
        login.findViewById(R.id.sign).performClick();
        return next(home);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Login.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /** The position of the list's first row that shows the text, or -1. */
    static int row(ListView list, String text) {
        // getView is called with no recycled row, so each check builds a fresh row view from the
        // adapter.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    static boolean shows(View view, String text) {
        // Matches any TextView, Buttons and EditTexts included, by substring; groups are searched
        // depth-first.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Posts a form to the stand-in server and returns its answer. */
    static JSONObject post(String path, String... pairs) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setDoOutput(true);
        StringBuilder form = new StringBuilder();
        // pairs alternate name and value, and only values are URL-encoded: "x", "a b" becomes
        // x=a+b. An odd count throws on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(java.net.URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes the whole body one token; an empty body makes next() throw.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    /** A booking of the customer at the address, as Book posts it; returns the server's row of it. */
    static JSONObject booking(String customerId, String address) throws Exception {
        post("/api/app/add_booking.php", "service", "Regular Home Cleaning", "schedule", "15 Jan 2027",
                "customer_id", customerId, "lat", "40.7", "lng", "-74.0", "addr", address, "zipcode", "10001",
                "bath", "2", "bed", "3", "time", "10:30", "isFridge", "NO", "isOven", "YES", "empC", "110.0",
                "totalCost", "170.0", "totalhours", "5");
        // The booking is looked up by address, so each test should use an address that no other
        // unclaimed booking has.
        return find(post("/api/cleaning/getUnclaimed.php"), address);
    }

    /** The row of the list answer whose customer_addr is the address, or null. */
    static JSONObject find(JSONObject answer, String address) throws Exception {
        JSONArray data = answer.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("customer_addr").equals(address)) {
                return data.getJSONObject(i);
            }
        }
        return null;
    }

    /** Claims the booking for the cleaner and completes it, as the cleaner's screens do. */
    static String complete(JSONObject booking, String cleanerId, String customerId) throws Exception {
        String bid = booking.getString("booking_id");
        // Claims before completing, the order that the cleaner's screens follow.
        post("/api/cleaning/claim_booking.php", "emp_id", cleanerId, "booking_id", bid);
        post("/api/app/completejob.php", "booking_id", bid, "cost", "170.0", "user_id", customerId);
        return bid;
    }
}
