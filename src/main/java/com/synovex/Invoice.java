/*
 * Shows the unpaid job handed in by the caller and lets the customer pay for it. onCreate reads
 * the service name, amount, booking id and employee id from the intent extras and fills two text
 * views. The Pay button starts PayTask, which posts booking_id and emp_id to pay_invoice.php in
 * the background and stores the answer's status and message in the activity's fields.
 * onPostExecute then shows the message, and closes the screen unless status is "0".
 */
package com.synovex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Invoice extends AppCompatActivity {
    TextView sname, price;
    Button pay;
    /**
     * status and message are written by the background step and read by onPostExecute; AsyncTask
     * makes those writes visible on the main thread.
     */
    String serviceName, amount, bid, eid, status, message;
    ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The extras are keyed sname, pay, bid and eid. The caller must put all four, because a
        // missing one reads as null and is shown as the text "null".
        serviceName = getIntent().getExtras().getString("sname");
        amount = getIntent().getExtras().getString("pay");
        bid = getIntent().getExtras().getString("bid");
        eid = getIntent().getExtras().getString("eid");

        sname = findViewById(R.id.name);
        price = findViewById(R.id.cost);
        sname.setText("" + serviceName);
        // The amount is shown as given after a dollar sign, so "170.0" becomes "$170.0".
        price.setText("$" + amount);

        pay = findViewById(R.id.pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PayTask().execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // the dialog goes with the screen; a task that ends later then dismisses nothing
        if (pdialog != null) {
            pdialog.dismiss();
        }
        super.onDestroy();
    }

    class PayTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return getResponse1("https://www.cleaning.example/api/app/pay_invoice.php");
        }

        @Override
        protected void onPreExecute() {
            pdialog = ProgressDialog.show(Invoice.this, "", "Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            try {
                // If no answer was parsed, status keeps its previous value. Before any answer it
                // is null, so equalsIgnoreCase throws and the catch shows the connectivity toast,
                // leaving the screen open for another try.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(Invoice.this, "" + message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Invoice.this, "" + message, Toast.LENGTH_SHORT).show();
                    // Any status other than "0" counts as paid: the message is shown and the
                    // screen closes back to the caller.
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(Invoice.this, "Internet connectivity issue!", Toast.LENGTH_SHORT).show();
            }
        }

        private String getResponse1(String url) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("booking_id", bid));
                    nameValuePairs.add(new BasicNameValuePair("emp_id", eid));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" + response.toString());

                    String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
                    System.out.println("STRING PAY:" + responseString);

                    JSONObject jo = new JSONObject(responseString);
                    status = (String) jo.get("status");
                    System.out.println("success:::" + status);
                    message = (String) jo.get("message");
                    System.out.println("message:::" + message);
                } catch (JSONException e) {
                    Log.e("hii..tt.", e.getMessage());
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
