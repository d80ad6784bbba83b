/*
 * Checks that bookings saved through LocalBookings appear as rows on the bookings screen, that
 * tapping a row opens the bus booking details, and that a changed status shows once the screen is
 * paused and resumed with BookingFlags.bookingsChanged raised. The booking helper fills each
 * record with a fixed route, date and seat, so only the id and status differ between calls.
 */
package com.bradevik.lite;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.bus.BusBookingDetailsActivity;
import com.bradevik.lite.helpers.LocalBookings;
import com.bradevik.models.BookingFlags;
import com.bradevik.models.BusBooking;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MybookingslideTest extends AppTestBase {

    /** A stored bus booking from Vijayawada to Hyderabad on seat L5. */
    static BusBooking booking(String id, String status) {
        BusBooking b = new BusBooking();
        b.bookingId = id;
        b.source = "Vijayawada";
        b.destination = "Hyderabad";
        b.time = "12-03-2027";
        b.seats = "L5";
        b.status = status;
        b.type = "BUS";
        return b;
    }

    @Test
    public void storedBookingsAreListedAndOpenTheirDetails() {
        HashMap<String, BusBooking> stored = new HashMap<>();
        stored.put("BUS7001", booking("BUS7001", "BOOKED"));
        // The save runs before the activity is built, so the first setup already finds exactly one
        // stored booking and draws one row.
        new LocalBookings(RuntimeEnvironment.getApplication()).saveBookings(stored);

        ActivityController<Mybookingslide> controller = Robolectric.buildActivity(Mybookingslide.class).setup();
        Mybookingslide screen = controller.get();
        assertEquals("My bookings", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        LinearLayout list = screen.findViewById(R.id.bookingsListLayout);
        assertEquals(1, list.getChildCount());
        assertEquals("BUS7001", ((TextView) list.getChildAt(0).findViewById(R.id.utpnr)).getText().toString());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusBookingDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The chosen id is checked on the details activity's static field, not on the started
        // intent's extras.
        assertEquals("BUS7001", BusBookingDetailsActivity.bookingId);

        // Reusing the same map key replaces the BOOKED record with a CANCELLED one, so the list
        // should still hold a single row.
        stored.put("BUS7001", booking("BUS7001", "CANCELLED"));
        new LocalBookings(RuntimeEnvironment.getApplication()).saveBookings(stored);
        BookingFlags.bookingsChanged = true;
        controller.pause().resume();
        // `list` is the layout captured before the resume, so this checks that the same view
        // object now shows the refreshed status.
        assertEquals("CANCELLED", ((TextView) list.getChildAt(0).findViewById(R.id.bookingstatustv)).getText().toString());
    }
}
