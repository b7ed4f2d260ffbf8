/*
 * Landing menu for booking a cleaning. Four tab views open the profile, history, bookings and
 * settings screens. Six service tiles each put a fixed service name under the "choice" extra and
 * open Zipcode. Every resume starts a CheckTask subclass that may jump to Invoice, so returning
 * here from any of those screens repeats that check.
 */
package com.synovex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class Services extends AppCompatActivity {
   RelativeLayout r1,r2,r3,r4,r5,r6,t1,t2,t3,t4;
    /**
     * choice holds only the most recently tapped service name; each tile overwrites it just before
     * sending it. The other strings are filled only by the check task.
     */
    String choice="", lastResult,serviceName,employeeId="",bookingId,servicePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        r1=findViewById(R.id.r1);
        r2=findViewById(R.id.r2);
        r3=findViewById(R.id.r3);
        r4=findViewById(R.id.r4);
        // r5 and r6 are bound to the r44 and r42 ids rather than ids that match their names.
        r5=findViewById(R.id.r44);
        r6=findViewById(R.id.r42);

        t1=findViewById(R.id.t1);
        t2=findViewById(R.id.t2);
        t3=findViewById(R.id.t3);
        t4=findViewById(R.id.t4);
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Services.this,MyProfile.class);
                startActivity(i);
            }
        });

        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Services.this,History.class);
                startActivity(i);
            }
        });

        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Services.this,Bookings.class);
                startActivity(i);
            }
        });

        t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Services.this,Settings.class);
                startActivity(i);
            }
        });

        // Zipcode receives the service as plain text under "choice"; the six names below are the
        // only values this screen sends.
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice="Regular Home Cleaning";
                Intent i=new Intent(Services.this,Zipcode.class);
                i.putExtra("choice",choice);
                startActivity(i);
            }
        });

        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice="Spring Cleaning";
                Intent i=new Intent(Services.this,Zipcode.class);
                i.putExtra("choice",choice);
                startActivity(i);
            }
        });

        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice="Moving In/Out Cleaning";
                Intent i=new Intent(Services.this,Zipcode.class);
                i.putExtra("choice",choice);
                startActivity(i);
            }
        });

        r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice="Furniture Dry Cleaning";
                Intent i=new Intent(Services.this,Zipcode.class);
                i.putExtra("choice",choice);
                startActivity(i);
            }
        });

        r5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice="Occasional Cleaning";
                Intent i=new Intent(Services.this,Zipcode.class);
                i.putExtra("choice",choice);
                startActivity(i);
            }
        });

        r6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice="Recurring Cleaning";
                Intent i=new Intent(Services.this,Zipcode.class);
                i.putExtra("choice",choice);
                startActivity(i);
            }
        });
    }
    /**
     * Runs on every return to the foreground, not only the first start, so finishing a pushed
     * screen triggers a new check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // run the booking check; a reported booking opens its invoice
        new CheckInvoiceTask(Services.this).execute();
    }

    // opens the invoice when the check task reports a booking
    private class CheckInvoiceTask extends CheckTask {

        /**
         * The context is passed unchanged to the CheckTask constructor.
         */
        public CheckInvoiceTask(Context c) {
            super(c);
        }

        /**
         * This empty override without a super call skips CheckTask's own pre-execute step for this
         * subclass.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * The result argument is ignored; Invoice opens only when the static CheckTask.s equals
         * "1", ignoring case, and receives the static sname, sprice, bid and eid values as extras.
         */
        @Override
        protected void onPostExecute(String result) {
            String checkResult = CheckTask.s;
            System.out.println("RESULT::"+checkResult);
            if(checkResult.equalsIgnoreCase("1")) {
                serviceName = CheckTask.sname;
                servicePrice = CheckTask.sprice;
                bookingId = CheckTask.bid;
                employeeId = CheckTask.eid;

                Intent i = new Intent(Services.this, Invoice.class);
                // REORDER_TO_FRONT reuses an Invoice already in this task's back stack instead of
                // stacking another on each resume.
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
