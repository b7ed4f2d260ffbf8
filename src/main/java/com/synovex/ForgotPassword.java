/*
 * Requests password recovery for an email address and shows the server's reply as a toast. Tapping
 * the recover button copies the typed email into userEmail and, if it is not empty, starts
 * ForgotTask. That task shows a progress dialog, posts the email as a form field on a background
 * thread, and keeps the reply's status and message. It then dismisses the dialog on the main
 * thread and shows the message. Like the other screens, this one runs CheckInvoiceTask on every
 * resume to open Invoice when CheckTask's check returns 1.
 */
package com.synovex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {
    Button recover;
    String serviceName;
    String price;
    String bookingId;
    String lastResponse;
    String message;
    EditText email;
    ProgressDialog pdialog;
    String userEmail;
    String status;
    String eid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPassword.this.finish();
            }
        });
        email = findViewById(R.id.name);

        recover = findViewById(R.id.sign);

        recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userEmail = email.getText().toString();
                // Only an empty field is refused; any other text, including spaces alone, is sent
                // as it stands.
                if(userEmail.length()>0)
                {
                    // Each tap with text starts its own ForgotTask, which reads userEmail when its
                    // background step builds the request.
                    new ForgotTask().execute();
                }
                else{
                    Toast.makeText(ForgotPassword.this," Enter Email and password!",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so a pending invoice reopens
        // Invoice each time this screen comes back.
        new CheckInvoiceTask(ForgotPassword.this).execute();

    }

    // Opens the invoice screen when the check task reports "1".
    private class CheckInvoiceTask extends CheckTask {
        public CheckInvoiceTask(Context c) {
            super(c);
        }

        /**
         * An empty override with no super call, so nothing from CheckTask's own onPreExecute runs.
         */
        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(String result) {
            String lastResponse = CheckTask.s;
            System.out.println("RESULT::" + lastResponse);

            // The result argument is ignored; the outcome and the booking details come from
            // CheckTask's static fields.
            if (lastResponse.equalsIgnoreCase("1")) {

                serviceName = CheckTask.sname;
                price = CheckTask.sprice;
                bookingId = CheckTask.bid;
                ForgotPassword.this.eid = CheckTask.eid;
                Intent i = new Intent(ForgotPassword.this, Invoice.class);
                // An Invoice already in this task is brought to the front rather than created
                // again.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("sname", serviceName);
                i.putExtra("pay", price);
                i.putExtra("bid",bookingId);
                i.putExtra("eid",ForgotPassword.this.eid);
                startActivity(i);

            }
        }

    }


    @Override
    protected void onDestroy() {
        // the dialog goes with the screen; a task that ends later then dismisses nothing
        if (pdialog != null) {
            pdialog.dismiss();
        }
        super.onDestroy();
    }

    class ForgotTask extends AsyncTask<String, String, String> {
        String status; // this request's own: an earlier one's can't stand for it

        @Override
        protected String doInBackground(String... params) {

            return getResponse1("https://www.cleaning.example/api/app/forgotpass.php");

        }

        @Override
        protected void onPreExecute() {
            // Stored in pdialog so onPostExecute and onDestroy dismiss the dialog shown here; true
            // makes it an indeterminate spinner.
            pdialog = ProgressDialog.show(ForgotPassword.this, "", "Loading...", true);
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissed first, so the spinner closes whatever the reply was.
            pdialog.dismiss();


            try {



                // Both branches show the server's message, so 0 and any other status look the same
                // to the user. Only a null status, meaning the request or parse failed, throws
                // here and switches to the connectivity toast.
                if(status.equalsIgnoreCase("0"))
                {
                    // The empty-string prefix turns a null message into the text null.
                    Toast.makeText(ForgotPassword.this,""+message,Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ForgotPassword.this,""+message,Toast.LENGTH_SHORT).show();

                }
            }
            catch(Exception e)
            {
                Toast.makeText(
                        ForgotPassword.this,
                        "Internet connectivity issue!",
                        Toast.LENGTH_SHORT).show();
            }




        }

        private void showMsg1(String string) {
        }

        /**
         * Posts the email, reads the reply as UTF-8 text and takes status and message from its
         * JSON object. The caller gets nothing back; the results are left in status and message.
         */
        private String getResponse1(String url)
        {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try {
                    // One form field, email, carrying the typed text.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                            1);
                    nameValuePairs.add(new BasicNameValuePair("email", userEmail));

                    // Encodes the pair as a URL-encoded form body, so an address typed as a@b is
                    // sent as email=a%40b.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);


                    System.out.println("RESPONSE :::" + response.toString());


                    String s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    System.out.println("STRING FORGOT:" + s);

                    JSONObject json = new JSONObject(s);

                    // status is set before message is read. A reply with a status but no message
                    // throws just after, so the toast then shows the message from an earlier
                    // request, or the text null if there was none.
                    status = (String) json.get("status");
                    System.out.println("success:::" + status);
                    message = (String) json.get("message");
                    System.out.println("message:::" + message);
                } catch (JSONException e) {
                    // A reply that isn't a JSON object leaves this task's status null, which
                    // onPostExecute turns into the connectivity toast.
                    Log.e("hii..tt.", e.getMessage());
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Network failures and a non-string status or message land here, with the same
                // null-status result when status was never assigned.
                e.printStackTrace();
            }

            // Always null; onPostExecute reads status and message instead.
            return null;
        }
    }

}
