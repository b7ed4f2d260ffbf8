/*
 * Lets the customer type an address and returns it, with the device's current position, to the
 * calling screen. Done puts the text under "add" and the coordinates as decimal strings under "l1"
 * and "l2", sets the result and closes.
 */
package com.synovex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Stand-in for the map screen: a map renderer isn't rebuilt here. The address is typed and the
 * chosen point is the device's position from GPSTracker; Done hands both back to Book with
 * result code 1.
 */
public class Maps extends AppCompatActivity {
    EditText address;
    Button done;
    GPSTracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gps = new GPSTracker(Maps.this);
        address = findViewById(R.id.add);
        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("add", address.getText().toString());
                // The position is read at the moment of the tap. Double.toString gives, for
                // example, "40.7128", or "0.0" when no fix is cached.
                i.putExtra("l1", Double.toString(gps.getLatitude()));
                i.putExtra("l2", Double.toString(gps.getLongitude()));
                // Result code 1 is not RESULT_OK (-1), so the caller must test for 1.
                setResult(1, i);
                finish();
            }
        });
    }
}
