/*
 * Lets the user pick two bus cities and a journey date, then opens ApsrtcBusListActivity with
 * them. onCreate sets the date to tomorrow and starts loadCities. loadCities fills two
 * index-aligned lists, ids and names, from the bus city endpoint and gives the names to both
 * spinners. search maps the two spinner positions back into those lists, so the spinners must keep
 * the same order as cityNames.
 */
package com.bradevik.lite;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.ApsrtcBusListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** The bus search: from and to city (the bus server's cities) and the journey date; the search opens the bus list. */
public class FindBusActivity extends AppCompatActivity {
    /**
     * Points at the live screen for other code; onDestroy clears it only if it still points here,
     * so an older screen's destroy does not clear a newer one.
     */
    public static FindBusActivity instance;
    private final ArrayList<String> cityIds = new ArrayList<>();
    private final ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Starts as now and is moved one day ahead in onCreate; the picker and both date formats read
     * it.
     */
    private final Calendar journeyDate = Calendar.getInstance();
    private Spinner fromSpinner, toSpinner;
    private TextView dateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_bus_activity);
        instance = this;
        Toolbar toolbar = findViewById(R.id.findbustoolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        fromSpinner = findViewById(R.id.fromCitySpinner);
        toSpinner = findViewById(R.id.toCitySpinner);
        dateText = findViewById(R.id.journeyDateText);
        journeyDate.add(Calendar.DATE, 1);
        showDate();
        // The dialog opens on the current journey date; picking changes only the year, month and
        // day, then refreshes the label.
        dateText.setOnClickListener(v -> new DatePickerDialog(this, (picker, year, month, day) -> {
            journeyDate.set(year, month, day);
            showDate();
        }, journeyDate.get(Calendar.YEAR), journeyDate.get(Calendar.MONTH), journeyDate.get(Calendar.DAY_OF_MONTH)).show());
        findViewById(R.id.searchBusButton).setOnClickListener(v -> search());
        loadCities();
    }

    private void showDate() {
        dateText.setText(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(journeyDate.getTime()));
    }

    private void loadCities() {
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(Request.Method.GET, ApiUrls.BUS_CITIES_URL, null,
                (JSONArray response) -> {
                    // Cleared first so that a repeat load replaces the cities instead of adding to
                    // them.
                    cityIds.clear();
                    cityNames.clear();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject city = response.optJSONObject(i);
                        cityIds.add(city.optString("id"));
                        cityNames.add(city.optString("name"));
                    }
                    fromSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cityNames));
                    toSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cityNames));
                    // Selects the second city as the destination so the default pair differs; with
                    // only one city, both spinners point at it and search refuses.
                    if (cityNames.size() > 1) {
                        toSpinner.setSelection(1);
                    }
                },
                error -> Toast.makeText(this, R.string.networkerror_try_again, Toast.LENGTH_LONG).show()), "FindBus");
    }

    private void search() {
        int from = fromSpinner.getSelectedItemPosition();
        int to = toSpinner.getSelectedItemPosition();
        // A position below zero means the spinner has no items, which happens when the city list
        // did not load; that is why the network message is shown.
        if (from < 0 || to < 0) {
            Toast.makeText(this, R.string.networkerror_try_again, Toast.LENGTH_LONG).show();
            return;
        }
        if (from == to) {
            Toast.makeText(this, R.string.bus_same_cities, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, ApsrtcBusListActivity.class);
        intent.putExtra("source", cityNames.get(from));
        intent.putExtra("destination", cityNames.get(to));
        intent.putExtra("sourceMasterKey", cityIds.get(from));
        intent.putExtra("destinationMasterKey", cityIds.get(to));
        // The journey date as a two-digit day, two-digit month and four-digit year, joined by
        // hyphens.
        intent.putExtra("doj", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(journeyDate.getTime()));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
