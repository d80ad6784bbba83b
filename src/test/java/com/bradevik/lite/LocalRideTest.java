/*
 * Walks the local-ride booking path, building each activity from the Intent the previous one
 * started and handing activity results back with receiveResult as the framework would. The pickup
 * is chosen in LocationSelectionActivity, whose result returns to CabsListActivity; a ride option
 * opens CabDestinationSelection, which starts BookingDetailsActivity. The LocalCabPickup
 * preferences and the bookings.db database are wiped before each test so a saved pickup or
 * location from an earlier test cannot change the result.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.lite.helpers.BookingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Local ride: pickup -> rides near it -> destination -> booking with a driver -> ride details, cancel. */
public class LocalRideTest extends AppTestBase {

    @Before
    public void clearPickup() {
        // A stored pickup would prefill CabsListActivity and change which rides are listed.
        RuntimeEnvironment.getApplication().getSharedPreferences("LocalCabPickup", 0).edit().clear().commit();
        // Removing the database keeps the saved-location count at zero, so the destination test
        // can wait for exactly one.
        RuntimeEnvironment.getApplication().deleteDatabase("bookings.db");
    }

    /** Types into the place field and picks the first suggestion. */
    private void pickPlace(AutoCompleteTextView field, String typed) {
        field.setText(typed);
        // The dropdown cannot be tapped here, so after suggestions load the item-click listener is
        // called directly for position 0, with null parent and view.
        waitFor(() -> field.getAdapter().getCount() > 0);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private CabsListActivity choosePickup(String typed) {
        CabsListActivity rides = Robolectric.buildActivity(CabsListActivity.class).setup().get();
        rides.findViewById(R.id.pickupText).performClick();
        Intent pickIntent = shadowOf(rides).getNextStartedActivity();
        LocationSelectionActivity selection = Robolectric.buildActivity(LocationSelectionActivity.class, pickIntent).setup().get();
        pickPlace(selection.findViewById(R.id.autocomplete_places), typed);
        waitFor(selection::isFinishing);
        // Hands the selection's result code and data back to the ride list so it can show the
        // pickup and load rides near it.
        shadowOf(rides).receiveResult(pickIntent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        return rides;
    }

    @Test
    public void rideIsBookedWithTheNearestDriverAndCanBeCancelled() {
        CabsListActivity rides = choosePickup("shivaji");
        assertEquals("Chhatrapati Shivaji Terminus, Fort, Mumbai", ((TextView) rides.findViewById(R.id.pickupText)).getText().toString());
        ListView options = rides.findViewById(R.id.rideOptionsList);
        waitFor(() -> options.getAdapter() != null);
        // The Fort pickup has two ride options; clicking position 0 starts the destination screen
        // for "Mini".
        assertEquals(2, options.getAdapter().getCount());
        options.performItemClick(null, 0, 0);
        Intent destinationIntent = shadowOf(rides).getNextStartedActivity();
        assertEquals("Mini", destinationIntent.getStringExtra("DisplayName"));

        CabDestinationSelection destination = Robolectric.buildActivity(CabDestinationSelection.class, destinationIntent).setup().get();
        pickPlace(destination.findViewById(R.id.cab_destination_autocomplete_places), "gateway");
        // Picking the destination saves it to BookingDatabase; waiting for one saved location
        // means the choice has been stored before OK is pressed.
        waitFor(() -> new BookingDatabase(destination).getSavedLocations().size() == 1);
        destination.findViewById(R.id.cab_destination_ok_button).performClick();
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(destination).getNextStartedActivity()) != null);
        assertEquals(BookingDetailsActivity.class.getName(), next[0].getComponent().getClassName());

        BookingDetailsActivity details = Robolectric.buildActivity(BookingDetailsActivity.class, next[0]).setup().get();
        assertEquals("Ramesh Patil", ((TextView) details.findViewById(R.id.drivername)).getText().toString());
        assertEquals("MH01AB1234", ((TextView) details.findViewById(R.id.carNumber)).getText().toString());
        assertEquals("Chhatrapati Shivaji Terminus, Fort, Mumbai",
                ((TextView) details.findViewById(R.id.driverpickuppoint)).getText().toString());

        details.findViewById(R.id.cancelCabButton).performClick();
        // The details screen uses android.app.AlertDialog, so ShadowAlertDialog finds it; the
        // positive button confirms the cancel.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Your booking has been cancelled successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickupWithoutDriversNearbyOffersNoRides() {
        // "new delhi" resolves to a pickup with no drivers nearby, so the list is set with zero
        // rows and the no-rides text shows.
        CabsListActivity rides = choosePickup("new delhi");
        ListView options = rides.findViewById(R.id.rideOptionsList);
        waitFor(() -> options.getAdapter() != null);
        assertEquals(0, options.getAdapter().getCount());
        assertEquals(View.VISIBLE, rides.findViewById(R.id.noRidesText).getVisibility());
    }
}
