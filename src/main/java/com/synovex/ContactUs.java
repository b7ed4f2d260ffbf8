/*
 * Shows a fixed contact layout. Each time the screen resumes it runs CheckInvoiceTask, which opens
 * Invoice with the booking details CheckTask left in its static fields when its check returns 1.
 */
package com.synovex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ContactUs extends AppCompatActivity {

    String serviceName;
    String price;
    String bookingId;
    String lastResponse;
    String eid="";
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate and each return from another
        // screen, so Invoice reopens each time the check still reports 1.
        new CheckInvoiceTask(ContactUs.this).execute();
    }
    // Opens the invoice screen when the check task reports "1".
    private class CheckInvoiceTask extends CheckTask {
        public CheckInvoiceTask(Context c) {
            super(c);
        }

        /**
         * An empty override with no super call, so CheckTask's own onPreExecute does not run.
         */
        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(String result) {
            String lastResponse = CheckTask.s;
            System.out.println("RESULT::" + lastResponse);

            // Only the text 1, compared without case, opens the invoice; 0 or any other reply
            // leaves this screen as it is.
            if (lastResponse.equalsIgnoreCase("1")) {

                serviceName = CheckTask.sname;
                price = CheckTask.sprice;
                bookingId = CheckTask.bid;
                ContactUs.this.eid = CheckTask.eid;

                Intent i = new Intent(ContactUs.this, Invoice.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("sname", serviceName);
                i.putExtra("pay", price);
                i.putExtra("bid",bookingId);
                i.putExtra("eid",ContactUs.this.eid);
                startActivity(i);

            }
        }

    }
}
