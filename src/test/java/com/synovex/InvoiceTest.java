package com.synovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InvoiceTest extends AppTest {

    @Test
    public void finishedJobOpensItsInvoiceOnTheCustomersNextScreenUntilPaid() throws Exception {
        String bid = booking("5", "13 Invoice Avenue").getString("booking_id");
        signIn("eve@example.com", "eve123", Services.class);
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        complete(find(post("/api/cleaning/getUnclaimed.php"), "13 Invoice Avenue"), "7", "5");
        Thanks thanks = Robolectric.buildActivity(Thanks.class).setup().get();
        Intent due = nextIntent(Invoice.class);
        assertEquals("Regular Home Cleaning", due.getStringExtra("sname"));
        assertEquals("170.0", due.getStringExtra("pay"));
        assertEquals(bid, due.getStringExtra("bid"));
        assertEquals("7", due.getStringExtra("eid"));

        Invoice invoice = Robolectric.buildActivity(Invoice.class, due).setup().get();
        assertEquals("Regular Home Cleaning", text(invoice, R.id.name));
        assertEquals("$170.0", text(invoice, R.id.cost));
        invoice.findViewById(R.id.pay).performClick();
        waitFor(invoice::isFinishing);

        thanks.findViewById(R.id.hom).performClick();
        next(Services.class);
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
