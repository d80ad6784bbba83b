/*
 * Shows a searchable list of amenity names and lets the user save a selection through the adapter.
 * initViews makes two separate sorted copies of BusApi.amenityNames. allAmenities stays the full
 * set, and filteredAmenities is the list the adapter is built with and later refreshed from. Each
 * edit in the search field rebuilds filteredAmenities: the whole list for empty text, otherwise
 * exact matches followed by prefix matches. The clear icon empties the field, which goes through
 * that same path, and Apply calls the adapter's saveSelection before going back.
 */
package com.bradevik.lite.bus;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.R;
import com.bradevik.lite.bus.api.AmenitiesAdapter;
import com.bradevik.lite.bus.api.BusApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class AmenitiesFilterActivity extends AppCompatActivity {
    private ArrayList<String> allAmenities;
    private ArrayList<String> filteredAmenities;
    private AmenitiesAdapter adapter;
    private RecyclerView amenitiesList;
    private RecyclerView.LayoutManager layoutManager;
    private EditText searchEditText;
    private ImageView clearButton;
    private Button applyButton;
    private Toolbar toolbar;


    /**
     * Empties filteredAmenities and refills it from allAmenities. Each group keeps the sorted
     * order of allAmenities, and names matching neither test are dropped. Example: over ["Water",
     * "Wi", "WiFi"] the text "wi" gives exact ["Wi"] and prefix ["WiFi"], so the result is ["Wi",
     * "WiFi"].
     */
    private void filterAmenities(String searchText) {

        filteredAmenities.clear();
        if (searchText.length() == 0) {
            filteredAmenities.addAll(allAmenities);
        } else {


            ArrayList<String> exactMatches = new ArrayList<>();
            ArrayList<String> matches= new ArrayList<>();
            for (String busAmenities : allAmenities) {
                // A name that matches exactly (ignoring case) goes only into exactMatches, because
                // of the else-if, so it is never listed twice.
                if (busAmenities.equalsIgnoreCase(searchText.toUpperCase(Locale.getDefault())))
                    exactMatches.add(busAmenities);

                else if (busAmenities.toLowerCase(Locale.getDefault()).startsWith(searchText.toLowerCase(Locale.getDefault()))) {
                    matches.add(busAmenities);

                }
            }

            // Add all exact matches first followed by all prefix matches
            filteredAmenities.addAll(exactMatches);
            filteredAmenities.addAll(matches);

        }

        // Runs after both groups are added, so the adapter receives the complete rebuilt list.
        adapter.updateItems(filteredAmenities);

    }

    private void initViews() {
        toolbar=findViewById(R.id.amenitiesToolbar);
        amenitiesList=findViewById(R.id.rv_amenities);
        searchEditText=findViewById(R.id.et_amenities);
        clearButton= findViewById(R.id.img_clear);
        applyButton=findViewById(R.id.amenitiesApplyButton);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));

        searchEditText.setHint(R.string.search_amenities);



        // Both lists are copies, so filtering never changes the shared BusApi.amenityNames, and
        // allAmenities still holds every name for restoring later.
        filteredAmenities = new ArrayList<>(BusApi.amenityNames);
        allAmenities = new ArrayList<>(BusApi.amenityNames);
        Collections.sort(filteredAmenities);
        Collections.sort(allAmenities);

        layoutManager= new LinearLayoutManager(this);
        amenitiesList.setLayoutManager(layoutManager);
        // The adapter has to exist before the TextWatcher is attached, because filterAmenities
        // calls adapter.updateItems.
        adapter = new AmenitiesAdapter(filteredAmenities);

        // Set adapter to RecyclerView
        amenitiesList.setAdapter(adapter);


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Empty text restores every name directly and refreshes with notifyDataSetChanged
                // instead of going through filterAmenities.
                if(s == null || s.length() == 0){
                    filteredAmenities.clear();
                    filteredAmenities.addAll(allAmenities);
                    adapter.notifyDataSetChanged();
                }else {

                    if (adapter != null) {
                        filterAmenities(s.toString());
                    } else {
                        return;
                    }

                }
            }
        });

        clearButton.setOnClickListener(view -> onClearClick(view));
        applyButton.setOnClickListener(view -> onApplyClick(view));

    }

    private void onBackClick(View view){
        onBackPressed();
    }

    private void onClearClick(View view){
        // Setting empty text fires onTextChanged with length 0, which restores the full list.
        searchEditText.setText("");
    }


    private void onApplyClick(View view){
        // The selection is saved before the screen closes, so it is already stored when the
        // previous screen comes back.
        adapter.saveSelection();
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amenities_filter);
        initViews();

    }
}
