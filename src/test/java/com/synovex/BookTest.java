/*
 * Drives the booking screen as the customer anna and checks what reaches the server. toBook fakes
 * the device position, signs in, picks the first service and a served postcode, and returns the
 * intent that opens Book. openBook also waits for the customer rates that Book loads. The tests
 * then fill the form through the same widgets a user touches, feed Maps' result back by hand, and
 * read the stored booking from the unclaimed list or a cleaner's schedule.
 */
package com.synovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookTest extends AppTest {

    /** Anna picks the first service and a served postcode; the device stands at 40.7128, -74.006. */
    static Intent toBook() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.006);
        // simulateLocation sets the GPS provider's last known fix, the one GPSTracker reads, so
        // Maps later returns these coordinates.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        Services services = signIn("anna@example.com", "anna123", Services.class);
        services.findViewById(R.id.r1).performClick();
        Zipcode zipcode = next(Zipcode.class);
        type(zipcode, R.id.name, "10001");
        // Pressing Enter on the postcode field submits it; the next started screen must be Book.
        zipcode.findViewById(R.id.name).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return nextIntent(Book.class);
    }

    static Book openBook() throws Exception {
        final Book book = Robolectric.buildActivity(Book.class, toBook()).setup().get();
        // customerRate turns non-null once the result of Book's rate lookup has been handled on
        // the main looper; the estimates depend on it.
        waitFor(() -> book.customerRate != null);
        return book;
    }

    static void chooseAddress(Book book, String address) throws Exception {
        book.findViewById(R.id.sel).performClick();
        Intent request = nextIntent(Maps.class);
        Maps maps = Robolectric.buildActivity(Maps.class, request).setup().get();
        type(maps, R.id.add, address);
        maps.findViewById(R.id.done).performClick();
        // Robolectric doesn't route a finished activity's result back, so Maps' code and intent
        // are delivered to Book by hand, as onActivityResult would receive them.
        shadowOf(book).receiveResult(request, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
    }

    static void chooseTime(Book book) throws Exception {
        book.findViewById(R.id.relativeLayout71).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Expected to reach the server as "10:30".
        picker.updateTime(10, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void choose(Book book, int spinner, int position) throws Exception {
        ((Spinner) book.findViewById(spinner)).setSelection(position);
        // The condition is true at once; the call idles the main looper a single time so that the
        // spinner's posted selection callback runs.
        waitFor(() -> true);
    }

    @Test
    public void bookingStoresTheComputedCostsAndOpensThanks() throws Exception {
        Book book = openBook();
        chooseAddress(book, "5 Cost Street");
        book.findViewById(R.id.relativeLayout7).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 is January.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        chooseTime(book);
        choose(book, R.id.bath, 2);
        choose(book, R.id.bed, 3);
        String estimate = "Your estimated invoice will be $%s ,we will call you before coming.";
        assertEquals(String.format(estimate, "150.0"), text(book, R.id.textView16));
        book.findViewById(R.id.rd1).performClick();
        // Each extra raises the estimate by 20: 150, then 170 with one extra, then 190 with both.
        assertEquals(String.format(estimate, "170.0"), text(book, R.id.textView16));
        book.findViewById(R.id.rd2).performClick();
        assertEquals(String.format(estimate, "190.0"), text(book, R.id.textView16));
        choose(book, R.id.bed, 4); // the extras stay in the estimate when the rooms change
        // With both extras kept, a fourth bedroom moves the estimate from 190 to 220, which is 30
        // more than with three.
        assertEquals(String.format(estimate, "220.0"), text(book, R.id.textView16));
        choose(book, R.id.bed, 3);

        book.findViewById(R.id.confirm).performClick();
        nextIntent(Thanks.class);
        JSONObject stored = find(post("/api/cleaning/getUnclaimed.php"), "5 Cost Street");
        assertEquals("15 Jan 2027", stored.getString("schedule_date"));
        assertEquals("10:30", stored.getString("booking_time"));
        assertEquals("2", stored.getString("no_of_bathroom"));
        assertEquals("3", stored.getString("no_of_bed"));
        assertEquals("YES", stored.getString("inside_oven"));
        assertEquals("YES", stored.getString("inside_fridge"));
        assertEquals("190.0", stored.getString("total_cost"));
        // The cleaner claims the booking so that it appears in that cleaner's schedule, where
        // commission and hours can be read.
        post("/api/cleaning/claim_booking.php", "emp_id", "9", "booking_id", stored.getString("booking_id"));
        stored = find(post("/api/cleaning/getSchedule.php?emp_id=9"), "5 Cost Street");
        assertEquals("120.0", stored.getString("employee_commision"));
        assertEquals("5", stored.getString("total_hours"));
    }

    @Test
    public void chosenAddressAndPositionTravelWithTheBooking() throws Exception {
        Book book = openBook();
        chooseAddress(book, "6 Map Road");
        assertEquals("6 Map Road", text(book, R.id.add));

        chooseTime(book);
        choose(book, R.id.bath, 1);
        choose(book, R.id.bed, 1);
        book.findViewById(R.id.confirm).performClick();
        nextIntent(Thanks.class);
        JSONObject stored = find(post("/api/cleaning/getUnclaimed.php"), "6 Map Road");
        assertEquals("40.7128", stored.getString("customer_lat"));
        assertEquals("-74.006", stored.getString("customer_lng"));
        assertEquals("10001", stored.getString("postcode"));
        assertEquals("NO", stored.getString("inside_oven"));
    }

    @Test
    public void aBookingLostOnTheNetworkStaysOnBookAndTheRetrySendsOnlyTheTickedExtras() throws Exception {
        Book book = openBook();
        chooseAddress(book, "9 Retry Road");
        chooseTime(book);
        choose(book, R.id.bath, 1);
        choose(book, R.id.bed, 1);
        book.findViewById(R.id.rd1).performClick();
        // Inside try/finally so the server is back even if an assertion fails, which leaves later
        // tests a working server.
        down();
        try {
            book.findViewById(R.id.confirm).performClick();
            waitForToast("Internet connectivity issue!");
            // No screen was started: the booking stays on Book with its form still filled.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            up();
        }
        // A second click unticks the extra, so the retry must send NO for the oven.
        book.findViewById(R.id.rd1).performClick();
        book.findViewById(R.id.confirm).performClick();
        nextIntent(Thanks.class);
        // Only the retry could have stored this address, since the server restarted empty.
        assertEquals("NO", find(post("/api/cleaning/getUnclaimed.php"), "9 Retry Road").getString("inside_oven"));
    }

    @Test
    public void withoutTheRatesExtrasAndRoomsDontCrashAndNothingIsBooked() throws Exception {
        Intent intent = toBook();
        // Taken down before Book starts, so its rate lookup fails and customerRate stays null.
        down(); // the cost lookup is lost on the network
        try {
            Book book = Robolectric.buildActivity(Book.class, intent).setup().get();
            // Waits for the failed lookup's result to be handled before touching the form.
            settle();
            chooseAddress(book, "10 Rateless Row");
            chooseTime(book);
            book.findViewById(R.id.rd1).performClick();
            choose(book, R.id.bath, 1);
            choose(book, R.id.bed, 1);
            // Clears earlier toasts, so one with the same text can't satisfy the wait below.
            ShadowToast.reset();
            book.findViewById(R.id.confirm).performClick();
            waitForToast("Internet connectivity issue!");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            up();
        }
    }

    @Test
    public void confirmNamesTheFirstMissingField() throws Exception {
        Book book = openBook();
        book.findViewById(R.id.confirm).performClick();
        // Validation toasts appear synchronously, so no wait is needed; the checks follow the
        // order address, bathrooms, time, bedrooms.
        assertEquals("Select Address!", ShadowToast.getTextOfLatestToast());
        chooseAddress(book, "7 Toast Row");
        book.findViewById(R.id.confirm).performClick();
        assertEquals("Select no of bathrooms!", ShadowToast.getTextOfLatestToast());
        choose(book, R.id.bath, 1);
        book.findViewById(R.id.confirm).performClick();
        assertEquals("Select time!", ShadowToast.getTextOfLatestToast());
        chooseTime(book);
        book.findViewById(R.id.confirm).performClick();
        assertEquals("Select no of bedrooms!", ShadowToast.getTextOfLatestToast());
    }
}
