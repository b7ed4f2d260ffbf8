/*
 * Looks up, off the main thread and behind a blocking progress dialog, whether the signed-in
 * customer has a completed job still to pay. onPreExecute shows the dialog. doInBackground posts
 * the user id that Login saved to check_invoice.php and parses the JSON answer into the static
 * fields. onPostExecute only dismisses the dialog. The outcome lives in statics shared by every
 * instance, not in the task's return value, so a caller reads s and the booking fields once the
 * task has finished.
 */
package com.synovex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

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

/**
 * Asks the server whether the signed-in customer has a completed, unpaid job. The outcome is left
 * in the static fields: s is "1" when there is one (sname, sprice, bid and eid describe it), else
 * "0". The customer screens extend this task and open Invoice on "1".
 */
public class CheckTask extends AsyncTask<String, String, String> {
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * These are statics, so a subclass's onPostExecute or any screen can read the last outcome.
     * Each run overwrites s, but the booking fields keep their old values when the answer is not
     * "1".
     */
    public static String s = "0", sname, sprice, bid, eid;
    Context context;
    ProgressDialog pdialog;

    public CheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        pdialog = ProgressDialog.show(context, "", "Loading...", true);
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return getResponse1("https://www.cleaning.example/api/app/check_invoice.php");
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        pdialog.dismiss();
    }

    private String getResponse1(String url) {
        // Reset first, so that a failed request, an unparsable body or a missing field leaves "0"
        // rather than the previous run's outcome.
        s = "0";
        try {
            SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                // Sends the id that Login stored under "id" in the same MyPrefs file.
                nameValuePairs.add(new BasicNameValuePair("user_id", sharedpreferences.getString("id", "")));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                System.out.println("RESPONSE :::" + response.toString());

                String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
                System.out.println("STRING CHECK:" + responseString);

                JSONObject jo = new JSONObject(responseString);
                String status = (String) jo.get("status");
                System.out.println("success:::" + status);

                if (status.equalsIgnoreCase("1")) {
                    JSONObject data = jo.getJSONObject("data");
                    sname = data.getString("service_name");
                    sprice = data.getString("total_cost");
                    bid = data.getString("booking_id");
                    eid = data.getString("emp_id");
                }
                // Assigned only after the data fields have been read: if status is "1" but a data
                // field is missing, getString throws and s stays "0".
                s = status;
            } catch (JSONException e) {
                Log.e("hii..tt.", e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always null; the outcome is only in the static fields.
        return null;
    }
}
