/*
 * Lets the user pick dropping points from a searchable checklist built from
 * BusApi.boardingPointNames. Each checkbox change writes straight into
 * BusFilterState.selectedDroppingPoints and sets filterChanged, which the bus list reads when it
 * resumes. Checking a point also sets isFilterActive. Search rebuilds the shared boardingPoints
 * list in place, putting exact matches before prefix matches, and then refreshes the adapter.
 * Apply and back both just close the screen, because each selection is already stored when its box
 * changes.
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

public class ArrivalPointSelectionActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText et_boarding_point;
    /**
     * Static field; onDestroy clears it only when the button belongs to this instance, so a button
     * from another instance is left alone.
     */
    public static Button applyButton;

    ArrayList<String> boardingPoints;
    ArrayList<String> allBoardingPoints;
    BoardingPointAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bus_select_boarding_point);

        toolbar=findViewById(R.id.busbookingtoolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        et_boarding_point = findViewById(R.id.filter_city_tv);

        et_boarding_point.setHint(R.string.Search_Dropping_points);

        // boardingPoints is the sorted list the adapter shows and filtering rewrites.
        // allBoardingPoints is a second copy that keeps the full set.
        boardingPoints = new ArrayList<>(BusApi.boardingPointNames);

        Collections.sort(boardingPoints);
        allBoardingPoints = new ArrayList<>();
        allBoardingPoints.addAll(boardingPoints);

        // Initializing the adapter
        adapter = new BoardingPointAdapter(this, boardingPoints);

        // Setting the adapter to the list view
        ((ListView) findViewById(R.id.boarding_points_list)).setAdapter(adapter);



        applyButton=findViewById(R.id.boardingpointapplybutton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        et_boarding_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Empty text restores every point and refreshes the list.
                if(s == null || s.length() == 0){
                    boardingPoints.clear();
                    boardingPoints.addAll(allBoardingPoints);
                    adapter.notifyDataSetChanged();
                }else {

                    if (adapter != null) {
                        adapter.filter(s.toString());
                    } else {
                        return;
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_boarding_point.setFocusable(true);
        et_boarding_point.setFocusableInTouchMode(true);
        et_boarding_point.setClickable(true);

        ((ImageView) findViewById(R.id.img_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_boarding_point.setText("");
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
        // The context check keeps this instance from clearing a button that belongs to a different
        // instance.
        if (applyButton != null && applyButton.getContext() == this) {
            applyButton = null;
        }
        super.onDestroy();
    }

    /**
     * The adapter is built with boardingPoints, so points and the adapter's backing list are the
     * same object as the outer field. In-place changes made by filter are therefore what the rows
     * show.
     */
    public class BoardingPointAdapter extends ArrayAdapter<String> {

        ArrayList<String> points=new ArrayList<>();

        public BoardingPointAdapter(Context context, ArrayList<String> items) {
            super(context, 0, items);

            points=items;
        }

        /**
         * Rebuilds boardingPoints from allBoardingPoints: exact matches ignoring case first, then
         * names that start with the text, each group in sorted order. Example: over ["Bus Stand",
         * "Bypass"], the text "by" gives ["Bypass"].
         */
        public void filter(String searchText) {

            boardingPoints.clear();
            if (searchText.length() == 0) {
                boardingPoints.addAll(allBoardingPoints);
            } else {


                ArrayList<String> exactMatches = new ArrayList<>();
                ArrayList<String> matches= new ArrayList<>();
                for (String busBoardingPoint : allBoardingPoints) {
                    if (busBoardingPoint.equalsIgnoreCase(searchText.toUpperCase(Locale.getDefault())))
                        exactMatches.add(busBoardingPoint);

                    else if (busBoardingPoint.toLowerCase(Locale.getDefault()).startsWith(searchText.toLowerCase(Locale.getDefault()))) {
                        matches.add(busBoardingPoint);

                    }
                }

                // Add all exact matches first followed by all prefix matches
                boardingPoints.addAll(exactMatches);
                boardingPoints.addAll(matches);

            }

            notifyDataSetChanged();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are reused when Android supplies a convertView, so the listener and checked
            // state below are set again for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.boardingpoints_row, parent, false);
            }

            CheckBox pointCheckBox = convertView.findViewById(R.id.boardingpointcheckbox);

            // The listener is attached before setChecked below. If restoring the state changes the
            // box, this listener runs for this row's own name and also sets filterChanged.
            pointCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b) {
                        // position is the row's index in points at draw time, and the name is read
                        // when the box changes.
                        BusFilterState.selectedDroppingPoints.add(points.get(position));
                        BusFilterState.isFilterActive=true;
                    }
                    else // Remove from selected dropping points list
                        BusFilterState.selectedDroppingPoints.remove(points.get(position));

                    BusFilterState.filterChanged=true;
                }
            });
            pointCheckBox.setText(points.get(position));
            // The box reflects the shared selection, so checks persist when rows are reused or the
            // search changes.
            pointCheckBox.setChecked(BusFilterState.selectedDroppingPoints.contains(points.get(position)));

            // Return the completed view to render on screen
            return convertView;
        }
    }

}
