/*
 * Exercises bus booking for an operator other than APSRTC, using the first bus of an ORANGE search
 * from VJA to HYD on 15-03-2027. Setup signs in and resets the filter state, and each test drives
 * the list, seat and passenger screens in turn. Each started intent is captured and used to build
 * the next activity. The tests check that the list finishes itself after an ACTION_VIEW start,
 * that one seat costs Rs 900.00 and a seventh is refused, and that the passenger screen hands the
 * amount and name to payment.
 */
package com.bradevik.lite.bus;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.PaymentModeSelectionActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.BusFilterState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllOperatorsFlowTest extends AppTestBase {
    /**
     * Taken from the search in setup, which runs before each test, so every test gets a freshly
     * loaded bus.
     */
    private BusDetails orangeBus;

    @Before
    public void searchTheOtherOperators() {
        BusTestSupport.signIn();
        BusFilterState.initialize();
        // get(0) throws if the search returns no buses, which fails the setup.
        orangeBus = BusTestSupport.search("VJA", "HYD", "15-03-2027", "ORANGE").get(0);
    }

    @Test
    public void busListOpensTheBookingPageAndCloses() {
        BusListActivity list = Robolectric.buildActivity(BusListActivity.class).setup().get();
        // The list is expected to finish during setup, yet remain the object held in its static
        // instance field.
        assertTrue(list.isFinishing());
        assertEquals(list, BusListActivity.instance);
        assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
    }

    /** The list's choice of a bus opens its seats; a seat and a boarding point lead to the passengers. */
    private BusPassengerDetailsActivity choosePassengers() {
        BusListActivity list = Robolectric.buildActivity(BusListActivity.class).setup().get();
        // Takes the ACTION_VIEW intent the list starts on creation, so the next read returns the
        // intent started by onBusSelected.
        shadowOf(list).getNextStartedActivity();
        list.onBusSelected(orangeBus, false);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SeatSelectionActivity.class.getName(), next.getComponent().getClassName());
        SeatSelectionActivity seats = Robolectric.buildActivity(SeatSelectionActivity.class, next).setup().get();
        RelativeLayout lower = seats.findViewById(R.id.gridView1);
        // Seats are drawn after an asynchronous load, so the test polls until the lower deck has
        // child views.
        waitFor(() -> lower.getChildCount() > 0);
        List<TextView> free = BusTestSupport.freeSeats(lower, SeatSelectionActivity.seatLayout);
        // Rs 900.00 is the fare of a single lower seat, the first free one.
        free.get(0).performClick();
        assertEquals("Rs 900.00", ((TextView) seats.findViewById(R.id.faretext)).getText().toString());

        seats.findViewById(R.id.bookbutton).performClick();
        assertEquals("Please select a boarding point", ShadowToast.getTextOfLatestToast());
        // The pending book goes on by itself once a boarding point is chosen.
        ((Spinner) seats.findViewById(R.id.boardingpoints)).setSelection(1);
        // The spinner's selection callback is posted, so the main looper is idled before the
        // passenger intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent passengers = shadowOf(seats).getNextStartedActivity();
        return Robolectric.buildActivity(BusPassengerDetailsActivity.class, passengers).setup().get();
    }

    @Test
    public void seatsAndPassengersLeadToPayment() {
        BusPassengerDetailsActivity passengers = choosePassengers();
        ((EditText) passengers.findViewById(R.id.nameprimary)).setText("Asha Rao");
        ((EditText) passengers.findViewById(R.id.agePrimary)).setText("29");
        ((EditText) passengers.findViewById(R.id.mobileNumber)).setText("9000000002");
        passengers.findViewById(R.id.bookbutton).performClick();
        // The booking answers asynchronously; peek waits without taking the intent that the next
        // line consumes.
        waitFor(() -> shadowOf(passengers).peekNextStartedActivity() != null);
        Intent payment = shadowOf(passengers).getNextStartedActivity();
        assertEquals(PaymentModeSelectionActivity.class.getName(), payment.getComponent().getClassName());
        // ToPay carries the one seat's 900.0, the same amount shown on the seat screen.
        assertEquals(900.0, payment.getDoubleExtra("ToPay", 0), 0.001);
        assertEquals("Asha Rao", payment.getStringExtra("PassengerName"));
    }

    @Test
    public void sixSeatsAreTheMost() {
        BusListActivity list = Robolectric.buildActivity(BusListActivity.class).setup().get();
        shadowOf(list).getNextStartedActivity();
        list.onBusSelected(orangeBus, false);
        SeatSelectionActivity seats = Robolectric.buildActivity(SeatSelectionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RelativeLayout lower = seats.findViewById(R.id.gridView1);
        waitFor(() -> lower.getChildCount() > 0);
        List<TextView> free = BusTestSupport.freeSeats(lower, SeatSelectionActivity.seatLayout);
        // Needs at least seven free lower seats. The first six clicks select seats and the seventh
        // is refused, so the fare stays at 6 × 900 = Rs 5400.00.
        for (int i = 0; i < 7; i++) {
            free.get(i).performClick();
        }
        assertEquals("You can select at most 6 seats", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs 5400.00", ((TextView) seats.findViewById(R.id.faretext)).getText().toString());
    }
}
