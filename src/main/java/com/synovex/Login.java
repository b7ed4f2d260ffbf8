/*
 * Signs a user in and routes them by account type. The Sign button checks that both fields are
 * non-empty and starts LoginTask. LoginTask posts the email and password to login.php and keeps
 * status and message; on status "1" it also reads the user's id, name, email, number and type from
 * data. Back on the main thread, onPostExecute either shows the server's message for status "0",
 * or saves the account into MyPrefs and replaces itself with the cleaner or customer home screen.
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
import android.widget.EditText;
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

public class Login extends AppCompatActivity {
    /**
     * Same file name as in CheckTask and Settings, so the id saved here is the one CheckTask posts
     * and the one Settings' logout clears.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    EditText email, pass;
    Button sign;
    TextView forgot;
    ProgressDialog pdialog;
    SharedPreferences sharedpreferences;
    /**
     * userEmail and userPassword hold the typed text for the request. status, message and the
     * account fields are filled by the background step and read by onPostExecute.
     */
    String userEmail, userPassword, status, message, userId, name, number, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        email = findViewById(R.id.email);
        pass = findViewById(R.id.pass);
        sign = findViewById(R.id.sign);
        forgot = findViewById(R.id.forgot);

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Login.this, ForgotPassword.class);
                startActivity(i);
            }
        });

        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userEmail = email.getText().toString();
                userPassword = pass.getText().toString();
                // Only emptiness is checked: a lone space passes and is sent as typed.
                if (userEmail.length() > 0 && userPassword.length() > 0) {
                    new LoginTask().execute();
                } else {
                    Toast.makeText(Login.this, " Enter Email and password!", Toast.LENGTH_SHORT).show();
                }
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

    class LoginTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return getResponse1("https://www.cleaning.example/api/app/login.php");
        }

        @Override
        protected void onPreExecute() {
            pdialog = ProgressDialog.show(Login.this, "", "Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            try {
                // Before any parsed answer, status is null, so this throws and the catch below
                // shows the connectivity toast instead.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(Login.this, "" + message, Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("id", userId);
                    editor.putString("name", name);
                    editor.putString("email", userEmail);
                    editor.putString("num", number);
                    editor.putString("pass", userPassword);
                    // commit writes synchronously, so the id is on disk before the home screen and
                    // its CheckTask read it.
                    editor.commit();

                    // The comparison is case-insensitive: "employee" or "Employee" opens
                    // MainActivity, and any other type opens Services. finish() removes Login, so
                    // Back doesn't return to the sign-in form.
                    Intent i = new Intent(Login.this,
                            type.equalsIgnoreCase("employee") ? MainActivity.class : Services.class);
                    startActivity(i);
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(Login.this, "Internet connectivity issue!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs on the background thread. Every failure is swallowed and logged, so the only signal
         * back to onPostExecute is which fields got set.
         */
        private String getResponse1(String url) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("email", userEmail));
                    nameValuePairs.add(new BasicNameValuePair("password", userPassword));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // Blocks until the server answers; a network failure throws here and skips all
                    // field assignments.
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" + response.toString());

                    String s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    System.out.println("STRING LOGIN:" + s);

                    JSONObject json = new JSONObject(s);
                    // The cast requires status to be a JSON string; a number there throws
                    // ClassCastException, which the outer handler catches.
                    status = (String) json.get("status");
                    System.out.println("success:::" + status);
                    message = (String) json.get("message");
                    System.out.println("message:::" + message);

                    if (status.equalsIgnoreCase("1")) {
                        JSONObject data = json.getJSONObject("data");
                        userId = data.getString("user_id");
                        name = data.getString("name");
                        // Overwrites the typed email, so the stored email follows the spelling in
                        // the answer.
                        userEmail = data.getString("email");
                        number = data.getString("number");
                        type = data.getString("type");
                    }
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
