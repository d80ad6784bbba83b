/*
 * Builds the bus search results screen from the shared BusApi.buses list and the static
 * BusFilterState. refreshBuses filters and sorts those buses, splits them into UPSRTC and other
 * lists, and installs a fresh BusListAdapter2. It then feeds per-operator summaries to the adapter
 * through showBuses, and fetches APSRTC buses through BusApi.loadBuses until one fetch succeeds.
 * The route ids, journey date and this instance are static fields shared with other classes, and a
 * chosen bus reaches the seat selection screens through their static fields. onResume logs and
 * reapplies filters whenever BusFilterState.filterChanged is set, while onCreate opens the
 * configured booking web page and finishes the activity.
 */
package com.bradevik.lite.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.api.BusListAdapter2;
import com.bradevik.lite.bus.api.BusListCallback;
import com.bradevik.lite.bus.api.BusSelectionListener;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.BusFilterState;
import com.bradevik.lite.bus.model.BusSearchSummary;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.models.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements BusSelectionListener so that the adapter, which receives this activity as its
 * listener, can report taps through onBusSelected.
 */
public class BusListActivity extends AppCompatActivity implements BusSelectionListener {

    /**
     * The route ids are read as static fields when loading APSRTC buses and are forwarded to the
     * APSRTC seat selection screen, so they must be set before either happens.
     */
    public static String sourceMasterId;
    public static String destinationMasterId;
    /**
     * Formatted with DefaultDateFormat as day-month-year with dashes and sent as the APSRTC
     * request date; refreshBuses needs it to be non-null when no APSRTC fetch has succeeded yet.
     */
    public static Date journeyDate;
    /**
     * Assigned in onCreate and used as the Context for BusApi.loadBuses and for the filter screen
     * Intent.
     */
    public static BusListActivity instance = null;
    private RecyclerView busRecyclerView;
    private BusListAdapter2 busAdapter;
    private final SimpleDateFormat DefaultDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private ConstraintLayout loadingLayout;
    private String headerTitle;
    private String formattedDate;
    /**
     * apsrtcLoaded becomes true only after a successful APSRTC response, so later refreshes reuse
     * apsrtcBuses. When pendingFilterRefresh is true, a back press rebuilds the list instead of
     * leaving. When isFilterHidden is true, the filter menu item is hidden.
     */
    private boolean isFilterHidden, apsrtcLoaded, pendingFilterRefresh;
    ArrayList<BusDetails> otherBuses;
    ArrayList<BusDetails> upsrtcBuses;
    ArrayList<BusDetails> apsrtcBuses;
    public LinearLayout filterBar;

    /**
     * The three lists are created here so that refreshBuses can clear and refill them before any
     * network load has run.
     */
    public  BusListActivity() {
        new SimpleDateFormat("EEE, dd MMM");
        final Calendar c = Calendar.getInstance();
        otherBuses = new ArrayList<>();
        upsrtcBuses = new ArrayList<>();
        apsrtcBuses = new ArrayList<>();
    }



    /**
     * Returns a new list and never reorders the caller's list. A bus is kept only if it meets
     * every enabled condition, and each non-empty point or amenity set needs at least one shared
     * name. For example, boarding points {A, B} with the selection {B, C} intersect in {B}, so the
     * bus passes.
     */
    private ArrayList<BusDetails> filterAndSort(ArrayList<BusDetails> buses) {
        ArrayList<BusDetails> filteredBuses = new ArrayList<>();

        // If filters are enabled, apply filters
        if (BusFilterState.isFilterActive) {
            for (int i = 0; i < buses.size(); ++i) {
                BusDetails bus = buses.get(i);
                boolean passesFilters = true;

                // Each check can only clear passesFilters, so the checks combine as AND. With both
                // morningOnly and nightOnly set, no bus can match, because a bus has a single
                // departureSlot.
                if (BusFilterState.acOnly && !bus.features.isAc) passesFilters = false;
                if (BusFilterState.sleeperOnly && !bus.features.isSleeper) passesFilters = false;
                if (BusFilterState.semiSleeperOnly && !bus.features.isSemiSleeper) passesFilters = false;
                if (BusFilterState.multiAxleOnly && !bus.features.isMultiAxle) passesFilters = false;
                if (BusFilterState.morningOnly && bus.departureSlot != BusDetails.DepartureSlot.MORNING) passesFilters = false;
                if (BusFilterState.nightOnly && bus.departureSlot != BusDetails.DepartureSlot.NIGHT) passesFilters = false;
                if (BusFilterState.beforeSixAm && bus.departureSlot != BusDetails.DepartureSlot.BEFOREMORNING) passesFilters = false;
                if (BusFilterState.afternoonOnly && bus.departureSlot != BusDetails.DepartureSlot.AFTERNOON) passesFilters = false;

                if (BusFilterState.selectedBoardingPoints.size() > 0) {
                    // The bus's names are copied into a new set, so retainAll leaves the bus's own
                    // list untouched.
                    Set<String> busBoardingPoints = new HashSet<>(bus.boardingPointNames);
                    busBoardingPoints.retainAll(BusFilterState.selectedBoardingPoints);
                    if (busBoardingPoints.size() == 0) {
                        passesFilters = false;
                    }
                }
                if (BusFilterState.selectedDroppingPoints.size() > 0) {
                    Set<String> busDroppingPoints = new HashSet<>(bus.droppingPointNames);
                    busDroppingPoints.retainAll(BusFilterState.selectedDroppingPoints);
                    if (busDroppingPoints.size() == 0) {
                        passesFilters = false;
                    }
                }
                if (BusFilterState.amenities.size() > 0) {
                    Set<String> busAmenities = new HashSet<>(bus.amenities);
                    busAmenities.retainAll(BusFilterState.amenities);
                    if (busAmenities.size() == 0) {
                        passesFilters = false;
                    }
                }
                if (passesFilters) {
                    filteredBuses.add(bus);
                }
            }

            // Sorts by fare and departureSortKey in ascending order and by rating in descending
            // order. Collections.sort is stable, so any other sort type returns 0 and keeps the
            // filtered order.
            Collections.sort(filteredBuses, (o1, o2) -> {
                if (BusFilterState.sortType == BusFilterState.SortType.FARE) {
                    return Double.valueOf(o1.fare.amount).compareTo(Double.valueOf(o2.fare.amount));
                } else if (BusFilterState.sortType == BusFilterState.SortType.DEPARTURE) {
                    return o1.departureSortKey.compareTo(o2.departureSortKey);
                } else if (BusFilterState.sortType == BusFilterState.SortType.RATING) {
                    // The operands are swapped so that higher ratings come first.
                    return o2.rating.compareTo(o1.rating);
                }
                return 0;
            });

        } else {  // No filters, just sort a copy of the original list
            // Sorting a copy keeps the order of BusApi.buses unchanged for later refreshes.
            filteredBuses = new ArrayList<>(buses);
            Collections.sort(filteredBuses, (o1, o2) -> {
                if (BusFilterState.sortType == BusFilterState.SortType.FARE) {
                    return Double.valueOf(o1.fare.amount).compareTo(Double.valueOf(o2.fare.amount));
                } else if (BusFilterState.sortType == BusFilterState.SortType.DEPARTURE) {
                    return o1.departureSortKey.compareTo(o2.departureSortKey);
                } else if (BusFilterState.sortType == BusFilterState.SortType.RATING) {
                    return o2.rating.compareTo(o1.rating);
                }
                return 0;
            });
        }

        return filteredBuses;
    }

    /**
     * Shows the loading layout and requests buses for the "APSRTC" operator. On success, a
     * non-empty list goes to showBuses. An empty list shows the no-bus card only when BusApi.buses
     * is also empty. On error, apsrtcLoaded stays false, so the next refreshBuses call tries
     * again.
     */
    private void fetchApsrtcBuses(String formattedDateString){
        loadingLayout.setVisibility(View.VISIBLE);

        BusApi.loadBuses(instance,sourceMasterId, destinationMasterId, formattedDateString,"APSRTC", new BusListCallback() {
            @Override
            public void onSuccess(ArrayList<BusDetails> buses) {
                try{
                    // Stored unfiltered; every later refresh passes this list through
                    // filterAndSort before showing it.
                    apsrtcBuses = buses;
                    loadingLayout.setVisibility(View.GONE);
                    apsrtcLoaded = true;
                    // An empty APSRTC result shows the no-bus card only when BusApi.buses is
                    // also empty.
                    if (buses.size() > 0) {
                        showBuses(apsrtcBuses, "APSRTC");
                    }else if(BusApi.buses.size()==0)
                        findViewById(R.id.noBusCard).setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.noBusCard).setVisibility(View.GONE);
                }catch (Exception e){e.printStackTrace();}


            }

            @Override
            public void onError(VolleyError error) {
                try{
                    loadingLayout.setVisibility(View.GONE);
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

    /**
     * Sums availableSeats and takes the first bus's departureTime for the summary. For example,
     * buses with 10, 0 and 5 seats give totalSeats 15 and count 3. An empty list, or an operator
     * other than APSRTC or UPSRTC, changes nothing.
     */
    private void showBuses(ArrayList<BusDetails> buses, String operator){


        int totalSeats = 0;
        List<String> operators = new ArrayList<String>();
        for (int i = 0; i < buses.size(); i++) {
            totalSeats += buses.get(i).availableSeats;
            operators.add(buses.get(i).departureTime);
        }
        BusSearchSummary summary;
        if(operators.size()>0) {
            summary = new BusSearchSummary(totalSeats, buses.size(), operators.get(0),operator);

            // The adapter receives a copy, so later clears of the activity's lists do not change
            // what it holds.
            final ArrayList<BusDetails> busesCopy = new ArrayList<>(buses);
            if (operator.equalsIgnoreCase("APSRTC")){
                busAdapter.updateApsrtcBuses(summary,busesCopy);

                // Scrolling happens only when the RecyclerView already has attached rows.
                if (busRecyclerView.getChildCount() == 0)
                    return;
                busRecyclerView.smoothScrollToPosition(0);
            }
            else if (operator.equalsIgnoreCase("UPSRTC")){
                busAdapter.updateUpsrtcBuses(summary,busesCopy);
                if (busRecyclerView.getChildCount() == 0)
                    return;
                busRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Rebuilds the whole list from the current filter state. The filter bar shows only when
     * filtering is active and at least one criterion is set. additionalFilter counts for the bar
     * but is not checked by filterAndSort.
     */
    private void refreshBuses() {
        try {
            if(BusFilterState.isFilterActive){
                if(BusFilterState.beforeSixAm||BusFilterState.morningOnly||BusFilterState.afternoonOnly||BusFilterState.nightOnly||
                BusFilterState.acOnly||BusFilterState.additionalFilter||BusFilterState.sleeperOnly||BusFilterState.semiSleeperOnly||BusFilterState.multiAxleOnly
                ||BusFilterState.selectedBoardingPoints.size()>0||BusFilterState.selectedDroppingPoints.size()>0||BusFilterState.amenities.size()>0
                ) {
                    filterBar.setVisibility(View.VISIBLE);
                }
                else filterBar.setVisibility(View.GONE);
            }else {
                filterBar.setVisibility(View.GONE);
            }
            // Clear existing lists
            upsrtcBuses.clear();
            otherBuses.clear();

            // Separate buses into lists based on provider
            ArrayList<BusDetails> filteredAndSortedBuses = filterAndSort(BusApi.buses);
            for (BusDetails bus : filteredAndSortedBuses)  {
                // The provider match ignores case, and a bus with a null provider goes into
                // otherBuses.
                if(bus.provider!=null && bus.provider.equalsIgnoreCase("UPSRTC"))
                    upsrtcBuses.add(bus);
                else
                    otherBuses.add(bus);
            }

            // Create adapter with both lists
            ArrayList<BusDetails> otherBusesCopy = new ArrayList<>(otherBuses);
            ArrayList<BusDetails> upsrtcBusesCopy = new ArrayList<>(upsrtcBuses);

            // A new adapter replaces the previous one on every refresh, so the UPSRTC and APSRTC
            // summaries are supplied again by the showBuses calls below.
            busAdapter = new BusListAdapter2(otherBusesCopy, upsrtcBusesCopy, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            busRecyclerView.setLayoutManager(layoutManager);
            busRecyclerView.setAdapter(busAdapter);
        } catch (Exception e) {
            // Any exception while building the list is only printed, and execution continues with
            // the UPSRTC and APSRTC steps below.
            e.printStackTrace();
        }

        if(upsrtcBuses.size()>0){
            // upsrtcBuses already holds filtered and sorted results from BusApi.buses here; this
            // list is run through filterAndSort again before display.
            ArrayList<BusDetails> upsrtcFilteredAndSortedBuses = filterAndSort(upsrtcBuses);
            showBuses(upsrtcFilteredAndSortedBuses, "UPSRTC");
        }

        // The first call fetches APSRTC buses; once a fetch has succeeded, the stored list is
        // filtered locally instead of being requested again.
        if(!apsrtcLoaded)
            fetchApsrtcBuses(DefaultDateFormat.format(journeyDate));
        else{
            if(apsrtcBuses.size()>0) {
                ArrayList<BusDetails> apsrtcFilteredAndSortedBuses = filterAndSort(apsrtcBuses);
                showBuses(apsrtcFilteredAndSortedBuses, "APSRTC");
            }
        }
    }

    @Override
    public void onBusSelected(BusDetails bus,boolean isApsrtc) {
        if(!isApsrtc) {
            try {
                Bundle ReviewBookClickedBundle = new Bundle();
                ReviewBookClickedBundle.putString("busOperatorName", bus.operatorName);
                // The "doj" value is formattedDate.
                ReviewBookClickedBundle.putString("doj", formattedDate);
                ReviewBookClickedBundle.putString("operator", bus.operator);
                ReviewBookClickedBundle.putString("busType", bus.busType);
                ReviewBookClickedBundle.putString("departureTime", bus.departureTime);
                // The two branches log different bundle keys and provider labels under the same
                // event name, so event consumers must handle both shapes.
                ReviewBookClickedBundle.putString("provider", "RedBus");

                AppController.getInstance().logEvent("SelectBusClicked", ReviewBookClickedBundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The static field is set before startActivity so that the bus is in place when
                // SeatSelectionActivity starts.
                SeatSelectionActivity.busDetails = bus;
                Intent intent = new Intent(this, SeatSelectionActivity.class);
                intent.putExtra("title", headerTitle);
                intent.putExtra("formattedDate", formattedDate);
                intent.putExtra("Operator", bus.operator);
                intent.putExtra("busType", bus.busType);
                // The extra key is spelled "departurTime" in both branches, and the receiving
                // screen has to read that exact key.
                intent.putExtra("departurTime", bus.departureTime);
                intent.putExtra("cancellationPolicy", bus.cancellationPolicy);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                Bundle ReviewBookClickedBundle = new Bundle();
                ReviewBookClickedBundle.putString("BusOperatorName", bus.operatorName);
                ReviewBookClickedBundle.putString("formattedDate", formattedDate);
                ReviewBookClickedBundle.putString("busType", bus.busType);
                ReviewBookClickedBundle.putString("sourceMasterId", sourceMasterId);
                ReviewBookClickedBundle.putString("destinationMasterId", destinationMasterId);
                ReviewBookClickedBundle.putString("Category", "Navigation");
                ReviewBookClickedBundle.putString("Action", "Clicked");
                ReviewBookClickedBundle.putString("provider", "APSRTC");
                AppController.getInstance().logEvent("SelectBusClicked", ReviewBookClickedBundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Set before startActivity so that the bus is in place when
                // ApsrtcSeatSelectionActivity starts.
                ApsrtcSeatSelectionActivity.tripDetails = bus;
                Intent intent = new Intent(this, ApsrtcSeatSelectionActivity.class);
                intent.putExtra("title", headerTitle);
                intent.putExtra("formattedDate", formattedDate);
                intent.putExtra("Operator", bus.operator);
                intent.putExtra("busType", bus.busType);
                intent.putExtra("departurTime", bus.departureTime);
                intent.putExtra("cancellationPolicy", bus.cancellationPolicy);
                // Only the APSRTC path forwards the route ids to its seat screen.
                intent.putExtra("sourceMasterId", sourceMasterId);
                intent.putExtra("destinationMasterId", destinationMasterId);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // While a filter refresh is pending, the first back press applies it and clears the flag,
        // and a second back press leaves normally.
        if (pendingFilterRefresh) {
            refreshBuses();
            pendingFilterRefresh = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusListActivity.instance = this;
        setContentView(R.layout.buslist_activity);
        // Opens the booking URL from AppConfig and then finishes this activity right after the
        // layout is set.
        CommonUtils.openWebPage(AppConfig.getInstance().getBusBookingUrl(), this, false, "Book Bus", true);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The filter item is hidden only when isFilterHidden is true; otherwise the menu is left
        // unchanged.
        if (isFilterHidden)
            menu.getItem(R.id.filter).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter:
                // The static instance serves as the Context for opening the filter screen.
                startActivity(new Intent(BusListActivity.instance, BusFilterActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BusFilterState.filterChanged){
            try {
                Bundle filterBundle = new Bundle();
                // RATING sorting sets no SortBy entry, so the logged bundle omits that key.
                if (BusFilterState.sortType == BusFilterState.SortType.FARE)
                    filterBundle.putString("SortBy", "FARE");
                else if (BusFilterState.sortType == BusFilterState.SortType.DEPARTURE)
                    filterBundle.putString("SortBy", "DEPARTURE");
                // Only one bus type is reported, by priority. For example, with both sleeperOnly
                // and acOnly set, the event records "Sleeper".
                if (BusFilterState.sleeperOnly)
                    filterBundle.putString("BusType", "Sleeper");
                else if (BusFilterState.semiSleeperOnly)
                    filterBundle.putString("BusType", "SemiSleeper");
                else if (BusFilterState.multiAxleOnly)
                    filterBundle.putString("BusType", "MultiAxle");
                else if (BusFilterState.acOnly)
                    filterBundle.putString("BusType", "AC");
                else
                    filterBundle.putString("BusType", "All");
                // Departure slots are likewise reported by priority: morning first, then before
                // 6AM, afternoon and night.
                if (BusFilterState.morningOnly)
                    filterBundle.putString("DepartureTime", "6-12AM");
                else if (BusFilterState.beforeSixAm)
                    filterBundle.putString("DepartureTime", "Before 6AM");
                else if (BusFilterState.afternoonOnly)
                    filterBundle.putString("DepartureTime", "12-6PM");
                else if (BusFilterState.nightOnly)
                    filterBundle.putString("DepartureTime", "After 6PM");
                else
                    filterBundle.putString("DepartureTime", "Any");
                // Selected sets are logged as bracketed, comma-separated lists, or "None" when
                // empty.
                if (BusFilterState.selectedBoardingPoints.size() > 0)
                    filterBundle.putString("BoardingPoint", Arrays.toString(BusFilterState.selectedBoardingPoints.toArray()));
                else
                    filterBundle.putString("BoardingPoint", "None");
                if (BusFilterState.selectedDroppingPoints.size() > 0)
                    filterBundle.putString("DroppingPoint", Arrays.toString(BusFilterState.selectedDroppingPoints.toArray()));
                else
                    filterBundle.putString("DroppingPoint", "None");
                if (BusFilterState.amenities.size() > 0)
                    filterBundle.putString("Amenities", Arrays.toString(BusFilterState.amenities.toArray()));
                else
                    filterBundle.putString("Amenities", "None");

                AppController.getInstance().logEvent("BusFilterSelected", filterBundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is cleared before refreshing, so each filter change triggers one rebuild
            // even if logging threw.
            BusFilterState.filterChanged = false;
            refreshBuses();
        }
    }

}
