/*
 * Shows the signed-in user's profile from the "MyPrefs" preferences and lets them change name,
 * number or password, one field at a time. Tapping done posts the trimmed values with the stored
 * user id in the background through EditProfileTask, and a non-"0" answer writes them back to
 * preferences. The activity fields are shared across threads: the click handler fills name, number
 * and password, the worker thread reads them and writes status, message and userId, and
 * onPostExecute reads those after AsyncTask has handed control back to the UI thread. Every resume
 * also starts a CheckTask subclass that may jump straight to the Invoice screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class MyProfile extends AppCompatActivity {

    /**
     * Preference file name; Payment and Payment1 open the same "MyPrefs" file, so all of them see
     * the same stored id and profile values.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    EditText nameField,email,num,pass;
    ImageView editNumIcon,editNameIcon,editPassIcon,done;
    /**
     * Beyond holding profile values, status, message and userId carry the update's outcome from
     * the worker thread to onPostExecute; employeeId alone starts as an empty string, while the
     * rest start null.
     */
    String userId,lastResult,status,emailValue,message,name,number, password,employeeId="",bookingId,servicePrice,serviceName;
    ProgressDialog pdialog;
    SharedPreferences sharedpreferences;
    RelativeLayout rcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The profile keys are read only when "id" is stored; without it, name, number, password
        // and emailValue stay null.
        if (sharedpreferences.contains("id")) {
            userId = sharedpreferences.getString("id", "");
            System.out.println("ID GET::"+userId);

            name=sharedpreferences.getString("name","");
            number=sharedpreferences.getString("num","");
            password=sharedpreferences.getString("pass","");
            emailValue=sharedpreferences.getString("email","");
        }


        rcon =findViewById(R.id.c);
        rcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MyProfile.this,ContactUs.class);
                startActivity(i);
            }
        });

        num =findViewById(R.id.num);
        pass =findViewById(R.id.pass);
        nameField =findViewById(R.id.nn);
        email=findViewById(R.id.email);

        editNumIcon=findViewById(R.id.edit2);
        editPassIcon =findViewById(R.id.edit3);
        editNameIcon=findViewById(R.id.edit4);
        done=findViewById(R.id.done);

        num.setText(""+number);
        email.setText(""+emailValue);
        pass.setText(""+password);
        nameField.setText(""+name);

        // Email is read once from preferences and is neither re-read nor validated here, because
        // the update request never sends it.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means a field holding only spaces counts as empty: "  " becomes "" and
                // fails the length check below.
                name = nameField.getText().toString().trim();
                password = pass.getText().toString().trim();
                number = num.getText().toString().trim();

                if(name.length()>0 && password.length()>0 && number.length()>0 )
                {
                    // The task reads name, number and password from these fields on its worker
                    // thread, so they must be set before execute is called, as here.
                    new EditProfileTask().execute();
                }

                else {
                    Toast.makeText(MyProfile.this, "All fields are mandatory!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each edit icon enables its own field and disables the other two, so at most one of the
        // three can be typed into after any icon tap.
        editNumIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num.setEnabled(true);
                nameField.setEnabled(false);
                pass.setEnabled(false);
                num.requestFocus();
            }
        });

        editPassIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass.setEnabled(true);
                nameField.setEnabled(false);
                num.setEnabled(false);
                pass.requestFocus();
            }
        });

        editNameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameField.setEnabled(true);
                num.setEnabled(false);
                pass.setEnabled(false);
                nameField.requestFocus();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // run the booking check; a reported booking opens its invoice
        new CheckInvoiceTask(MyProfile.this).execute();
    }

    // opens the invoice when the check task reports a booking
    private class CheckInvoiceTask extends CheckTask {

        /**
         * The context is handed unchanged to the CheckTask constructor.
         */
        public CheckInvoiceTask(Context c) {
            super(c);
        }

        /**
         * This empty override does not call super, so whatever CheckTask itself does before
         * running is skipped for this subclass.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * The result argument is ignored; the outcome is read from static fields on CheckTask, and
         * Invoice opens only when CheckTask.s equals "1", ignoring case.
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

                Intent i = new Intent(MyProfile.this, Invoice.class);
                // REORDER_TO_FRONT brings an Invoice already in this task's back stack to the
                // front instead of stacking a second copy, so repeated resumes do not pile up
                // invoices.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("sname", serviceName);
                i.putExtra("pay", servicePrice);
                i.putExtra("bid", bookingId);
                i.putExtra("eid", employeeId);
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

    /**
     * doInBackground always gets null from getResponse1, so the update's outcome reaches
     * onPostExecute only through the status, message and userId fields.
     */
    class EditProfileTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg0) {

            return getResponse1("https://www.cleaning-service.example/api/app/update_user.php");

        }

        @Override
        protected void onPreExecute() {
            status = null; // this update's answer only: an earlier one's can't stand for it
            pdialog = ProgressDialog.show(MyProfile.this, "","Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before status is inspected, so it goes away on success, on a
            // "0" answer and on the exception path alike.
            pdialog.dismiss();
            try {

                // A status of "0" only shows the server's message and leaves preferences
                // untouched; any other value is treated as success. A null status throws here and
                // lands in the catch below.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(MyProfile.this, "" + message, Toast.LENGTH_SHORT).show();
                }

                else {

                    // The userId written here is the one parsed from the response's data object,
                    // not necessarily the one that was sent; email is written back unchanged.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("id", userId);
                    editor.putString("name", name);
                    editor.putString("email", emailValue);
                    editor.putString("pass", password);
                    editor.putString("num", number);
                    // commit writes synchronously on the UI thread; its boolean result is not
                    // checked.
                    editor.commit();

                    Toast.makeText(MyProfile.this, "" + message, Toast.LENGTH_SHORT).show();

                }
            } catch (Exception ex) {

                Toast.makeText(MyProfile.this, "Internet connectivity issue!", Toast.LENGTH_SHORT).show();

            }

        }

        private void showMsg1(String string) {

        }

        /**
         * Sends a form-encoded POST and parses the UTF-8 body as JSON, setting status, message and
         * then userId in that order. It always returns null. If a JSON step fails partway, only
         * the fields set before it change. For example, a body with status and message but no data
         * object sets both and then throws, so userId keeps its old value.
         */
        private String getResponse1(String url) {

            try {
                HttpClient httpclient = new DefaultHttpClient();
                // specify the URL you want to post to
                HttpPost httppost = new HttpPost(url);
                try {
                    // create a list to store HTTP variables and their values
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
                    // add an HTTP variable and value pair
                    nameValuePairs.add(new BasicNameValuePair("user_id", userId));
                    nameValuePairs.add(new BasicNameValuePair("name",name));
                    nameValuePairs.add(new BasicNameValuePair("number",number));
                    nameValuePairs.add(new BasicNameValuePair("password",password));

                    // send data to service
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);

                    System.out.println("RESPONSE :::" + response.toString());


                    final String responseString = EntityUtils.toString(response.getEntity(),
                            "UTF-8");


                    System.out.println("STRING GET:" + responseString);

                    ///// Json Parsing//////



                    JSONObject jo=new JSONObject(responseString);

                    // The cast requires status to be a JSON string. A numeric 0 would throw
                    // ClassCastException, which the outer catch handles, leaving status null, so
                    // onPostExecute shows the connectivity toast.
                    status = (String) jo.get("status");
                    System.out.println("success:::"+status);
                    message = (String) jo.get("message");
                    System.out.println("message:::"+message);


                    // The data object must carry user_id. Because status and message are already
                    // set by this point, a missing data object still lets onPostExecute act on the
                    // status.
                    final JSONObject data = jo.getJSONObject("data");
                    System.out.println("hello data get:::"+data+":::");
                    userId = data.getString("user_id");
                    System.out.println("iD get:::"+userId);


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
