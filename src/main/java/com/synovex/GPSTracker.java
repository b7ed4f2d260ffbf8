/*
 * Answers position queries on demand from the location providers' cached fixes, without
 * registering for updates, so it never waits for or triggers a new fix. canGetLocation only
 * reports whether GPS or network location is enabled. getLatitude and getLongitude each read the
 * cache afresh. showSettingsAlert offers to open the system location settings.
 */
package com.synovex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's position, from the last known location of the GPS or, failing that, the network
 * provider.
 */
public class GPSTracker {
    private final Context mContext;
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Tries GPS first and falls back to network only when GPS has no cached fix; returns null when
     * neither has one.
     */
    private Location getLocation() {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    public double getLatitude() {
        Location location = getLocation();
        // No fix yields 0, which callers can't tell apart from a real zero coordinate. Latitude
        // and longitude are separate reads, so a fix that arrives between them can pair values
        // from two readings.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system screen where the user turns location providers on; the app
                // learns the outcome only on the next canGetLocation call.
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
