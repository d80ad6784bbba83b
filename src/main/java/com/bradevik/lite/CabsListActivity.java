/*
 * Lets the user set a pickup point and lists the rides offered there. The pickup comes from
 * LocationSelectionActivity or from the device's last location fix. savePickup writes it to
 * preferences, and loadRides reads the coordinates back from there to query the cab service.
 * Because the pickup is kept in preferences, a later start of this screen shows it and loads its
 * rides at once, and getCustomerAddress lets other code read the address. Tapping a row hands that
 * ride to openDestination.
 */
package com.bradevik.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Start of a local cab/auto ride: the pickup (picked in LocationSelectionActivity, kept in the
 * "LocalCabPickup" prefs) and the rides the providers offer there. A ride opens
 * CabDestinationSelection with the pickup, the provider and the ride's name.
 */
public class CabsListActivity extends AppCompatActivity {
    /**
     * Request code that ties the location picker's answer to onActivityResult; results for any
     * other code are ignored there.
     */
    static final int PICK_PICKUP = 1;
    /**
     * Preferences file with the keys "address", "latitude" and "longitude"; the coordinates are
     * stored as strings, not as numbers.
     */
    static final String PICKUP_PREFS = "LocalCabPickup";

    private TextView pickupText;
    private TextView noRidesText;
    private ListView ridesList;

    /** The pickup address the user chose ("" before one). */
    public static String getCustomerAddress(Context context) {
        return context.getSharedPreferences(PICKUP_PREFS, MODE_PRIVATE).getString("address", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabs_list);
        pickupText = findViewById(R.id.pickupText);
        noRidesText = findViewById(R.id.noRidesText);
        ridesList = findViewById(R.id.rideOptionsList);
        pickupText.setOnClickListener(v -> startActivityForResult(new Intent(this, LocationSelectionActivity.class), PICK_PICKUP));
        // With no saved address the list stays empty until a pickup is chosen; otherwise the
        // stored pickup is shown and its rides are requested right away.
        if (!getCustomerAddress(this).isEmpty()) {
            pickupText.setText(getCustomerAddress(this));
            loadRides();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICKUP) {
            return;
        }
        // RESULT_OK carries a picked place in the extras and RESULT_FIRST_USER asks for the device
        // location; any other result, such as a cancel, leaves the pickup as it was.
        if (resultCode == RESULT_OK && data != null) {
            // The address is the picker's two text extras joined by a comma, and a missing
            // coordinate extra becomes 0.
            savePickup(data.getStringExtra("primarytext") + ", " + data.getStringExtra("secondarytext"),
                    data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        } else if (resultCode == RESULT_FIRST_USER) {
            // "My location": the last fix the device has.
            Location location = lastKnownLocation();
            // With no cached fix or no permission, the old pickup stays and only a toast is shown.
            if (location == null) {
                Toast.makeText(this, R.string.no_location, Toast.LENGTH_SHORT).show();
                return;
            }
            savePickup(getString(R.string.my_location), location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Prefers the GPS fix and falls back to the network fix; it returns null when neither provider
     * has one.
     */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // SecurityException comes without location permission and IllegalArgumentException for
            // a provider the device lacks; both count as having no fix.
            return null;
        }
    }

    private void savePickup(String address, double latitude, double longitude) {
        // apply() updates the in-memory preferences at once, so the loadRides call below already
        // reads the new coordinates even before the disk write ends.
        getSharedPreferences(PICKUP_PREFS, MODE_PRIVATE).edit()
                .putString("address", address)
                .putString("latitude", String.valueOf(latitude))
                .putString("longitude", String.valueOf(longitude))
                .apply();
        pickupText.setText(address);
        loadRides();
    }

    /** The rides offered at the pickup, from the cab service. */
    private void loadRides() {
        SharedPreferences pickup = getSharedPreferences(PICKUP_PREFS, MODE_PRIVATE);
        // Parses the strings savePickup wrote; a missing key parses as 0.
        final double latitude = Double.parseDouble(pickup.getString("latitude", "0"));
        final double longitude = Double.parseDouble(pickup.getString("longitude", "0"));
        // The URL template gets latitude and then longitude as its two format arguments.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                String.format(ApiUrls.localCabOptionsUrl, latitude, longitude), null, response -> {
            // One display row per response element, in the same order, so a list position is also
            // the index of its ride in the response.
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject ride = response.optJSONObject(i);
                rows.add(getString(R.string.ride_row, ride.optString("displayName"), ride.optString("provider"),
                        ride.optString("eta"), ride.optString("fareEstimate")));
            }
            // An empty response shows the no-rides text in place of the list.
            noRidesText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            ridesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            // The listener captures this response and these coordinates, so a tap opens the ride
            // from the same load that built the list.
            ridesList.setOnItemClickListener((parent, view, position, id) -> openDestination(response.optJSONObject(position), latitude, longitude));
        }, error -> Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show());
        AppController.getInstance().addToRequestQueue(request, "LocalRides");
    }

    /**
     * Passes the pickup coordinates as doubles, along with the ride's provider and its display
     * name.
     */
    private void openDestination(JSONObject ride, double latitude, double longitude) {
        Intent intent = new Intent(this, CabDestinationSelection.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("provider", ride.optString("provider"));
        intent.putExtra("DisplayName", ride.optString("displayName"));
        startActivity(intent);
    }
}
