/*
 * Loads three booking lists for the employee whose id is saved in shared preferences (schedule,
 * unclaimed leads and completed jobs) and shows them in three panels that the tab views t1, t2 and
 * t3 switch between. Each list has its own AsyncTask: it posts to a server endpoint on a
 * background thread, parses the JSON into Data rows held in the task's own fields, and only in
 * onPostExecute, on the main thread, swaps those rows into the activity's list field and attaches
 * the adapter. Claiming a lead runs ClaimTask, which sends the employee and booking ids and then
 * reloads the leads. Tapping a schedule row opens Payment with that booking's details as extras.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    ListView scheduleList,leadsList,completedList;
    ScheduleAdapter scheduleAdapter;
    LeadsAdapter leadsAdapter;
    CompletedAdapter completedAdapter;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * id is read once from preferences and used by every request; bid is written by a lead's claim
     * button just before ClaimTask starts; message is written by ClaimTask's request and shown if
     * the claim is refused. Each task declares its own status, which hides this field inside the
     * task.
     */
    String id,status,bid,eid,message;
    /**
     * These stay null until a load finishes, and each adapter's getCount reads one of them
     * directly, so an adapter is attached to its list only after onPostExecute has assigned the
     * matching field.
     */
    private ArrayList<Data> scheduleData = null,leadsData = null,completedData = null;
    /**
     * t1..t3 are the tab click targets and r1..r3 the panels they show; every click handler leaves
     * exactly one panel VISIBLE and the other two GONE.
     */
    RelativeLayout t1,t2,t3,r1,r2,r3;
    /**
     * Shared by the schedule, completed and claim tasks, which each show a dialog in onPreExecute
     * and dismiss it in onPostExecute; the leads load shows none.
     */
    ProgressDialog pdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // id is only read when the key exists; otherwise it keeps its default of null.
        if(sharedpreferences.contains("id"))
        {
            id = sharedpreferences.getString("id", "");
            System.out.println("ID GET::"+id);
        }
        scheduleList = findViewById(R.id.l1);
        // Each adapter is created once and kept; a reload replaces the adapter's data field and
        // calls notifyDataSetChanged instead of building a new adapter.
        scheduleAdapter = new ScheduleAdapter();
        leadsList = findViewById(R.id.l2);
        leadsAdapter = new LeadsAdapter();
        completedList = findViewById(R.id.l3);
        completedAdapter = new CompletedAdapter();
        // Schedule and leads load at startup; completed jobs load only when their tab is opened.
        new GetScheduleTask().execute();
        new GetLeadsTask().execute();
        r1 = findViewById(R.id.r1);
        r2 = findViewById(R.id.r2);
        r3 = findViewById(R.id.r3);
        // The schedule panel starts visible, matching the load started just above.
        r1.setVisibility(View.VISIBLE);
        r2.setVisibility(View.GONE);
        r3.setVisibility(View.GONE);

        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);

        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The schedule tab refetches on every click, so the panel shows current data each
                // time it is opened.
                new GetScheduleTask().execute();
                r1.setVisibility(View.VISIBLE);
                r2.setVisibility(View.GONE);
                r3.setVisibility(View.GONE);
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reload here: the leads list is filled at startup and refetched only after a
                // successful claim.
                r2.setVisibility(View.VISIBLE);
                r1.setVisibility(View.GONE);
                r3.setVisibility(View.GONE);
            }
        });
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completed jobs are fetched every time this tab is opened, never earlier.
                new GetCompletedTask().execute();
                r3.setVisibility(View.VISIBLE);
                r2.setVisibility(View.GONE);
                r1.setVisibility(View.GONE);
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
     * Fetches unclaimed bookings, which are not tied to an employee, so the request carries no
     * emp_id.
     */
    class GetLeadsTask extends AsyncTask<String, String, String> {
        // this load's own status and rows: the list takes them on the main thread, in onPostExecute
        String status;
        ArrayList<Data> rows = new ArrayList<Data>();

        @Override
        protected String doInBackground(String... params) {
            // getResponse1 always returns null; the outcome travels through the status and rows
            // fields, not through result.
            return getResponse1("https://cleaningapp.example/api/cleaning/getUnclaimed.php");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Rows are swapped in before status is checked, so every outcome (including an empty
            // list or partly parsed rows) replaces what an already attached adapter shows.
            leadsData = rows;
            leadsAdapter.notifyDataSetChanged();
            try{
                // "0" leaves the adapter as it is; any other non-null value, "1" or something
                // unexpected, attaches the adapter. If status is null, equalsIgnoreCase throws
                // NullPointerException and the catch below runs.
                if(status.equalsIgnoreCase("0")){
                }
                else{
                    leadsList.setAdapter(leadsAdapter);
                }
            }
            catch(Exception e)
            {
                // Reached mainly when status is null, that is when the request, the read or the
                // JSON parse failed in getResponse1.
                Toast.makeText(MainActivity.this,"Internet connectivity issue!",Toast.LENGTH_SHORT).show();
            }
        }

        private void showMsg1(String string) {

        }

        /**
         * Runs on the background thread: posts with no body, reads the whole reply as UTF-8,
         * parses it as one JSON object, sets status and, only when status is "1", fills rows from
         * the data array.
         */
        private String getResponse1(String url)
        {
            try
            {
                // A new client is built for every request, so no connection state is kept between
                // loads.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try
                {
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" +response.toString());

                    String responseString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    System.out.println("STRING GET UNCLAIM:" +responseString );

                    JSONObject jo = new JSONObject(responseString);
                    // A status that isn't a JSON string (a number, say) makes this cast throw
                    // ClassCastException. The outer catch handles it, not the JSONException one,
                    // so status keeps its default of null.
                    status = (String) jo.get("status");
                    System.out.println("success:::"+status);
                    String responce = (String) jo.get("message");
                    // Only "1" reads the data array; any other value leaves rows empty. A missing
                    // data key or row field throws JSONException.
                    if(status.equalsIgnoreCase("1")){

                        JSONArray data = jo.getJSONArray("data");
                        System.out.println("hello data get 123:::" + data + ":::");
                        // Each JSON object becomes one Data; a JSONException at object k keeps
                        // rows 0..k-1 already added.
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject c = data.getJSONObject(k);
                            Data datan = new Data();

                            datan.setSname(c.getString("service_name"));
                            datan.setId(c.getString("booking_id"));
                            // A row with schedule_date "D" and booking_time "T" shows as "D at T".
                            String d = c.getString("schedule_date")+" at "+c.getString("booking_time");
                            datan.setDate(d);
                            // The postcode is appended to the address for display and also stored
                            // on its own through setZip.
                            String address=c.getString("customer_addr")+" "+c.getString("postcode");
                            datan.setAddress(address);
                            datan.setLat(c.getString("customer_lat"));
                            datan.setLng(c.getString("customer_lng"));
                            datan.setPrice(c.getString("total_cost"));
                            datan.setZip(c.getString("postcode"));
                            datan.setBath(c.getString("no_of_bathroom"));
                            datan.setBed(c.getString("no_of_bed"));
                            datan.setFridge(c.getString("inside_fridge"));
                            datan.setOven(c.getString("inside_oven"));
                            rows.add(datan);

                        }
                    }


                }catch (JSONException e1) {
                    Log.e("hii..tt.", e1.getMessage());
                    e1.printStackTrace();
                    // Marks the load as failed, so onPostExecute shows the connectivity toast even
                    // if some rows were added before the parse stopped.
                    status = null;
                }
            }catch (Exception e) {
                // Network and read errors land here; status is not touched, so for a fresh task it
                // is still null.
                e.printStackTrace();
            }
            return null;

        }
    }
    /**
     * Shows leadsData rows with a claim button each; positions are plain indexes into leadsData.
     */
    class LeadsAdapter extends BaseAdapter {
        public int getCount() {
            // Safe only because the adapter is attached after leadsData has been assigned a list;
            // a null field here would throw.
            return leadsData.size();
        }
        public Object getItem(int position) {
            // Returns the index rather than the Data row, so callers reading the row go back to
            // leadsData.
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            System.out.println("HI ENTER::::");
            // A new row view is inflated on every call and convertView is ignored, so no recycled
            // view carries state from another row.
            View v = getLayoutInflater().inflate(R.layout.unclaimleads, null);
            TextView name = v.findViewById(R.id.name);
            TextView date = v.findViewById(R.id.date);
            TextView add = v.findViewById(R.id.add);

            name.setText(""+leadsData.get(position).getSname());
            add.setText(""+leadsData.get(position).getAddress());
            date.setText(""+leadsData.get(position).getDate());
            Button claim = v.findViewById(R.id.button2);
            TextView tbed = v.findViewById(R.id.t1);
            TextView tbath = v.findViewById(R.id.t2);
            tbed.setText(""+leadsData.get(position).getBed());
            tbath.setText(""+ leadsData.get(position).getBath());
            String oven = leadsData.get(position).getOven();
            String fridge = leadsData.get(position).getFridge();
            ImageView ioven = v.findViewById(R.id.yes);
            ImageView ifridge = v.findViewById(R.id.yes1);

            // Only "NO", in any letter case, swaps in the no icon; every other value keeps the
            // layout's default image. The fridge check below follows the same rule.
            if(oven.equalsIgnoreCase("NO")){
                ioven.setImageResource(R.drawable.no);
            }
            if(fridge.equalsIgnoreCase("NO")){
                ifridge.setImageResource(R.drawable.no);
            }
            claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bid is written on the main thread before the task starts, and ClaimTask
                    // reads it in doInBackground; a second click before that read replaces it.
                    bid = leadsData.get(position).getId();
                    new ClaimTask().execute();

                }
            });
            return v;
        }
    }
    /**
     * Sends a claim for bid on behalf of id and, unless the server answers "0", refreshes the
     * leads list.
     */
    class ClaimTask extends AsyncTask<String, String, String> {
        String status; // this claim's own: an earlier load's can't stand for it

        @Override
        protected String doInBackground(String... params) {
            return getResponse1("https://www.cleaningapp.example/api/cleaning/claim_booking.php");
        }

        @Override
        protected void onPreExecute() {
            // Modal progress dialog held in the shared pdialog until onPostExecute dismisses it.
            pdialog = ProgressDialog.show(MainActivity.this, "", "Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the status check so the dialog closes on every path, including the
            // one that throws.
            pdialog.dismiss();
            try{
                // "0" means the claim was refused and the server's message is shown; any other
                // value starts a new GetLeadsTask so the list reflects the claim. A null status
                // throws into the catch below.
                if(status.equalsIgnoreCase("0")){
                    Toast.makeText(MainActivity.this,""+message,Toast.LENGTH_SHORT).show();
                }
                else{
                    new GetLeadsTask().execute();
                }
            }
            catch(Exception e)
            {
                // Here when status is still null: the request or parse failed before status was
                // set.
                Toast.makeText(MainActivity.this,"Internet connectivity issue!",Toast.LENGTH_SHORT).show();
            }
        }

        private void showMsg1(String string) {

        }

        private String getResponse1(String url)
        {
            try
            {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try
                {
                    // Add your data
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    // Form fields are URL-encoded in the POST body: emp_id from saved preferences,
                    // booking_id from the clicked row.
                    nameValuePairs.add(new BasicNameValuePair("emp_id",id));
                    nameValuePairs.add(new BasicNameValuePair("booking_id",bid));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    // Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" +response.toString());

                    String responseString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    System.out.println("STRING FORGOT:" +responseString );

                    JSONObject jo = new JSONObject(responseString);
                    status = (String) jo.get("status");
                    System.out.println("success:::" + status);
                    // Written to the activity field so onPostExecute can show it when status is
                    // "0".
                    message = (String) jo.get("message");
                    System.out.println("message:::" + message);
                }catch (JSONException e1) {
                    Log.e("hii..tt.", e1.getMessage());
                    e1.printStackTrace();

                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Always null; status and message carry the outcome.
            return null;

        }
    }
    /**
     * Shows scheduleData rows; tapping a row opens Payment for that booking.
     */
    class ScheduleAdapter extends BaseAdapter {
        public int getCount() {
            return scheduleData.size();
        }

        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            System.out.println("HI ENTER::::");
            View v = getLayoutInflater().inflate(R.layout.schedulecustom, null);
            final TextView name = v.findViewById(R.id.name);
            TextView date = v.findViewById(R.id.date);
            TextView add = v.findViewById(R.id.add);
            TextView pname = v.findViewById(R.id.pname);
            TextView tbed = v.findViewById(R.id.t1);
            TextView tbath = v.findViewById(R.id.t2);
            tbed.setText(""+scheduleData.get(position).getBed());
            tbath.setText(""+ scheduleData.get(position).getBath());
            String oven = scheduleData.get(position).getOven();
            String fridge = scheduleData.get(position).getFridge();
            ImageView ioven = v.findViewById(R.id.yes);
            ImageView ifridge = v.findViewById(R.id.yes1);

            // Same "NO" rule as the leads rows: case-insensitive, and only that value changes the
            // icon.
            if(oven.equalsIgnoreCase("NO")){
                ioven.setImageResource(R.drawable.no);
            }
            if(fridge.equalsIgnoreCase("NO")){
                ifridge.setImageResource(R.drawable.no);
            }

            name.setText(""+scheduleData.get(position).getSname());
            add.setText(""+scheduleData.get(position).getAddress());
            date.setText(""+scheduleData.get(position).getDate());
            // Customer name comes from user_name, which only the schedule and completed loads set.
            pname.setText(""+scheduleData.get(position).getName());
            // The whole row is the click target; position is captured final and read again from
            // scheduleData at click time.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sname = scheduleData.get(position).getSname();
                    String add = scheduleData.get(position).getAddress();
                    String name = scheduleData.get(position).getName();
                    String lat = scheduleData.get(position).getLat();
                    String  lng = scheduleData.get(position).getLng();
                    String date = scheduleData.get(position).getDate();
                    String notes = scheduleData.get(position).getNotes();
                    String num = scheduleData.get(position).getNum();
                    // Every value Payment may need is passed as a string extra, since the Data row
                    // itself is not sent.
                    Intent i = new Intent(MainActivity.this,Payment.class);
                    i.putExtra("date",date);
                    i.putExtra("name",name);
                    i.putExtra("sname",sname);
                    i.putExtra("lat",lat);
                    i.putExtra("lng",lng);
                    i.putExtra("add",add);
                    i.putExtra("notes",notes);
                    i.putExtra("num",num);
                    i.putExtra("bid",scheduleData.get(position).getId());
                    i.putExtra("ehrs",scheduleData.get(position).getEhrs());
                    i.putExtra("ear",scheduleData.get(position).getEar());
                    i.putExtra("cost",scheduleData.get(position).getPrice());
                    i.putExtra("bath",scheduleData.get(position).getBath());
                    i.putExtra("bed",scheduleData.get(position).getBed());
                    i.putExtra("oven",scheduleData.get(position).getOven());
                    i.putExtra("fridge",scheduleData.get(position).getFridge());
                    i.putExtra("buser",scheduleData.get(position).getBuser());
                    System.out.println("ROSA::1>"+scheduleData.get(position).getBath()+"::"+scheduleData.get(position).getBed()+"::"+scheduleData.get(position).getOven()+"::"+scheduleData.get(position).getFridge());
                    startActivity(i);
                }
            });
            return v;
        }
    }

    /**
     * Fetches the bookings already assigned to this employee.
     */
    class GetScheduleTask extends AsyncTask<String, String, String> {
        // this load's own status and rows: the list takes them on the main thread, in onPostExecute
        String status;
        ArrayList<Data> rows = new ArrayList<Data>();

        @Override
        protected String doInBackground(String... params) {
            // emp_id travels in the query string even though the request is a POST with no body.
            return getResponse1("https://www.cleaningapp.example/api/cleaning/getSchedule.php?emp_id="+id);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is assigned to the shared pdialog, which onPostExecute dismisses.
            pdialog = ProgressDialog.show(MainActivity.this, "", "Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            // As with leads, the rows replace scheduleData before the status check.
            scheduleData = rows;
            scheduleAdapter.notifyDataSetChanged();
            try{
                // "0" keeps the current adapter state; any other non-null status attaches the
                // adapter, and null throws into the toast catch.
                if(status.equalsIgnoreCase("0")){
                }
                else{
                    scheduleList.setAdapter(scheduleAdapter);
                }
            }
            catch(Exception e)
            {
                Toast.makeText(MainActivity.this,"Internet connectivity issue!",Toast.LENGTH_SHORT).show();
            }
        }

        private void showMsg1(String string) {

        }

        /**
         * Same flow as the leads request, with more fields per row because Payment needs them.
         */
        private String getResponse1(String url)
        {
            try
            {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try
                {
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" +response.toString());

                    String responseString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    System.out.println("STRING GET UNCLAIM:" +responseString );

                    JSONObject jo = new JSONObject(responseString);
                    status = (String) jo.get("status");
                    System.out.println("success:::"+status);
                    String responce = (String) jo.get("message");
                    if(status.equalsIgnoreCase("1")){

                        JSONArray data = jo.getJSONArray("data");
                        System.out.println("hello data get 123:::" + data + ":::");
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject c = data.getJSONObject(k);
                            Data datan = new Data();

                            datan.setSname(c.getString("service_name"));
                            datan.setId(c.getString("booking_id"));
                            String d = c.getString("schedule_date")+" at "+c.getString("booking_time");
                            datan.setDate(d);
                            String address=c.getString("customer_addr")+" "+c.getString("postcode");
                            datan.setAddress(address);
                            datan.setLat(c.getString("customer_lat"));
                            datan.setLng(c.getString("customer_lng"));
                            datan.setPrice(c.getString("total_cost"));
                            datan.setZip(c.getString("postcode"));
                            // Customer and payout fields (name, notes, number, hours, commission,
                            // user id) feed the Payment extras.
                            datan.setName(c.getString("user_name"));
                            datan.setNotes(c.getString("notes"));
                            datan.setNum(c.getString("user_number"));
                            datan.setEhrs(c.getString("total_hours"));
                            datan.setEar(c.getString("employee_commision"));
                            datan.setBuser(c.getString("user_id"));
                            datan.setBath(c.getString("no_of_bathroom"));
                            datan.setBed(c.getString("no_of_bed"));
                            datan.setFridge(c.getString("inside_fridge"));
                            datan.setOven(c.getString("inside_oven"));
                            rows.add(datan);

                        }
                    }


                }catch (JSONException e1) {
                    Log.e("hii..tt.", e1.getMessage());
                    e1.printStackTrace();
                    // Forces the connectivity toast in onPostExecute after a malformed or
                    // incomplete reply.
                    status = null;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }
    }

    /**
     * Shows completedData rows for display only: no click handler is set.
     */
    class CompletedAdapter extends BaseAdapter {
        public int getCount() {
            return completedData.size();
        }

        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            System.out.println("HI ENTER::::");
            View v = getLayoutInflater().inflate(R.layout.completed, null);
            TextView name = v.findViewById(R.id.name);
            TextView date = v.findViewById(R.id.date);
            TextView add = v.findViewById(R.id.add);
            TextView pname = v.findViewById(R.id.pname);
            TextView price = v.findViewById(R.id.price);
            TextView typ = v.findViewById(R.id.textView27);

            name.setText(""+completedData.get(position).getSname());
            add.setText(""+completedData.get(position).getAddress());
            date.setText(""+completedData.get(position).getDate());
            pname.setText(""+completedData.get(position).getName());
            // The cost string is shown as it arrived, with "$" prefixed, so "40" displays as
            // "$40".
            price.setText("$"+completedData.get(position).getPrice());

            // typ holds payment_method, which only the completed load sets; on other rows getTyp
            // has nothing to show.
            typ.setText(""+completedData.get(position).getTyp());
            TextView tbed = v.findViewById(R.id.t1);
            TextView tbath = v.findViewById(R.id.t2);
            tbed.setText(""+completedData.get(position).getBed());
            tbath.setText(""+ completedData.get(position).getBath());
            String oven = completedData.get(position).getOven();
            String fridge = completedData.get(position).getFridge();
            ImageView ioven = v.findViewById(R.id.yes);
            ImageView ifridge = v.findViewById(R.id.yes1);

            if(oven.equalsIgnoreCase("NO")){
                ioven.setImageResource(R.drawable.no);
            }
            if(fridge.equalsIgnoreCase("NO")){
                ifridge.setImageResource(R.drawable.no);
            }

            return v;
        }
    }

    /**
     * Fetches this employee's finished bookings when the third tab is opened.
     */
    class GetCompletedTask extends AsyncTask<String, String, String> {
        // this load's own status and rows: the list takes them on the main thread, in onPostExecute
        String status;
        ArrayList<Data> rows = new ArrayList<Data>();

        @Override
        protected String doInBackground(String... params) {
            // Like the schedule load, emp_id goes in the query string of a body-less POST.
            return getResponse1("https://www.cleaningapp.example/api/cleaning/getCompleted.php?emp_id="+id);
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared progress dialog until this load's onPostExecute dismisses it.
            pdialog = ProgressDialog.show(MainActivity.this, "", "Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            // Rows replace completedData before the status check, so a reply with no rows empties
            // a list that was shown before.
            completedData = rows;
            completedAdapter.notifyDataSetChanged();
            try{
                if(status.equalsIgnoreCase("0")){
                }
                else{
                    completedList.setAdapter(completedAdapter);

                }
            }
            catch(Exception e)
            {
                Toast.makeText(MainActivity.this,"Internet connectivity issue!",Toast.LENGTH_SHORT).show();
            }
        }

        private void showMsg1(String string) {

        }

        private String getResponse1(String url)
        {
            try
            {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try
                {
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" +response.toString());

                    String responseString = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                    System.out.println("STRING GET UNCLAIM111:" +responseString );

                    JSONObject jo = new JSONObject(responseString);
                    status = (String) jo.get("status");
                    System.out.println("success:::"+status);
                    String responce = (String) jo.get("message");
                    if(status.equalsIgnoreCase("1")){

                        JSONArray data = jo.getJSONArray("data");
                        System.out.println("hello data get 123:::" + data + ":::");
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject c = data.getJSONObject(k);
                            Data datan = new Data();

                            datan.setSname(c.getString("service_name"));
                            datan.setId(c.getString("booking_id"));
                            String d = c.getString("schedule_date")+" at "+c.getString("booking_time");
                            datan.setDate(d);
                            String address=c.getString("customer_addr")+" "+c.getString("postcode");
                            datan.setAddress(address);
                            datan.setLat(c.getString("customer_lat"));
                            datan.setLng(c.getString("customer_lng"));
                            datan.setPrice(c.getString("total_cost"));
                            datan.setZip(c.getString("postcode"));
                            datan.setName(c.getString("user_name"));
                            datan.setNotes(c.getString("notes"));
                            datan.setNum(c.getString("user_number"));
                            // payment_method is read only by this load and is what the row's typ
                            // text shows.
                            datan.setTyp(c.getString("payment_method"));
                            datan.setBath(c.getString("no_of_bathroom"));
                            datan.setBed(c.getString("no_of_bed"));
                            datan.setFridge(c.getString("inside_fridge"));
                            datan.setOven(c.getString("inside_oven"));
                            rows.add(datan);

                        }
                    }


                }catch (JSONException e1) {
                    Log.e("hii..tt.", e1.getMessage());
                    e1.printStackTrace();
                    // A null status sends onPostExecute into its catch, which shows the
                    // connectivity toast.
                    status = null;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }
    }
}
