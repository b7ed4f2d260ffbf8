/*
 * A postcode entry screen. Pressing Enter sends the text to a server, which replies whether it
 * covers that postcode, and on a positive reply the screen moves on to booking. On every resume it
 * also runs an invoice check and can jump to an Invoice screen. Enter stores the field text in zip
 * and starts CheckZipTask. Its background thread posts zip as post_code and parses the JSON
 * reply's status and message, and the UI thread then reads them to show a toast and possibly open
 * Book with zip and the choice extra. The progress dialog is shared between that task and
 * onDestroy, and the invoice path reads results that CheckTask leaves in its static fields.
 */
package com.synovex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Zipcode extends AppCompatActivity
{
    EditText zipcode;
    /**
     * sname holds the choice extra forwarded to Book, and zip is the last non-empty text sent for
     * checking. pay and bookingId are filled only by an invoice check.
     */
    String sname,zip,pay,bookingId;

    String serviceName,employeeId="";

    String lastResult;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zipcode);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        zipcode=findViewById(R.id.name);

        // The launching intent must carry a choice extra; its text is kept as sname and passed on
        // unchanged to Book.
        String choice=getIntent().getExtras().getString("choice");

        System.out.println("CHOICE GET::"+choice);

        sname=choice.toString();

        zipcode.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter starts a check, so one press starts one task.
                // Enter is consumed even when the field is empty, while other keys return false
                // and reach the field normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    zip = zipcode.getText().toString();

                    if (zip.length() > 0) {
                        new CheckZipTask().execute();
                    }
                    return true;
                }
                return false;

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs after onCreate and again each time the screen returns to the foreground, so an
        // invoice result of "1" can take over the screen at any of those points.
        new CheckInvoiceTask(this).execute();
    }

    /**
     * This reuses CheckTask's background work. The empty onPreExecute replaces the parent's
     * without calling it, and onPostExecute ignores its argument and reads CheckTask's static
     * fields instead.
     */
    private class CheckInvoiceTask extends CheckTask {


        public CheckInvoiceTask(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            String s=CheckTask.s;
            System.out.println("RESULT::"+s);
            if(s.equalsIgnoreCase("1")) {
                serviceName = CheckTask.sname;
                pay=CheckTask.sprice;
                bookingId=CheckTask.bid;
                employeeId=CheckTask.eid;
                Intent i=new Intent(Zipcode.this,Invoice.class);
                // REORDER_TO_FRONT brings an existing Invoice instance forward instead of stacking
                // a new one on top.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("sname",serviceName);
                i.putExtra("pay",pay);
                i.putExtra("bid",bookingId);
                i.putExtra("eid",employeeId);
                startActivity(i);
            }
        }
    }

    ProgressDialog pdialog;

    /**
     * message is written on CheckZipTask's background thread and read in its onPostExecute; that
     * task uses its own status field, not this one.
     */
    String status, message;

    @Override
    protected void onDestroy() {
        // the dialog goes with the screen; a task that ends later then dismisses nothing
        if (pdialog != null) {
            pdialog.dismiss();
        }
        super.onDestroy();
    }

    class CheckZipTask extends AsyncTask<String, String, String> {
        String status; // this check's own: an earlier check's can't stand for it
        @Override
        protected String doInBackground(String... strings) {

            // The task params are unused because the request body comes from the zip field. The
            // result is always null, so onPostExecute works from the fields that getResponse1
            // fills.
            return getResponse1("https://www.cleaning-service.example/api/service/check_postcode.php");
        }

        @Override
        protected void onPreExecute() {
            pdialog = ProgressDialog.show(Zipcode.this, "", "Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pdialog.dismiss();

            try {
                // If the request or the JSON parsing failed, status is still null, this call
                // throws, and the catch below reports a connectivity issue.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(Zipcode.this, ""+message, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(Zipcode.this,""+message, Toast.LENGTH_SHORT).show();

                    // Both non-zero branches show the server's message. Only this exact text,
                    // ignoring case, moves on to booking with the checked postcode and the choice.
                    if (message.equalsIgnoreCase("Yes provide services successfully"))
                    {

                        Intent i = new Intent(Zipcode.this, Book.class);
                        i.putExtra("zip", zip);
                        i.putExtra("sname", sname);
                        startActivity(i);

                    }
                }
            }catch (Exception e)
            {
                Toast.makeText(Zipcode.this, "Internet connectivity issue!", Toast.LENGTH_SHORT).show();
            }

        }

        private void showMsg1(String msg) {
        }

        private String getResponse1(String url) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try {
                    // Add your data
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("post_code", zip));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    // Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" + response.toString());


                    // The body is read as UTF-8 before the connection manager is shut down,
                    // because the entity has to be consumed while the connection is still open.
                    String temp = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    httpclient.getConnectionManager().shutdown();
                    System.out.println("STRING ZIP:" + temp);


                    try {
                        // Get Response
                        JSONObject jr = new JSONObject(temp);


                        // The casts require status and message to be JSON strings. A number there
                        // throws ClassCastException, which is not a JSONException, so the outer
                        // handler catches it and message stays unset.
                        status = (String) jr.get("status");
                        System.out.println("success:::" + status);

                        message = (String) jr.get("message");
                        System.out.println("message:::" + message);


                    } catch (JSONException e) {
                        Log.e("hii..tt.", e.getMessage());

                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The return is always null; results travel only through the status and message
            // fields.
            return null;
        }
    }
}
