/*
 * Checks the bus filter screens against the static BusFilterState after an APSRTC search from VJA
 * to HYD on 12-03-2027 has run. Setup resets that state with initialize and requires the search to
 * return two buses. The tests toggle AC, tick a boarding point, read the arrival stops and apply
 * an amenity. After each step they read the static fields directly.
 */
package com.bradevik.lite.bus;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.bus.model.BusFilterState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusFilterTest extends AppTestBase {

    @Before
    public void searchVijayawadaToHyderabad() {
        BusFilterState.initialize();
        // The search runs before any filter screen is built, so the stops and amenities listed by
        // these screens come from its two buses.
        assertEquals(2, BusTestSupport.search("VJA", "HYD", "12-03-2027", "APSRTC").size());
    }

    @Test
    public void filterScreenSetsBusTypeAndOpensBoardingPoints() {
        ActivityController<BusFilterActivity> controller = Robolectric.buildActivity(BusFilterActivity.class).setup();
        BusFilterActivity filter = controller.get();
        ((ToggleButton) filter.findViewById(R.id.acButton)).performClick();
        // One click on the AC toggle sets acOnly and marks the filter as both active and changed.
        assertTrue(BusFilterState.acOnly);
        assertTrue(BusFilterState.isFilterActive);
        assertTrue(BusFilterState.filterChanged);

        filter.findViewById(R.id.boardingPointsFilter).performClick();
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(BoardingPointSelectionActivity.class.getName(), next.getComponent().getClassName());

        BoardingPointSelectionActivity points = Robolectric.buildActivity(BoardingPointSelectionActivity.class, next).setup().get();
        ListView list = points.findViewById(R.id.boarding_points_list);
        // ListView rows exist only once they are populated, so populateItems is needed for
        // getChildAt(0) to return a row.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        assertEquals("Benz Circle", list.getItemAtPosition(0));
        CheckBox first = list.getChildAt(0).findViewById(R.id.boardingpointcheckbox);
        first.performClick();
        // Ticking the first row's box adds Benz Circle to the shared set, and it is the only
        // entry.
        assertEquals(Arrays.asList("Benz Circle"), new ArrayList<>(BusFilterState.selectedBoardingPoints));

        // After a pause and resume, a colour filter on the boarding point marker shows that a
        // selection exists.
        controller.pause().resume();
        ImageView marker = filter.findViewById(R.id.boardingPointImage);
        assertNotNull(marker.getColorFilter());
    }

    @Test
    public void arrivalPointsListTheStopsOfTheSearch() {
        ArrivalPointSelectionActivity points = Robolectric.buildActivity(ArrivalPointSelectionActivity.class).setup().get();
        ListView list = points.findViewById(R.id.boarding_points_list);
        // Three arrival stops are listed, with Kukatpally first and MGBS last.
        assertEquals(3, list.getCount());
        assertEquals("Kukatpally", list.getItemAtPosition(0));
        assertEquals("MGBS", list.getItemAtPosition(2));
    }

    @Test
    public void amenitiesApplyPutsTheTickedOnesIntoTheFilter() {
        AmenitiesFilterActivity screen = Robolectric.buildActivity(AmenitiesFilterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_amenities);
        // A RecyclerView binds rows only after it is measured and laid out; 1000 by 2000 is enough
        // for the first row to exist.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(4, list.getAdapter().getItemCount());
        CheckBox blanket = list.getChildAt(0).findViewById(R.id.amenityCheckBox);
        assertEquals("Blanket", blanket.getText().toString());
        blanket.performClick();
        // Ticking alone leaves the state unchanged. Only the apply button copies the ticked
        // amenities into it and marks the filter active.
        assertFalse(BusFilterState.amenities.contains("Blanket"));
        screen.findViewById(R.id.amenitiesApplyButton).performClick();
        assertEquals(Arrays.asList("Blanket"), new ArrayList<>(BusFilterState.amenities));
        assertTrue(BusFilterState.isFilterActive);
    }
}
