/*
 * Lets the user pick a sort order and bus filters, writing each choice straight into the static
 * fields of BusFilterState as buttons are clicked and setting filterChanged each time. Clicking a
 * sort button unchecks the other two, and clicking the checked one leaves it checked. The four
 * departure-time buttons exclude each other, as do sleeper and semi-sleeper, while AC and
 * multi-axle toggle on their own. Boarding points, dropping points and amenities open separate
 * activities that edit the same shared state. updateFilterState copies that state back onto the
 * widgets in onCreate and again in onResume. The apply button, the back arrow and the close item
 * all just leave through onBackPressed, since every choice is already stored.
 */
package com.bradevik.lite.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradevik.lite.R;
import com.bradevik.lite.bus.model.BusFilterState;

public class BusFilterActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Checked states mirror BusFilterState flags; the click listeners in onCreate keep the two in
     * step.
     */
    ToggleButton departureFilterButton, fareFilterButton, ratingFilterButton, sleeperButton, semiSleeperButton, acButton, multiAxleButton, before6Button, sixTo12Button, twelveTo6Button, after6Button;

    private LinearLayout boardingPointsFilter, droppingPointsFilter, amenitiesFilter;
    /**
     * These icons are tinted by updateFilterState to show whether any boarding or dropping point
     * is selected.
     */
    private ImageView boardingPointImage, droppingPointImage;

    /**
     * Opens the boarding point list; selections made there show up here when onResume reruns
     * updateFilterState.
     */
    private void onBoardingPointsClick(View v)
    {
        Intent intent = new Intent(BusFilterActivity.this, BoardingPointSelectionActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the dropping point screen; its result reaches this screen through BusFilterState and
     * onResume.
     */
    private void onDroppingPointsClick(View v)
    {
        Intent intent = new Intent(BusFilterActivity.this, ArrivalPointSelectionActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the amenities screen; nothing is passed in the intent, since state is shared through
     * BusFilterState.
     */
    private void onAmenitiesClick(View v)
    {
        Intent intent = new Intent(BusFilterActivity.this, AmenitiesFilterActivity.class);
        startActivity(intent);
    }

    /**
     * A ToggleButton has already flipped its state when the click arrives, so isChecked being
     * false means the user tapped the button that was already selected. Checking it again keeps
     * one sort order chosen. For example, with fare selected, tapping fare turns it off, this
     * branch turns it back on, and sortType stays FARE.
     */
    private void onFareFilterClick(View v)
    {
        if(fareFilterButton.isChecked())
        {
            BusFilterState.sortType = BusFilterState.SortType.FARE;
            departureFilterButton.setChecked(false);
            ratingFilterButton.setChecked(false);
        }
        else
        {
            fareFilterButton.setChecked(true);
        }
        // Set even when the tap left the sort order unchanged.
        BusFilterState.filterChanged = true;
    }

    /**
     * Same scheme as onFareFilterClick: a newly checked button sets DEPARTURE and unchecks the
     * others, and a tap on the selected button re-checks it.
     */
    private void onDepartureFilterClick(View v)
    {
        if(departureFilterButton.isChecked())
        {
            BusFilterState.sortType = BusFilterState.SortType.DEPARTURE;
            fareFilterButton.setChecked(false);
            ratingFilterButton.setChecked(false);
        }
        else
        {
            departureFilterButton.setChecked(true);
        }
        BusFilterState.filterChanged = true;
    }

    /**
     * Same scheme as onFareFilterClick, for RATING.
     */
    private void onRatingFilterClick(View v)
    {
        if(ratingFilterButton.isChecked())
        {
            BusFilterState.sortType = BusFilterState.SortType.RATING;
            fareFilterButton.setChecked(false);
            departureFilterButton.setChecked(false);
        }
        else
        {
            ratingFilterButton.setChecked(true);
        }
        BusFilterState.filterChanged = true;
    }

    /**
     * Pushes the shared BusFilterState onto the widgets. Calling setChecked from code does not
     * fire the OnClickListeners set in onCreate, so this method never writes back to
     * BusFilterState.
     */
    private void updateFilterState()
    {
        // DEPARTURE leaves the three sort buttons as the layout or earlier clicks set them.
        if(BusFilterState.sortType == BusFilterState.SortType.DEPARTURE) {}
        else
        if(BusFilterState.sortType == BusFilterState.SortType.FARE)
        {
            departureFilterButton.setChecked(false);
            ratingFilterButton.setChecked(false);
            fareFilterButton.setChecked(true);
        }
        else
        if(BusFilterState.sortType == BusFilterState.SortType.RATING)
        {
            departureFilterButton.setChecked(false);
            fareFilterButton.setChecked(false);
            ratingFilterButton.setChecked(true);
        }

        // Each flag only turns its button on; a false flag leaves the button in whatever state it
        // already has.
        if(BusFilterState.acOnly)
        {
            acButton.setChecked(true);
        }
        if(BusFilterState.sleeperOnly)
        {
            sleeperButton.setChecked(true);
        }
        if(BusFilterState.semiSleeperOnly)
        {
            semiSleeperButton.setChecked(true);
        }
        if(BusFilterState.multiAxleOnly)
        {
            multiAxleButton.setChecked(true);
        }
        if(BusFilterState.beforeSixAm)
        {
            before6Button.setChecked(true);
        }
        if(BusFilterState.morningOnly)
        {
            sixTo12Button.setChecked(true);
        }
        if(BusFilterState.afternoonOnly)
        {
            twelveTo6Button.setChecked(true);
        }
        if(BusFilterState.nightOnly)
        {
            after6Button.setChecked(true);
        }
        // The tint is applied when at least one point is selected and removed otherwise, so
        // returning after deselecting every point clears it.
        if(BusFilterState.selectedBoardingPoints.size()>0)
        {
            boardingPointImage.setColorFilter(0xFF43A047);
        }
        else
        {
            boardingPointImage.clearColorFilter();
        }
        if(BusFilterState.selectedDroppingPoints.size()>0)
        {
            droppingPointImage.setColorFilter(0xFF43A047);
        }
        else
        {
            droppingPointImage.clearColorFilter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busfilter);

        departureFilterButton = findViewById(R.id.filterWithDepartureButton);
        fareFilterButton = findViewById(R.id.filterWithFareButton);
        ratingFilterButton = findViewById(R.id.filterWithRatingButton);

        sleeperButton = findViewById(R.id.sleeperButton);
        semiSleeperButton = findViewById(R.id.semisleeperButton);
        acButton = findViewById(R.id.acButton);
        multiAxleButton = findViewById(R.id.multiaxleButton);

        before6Button = findViewById(R.id.before6Button);
        sixTo12Button = findViewById(R.id.sixto12button);
        twelveTo6Button = findViewById(R.id.twelveto6button);
        after6Button = findViewById(R.id.after6button);

        boardingPointsFilter = findViewById(R.id.boardingPointsFilter);
        droppingPointsFilter = findViewById(R.id.droppingPointsFilter);
        amenitiesFilter = findViewById(R.id.amenitiesFilter);

        boardingPointImage = findViewById(R.id.boardingPointImage);
        droppingPointImage = findViewById(R.id.droppingPointImage);

        // The lambdas forward to the private handlers above, which open the matching selection
        // screens.
        boardingPointsFilter.setOnClickListener(v -> onBoardingPointsClick(v));
        droppingPointsFilter.setOnClickListener(v -> onDroppingPointsClick(v));
        amenitiesFilter.setOnClickListener(v -> onAmenitiesClick(v));

        // Departure-time slots exclude each other: checking one sets its flag and clears the other
        // three flags and buttons. Unchecking clears only its own flag, so no slot is chosen.
        // isFilterActive is set only when a slot is checked.
        after6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(after6Button.isChecked())
                {
                    BusFilterState.isFilterActive = true;
                    BusFilterState.nightOnly = true;
                    BusFilterState.beforeSixAm = false;
                    BusFilterState.morningOnly = false;
                    BusFilterState.afternoonOnly = false;
                    twelveTo6Button.setChecked(false);
                    sixTo12Button.setChecked(false);
                    before6Button.setChecked(false);
                }
                else
                {
                    BusFilterState.nightOnly = false;
                }
                BusFilterState.filterChanged = true;
            }
        });

        // Same exclusive scheme as the after-6 button, for the noon-to-6 slot.
        twelveTo6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(twelveTo6Button.isChecked())
                {
                    BusFilterState.isFilterActive = true;
                    BusFilterState.nightOnly = false;
                    BusFilterState.beforeSixAm = false;
                    BusFilterState.morningOnly = false;
                    BusFilterState.afternoonOnly = true;
                    after6Button.setChecked(false);
                    sixTo12Button.setChecked(false);
                    before6Button.setChecked(false);
                }
                else
                {
                    BusFilterState.afternoonOnly = false;
                }
                BusFilterState.filterChanged = true;
            }
        });

        // Same exclusive scheme, for the 6-to-noon slot.
        sixTo12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sixTo12Button.isChecked())
                {
                    BusFilterState.isFilterActive = true;
                    BusFilterState.nightOnly = false;
                    BusFilterState.beforeSixAm = false;
                    BusFilterState.morningOnly = true;
                    BusFilterState.afternoonOnly = false;
                    after6Button.setChecked(false);
                    twelveTo6Button.setChecked(false);
                    before6Button.setChecked(false);
                }
                else
                {
                    BusFilterState.morningOnly = false;
                }
                BusFilterState.filterChanged = true;
            }
        });

        // Same exclusive scheme, for the before-6 slot.
        before6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(before6Button.isChecked())
                {
                    BusFilterState.isFilterActive = true;
                    BusFilterState.nightOnly = false;
                    BusFilterState.beforeSixAm = true;
                    BusFilterState.morningOnly = false;
                    BusFilterState.afternoonOnly = false;
                    after6Button.setChecked(false);
                    twelveTo6Button.setChecked(false);
                    sixTo12Button.setChecked(false);
                }
                else
                {
                    BusFilterState.beforeSixAm = false;
                }
                BusFilterState.filterChanged = true;
            }
        });

        fareFilterButton.setOnClickListener(v -> onFareFilterClick(v));
        departureFilterButton.setOnClickListener(v -> onDepartureFilterClick(v));
        ratingFilterButton.setOnClickListener(v -> onRatingFilterClick(v));

        // Sleeper and semi-sleeper exclude each other. Unlike the time slots, isFilterActive is
        // set to true when unchecking as well.
        sleeperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sleeperButton.isChecked())
                {
                    BusFilterState.sleeperOnly = true;
                    BusFilterState.isFilterActive = true;
                    semiSleeperButton.setChecked(false);
                    BusFilterState.semiSleeperOnly = false;
                }
                else
                {
                    BusFilterState.sleeperOnly = false;
                    BusFilterState.isFilterActive = true;
                }
                BusFilterState.filterChanged = true;
            }
        });

        // Mirror of the sleeper listener: checking semi-sleeper clears the sleeper flag and
        // button.
        semiSleeperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(semiSleeperButton.isChecked())
                {
                    BusFilterState.semiSleeperOnly = true;
                    BusFilterState.isFilterActive = true;
                    sleeperButton.setChecked(false);
                    BusFilterState.sleeperOnly = false;
                }
                else
                {
                    BusFilterState.semiSleeperOnly = false;
                    BusFilterState.isFilterActive = true;
                }
                BusFilterState.filterChanged = true;
            }
        });

        // AC is independent of the other type buttons; its flag simply follows the button.
        acButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(acButton.isChecked())
                {
                    BusFilterState.acOnly = true;
                    BusFilterState.isFilterActive = true;
                }
                else
                {
                    BusFilterState.acOnly = false;
                    BusFilterState.isFilterActive = true;
                }
                BusFilterState.filterChanged = true;
            }
        });

        // Multi-axle is also independent; its flag follows the button, and either state counts as
        // an active filter.
        multiAxleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(multiAxleButton.isChecked())
                {
                    BusFilterState.multiAxleOnly = true;
                    BusFilterState.isFilterActive = true;
                }
                else
                {
                    BusFilterState.multiAxleOnly = false;
                    BusFilterState.isFilterActive = true;
                }
                BusFilterState.filterChanged = true;
            }
        });

        // The toolbar takes the place of an action bar here: the arrow leaves the screen, and the
        // menu is inflated onto it directly.
        toolbar = findViewById(R.id.busfiltertoolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusFilterActivity.this.onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.busfilter_menu);
        // Menu clicks are routed through onOptionsItemSelected, so the close item is handled in
        // one place.
        toolbar.setOnMenuItemClickListener(new androidx.appcompat.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
               return onOptionsItemSelected(item);
            }
        });

        // Runs after every listener is attached and the toolbar is set up, so the widgets start
        // out matching the shared state.
        updateFilterState();

        // Apply only leaves the screen, since each click above has already written its choice into
        // BusFilterState.
        findViewById(R.id.busfilterapply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int itemThatWasClickedId = item.getItemId();
        // close_btn leaves the screen, and the item is then still passed to the superclass, whose
        // result is returned.
        if(itemThatWasClickedId==R.id.close_btn) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate on first launch and again on return from the point and amenity screens,
     * so the icon tints reflect edits made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateFilterState();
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
