/*
 * Books a home-cleaning visit: it gathers the customer's address, date, time, bedroom and bathroom
 * counts and optional oven or fridge extras, then posts the booking to a web service. On creation
 * it starts a background lookup that fills the hourly customer and employee rates for the chosen
 * service. Every change to a spinner or checkbox recomputes the shown estimate from those rates,
 * and the confirm button checks the form before a second background task prices the job and
 * submits it. The address comes from GPS on every start, or from a map screen when one is picked.
 * Each resume also checks for an invoice to show.
 */
package com.synovex;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
 * Most fields are shared between the UI listeners and the two AsyncTasks: the tasks write the
 * rates, status and message on a worker thread, and the listeners read them on the UI thread.
 */
public class Book extends AppCompatActivity {
    EditText adds;
    CheckBox oven, fridge;
    private Calendar calendar;
    Button confirm;
    TextView address, name, email;
    TextView schedule, time;
    ProgressDialog pdialog;
    RelativeLayout dateRow, timeRow;
    private DatePicker datePicker;
    private int year, month, day;
    private int mHour, mMinute;
    /**
     * bookingId and employeeId are filled only from CheckTask's static fields when an invoice is
     * pending, and passed on to the Invoice screen.
     */
    String sname, serviceName, id, bookingId = "", employeeId;
    String scheduleText, timeText, addressText = "", op;
    SharedPreferences sharedpreferences;
    /**
     * customerRate and employeeRate hold the hourly rates as decimal strings from the cost lookup;
     * they stay null until that lookup succeeds, which is why every price calculation first checks
     * customerRate for null.
     */
    String userName, pay, userPhone, userPassword, userEmail, zip, customerRate, employeeRate;
    public static final String MyPREFERENCES = "MyPrefs";
    String message, c_cost, e_cost;
    /**
     * Each count equals the chosen spinner position, so 0 means the hint row is still showing and
     * nothing has been chosen yet.
     */
    int bathCount = 0, bedCount = 0;
    /**
     * totalHours is always recomputed as bedCount + bathCount before use, so one room is costed as
     * one hour.
     */
    int totalHours;
    /**
     * lat and lng are strings so they can go straight into the form post; drawMarker fills them
     * from GPS, and a result from the map screen replaces them.
     */
    String lat, lng;
    /**
     * Written only by GetCostingTask; BookTask keeps its own status field that hides this one.
     */
    String status;
    GPSTracker gps;
    Spinner bath, bed;
    TextView label;
    /**
     * Index 0 is the disabled hint, so the position of each entry equals its room count: "3
     * Bathrooms" is position 3.
     */
    String[] bathOptions = {"No. of Bathrooms", "1 Bathrooms", "2 Bathrooms", "3 Bathrooms", "4 Bathrooms", "5 Bathrooms", "6 Bathrooms", "7 Bathrooms"};
    String[] bedOptions = {"No. of Bedrooms", "1 Bedrooms", "2 Bedrooms", "3 Bedrooms", "4 Bedrooms", "5 Bedrooms", "6 Bedrooms", "7 Bedrooms"};

    double latitude, longitude;
    String city;
    String s;
    /**
     * Indexed by the zero-based Calendar month, so month 0 gives "Jan" and month 11 gives "Dec".
     */
    String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    ImageView sel;
    /**
     * Sent as the isFridge and isOven form values; BookTask resets both to "NO" and sets "YES"
     * from the checkbox states just before posting.
     */
    String fridgeSelected = "NO";
    String ovenSelected = "NO";
    int bb1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both counts are still 0 here, so totalHours starts at 0 until a spinner is chosen.
        totalHours = bedCount + bathCount;
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // User details load only when a saved id exists; without one, id and the other user fields
        // stay null.
        if (sharedpreferences.contains("id")) {
            id = sharedpreferences.getString("id", "");
            System.out.println("ID GET::" + id);
            userName = sharedpreferences.getString("name", "");
            userPhone = sharedpreferences.getString("num", "");
            userPassword = sharedpreferences.getString("pass", "");
            userEmail = sharedpreferences.getString("email", "");
        }
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        label = findViewById(R.id.textView16);
        name = findViewById(R.id.name);
        // Prefixing "" turns the value into a String for setText, including when userName is null.
        name.setText("" + userName);
        email = findViewById(R.id.email);
        email.setText("" + userEmail);
        gps = new GPSTracker(Book.this);
        sel = findViewById(R.id.sel);

        dateRow = findViewById(R.id.relativeLayout7);
        timeRow = findViewById(R.id.relativeLayout71);


        address = findViewById(R.id.add);
        // The launching intent must carry the "zip" and "sname" extras; the zip is only sent with
        // the booking, and sname selects the service to price and book.
        zip = getIntent().getExtras().getString("zip");
        System.out.println("ZIP GET::" + zip);
        sname = getIntent().getExtras().getString("sname");
        System.out.println("SNMAE GET::" + sname);
        // The cost lookup starts before the remaining views are looked up because it reads only
        // sname, and its rates are needed by every estimate below.
        new GetCostingTask().execute();
        adds = findViewById(R.id.adds);
        schedule = findViewById(R.id.schedule);
        time = findViewById(R.id.time);
        oven = findViewById(R.id.rd1);
        fridge = findViewById(R.id.rd2);
        bath = findViewById(R.id.bath);
        bed = findViewById(R.id.bed);

        oven.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                System.out.println("hey:::"+b);
                // Runs on every toggle of the oven checkbox. It sets the oven surcharge to 20 or 0
                // and, once rates are known, redraws the estimate as rate × rooms + oven + fridge
                // extras.
                if (oven.isChecked()) {
                    System.out.println("hey::1:"+ovenCharge);
                    oven.setChecked(true);
                    ovenCharge = 20;
                    oven.setTextColor(getResources().getColor(R.color.appcolor));
                    totalHours = bedCount + bathCount;
                    if (customerRate == null) {
                        return; // no rate yet: the cost lookup hasn't answered, or failed
                    }
                    // Example: a customerRate of "25" with 2 bedrooms and 1 bathroom gives 25 × 3
                    // = 75.0, and the oven alone adds 20, so the label shows $95.0.
                    double customercost = Double.parseDouble(customerRate);
                    double employeecost = Double.parseDouble(employeeRate);

                    customercost = customercost * totalHours;
                    employeecost = employeecost * totalHours;

                    System.out.println("GET::" + bedCount);
                    System.out.println("hey:::"+ovenCharge);

                    // The sum is rebuilt from both surcharges, so the fridge extra chosen earlier
                    // is kept when only the oven changes.
                    extraCharge=ovenCharge+fridgeCharge;
                    customercost = customercost + extraCharge;
                    label.setText("Your estimated invoice will be $" + customercost + " ,we will call you before coming.");

                } else {

                    System.out.println("hey:::"+ovenCharge);

                    // Unticking drops the oven surcharge to 0, and the estimate then repeats the
                    // same rate × rooms + extras formula without it.
                    oven.setChecked(false);
                    ovenCharge = 0;
                    totalHours = bedCount + bathCount;
                    oven.setTextColor(Color.BLACK);
                    if (customerRate == null) {
                        return; // no rate yet: the cost lookup hasn't answered, or failed
                    }

                    double customercost = Double.parseDouble(customerRate);
                    double employeecost = Double.parseDouble(employeeRate);

                    customercost = customercost * totalHours;
                    employeecost = employeecost * totalHours;

                    System.out.println("GET::" + bedCount);
                    extraCharge=ovenCharge+fridgeCharge;
                    customercost = customercost + extraCharge;
                    System.out.println("hey:::"+ovenCharge);

                    label.setText("Your estimated invoice will be $" + customercost + " ,we will call you before coming.");
                }
            }
        });

        // Mirrors the oven listener for the fridge surcharge. Here extraCharge is updated before
        // the rate check, so a later estimate still includes the change even if the rates were not
        // yet known at the time of the toggle.
        fridge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (fridge.isChecked()) {
                    fridge.setTextColor(getResources().getColor(R.color.appcolor));
                    totalHours = bedCount + bathCount;
                    // The customer-side surcharge is 20 per extra; BookTask recomputes the real
                    // amounts separately when booking.
                    fridgeCharge = 20;
                    extraCharge=ovenCharge+fridgeCharge;
                    if (customerRate == null) {
                        return; // no rate yet: the cost lookup hasn't answered, or failed
                    }
                    double customercost = Double.parseDouble(customerRate);
                    double employeecost = Double.parseDouble(employeeRate);

                    customercost = customercost * totalHours;
                    employeecost = employeecost * totalHours;
                    System.out.println("GET::" + bedCount);
                    customercost = customercost + extraCharge;
                    label.setText("Your estimated invoice will be $" + customercost + " ,we will call you before coming.");

                } else {
                    fridgeCharge = 0;
                    totalHours = bedCount + bathCount;
                    fridge.setTextColor(Color.BLACK);
                    extraCharge=ovenCharge+fridgeCharge;
                    if (customerRate == null) {
                        return; // no rate yet: the cost lookup hasn't answered, or failed
                    }

                    double customercost = Double.parseDouble(customerRate);
                    double employeecost = Double.parseDouble(employeeRate);

                    customercost = customercost * totalHours;
                    employeecost = employeecost * totalHours;
                    System.out.println("GET::" + bedCount);
                    customercost = customercost + extraCharge;
                    label.setText("Your estimated invoice will be $" + customercost + " ,we will call you before coming.");
                }
            }
        });


        // Get current date by calender

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);


        // Show current date

        showDate(year, month, day);


        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressText = address.getText().toString();
                scheduleText = schedule.getText().toString();
                op="";
                op=adds.getText().toString();
                timeText = time.getText().toString();
                // A booking is sent only when the address, date and time texts are non-empty and
                // both room counts have been chosen. The date is prefilled by showDate in
                // onCreate, so it is normally non-empty.
                if (addressText.length() > 0 &&
                        scheduleText.length() > 0 && bedCount>0 && bathCount>0 &&  timeText.length() >= 1) {
                    new BookTask().execute();
                }
                else
                    if (addressText.length() < 1) {
                    Toast.makeText(getApplicationContext(), "Select Address!", Toast.LENGTH_SHORT).show();

                } else
                    if (scheduleText.length() < 1) {
                    Toast.makeText(getApplicationContext(), "Select Schedule!", Toast.LENGTH_SHORT).show();

                } else
                   if (bathCount < 1) {
                        Toast.makeText(getApplicationContext(), "Select no of bathrooms!", Toast.LENGTH_SHORT).show();

                } else
                    if (timeText.length() < 1) {
                        Toast.makeText(getApplicationContext(), "Select time!", Toast.LENGTH_SHORT).show();

                    }
                    else if (bedCount < 1) {
                        Toast.makeText(getApplicationContext(), "Select no of bedrooms!", Toast.LENGTH_SHORT).show();

                    }

            }
        });

        dateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the managed date dialog created in onCreateDialog under id 999.
                setDate(v);
            }
        });

        sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen is expected to finish with result code 1 and the extras "add",
                // "l1" and "l2", which onActivityResult reads.
                Intent intent = new Intent(Book.this, Maps.class);
                startActivityForResult(intent, 1);
            }
        });


        timeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The address and coordinates are refilled from GPS on every start. When returning from
        // the map screen, onActivityResult runs after onStart, so the picked place replaces the
        // GPS values.
        drawMarker();
        // The adapter disables row 0 and greys it out, so the first entry acts as a hint that
        // cannot be picked again once a real count is chosen.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, bathOptions) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        bath.setAdapter(spinnerArrayAdapter);
        bath.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If user change the default selection
                // First item is disable and it is used for hint
                if (position > 0) {
                    // The position is the bathroom count, because row 0 is the hint. The estimate
                    // is then redrawn with the current bedroom count and surcharges.
                    bathCount = position;
                    System.out.println("GET::" + bathCount);
                    totalHours = bedCount + bathCount;
                    if (customerRate == null) {
                        return; // no rate yet: the cost lookup hasn't answered, or failed
                    }
                    double customercost = Double.parseDouble(customerRate);
                    double employeecost = Double.parseDouble(employeeRate);
                    // Example: a rate of 30 with 3 bathrooms and 2 bedrooms gives 30 × 5 = 150.0
                    // before extras.
                    customercost = customercost * totalHours;
                    employeecost = employeecost * totalHours;
                    System.out.println("GET::" + bedCount);
                    extraCharge=ovenCharge+fridgeCharge;
                    customercost = customercost + extraCharge;
                    label.setText("Your estimated invoice will be $" + customercost + " ,we will call you before coming.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, bedOptions) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner_item);
        bed.setAdapter(spinnerArrayAdapter1);
        bed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If user change the default selection
                // First item is disable and it is used for hint
                if (position > 0) {
                    // As with bathrooms, the chosen position is the bedroom count, and selecting
                    // the hint row leaves the previous count unchanged.
                    bedCount = position;
                    totalHours = bedCount + bathCount;
                    if (customerRate == null) {
                        return; // no rate yet: the cost lookup hasn't answered, or failed
                    }
                    double customercost = Double.parseDouble(customerRate);
                    double employeecost = Double.parseDouble(employeeRate);
                    customercost = customercost * totalHours;
                    employeecost = employeecost * totalHours;
                    System.out.println("GET::" + bedCount);
                    extraCharge=ovenCharge+fridgeCharge;
                    customercost = customercost + extraCharge;
                    label.setText("Your estimated invoice will be $" + customercost + " ,we will call you before coming.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @SuppressWarnings("deprecation")
    public void setDate(View view) {
        // showDialog calls onCreateDialog only the first time for an id and reuses that dialog
        // afterwards, so the picker opens on the date of its first creation.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The picker starts from today's year, month and day stored in onCreate.
            return new DatePickerDialog(this, myDateListener, year, month,
                    day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int year, int month, int day) {
            // The picked values arrive with a zero-based month, the same form showDate expects.
            showDate(year, month, day);
        }
    };

    private void showDate(int year, int month, int day) {
        // Example: day 7, month 2, year 2024 renders as "7 Mar 2024", and this text is what gets
        // sent as the schedule.
        String mm = months[month];
        schedule.setText(new StringBuilder().append(day).append(" ").append(mm).append(" ").append(year));
    }

    private void drawMarker() {

        // When a location is available, the coordinates and a geocoded address are shown;
        // otherwise the GPS tracker's settings prompt is opened instead.
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            lat = Double.toString(latitude);
            lng = Double.toString(longitude);

            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(this, Locale.getDefault());


            try {

                Log.v("log_tag", "latitude" + latitude);
                Log.v("log_tag", "longitude" + longitude);

                // Only the single closest address is requested; an empty result or an I/O failure
                // leaves the address text unchanged and shows a toast.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses != null && addresses.size() > 0) {
                    Log.v("log_tag", "addresses+)_+++" + addresses);
                    // The address text is built as street line and locality, then a line break,
                    // the admin area, another line break and the postal code.
                    city = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality();
                    city = city + System.getProperty("line.separator");
                    city = city + " " + addresses.get(0).getAdminArea();
                    city = city + System.getProperty("line.separator") + addresses.get(0).getPostalCode();
                    Log.v("log_tag", "CityName" + city);

                    address.setText("" + city);

                } else {

                    Toast.makeText(getApplicationContext(), "Unable to get address", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "Error in getting address", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        else {

            gps.showSettingsAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code: any finished child that returns 1
        // with these extras sets the address and coordinates.
        if (resultCode == 1) {
            String returnString = data.getStringExtra("add");
            lat = data.getStringExtra("l1");
            lng = data.getStringExtra("l2");
            address.setText(returnString);

        }
    }
    /**
     * Surcharges in whole currency units, either 0 or 20 each. As int fields they start at 0, so
     * an estimate drawn before any checkbox change has no extras.
     */
    int extraCharge,fridgeCharge,ovenCharge;
    String pdate;

    @Override
    protected void onDestroy() {
        // the dialog goes with the screen; a task that ends later then dismisses nothing
        if (pdialog != null) {
            pdialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new invoice check runs on every resume, including the first one right after onCreate
        // and onStart.
        new CheckInvoiceTask(this).execute();
    }

    private class CheckInvoiceTask extends CheckTask {

        public CheckInvoiceTask(Context c) {
            super(c);

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            // The result argument is ignored; the outcome is read from static fields on CheckTask,
            // which its background work is expected to have set.
            String s = CheckTask.s;

            System.out.println("RESULT::" + s);
            // Only a status of "1", compared case-insensitively, leads to the Invoice screen,
            // carrying the service name, price, booking id and employee id.
            if (s.equalsIgnoreCase("1")) {

                serviceName = CheckTask.sname;
                pay = CheckTask.sprice;
                bookingId = CheckTask.bid;
                employeeId = CheckTask.eid;

                Intent i = new Intent(Book.this, Invoice.class);
                // REORDER_TO_FRONT brings an existing Invoice activity forward instead of stacking
                // a second one.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("sname", serviceName);
                i.putExtra("pay", pay);
                i.putExtra("bid", bookingId);
                i.putExtra("eid", employeeId);
                startActivity(i);
            }
        }
    }


    public void time() {


        // The time picker starts at the current hour and minute each time it opens.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        // The text is built as hour:minute in 24-hour form, so 14 and 30 give
                        // "14:30". That exact text is what gets sent as the time value.
                        time.setText(hourOfDay + ":" + minute);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();


    }

    class BookTask extends AsyncTask<String, String, String> {
        String status; // this booking's own: the cost lookup's can't stand for it

        @Override
        protected void onPreExecute() {
            // The indeterminate dialog is kept in pdialog so onPostExecute and onDestroy can
            // dismiss it.
            pdialog = ProgressDialog.show(Book.this, "", "Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            System.out.println("GET:"+totalHours+"::"+customerRate+"::"+employeeRate);
            if (customerRate == null) {
                return null; // no rate to cost it with: onPostExecute tells of the connectivity issue
            }

            // The rooms total is recomputed here so the hours sent match the current spinner
            // choices.
            totalHours = bedCount + bathCount;

            double customercost = Double.parseDouble(customerRate);
            double employeecost = Double.parseDouble(employeeRate);

            customercost = customercost * totalHours;
            employeecost = employeecost * totalHours;

            System.out.println("TOTAL HER:::"+totalHours+">oven>"+ovenSelected+">fridge>"+fridgeSelected);
            System.out.println("EMP:::"+employeecost+">CUS>"+customercost);


            ovenSelected="NO";
            fridgeSelected="NO";
            // Each extra adds 20 to the customer's total and 10 to the employee's. Example: a rate
            // of 25/15 for 3 rooms with both extras gives 115.0 for the customer and 65.0 for the
            // employee.
            if(oven.isChecked())
            {
                ovenSelected="YES";
                customercost+=20;
                employeecost+=10;
            }
            if(fridge.isChecked())
            {
                fridgeSelected="YES";
                customercost+=20;
                employeecost+=10;
            }



            // Double.toString gives text such as "115.0", and both totals are sent in this form.
            c_cost=Double.toString(customercost);
            e_cost=Double.toString(employeecost);


            // The post's own return value is always null; its outcome arrives through this task's
            // status field and the shared message field.
            return getResponse1("https://www.booking-service.example/api/app/add_booking.php");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the status is checked, so it closes on success and on
            // failure alike.
            pdialog.dismiss();
            try {
                // A null status means the post never parsed a reply, or that no rate was known.
                // The resulting exception is caught below and reported as a connectivity issue.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(Book.this,""+message,Toast.LENGTH_SHORT).show();
                } else {
                    // Any status other than "0" counts as success: the Thanks screen opens and
                    // this screen finishes, so Back does not return to the form.
                    Intent i=new Intent(Book.this,Thanks.class);
                    startActivity(i);
                    finish();
                }


            } catch (Exception e) {
                Toast.makeText(Book.this, "Internet connectivity issue!", Toast.LENGTH_SHORT).show();
            }


        }



        private void showMsg1(String string) {
        }

        /**
         * Sends every booking field as a URL-encoded form POST and parses the JSON reply's status
         * and message. Any failure is only printed, which leaves status null for onPostExecute to
         * catch.
         */
        private String getResponse1(String url) {


            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
                    nameValuePairs.add(new BasicNameValuePair("service", sname));
                    nameValuePairs.add(new BasicNameValuePair("schedule", scheduleText));
                    nameValuePairs.add(new BasicNameValuePair("customer_id",id));
                    nameValuePairs.add(new BasicNameValuePair("lat", lat));
                    nameValuePairs.add(new BasicNameValuePair("lng", lng));
                    nameValuePairs.add(new BasicNameValuePair("addr", addressText));
                    nameValuePairs.add(new BasicNameValuePair("zipcode", zip));
                    nameValuePairs.add(new BasicNameValuePair("bath", Integer.toString(bathCount)));
                    nameValuePairs.add(new BasicNameValuePair("bed", Integer.toString(bedCount)));
                    nameValuePairs.add(new BasicNameValuePair("time", timeText));
                    nameValuePairs.add(new BasicNameValuePair("isFridge", fridgeSelected));
                    nameValuePairs.add(new BasicNameValuePair("isOven", ovenSelected));
                    nameValuePairs.add(new BasicNameValuePair("empC", e_cost));
                    nameValuePairs.add(new BasicNameValuePair("totalCost",c_cost));
                    // The hours sent are bedrooms plus bathrooms, the same count the costs were
                    // multiplied by.
                    nameValuePairs.add(new BasicNameValuePair("totalhours", Integer.toString(totalHours)));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" + response.toString());
                    String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
                    System.out.println("STRING GET:" + responseString);

                    final JSONObject jo = new JSONObject(responseString);
                    // status here resolves to BookTask's own field, so a status left over from the
                    // cost lookup never counts as the booking's answer.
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
            // The reply is used only through these fields, so null is returned on every path.
            return null;
        }

    }



    class GetCostingTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread, so the rates may still be null when the first spinner or
            // checkbox event arrives.
            return getResponse1("https://www.booking-service.example/api/app/getCosting.php");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // "0" routes the server message to showMsg1. A missing status throws on this call,
                // and the catch turns that into the connectivity toast.
                if (status.equalsIgnoreCase("0")) {
                    showMsg1(message);
                }
            } catch (Exception e) {
                Toast.makeText(Book.this, "Internet connectivity issue!", Toast.LENGTH_SHORT).show();
            }
        }

        private void showMsg1(String string) {
        }

        /**
         * Posts only the service name and reads the status, message and the nested hourly rates. A
         * failure at any step leaves the fields that were not yet reached at their previous
         * values.
         */
        private String getResponse1(String url) {


            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("service", sname));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    System.out.println("RESPONSE :::" + response.toString());
                    String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
                    System.out.println("STRING Cost:" + responseString);

                    final JSONObject jo = new JSONObject(responseString);
                    // This assignment targets Book's status field, because GetCostingTask declares
                    // no status of its own.
                    status = (String) jo.get("status");
                    System.out.println("success:::" + status);

                    message = (String) jo.get("message");
                    System.out.println("message:::" + message);

                    // The rates sit under a "data" object. employeeHourly must already be a JSON
                    // string for the cast to succeed, while getString also accepts a number for
                    // customerHourly.
                    JSONObject data = jo.getJSONObject("data");
                    employeeRate = (String) data.get("employeeHourly");
                    System.out.println("employeeHourly:::" + employeeRate);

                    // Once customerRate is non-null, the listeners start showing estimates on
                    // their next event; nothing redraws the label when the lookup completes.
                    customerRate =data.getString("customerHourly");
                    System.out.println("iD get:::" + customerRate);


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
