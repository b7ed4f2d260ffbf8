/*
 * Lists the signed-in user's past bookings with their cost and lets the user book the same service
 * again. onCreate reads the user id from the MyPrefs preferences and starts GetBookingsTask. That
 * task shows a progress dialog, fetches the history on a background thread into bookingdata and
 * status, and then attaches ListAdapter on the main thread. Each row's book control starts Book
 * with that entry's service name, address, postcode and coordinates. On every resume,
 * CheckInvoiceTask opens Invoice when CheckTask's check returns 1.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History extends AppCompatActivity {
    String bookingId;
    String status;
    ListView list;
    String message;
    ListAdapter listAdapter;
    ProgressDialog pdialog;
    /**
     * Replaced by a new empty list at the start of the fetch and filled on the background thread.
     * It is read by ListAdapter and by the rows' book listeners only after the adapter is
     * attached.
     */
    private ArrayList<Data> bookingdata = null;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    String id;
    String lastResponse;
    String serviceName;
    String price;
    String eid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                History.this.finish();
            }
        });
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        if (sharedpreferences.contains("id")) {
            id = sharedpreferences.getString("id", "");
            System.out.println("ID GET::"+id);
        }

        list = findViewById(R.id.listView);
        // Created here, attached to the list only in GetBookingsTask.onPostExecute once a status
        // other than 0 has arrived.
        listAdapter = new ListAdapter();
        new GetBookingsTask().execute();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so each return to this screen
        // repeats the check.
        new CheckInvoiceTask(History.this).execute();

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
            // The result argument is ignored; the check's outcome is read from CheckTask.s.
            String lastResponse = CheckTask.s;
            System.out.println("RESULT::" + lastResponse);

            if (lastResponse.equalsIgnoreCase("1")) {

                serviceName = CheckTask.sname;
                price = CheckTask.sprice;
                bookingId = CheckTask.bid;
                History.this.eid = CheckTask.eid;

                Intent i = new Intent(History.this, Invoice.class);
                // An Invoice already in this task is brought forward instead of a second one being
                // started.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("sname", serviceName);
                i.putExtra("pay", price);
                i.putExtra("bid",bookingId);
                i.putExtra("eid",History.this.eid);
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

    class GetBookingsTask extends AsyncTask<String, String, String>
    {

        @Override
        protected String doInBackground(String... params) {

            // Without a stored id, id is null and concatenation sends the text null as user_id.
            return getResponse1("https://www.cleaning.example/api/app/getHistory.php?user_id="+id);

        }

        @Override
        protected void onPreExecute() {
            // Stored in pdialog so this callback and onDestroy dismiss the same indeterminate
            // spinner.
            pdialog = ProgressDialog.show(History.this, "", "Loading...", true);
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pdialog.dismiss();


            try {



                // Status 0 shows nothing. A null status, left when the request failed before
                // status was read, throws here and the catch shows the connectivity toast. Any
                // other value attaches the adapter.
                if(!status.equalsIgnoreCase("0"))
                {

                    list.setAdapter(listAdapter);
                }
            }
            catch(Exception e)
            {
                Toast.makeText(
                        History.this,
                        "Internet connectivity issue!",
                        Toast.LENGTH_SHORT).show();
            }




        }

        private void showMsg1(String string) {
        }

        /**
         * Posts with the user id in the query string, reads the reply as UTF-8 JSON and, for
         * status 1, turns each record of data into a Data entry in bookingdata.
         */
        private String getResponse1(String url)
        {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try {



                    // Reset before the request so a failure leaves an empty list, not an earlier
                    // reply's entries.
                    bookingdata = new ArrayList<Data>();



                    HttpResponse response = httpclient.execute(httppost);


                    System.out.println("RESPONSE :::" + response.toString());


                    String s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    System.out.println("STRING GET UNCLAIM:" + s);

                    JSONObject json = new JSONObject(s);

                    // status must be a JSON string; a missing key throws JSONException and another
                    // type fails the cast.
                    status = (String) json.get("status");
                    System.out.println("success:::" + status);
                    // Read only to require a message key; a reply without one throws after status
                    // is set.
                    String responseMessage = (String) json.get("message");

                    // Only 1 fills the list; any other value except 0 attaches an empty list.
                    if(status.equalsIgnoreCase("1"))
                    {
                        JSONArray dataArray = json.getJSONArray("data");
                        System.out.println("hello data get 123:::"+dataArray+":::");
                        // Each record needs service_name, booking_id, total_cost, customer_addr,
                        // postcode, customer_lat and customer_lng.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            Data newEntry = new Data();

                            newEntry.setName(data.getString("service_name"));
                            newEntry.setId(data.getString("booking_id"));
                            // total_cost fills both the date slot and price; the row shows it
                            // through getPrice.
                            newEntry.setDate(data.getString("total_cost"));
                            // Joins the address and postcode with a space, so addr and 5000 give
                            // addr 5000; the postcode alone is also kept in zip for rebooking.
                            newEntry.setAddress(data.getString("customer_addr")+" "+data.getString("postcode"));
                            newEntry.setLat(data.getString("customer_lat"));
                            newEntry.setLng(data.getString("customer_lng"));
                            newEntry.setPrice(data.getString("total_cost"));
                            newEntry.setZip(data.getString("postcode"));
                            bookingdata.add(newEntry);
                        }

                    }

                } catch (JSONException e) {
                    // Here status keeps the value already read. With status 1, the list is still
                    // attached and shows the records parsed before the one missing a key; that
                    // record and any after it are dropped.
                    Log.e("hii..tt.", e.getMessage());
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Network or cast failures before status is read leave it null, so onPostExecute
                // shows the connectivity toast.
                e.printStackTrace();
            }

            // Always null; onPostExecute works from the fields, not its argument.
            return null;
        }
    }
    class ListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The adapter is attached only after a fetch has created bookingdata, so this never
            // sees null.
            return bookingdata.size();


        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Data entry; rows and listeners index
            // bookingdata directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            System.out.println("HI ENTER::::");
            // convertView is never reused, so each call inflates a fresh historycustom row.
            View convertview = getLayoutInflater().inflate(R.layout.historycustom, null);

            TextView name = convertview.findViewById(R.id.name);
            TextView date = convertview.findViewById(R.id.date);
            TextView add = convertview.findViewById(R.id.textView23);
            TextView book = convertview.findViewById(R.id.book);

            name.setText(""+bookingdata.get(position).getName());
            // The variable named add holds the price view here; a total_cost of 45 shows as $45.
            add.setText("$"+bookingdata.get(position).getPrice());
            // The view named date shows the joined address and postcode.
            date.setText(""+bookingdata.get(position).getAddress());

            // A new listener is set on every getView call. position is final, so the listener
            // looks up its own row's entry at click time.
            book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sname = bookingdata.get(position).getName();
                    String add = bookingdata.get(position).getAddress();
                    String zip = bookingdata.get(position).getZip();
                    String lat = bookingdata.get(position).getLat();
                    String lng = bookingdata.get(position).getLng();
                    // The add extra carries the joined address-and-postcode text, while zip
                    // carries the postcode alone.
                    Intent i=new Intent(History.this, Book.class);
                    i.putExtra("zip",zip);
                    i.putExtra("sname",sname);
                    i.putExtra("lat",lat);
                    i.putExtra("lng",lng);
                    i.putExtra("add",add);
                    startActivity(i);
                }
            });





            return convertview;
        }
    }
}
