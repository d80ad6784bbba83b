/*
 * Shows a searchable, alphabetically sorted list of boarding points copied from
 * BusApi.boardingPoints, where each row is a checkbox that adds or removes its point in the shared
 * BusFilterState.selectedBoardingPoints collection. onCreate copies the points into allPoints and
 * filteredPoints and hands filteredPoints to the adapter. It then wires the search box so each
 * text change rebuilds filteredPoints in place and redraws the list. Checking a row updates the
 * shared state at once and marks the filter as changed, so the apply button and the toolbar arrow
 * only need to leave the screen.
 */
package com.bradevik.lite.bus;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradevik.lite.R;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.model.BusFilterState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class BoardingPointSelectionActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText searchEditText;
    /**
     * Held in a static field so it can be reached without an instance; onDestroy clears it only
     * while it still refers to this activity's own button.
     */
    public static Button applyButton;
    /**
     * The list the adapter displays. filter and the search listener clear and refill it rather
     * than replacing it, because the adapter holds this same object.
     */
    ArrayList<String> filteredPoints;
    /**
     * Sorted full list that is never changed after onCreate; every rebuild of filteredPoints
     * starts from it.
     */
    ArrayList<String> allPoints;
    BoardingPointAdapter adapter;

    public class BoardingPointAdapter extends ArrayAdapter<String>
    {
        ArrayList<String> items = new ArrayList<String>();

        public BoardingPointAdapter(Context context, ArrayList<String> items) {
            super(context, 0, items);
            // items is the very list passed in, which is filteredPoints from onCreate, so getView
            // reads whatever filter last put there.
            this.items = items;
        }

        /**
         * Rebuilds filteredPoints with exact matches first and then prefix matches, both
         * case-insensitive, each group keeping the sorted order of allPoints. For example, with
         * allPoints [An, Anand, Bangalore] and text "an", the result is [An, Anand]; Bangalore
         * only contains the text, so it is dropped.
         */
        public void filter(String text)
        {
            filteredPoints.clear();
            if(text.length()==0)
            {
                filteredPoints.addAll(allPoints);
            }
            else
            {
                ArrayList<String> exactlyMatchedItems = new ArrayList<>();
                ArrayList<String> startingMatchedItems = new ArrayList<>();
                for(String item : allPoints)
                {
                    // equalsIgnoreCase ignores case, so upper-casing text first does not change
                    // the outcome; the else keeps an exact match out of the prefix group.
                    if(item.equalsIgnoreCase(text.toUpperCase(Locale.getDefault()))) exactlyMatchedItems.add(item);
                    else if(item.toLowerCase(Locale.getDefault()).startsWith(text.toLowerCase(Locale.getDefault()))) startingMatchedItems.add(item);
                }
                filteredPoints.addAll(exactlyMatchedItems);
                filteredPoints.addAll(startingMatchedItems);
            }
            // Needed because the list was changed in place; without it the ListView keeps showing
            // the old rows.
            this.notifyDataSetChanged();
        }

        /**
         * Rows are recycled, so the checkbox listener is replaced on every bind and captures this
         * row's position in items.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.boardingpoints_row, parent, false);
            }
            // Lookup view for data population
            CheckBox checkBox = convertView.findViewById(R.id.boardingpointcheckbox);
            // Populate the data into the template view using the data object
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked)
                    {
                        // Checking any point turns the overall filter on; unchecking leaves
                        // isFilterActive as it was.
                        BusFilterState.selectedBoardingPoints.add(items.get(position));
                        BusFilterState.isFilterActive = true;
                    }
                    else
                    {
                        BusFilterState.selectedBoardingPoints.remove(items.get(position));
                    }
                    // Set on both check and uncheck so other screens can tell that the selection
                    // was touched.
                    BusFilterState.filterChanged = true;
                }
            });
            checkBox.setText(items.get(position));
            // Restores the tick from the shared selection, so a recycled row or a re-filtered list
            // shows the right state for this point.
            checkBox.setChecked(BusFilterState.selectedBoardingPoints.contains(items.get(position)));
            // Return the completed view to render on screen
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_select_boarding_point);

        toolbar = findViewById(R.id.busbookingtoolbar);
        // Modify toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoardingPointSelectionActivity.this.onBackPressed();
            }
        });

        searchEditText = findViewById(R.id.filter_city_tv);
        searchEditText.setHint(R.string.Search_Boarding_points);

        // Both copies are sorted in the natural String order, which is case-sensitive, so names
        // starting with a capital come before lower-case ones.
        filteredPoints = new ArrayList<String>(BusApi.boardingPoints);
        allPoints = new ArrayList<String>(BusApi.boardingPoints);
        Collections.sort(filteredPoints);
        Collections.sort(allPoints);

        adapter = new BoardingPointAdapter(this, filteredPoints);
        ListView lv = findViewById(R.id.boarding_points_list);
        lv.setAdapter(adapter);

        applyButton = findViewById(R.id.boardingpointapplybutton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher()
        {

            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start,int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start,int before, int count)
            {
                // Empty text restores the full list directly, without going through filter.
                if(s== null || s.length()==0)
                {
                    filteredPoints.clear();
                    filteredPoints.addAll(allPoints);
                    adapter.notifyDataSetChanged();
                    return ;
                }
                else{
                    if( adapter!=null)
                    {
                        adapter.filter(s.toString());
                    }
                }
            }
        });
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setClickable(true);
        ImageView imgClear;
        imgClear = findViewById(R.id.img_clear);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty sequence, which brings back
                // the full list.
                searchEditText.setText("");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Comparing against this activity's own view means a button stored by another instance is
        // left in place.
        if (applyButton != null && applyButton == findViewById(R.id.boardingpointapplybutton)) {
            applyButton = null;
        }
        super.onDestroy();
    }
}
