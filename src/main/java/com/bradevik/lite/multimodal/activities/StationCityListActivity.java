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

import java.util.ArrayList;
import java.util.Locale;

/**
 * The station and city picker of the search forms: the stations of AppData.stationCityList,
 * narrowed by what the user types. A tapped row goes back as "StationCityListItem" with the typed
 * text as "userInput" (RESULT_OK). Extras: "TextField" (which field asked), "Activity" (the caller).
 */
public class StationCityListActivity extends AppCompatActivity {
    private final ArrayList<StationCityListItem> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_city_list);
        if (AppData.stationCityList == null || AppData.stationCityList.isEmpty()) {
            MainActivity.initialize(this);
        }
        searchText = findViewById(R.id.etStationSearch);
        ListView list = findViewById(R.id.lvStations);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("StationCityListItem", shown.get(position));
            result.putExtra("userInput", searchText.getText().toString());
            setResult(RESULT_OK, result);
            finish();
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        filter("");
    }

    /** Rows whose name or code contains the text (all rows for an empty text). */
    void filter(String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (StationCityListItem item : AppData.stationCityList) {
            if (query.isEmpty() || item.value.toLowerCase(Locale.ROOT).contains(query)
                    || item.key.toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(item);
                adapter.add(item.displayName);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
