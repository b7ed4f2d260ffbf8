/*
 * Shows a booking's details from intent extras and lets the user confirm completion. Tapping
 * confirm runs PayTask, which posts the booking id, cost and the "buser" extra, then parses status
 * and message into fields. On a non-"0" answer, onPostExecute opens MainActivity and finishes this
 * screen. The launching intent must carry the extras bundle, and "oven" and "fridge" must be
 * present, because both are dereferenced without null checks.
 */
package com.synovex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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

public class Payment extends AppCompatActivity {
    TextView cname,sname,date,price,earning,tbed,tbath;
    /**
     * status and message carry PayTask's parsed answer from the worker thread to onPostExecute.
     */
    String userId,bath,bed,oven,fridge,customerName,serviceName,bookingDate,cost,message,status,ear,ehrs,bid,buser,password;
    ProgressDialog pdialog;
    ImageView ioven,ifridge;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    Button confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The stored id is only logged; the completion request sends the "buser" extra as user_id
        // instead.
        if (sharedpreferences.contains("id")) {
            userId = sharedpreferences.getString("id", "");
            System.out.println("ID GET::"+userId);
        }


        bath=getIntent().getExtras().getString("bath");
        bed=getIntent().getExtras().getString("bed");
        oven=getIntent().getExtras().getString("oven");
        fridge=getIntent().getExtras().getString("fridge");

        System.out.println("JANE::3>"+bath+"::"+bed+"::"+oven+"::"+fridge);

        sname=findViewById(R.id.name);
        cname=findViewById(R.id.textView23);
        date=findViewById(R.id.date);

        tbed=findViewById(R.id.t1);
        tbath=findViewById(R.id.t2);

        tbed.setText(""+bed);
        tbath.setText(""+bath);


        ioven=findViewById(R.id.yes);
        ifridge=findViewById(R.id.yes1);

        // Only a value equal to "NO", in any case, swaps in the "no" drawable: "no" changes the
        // icon, while "Yes" or "" keeps whatever image the layout set.
        if(oven.equalsIgnoreCase("NO")) {
            ioven.setImageResource(R.drawable.no);
        }

        if(fridge.equalsIgnoreCase("NO")){
            ifridge.setImageResource(R.drawable.no);
        }

        price=findViewById(R.id.cost);
        earning=findViewById(R.id.ear);

        customerName=getIntent().getExtras().getString("name");
        serviceName=getIntent().getExtras().getString("sname");
        bookingDate=getIntent().getExtras().getString("date");
        bid=getIntent().getExtras().getString("bid");

        ear=getIntent().getExtras().getString("ear");
        ehrs=getIntent().getExtras().getString("ehrs");
        // cost is not displayed; it is only sent in the completion request.
        cost=getIntent().getExtras().getString("cost");

        buser =getIntent().getExtras().getString("buser");

        System.out.println("BUSER:::"+buser);

        cname.setText(""+customerName);
        sname.setText(""+serviceName);
        date.setText(""+bookingDate);
        // Hours and earnings come straight from the extras: ehrs "3" shows as "3 Hour(s)" and ear
        // "45" shows as "$45".
        price.setText(""+ehrs+" Hour(s)");
        earning.setText("$"+ear);

        confirm=findViewById(R.id.confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts a new PayTask that reads bid, cost and buser from the fields
                // set in onCreate.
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

    /**
     * getResponse1 always returns null, so the outcome reaches onPostExecute only through the
     * status and message fields.
     */
    class PayTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {

            return getResponse1("https://www.cleaning-service.example/api/app/completejob.php");

        }

        @Override
        protected void onPreExecute() {
            pdialog = ProgressDialog.show(Payment.this, "","Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing first closes the dialog on every path, including the exception path
            // below.
            pdialog.dismiss();
            try {

                // status stays null until a response has been parsed, so a request that fails
                // before any answer throws here and falls to the connectivity toast.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(Payment.this, "" + message, Toast.LENGTH_SHORT).show();
                }

                else {

                    Toast.makeText(Payment.this, "" + message, Toast.LENGTH_SHORT).show();

                    Intent i=new Intent(Payment.this,MainActivity.class);
                    startActivity(i);
                    // finish removes this screen, so going back from MainActivity does not return
                    // to the confirmed booking.
                    finish();
                }
            } catch (Exception ex) {

                Toast.makeText(Payment.this, "Internet connectivity issue!", Toast.LENGTH_SHORT).show();

            }

        }

        private void showMsg1(String string) {

        }

        private String getResponse1(String url) {

            try {
                HttpClient httpclient = new DefaultHttpClient();
                // specify the URL you want to post to
                HttpPost httppost = new HttpPost(url);
                try {
                    // create a list to store HTTP variables and their values
                    System.out.println("DATA GET::"+bid+"::"+password+"::"+cost+"::"+userId);
                    // 7 is only the list's starting capacity; three pairs are added.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
                    nameValuePairs.add(new BasicNameValuePair("booking_id", bid));
                    nameValuePairs.add(new BasicNameValuePair("cost", cost));
                    // The server's user_id comes from the "buser" extra, not from the id stored in
                    // preferences.
                    nameValuePairs.add(new BasicNameValuePair("user_id", buser));


                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);

                    System.out.println("RESPONSE :::" + response.toString());

                    final String responseString = EntityUtils.toString(response.getEntity(),
                            "UTF-8");

                    System.out.println("STRING GET:" + responseString);

                    ///// Json Parsing//////



                    JSONObject jo=new JSONObject(responseString);

                    // Both casts require JSON strings. A non-string value throws
                    // ClassCastException, which the outer catch handles, leaving the field
                    // unchanged.
                    status = (String) jo.get("status");
                    System.out.println("success:::"+status);
                    message = (String) jo.get("message");
                    System.out.println("message:::"+message);


                } catch (final JSONException jsonException) {
                    Log.e("hii..tt.", jsonException.getMessage());
                    jsonException.printStackTrace();
                }
            } catch (final Exception e) {
                e.printStackTrace();

            }

            return null;
        }


    }


}
