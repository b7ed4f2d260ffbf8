/*
 * Confirmation screen whose button opens Services. Like Services and MyProfile, every resume runs
 * a CheckTask subclass that opens Invoice when the static CheckTask.s equals "1".
 */
package com.synovex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class Thanks extends AppCompatActivity {
    String lastResult,serviceName,employeeId="",bookingId,servicePrice;
    Button home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        home =findViewById(R.id.hom);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Services is started with no flags, and this screen does not call finish.
                Intent i=new Intent(Thanks.this,Services.class);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so coming back to this screen can also redirect to
        // Invoice.
        new CheckInvoiceTask(this).execute();
    }

    // opens the invoice when the check task reports a booking
    private class CheckInvoiceTask extends CheckTask {

        public CheckInvoiceTask(Context c) {
            super(c);
        }

        /**
         * This empty override without a super call skips CheckTask's own pre-execute step.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            String checkResult = CheckTask.s;
            System.out.println("RESULT::"+checkResult);
            if(checkResult.equalsIgnoreCase("1")) {
                serviceName = CheckTask.sname;
                servicePrice = CheckTask.sprice;
                bookingId = CheckTask.bid;
                employeeId = CheckTask.eid;

                Intent i = new Intent(Thanks.this, Invoice.class);
                // REORDER_TO_FRONT brings an existing Invoice forward rather than adding a second
                // one.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("sname", serviceName);
                i.putExtra("pay", servicePrice);
                i.putExtra("bid", bookingId);
                i.putExtra("eid", employeeId);
                startActivity(i);
            }
        }
    }
}
