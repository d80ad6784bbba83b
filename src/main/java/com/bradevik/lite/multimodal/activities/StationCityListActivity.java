/*
 * Lists AppData.stationCityList and narrows it as the user types. filter rebuilds both the
 * adapter's names and the parallel list shown, so a tapped row's position picks the matching item.
 * On a click the item either goes to TrainsSearchActivity's static setters or comes back as the
 * activity result, and then the screen finishes.
 */
package com.bradevik.lite.multimodal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainbooking.TrainsSearchActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The station / city picker: AppData.stationCityList filtered by what is typed. The chosen item
 * goes back to the screen named by the extra "Activity", into the field named by "TextField"
 * (sourceTv / destinationTv); any other caller gets it back as the result "StationCityListItem"
 * (with the typed text as "userInput").
 */
public class StationCityListActivity extends AppCompatActivity {
    /**
     * Holds the items in the same order as the adapter's rows, because click positions index into
     * it; filter must rebuild both together.
     */
    private final ArrayList<StationCityListItem> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_city_list_activity);
        MainActivity.initialize(this);
        ListView list = findViewById(R.id.stationList);
        EditText search = findViewById(R.id.stationSearch);
        // The adapter starts empty. filter("") below then fills it with every entry, since every
        // string contains "".
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        filter("");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each keystroke and scans the whole station list again.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            StationCityListItem item = shown.get(position);
            // Only the exact extra "TrainsSearchActivity" takes this path; any other value, or
            // none, returns a result instead.
            if ("TrainsSearchActivity".equals(getIntent().getStringExtra("Activity"))) {
                // Any TextField other than "sourceTv", including a missing one, sets the
                // destination.
                if ("sourceTv".equals(getIntent().getStringExtra("TextField"))) {
                    TrainsSearchActivity.setSourceStation(item);
                } else {
                    TrainsSearchActivity.setDestinationStation(item);
                }
            } else {
                // Any other caller (the home's search form) gets the pick as its result.
                setResult(RESULT_OK, new Intent().putExtra("StationCityListItem", item)
                        .putExtra("userInput", search.getText().toString()));
            }
            // On the TrainsSearchActivity path no result is set, so a caller waiting for a result
            // there receives RESULT_CANCELED.
            finish();
        });
    }

    private void filter(String text) {
        // The query and the values are both lowercased in the English locale, making the match a
        // case-insensitive substring test: " Del" becomes "del" and matches "New Delhi NDLS".
        String query = text.trim().toLowerCase(Locale.ENGLISH);
        shown.clear();
        ArrayList<String> names = new ArrayList<>();
        for (StationCityListItem item : AppData.stationCityList) {
            if (item.getValue().toLowerCase(Locale.ENGLISH).contains(query)) {
                shown.add(item);
                names.add(item.getValue());
            }
        }
        // The adapter is refilled only after shown has been rebuilt, so positions line up again by
        // the time the list redraws.
        adapter.clear();
        adapter.addAll(names);
    }
}
