package com.synovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CustomerTest extends AppTest {

    @Test
    public void servicesTilesOpenZipcodeWithTheirChoiceAndTabsTheirScreens() throws Exception {
        Services services = signIn("anna@example.com", "anna123", Services.class);
        int[] tiles = {R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r44, R.id.r42};
        String[] choices = {"Regular Home Cleaning", "Spring Cleaning", "Moving In/Out Cleaning",
                "Furniture Dry Cleaning", "Occasional Cleaning", "Recurring Cleaning"};
        for (int i = 0; i < tiles.length; i++) {
            services.findViewById(tiles[i]).performClick();
            assertEquals(choices[i], nextIntent(Zipcode.class).getStringExtra("choice"));
        }
        int[] tabs = {R.id.t1, R.id.t2, R.id.t3, R.id.t4};
        Class<?>[] screens = {MyProfile.class, History.class, Bookings.class, Settings.class};
        for (int i = 0; i < tabs.length; i++) {
            services.findViewById(tabs[i]).performClick();
            nextIntent(screens[i].asSubclass(android.app.Activity.class));
        }
    }

    @Test
    public void servedPostcodeOpensBookAndAnUnservedOneOnlyTellsSo() throws Exception {
        Services services = signIn("anna@example.com", "anna123", Services.class);
        services.findViewById(R.id.r2).performClick();
        Zipcode zipcode = next(Zipcode.class);
        View field = zipcode.findViewById(R.id.name);

        type(zipcode, R.id.name, "99999");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForToast("Sorry, we don't serve postcode 99999 yet");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(zipcode, R.id.name, "2000");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent book = nextIntent(Book.class);
        assertEquals("2000", book.getStringExtra("zip"));
        assertEquals("Spring Cleaning", book.getStringExtra("sname"));

        down(); // a check lost on the network opens nothing, whatever the last one answered
        try {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            waitForToast("Internet connectivity issue!");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            up();
        }
    }

    @Test
    public void thanksHomeOpensServices() throws Exception {
        signIn("anna@example.com", "anna123", Services.class);
        Thanks thanks = Robolectric.buildActivity(Thanks.class).setup().get();
        thanks.findViewById(R.id.hom).performClick();
        nextIntent(Services.class);
    }

    @Test
    public void bookingsListsOnlyTheBookingsNotYetCompleted() throws Exception {
        booking("2", "8 Open Street");
        String done = complete(booking("2", "8 Done Street"), "8", "2");
        post("/api/app/pay_invoice.php", "booking_id", done, "emp_id", "8");

        Services services = signIn("ben@example.com", "ben123", Services.class);
        services.findViewById(R.id.t3).performClick();
        final Bookings bookings = next(Bookings.class);
        final ListView list = bookings.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Regular Home Cleaning", text(row, R.id.name));
        assertEquals("8 Open Street", text(row, R.id.add));
        assertEquals("15 Jan 2027", text(row, R.id.date));
    }

    @Test
    public void historyShowsCompletedBookingsAndBooksAgain() throws Exception {
        booking("4", "9 Open Street");
        String done = complete(booking("4", "9 Past Road"), "8", "4");
        post("/api/app/pay_invoice.php", "booking_id", done, "emp_id", "8");

        Services services = signIn("dora@example.com", "dora123", Services.class);
        services.findViewById(R.id.t2).performClick();
        History history = next(History.class);
        final ListView list = history.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("$170.0", text(row, R.id.textView23));
        assertEquals("9 Past Road 10001", text(row, R.id.date));

        row.findViewById(R.id.book).performClick();
        Intent again = nextIntent(Book.class);
        assertEquals("10001", again.getStringExtra("zip"));
        assertEquals("Regular Home Cleaning", again.getStringExtra("sname"));
    }

    @Test
    public void myProfileSavesEditsAndRefusesAnEmptyField() throws Exception {
        Services services = signIn("cara@example.com", "cara123", Services.class);
        services.findViewById(R.id.t1).performClick();
        MyProfile profile = next(MyProfile.class);
        assertEquals("Cara Diaz", text(profile, R.id.nn));
        assertEquals("cara@example.com", text(profile, R.id.email));

        type(profile, R.id.num, "");
        profile.findViewById(R.id.done).performClick();
        assertEquals("All fields are mandatory!", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.edit2).performClick();
        type(profile, R.id.num, "5550999");
        profile.findViewById(R.id.edit4).performClick();
        type(profile, R.id.nn, "Cara Diaz Lee");
        profile.findViewById(R.id.done).performClick();
        waitForToast("Profile updated successfully");
        assertEquals("Cara Diaz Lee", prefs().getString("name", null));
        assertEquals("5550999", prefs().getString("num", null));
        assertEquals("Cara Diaz Lee",
                post("/api/app/login.php", "email", "cara@example.com", "password", "cara123")
                        .getJSONObject("data").getString("name"));

        down(); // an edit lost on the network is not kept, whatever the last one answered
        try {
            type(profile, R.id.nn, "Cara Lost");
            profile.findViewById(R.id.done).performClick();
            waitForToast("Internet connectivity issue!");
            assertEquals("Cara Diaz Lee", prefs().getString("name", null));
        } finally {
            up();
        }
    }

    @Test
    public void myProfileOpensContactUs() throws Exception {
        Services services = signIn("anna@example.com", "anna123", Services.class);
        services.findViewById(R.id.t1).performClick();
        MyProfile profile = next(MyProfile.class);
        profile.findViewById(R.id.c).performClick();
        ContactUs contact = next(ContactUs.class);
        assertTrue(shows(contact.getWindow().getDecorView(), "Contact us"));
    }

    @Test
    public void payment1OpensWithThePaymentLayoutAndTheSignedInId() throws Exception {
        signIn("anna@example.com", "anna123", Services.class);
        Payment1 payment = Robolectric.buildActivity(Payment1.class, new Intent()).setup().get();
        assertNotNull(payment.findViewById(R.id.confirm));
        assertEquals("1", payment.userid);
    }
}
