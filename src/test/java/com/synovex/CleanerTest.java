package com.synovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CleanerTest extends AppTest {

    @Test
    public void scheduledJobOpensInPaymentAndConfirmCompletesIt() throws Exception {
        String bid = booking("6", "14 Job Street").getString("booking_id");
        post("/api/cleaning/claim_booking.php", "emp_id", "7", "booking_id", bid);

        MainActivity main = signIn("carl@example.com", "carl123", MainActivity.class);
        final ListView schedule = main.findViewById(R.id.l1);
        waitFor(() -> row(schedule, "14 Job Street") >= 0);
        View row = schedule.getAdapter().getView(row(schedule, "14 Job Street"), null, schedule);
        assertEquals("Finn Shaw", text(row, R.id.pname));
        assertEquals("15 Jan 2027 at 10:30", text(row, R.id.date));

        row.performClick();
        Payment payment = next(Payment.class);
        assertEquals("Regular Home Cleaning", text(payment, R.id.name));
        assertEquals("Finn Shaw", text(payment, R.id.textView23));
        assertEquals("5 Hour(s)", text(payment, R.id.cost));
        assertEquals("$110.0", text(payment, R.id.ear));
        payment.findViewById(R.id.confirm).performClick();
        nextIntent(MainActivity.class);
        assertNull(find(post("/api/cleaning/getSchedule.php?emp_id=7"), "14 Job Street"));
        assertNotNull(find(post("/api/cleaning/getCompleted.php?emp_id=7"), "14 Job Street"));
    }

    @Test
    public void claimedLeadMovesToTheScheduleAndASecondClaimIsRefused() throws Exception {
        booking("6", "15 Lead Lane");
        final MainActivity gus = signIn("gus@example.com", "gus123", MainActivity.class);
        final MainActivity dina = signIn("dina@example.com", "dina123", MainActivity.class);
        final ListView leads = gus.findViewById(R.id.l2);
        final ListView stale = dina.findViewById(R.id.l2);
        waitFor(() -> row(leads, "15 Lead Lane") >= 0 && row(stale, "15 Lead Lane") >= 0);
        View dinasRow = stale.getAdapter().getView(row(stale, "15 Lead Lane"), null, stale);

        gus.findViewById(R.id.t2).performClick();
        leads.getAdapter().getView(row(leads, "15 Lead Lane"), null, leads).findViewById(R.id.button2).performClick();
        settle(); // the claim, which starts the refresh of the leads
        ranInBackground();
        assertEquals(leads.getCount(), leads.getAdapter().getCount()); // the shown list is not changed under it
        settle();
        assertEquals(-1, row(leads, "15 Lead Lane"));
        ListView schedule = gus.findViewById(R.id.l1);
        gus.findViewById(R.id.t1).performClick();
        ranInBackground();
        assertEquals(schedule.getCount(), schedule.getAdapter().getCount());
        settle();
        assertTrue(row(schedule, "15 Lead Lane") >= 0);

        dinasRow.findViewById(R.id.button2).performClick();
        waitForToast("This booking has already been claimed");

        down(); // a load and a claim lost on the network tell so, whatever came before
        try {
            dina.findViewById(R.id.t1).performClick();
            waitForToast("Internet connectivity issue!");
            ShadowToast.reset();
            dinasRow.findViewById(R.id.button2).performClick();
            waitForToast("Internet connectivity issue!");
        } finally {
            up();
        }
    }

    @Test
    public void completedJobsShowPriceAndPaymentState() throws Exception {
        String bid = complete(booking("6", "16 Done Drive"), "8", "6");
        MainActivity main = signIn("dina@example.com", "dina123", MainActivity.class);
        main.findViewById(R.id.t3).performClick();
        settle();
        ListView completed = main.findViewById(R.id.l3);
        View row = completed.getAdapter().getView(row(completed, "16 Done Drive"), null, completed);
        assertEquals("$170.0", text(row, R.id.price));
        assertEquals("unpaid", text(row, R.id.textView27));

        post("/api/app/pay_invoice.php", "booking_id", bid, "emp_id", "8");
        main.findViewById(R.id.t3).performClick();
        settle();
        row = completed.getAdapter().getView(row(completed, "16 Done Drive"), null, completed);
        assertEquals("paid", text(row, R.id.textView27));
    }
}
