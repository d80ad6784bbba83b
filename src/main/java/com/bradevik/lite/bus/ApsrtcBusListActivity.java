/*
 * Lists the APSRTC buses for one route and journey date. onCreate reads the cities, master ids and
 * doj from the intent, then calls BusFilterState.initialize, builds the title and starts
 * fetchBuses. fetchBuses shows a progress dialog and calls BusApi.loadBuses. When that returns a
 * non-empty list, showBuses builds the adapter from getFilteredBuses, which reads BusApi.buses and
 * the static BusFilterState fields. The filter screens change BusFilterState; onResume logs those
 * changes and redraws only when filterChanged is set. The date arrows shift journeyDate by a day
 * and fetch again. Tapping a bus hands its BusDetails to ApsrtcSeatSelectionActivity through a
 * static field plus intent extras.
 */
package com.bradevik.lite.bus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.api.BusListAdapter;
import com.bradevik.lite.bus.api.BusListCallback;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.BusFilterState;
import com.bradevik.lite.helpers.CityNameFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ApsrtcBusListActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so it refers to the most recently created list screen.
     */
    public static ApsrtcBusListActivity instance = null;
    /**
     * Used only for the label shown to the user: weekday, day and short month name, in the default
     * locale.
     */
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEE, dd MMM");
    /**
     * Parses the incoming doj and also formats every stepped date sent to BusApi.loadBuses, so
     * both sides share the day-month-four-digit-year layout.
     */
    private final SimpleDateFormat apiDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private String sourceCity = "", destinationCity = "", doj, formattedDate, title, sourceMasterId, destinationMasterId;
    private Calendar calendar = Calendar.getInstance();

    private Toolbar toolbar;
    private TextView titleView, dateLabel;
    private LinearLayout previousDateLayout, nextDateLayout;
    private LinearLayout filterLayout;
    private ListView busListView;
    private ProgressDialog progressDialog;
    /**
     * Starts as a copy of BusApi.buses. getFilteredBuses rebuilds it and returns this same field,
     * so the adapter and the item click handler index the same entries.
     */
    private ArrayList<BusDetails> busList = new ArrayList<>(BusApi.buses);
    private ImageView nextDateImage;
    /**
     * Parsed from doj in onCreate and used as the base for each previous-day or next-day step.
     */
    private Date journeyDate;

    private void onNextDateImageClick(View view){
        goToNextDay();
    }

    // Handle optional menu item clicks here
    private boolean onMenuItemClick(MenuItem item)
    {
        return onOptionsItemSelected(item);
    }



    /**
     * Moves the date forward one day through the shared Calendar, which handles month and year
     * rollover; for example, the last day of a month becomes the first of the next. The adapter is
     * cleared first so old results are not shown while loading. If the fetch returns no buses,
     * showBuses is not called and the list stays empty.
     */
    private void goToNextDay() {
        calendar.setTime(journeyDate);
        calendar.add(Calendar.DATE, 1);
        journeyDate = calendar.getTime();

        String dojApi = apiDateFormat.format(journeyDate);

        formattedDate = displayDateFormat.format(journeyDate);

        dateLabel.setText(formattedDate);
        busListView.setAdapter(null);

        fetchBuses(dojApi);

    }

    /**
     * Same as goToNextDay, but steps back one day. Calendar rollover also works backwards, so the
     * first of a month becomes the last day of the previous month.
     */
    private void goToPreviousDay() {
        calendar.setTime(journeyDate);
        calendar.add(Calendar.DATE, -1);
        journeyDate = calendar.getTime();

        String dojApi = apiDateFormat.format(journeyDate);

        formattedDate = displayDateFormat.format(journeyDate);

        dateLabel.setText(formattedDate);
        busListView.setAdapter(null);

        fetchBuses(dojApi);

    }

    /**
     * The reset-filter bar is visible only while a filter is active. Each call builds a new
     * adapter over the list getFilteredBuses returns and attaches a new click listener.
     */
    private void showBuses() {

        if (BusFilterState.isFilterActive) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }

        BusListAdapter busListAdapter = new BusListAdapter(this, getFilteredBuses(), busListView);
        busListView.setAdapter(busListAdapter);
        busListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View bustripview, int pos, long id) {

                // pos indexes busList, the same list passed to the adapter just above.
                if (pos > busList.size()) return;

                // Analytics logging has its own try block, so a failure there does not stop the
                // seat screen from opening.
                try {
                    // Logging operator clicked for analytics

                    Bundle bookParams = new Bundle();
                    bookParams.putString("BusOperatorName", busList.get(pos).operatorDisplayName);
                    AppController.getInstance().logEvent("SelectBusClicked", bookParams, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    BusDetails tripDetailsTemp = busList.get(pos);
                    // The full trip object goes through a static field on the seat screen. The
                    // extras carry only display strings and the two route ids.
                    ApsrtcSeatSelectionActivity.tripDetails = tripDetailsTemp;
                    Intent selectedtrip = new Intent(ApsrtcBusListActivity.this, ApsrtcSeatSelectionActivity.class);
                    selectedtrip.putExtra("title", title);
                    selectedtrip.putExtra("formattedDate", formattedDate);

                    selectedtrip.putExtra("Operator", tripDetailsTemp.operatorName);
                    selectedtrip.putExtra("busType", tripDetailsTemp.busType);
                    selectedtrip.putExtra("departurTime", tripDetailsTemp.departureTime);
                    selectedtrip.putExtra("cancellationPolicy", tripDetailsTemp.cancellationPolicy);
                    selectedtrip.putExtra("sourceMasterId", sourceMasterId);
                    selectedtrip.putExtra("destinationMasterId", destinationMasterId);

                    startActivity(selectedtrip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Always empties busList before filling it. With a filter active, every enabled test must pass
     * (they are joined with AND). For example, with acOnly and nightOnly set, an AC bus with a
     * NIGHT slot is kept and an AC morning bus is not. Because a bus has a single departureSlot,
     * turning on two slot flags at once leaves no buses.
     */
    private ArrayList<BusDetails> getFilteredBuses() {

        busList.clear();

        if (BusFilterState.isFilterActive) {
            for (int i = 0; i < BusApi.buses.size(); i++) {
                BusDetails trip = BusApi.buses.get(i);
                boolean keep = true;

                if (BusFilterState.acOnly) {
                    keep = keep && trip.features.isAc;
                }

                if (BusFilterState.sleeperOnly) {
                    keep = keep && trip.features.isSleeper;
                }

                if (BusFilterState.semiSleeperOnly) {
                    keep = keep && trip.features.isSemiSleeper;
                }

                if (BusFilterState.multiAxleOnly) {
                    keep = keep && trip.features.isMultiAxle;
                }

                if (BusFilterState.morningOnly) {
                    keep = keep && trip.departureSlot == BusDetails.DepartureSlot.MORNING;
                }

                if (BusFilterState.nightOnly) {
                    keep = keep && trip.departureSlot == BusDetails.DepartureSlot.NIGHT;
                }

                if (BusFilterState.beforeSixAm) {
                    keep = keep && trip.departureSlot == BusDetails.DepartureSlot.BEFOREMORNING;
                }

                if (BusFilterState.afternoonOnly) {
                    keep = keep && trip.departureSlot == BusDetails.DepartureSlot.AFTERNOON;
                }

                // Copies the trip's names into a set and keeps only the selected ones; a non-empty
                // result means at least one shared point. Example: trip {A, B} with selection {B,
                // C} leaves {B}, so the trip is kept.
                if (BusFilterState.selectedBoardingPoints.size() > 0) {
                    Set<String> boardingPointsTrip = new HashSet<String>(trip.boardingPointNames);
                    boardingPointsTrip.retainAll(BusFilterState.selectedBoardingPoints);
                    keep = keep && (boardingPointsTrip.size() > 0);
                }

                if (BusFilterState.selectedDroppingPoints.size() > 0) {
                    Set<String> droppingPointsTrip = new HashSet<String>(trip.droppingPointNames);
                    droppingPointsTrip.retainAll(BusFilterState.selectedDroppingPoints);
                    keep = keep && (droppingPointsTrip.size() > 0);
                }

                if (keep) {
                    busList.add(trip);
                }
            }

            // FARE sorts by fare.amount in ascending order, and DEPARTURE sorts by the natural
            // order of departureSortKey. Any other sort type returns 0, and because
            // Collections.sort is stable, the list then keeps its source order.
            Collections.sort(busList, new Comparator<BusDetails>() {
                @Override
                public int compare(BusDetails lhs, BusDetails rhs) {

                    if (BusFilterState.sortType == BusFilterState.SortType.FARE) {
                        return Double.valueOf(lhs.fare.amount).compareTo(Double.valueOf(rhs.fare.amount));
                    } else if (BusFilterState.sortType == BusFilterState.SortType.DEPARTURE) {
                        return lhs.departureSortKey.compareTo(rhs.departureSortKey);
                    } else {
                        return 0;
                    }

                }
            });
        } else {
            // Without a filter, busList becomes a fresh copy of BusApi.buses, so sorting never
            // reorders the shared list.
            Collections.sort((busList = new ArrayList(BusApi.buses)), new Comparator<BusDetails>() {

                @Override
                public int compare(BusDetails lhs, BusDetails rhs) {

                    if (BusFilterState.sortType == BusFilterState.SortType.FARE) {
                        return Double.valueOf(lhs.fare.amount).compareTo(Double.valueOf(rhs.fare.amount));
                    } else if (BusFilterState.sortType == BusFilterState.SortType.DEPARTURE) {
                        return lhs.departureSortKey.compareTo(rhs.departureSortKey);
                    } else {
                        return 0;
                    }

                }
            });

        }

        return busList;
    }

    /**
     * Each call creates and shows a new progress dialog. The callback's own list decides only
     * whether showBuses runs; showBuses itself reads BusApi.buses through getFilteredBuses.
     */
    private void fetchBuses(String doj) {


        try {
            progressDialog = new ProgressDialog(ApsrtcBusListActivity.this);
            progressDialog.setMessage(getString(R.string.Getting_Buses_Please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show(); // Display Progress Dialog
        } catch (Exception e) {
            e.printStackTrace();
        }

        BusApi.loadBuses(this, sourceMasterId, destinationMasterId, doj, "APSRTC", new BusListCallback() {
            @Override
            public void onSuccess(ArrayList<BusDetails> busList) {
                try {
                    // An empty result draws nothing and only dismisses the dialog, so after a date
                    // change the cleared list stays empty.
                    if(busList.size()>0)
                        showBuses();
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(VolleyError error) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
                // The toast is shown whether or not dismissing the dialog succeeded.
                Toast.makeText(ApsrtcBusListActivity.this, getString(R.string.networkerror_try_again), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apsrtc_bus_list);

        instance = this;

        Intent srcDstnDetails = getIntent();
        // These extras come from the screen that starts this one, and doj must be in
        // apiDateFormat's layout to parse.
        sourceCity = srcDstnDetails.getStringExtra("source");
        destinationCity = srcDstnDetails.getStringExtra("destination");
        sourceMasterId=srcDstnDetails.getStringExtra("sourceMasterKey");
        destinationMasterId=srcDstnDetails.getStringExtra("destinationMasterKey");
        doj = srcDstnDetails.getStringExtra("doj");

        busListView = findViewById(R.id.lv_apsrtc_bus);
        dateLabel = findViewById(R.id.modifysearch);
        previousDateLayout = findViewById(R.id.PreviousDate);
        nextDateLayout = findViewById(R.id.NextDate);
        nextDateImage=findViewById(R.id.NextDateImage);
        filterLayout = findViewById(R.id.ll_reset_filter);
        toolbar = findViewById(R.id.buslisttoolbar);


        try {
            // If parsing fails, journeyDate and formattedDate stay unset, but fetchBuses at the
            // end of onCreate still sends the raw doj string.
            journeyDate = apiDateFormat.parse(doj);
            formattedDate = displayDateFormat.format(journeyDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Called before the first fetch, so every later read of BusFilterState on this screen
        // comes after initialize.
        BusFilterState.initialize();

        busListView.setDivider(null);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));
        titleView = toolbar.findViewById(R.id.toolbar_title);

        // Keeps only the text before the first comma; for example, "City, Region" becomes "City".
        // The same is done for the destination below.
        int index = sourceCity.indexOf(",");

        if (index != -1)
            sourceCity = sourceCity.substring(0, index);

        index = destinationCity.indexOf(",");

        if (index != -1)
            destinationCity = destinationCity.substring(0, index);

        // The title is also passed to the seat screen as the "title" extra.
        title = CityNameFormatter.format(sourceCity) + " - " + CityNameFormatter.format(destinationCity);

        titleView.setText(title);

        filterLayout.setOnClickListener(view -> onResetFilterClick(view));

        dateLabel.setText(formattedDate);
        previousDateLayout.setOnClickListener(view -> onPreviousDateClick(view));
        nextDateLayout.setOnClickListener(view -> onNextDateClick(view));
        nextDateImage.setOnClickListener(view -> onNextDateImageClick(view));

        // Inflate default menu from xml
        toolbar.inflateMenu(R.menu.bus_list_menu);

        // Handle optional menu item clicks
        toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));

        // Start of bus fetch

        fetchBuses(doj);

    }

    private void onBackClick(View view){
        onBackPressed();
    }

    private void onResetFilterClick(View view){
        resetFilters();
    }

    private void onPreviousDateClick(View view){
        goToPreviousDay();
    }

    private void onNextDateClick(View view){
        goToNextDay();
    }

    /**
     * Clears every boolean filter and both point sets but leaves sortType, so the current sort
     * still applies. It redraws directly without touching filterChanged.
     */
    protected void resetFilters() {

        BusFilterState.acOnly = false;
        BusFilterState.sleeperOnly = false;
        BusFilterState.semiSleeperOnly = false;
        BusFilterState.multiAxleOnly = false;
        BusFilterState.beforeSixAm = false;
        BusFilterState.morningOnly = false;
        BusFilterState.afternoonOnly = false;
        BusFilterState.nightOnly = false;
        BusFilterState.isFilterActive = false;
        BusFilterState.selectedBoardingPoints.clear();
        BusFilterState.selectedDroppingPoints.clear();

        showBuses();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The filter screen reports back only through BusFilterState, which onResume reads.
        if (item.getItemId() == R.id.filter) {
            // Open the filter screen
            startActivity(new Intent(this, BusFilterActivity.class));
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when a filter screen has set filterChanged, for example when a dropping-point
        // checkbox is toggled.
        if (BusFilterState.filterChanged) {

            try {

                // Logging filter events for analytics


                Bundle bookParams = new Bundle();

                // If sortType is neither FARE nor DEPARTURE, no SortBy key is added.
                if (BusFilterState.sortType == BusFilterState.SortType.FARE) {
                    bookParams.putString("SortBy", "FARE");
                } else if (BusFilterState.sortType == BusFilterState.SortType.DEPARTURE) {
                    bookParams.putString("SortBy", "DEPARTURE");
                }

                // Only the first set flag is reported, checked in the order sleeper, semi-sleeper,
                // multi-axle, AC, even if several are set. Departure time below follows the same
                // rule.
                if (BusFilterState.sleeperOnly) {
                    bookParams.putString("BusType", "Sleeper");
                } else if (BusFilterState.semiSleeperOnly) {
                    bookParams.putString("BusType", "SemiSleeper");
                } else if (BusFilterState.multiAxleOnly) {
                    bookParams.putString("BusType", "MultiAxle");
                } else if (BusFilterState.acOnly) {
                    bookParams.putString("BusType", "AC");
                } else {
                    bookParams.putString("BusType", "All");
                }

                if (BusFilterState.morningOnly) {
                    bookParams.putString("DepartureTime", "6-12AM");
                } else if (BusFilterState.beforeSixAm) {
                    bookParams.putString("DepartureTime","Before 6AM");
                } else if (BusFilterState.afternoonOnly) {
                    bookParams.putString("DepartureTime", "12-6PM");
                } else if (BusFilterState.nightOnly) {
                    bookParams.putString("DepartureTime", "After 6PM");
                } else {
                    bookParams.putString("DepartureTime", "Any");
                }

                if (BusFilterState.selectedBoardingPoints.size() > 0) {
                    bookParams.putString("BoardingPoint", Arrays.toString(BusFilterState.selectedBoardingPoints.toArray()));
                } else {
                    bookParams.putString("BoardingPoint", "None");
                }

                if (BusFilterState.selectedDroppingPoints.size() > 0) {
                    bookParams.putString("DroppingPoint", Arrays.toString(BusFilterState.selectedDroppingPoints.toArray()));
                } else {
                    bookParams.putString("DroppingPoint", "None");
                }


                AppController.getInstance().logEvent("BusFilterSelected", bookParams, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The flag is cleared before redrawing, so a later resume with no changes skips both
            // the logging and the redraw.
            BusFilterState.filterChanged = false;
            showBuses();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
