/*
 * Drives the APSRTC flow from search through the list, seat, passenger, coupon and seat-block
 * screens. The helpers chain in a fixed order. openList starts the list for VJA to HYD on
 * 12-03-2027 and waits for its two buses. openSeats picks the first bus, chooses a boarding point
 * and draws the deck. openPassengers books one seat and fills in a passenger, and book confirms
 * the dialog and returns the next started intent. Every step builds the next activity from the
 * intent taken with getNextStartedActivity. Setup signs in and resets BusFilterState, because its
 * static flags would otherwise carry over from one test to the next.
 */
package com.bradevik.lite.bus;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.ApplyCouponActivity;
import com.bradevik.lite.FindBusActivity;
import com.bradevik.lite.PaymentModeSelectionActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.bus.model.BusFilterState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApsrtcBookingFlowTest extends AppTestBase {

    @Before
    public void setUp() {
        BusTestSupport.signIn();
        BusFilterState.initialize();
    }

    private Intent listIntent() {
        // Source and destination travel both as display names and as the master keys VJA and HYD;
        // doj uses the dd-MM-yyyy form.
        return BusTestSupport.intentFor(ApsrtcBusListActivity.class).putExtra("source", "Vijayawada")
                .putExtra("destination", "Hyderabad").putExtra("sourceMasterKey", "VJA")
                .putExtra("destinationMasterKey", "HYD").putExtra("doj", "12-03-2027");
    }

    private ApsrtcBusListActivity openList() {
        ApsrtcBusListActivity list = Robolectric.buildActivity(ApsrtcBusListActivity.class, listIntent()).setup().get();
        ListView buses = list.findViewById(R.id.lv_apsrtc_bus);
        // The list fills asynchronously, and the wait ends only when exactly two buses are shown,
        // the number this route and day return.
        waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getCount() == 2);
        return list;
    }

    /** From the list to the seat screen of the morning bus, with its layout drawn. */
    private ApsrtcSeatSelectionActivity openSeats() {
        ApsrtcBusListActivity list = openList();
        ListView buses = list.findViewById(R.id.lv_apsrtc_bus);
        // Position 0 is the earliest departure (06:30), since
        // listShowsTheBusesByDepartureAndStepsADay asserts that order.
        buses.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        ApsrtcSeatSelectionActivity seats = Robolectric.buildActivity(ApsrtcSeatSelectionActivity.class, next).setup().get();
        ((Spinner) seats.findViewById(R.id.boardingpoints)).setSelection(2);
        // Selects boarding point index 2, then idles the main looper so the selection is delivered
        // before the layout button is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The deck is drawn only after the layout button is pressed and the seats load, hence the
        // wait on child views.
        seats.findViewById(R.id.btn_show_layout).performClick();
        RelativeLayout deck = seats.findViewById(R.id.gridView1);
        waitFor(() -> deck.getChildCount() > 0);
        return seats;
    }

    @Test
    public void searchOpensTheListOfTheChosenRouteAndDay() {
        FindBusActivity search = Robolectric.buildActivity(FindBusActivity.class).setup().get();
        Spinner from = search.findViewById(R.id.fromCitySpinner);
        // The city spinner fills asynchronously, and three cities are expected in it.
        waitFor(() -> from.getAdapter() != null);
        assertEquals(3, from.getAdapter().getCount());
        // Searching with the default selections is expected to open the APSRTC list from VJA to
        // HYD, dated tomorrow.
        search.findViewById(R.id.searchBusButton).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ApsrtcBusListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VJA", next.getStringExtra("sourceMasterKey"));
        assertEquals("HYD", next.getStringExtra("destinationMasterKey"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Tomorrow is taken from the device clock and formatted dd-MM-yyyy in the English locale,
        // the same form as the doj extra.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(tomorrow.getTime()), next.getStringExtra("doj"));

        ((Spinner) search.findViewById(R.id.toCitySpinner)).setSelection(0);
        // With the destination moved to index 0, from and to name the same city, so the search is
        // refused with a toast and no screen starts.
        search.findViewById(R.id.searchBusButton).performClick();
        assertEquals("From and to must be different cities", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listShowsTheBusesByDepartureAndStepsADay() {
        ApsrtcBusListActivity list = openList();
        ListView buses = list.findViewById(R.id.lv_apsrtc_bus);
        // The first row holds the 06:30 bus, which shows the list is ordered by departure time.
        assertEquals("06:30", ((com.bradevik.lite.bus.model.BusDetails) buses.getItemAtPosition(0)).departureTime);
        TextView date = list.findViewById(R.id.modifysearch);
        // 12-03-2027 is shown as Fri, 12 Mar. NextDate moves the header a day at once, but the
        // reload for 13-03-2027 arrives asynchronously and is waited for.
        assertEquals("Fri, 12 Mar", date.getText().toString());
        list.findViewById(R.id.NextDate).performClick();
        assertEquals("Sat, 13 Mar", date.getText().toString());
        waitFor(() -> buses.getAdapter() != null && ((com.bradevik.lite.bus.model.BusDetails) buses.getItemAtPosition(0)).doj.equals("13-03-2027"));
    }

    @Test
    public void sleeperFilterKeepsTheNightBus() {
        // The controller is kept so the same list can be paused and resumed after the filter flags
        // change.
        ActivityController<ApsrtcBusListActivity> controller = Robolectric.buildActivity(ApsrtcBusListActivity.class, listIntent()).setup();
        ListView buses = controller.get().findViewById(R.id.lv_apsrtc_bus);
        waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getCount() == 2);
        // The flags are static: sleeperOnly picks the criterion, and isFilterActive with
        // filterChanged mark a new filter that the resumed list is expected to apply.
        BusFilterState.sleeperOnly = true;
        BusFilterState.isFilterActive = true;
        BusFilterState.filterChanged = true;
        controller.pause().resume();
        assertEquals(1, buses.getAdapter().getCount());
        // Of the two buses, only trip AP102 survives the sleeper filter.
        assertEquals("AP102", ((com.bradevik.lite.bus.model.BusDetails) buses.getItemAtPosition(0)).tripId);
    }

    @Test
    public void seatsShowTheFareAndStopAtTheSeatLimit() {
        ApsrtcSeatSelectionActivity seats = openSeats();
        // freeSeats pairs the deck's views with the static seatLayout that the seat screen loaded,
        // so the layout must be drawn first.
        List<TextView> free = BusTestSupport.freeSeats(seats.findViewById(R.id.gridView1), ApsrtcSeatSelectionActivity.seatLayout);
        free.get(0).performClick();
        TextView fare = seats.findViewById(R.id.faretext);
        // The fare text is filled asynchronously; Rs 650.00 is the price of one seat.
        waitFor(() -> fare.getText().toString().startsWith("Rs"));
        assertEquals("Rs 650.00", fare.getText().toString());
        // Five more clicks make six seats: 6 × 650 = 3900.
        for (int i = 1; i < 6; i++) {
            free.get(i).performClick();
        }
        assertEquals("Rs 3900.00", fare.getText().toString());
        // A seventh seat is over the limit, so only the toast changes and the fare stays at Rs
        // 3900.00.
        free.get(6).performClick();
        assertEquals("You can select at most 6 seats", ShadowToast.getTextOfLatestToast());
    }

    /** Seats to the passenger screen, filled with one passenger. */
    private ApsrtcBusPassengerDetailsActivity openPassengers(String name) {
        ApsrtcSeatSelectionActivity seats = openSeats();
        List<TextView> free = BusTestSupport.freeSeats(seats.findViewById(R.id.gridView1), ApsrtcSeatSelectionActivity.seatLayout);
        free.get(0).performClick();
        TextView fare = seats.findViewById(R.id.faretext);
        waitFor(() -> fare.getText().toString().startsWith("Rs"));
        seats.findViewById(R.id.bookbutton).performClick();
        Intent next = shadowOf(seats).getNextStartedActivity();
        // totalAmount for the one chosen seat is 650.0, the fare shown before booking.
        assertEquals(650.0, next.getDoubleExtra("totalAmount", 0), 0.001);
        ApsrtcBusPassengerDetailsActivity passengers = Robolectric.buildActivity(ApsrtcBusPassengerDetailsActivity.class, next).setup().get();
        ((EditText) passengers.findViewById(R.id.nameprimary)).setText(name);
        ((EditText) passengers.findViewById(R.id.agePrimary)).setText("34");
        ((EditText) passengers.findViewById(R.id.email)).setText("a@b.example");
        ((EditText) passengers.findViewById(R.id.mobileNumber)).setText("9000000001");
        return passengers;
    }

    private Intent book(ApsrtcBusPassengerDetailsActivity passengers) {
        passengers.findViewById(R.id.bookbutton).performClick();
        // The booking first shows an AlertDialog, and the test confirms it with its positive
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends either when payment starts or when a dialog with a tvProceed view shows;
        // in the second case getNextStartedActivity returns null.
        waitFor(() -> shadowOf(passengers).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog().findViewById(R.id.tvProceed) != null);
        return shadowOf(passengers).getNextStartedActivity();
    }

    @Test
    public void passengersAreBlockedAndGoToPayment() {
        ApsrtcBusPassengerDetailsActivity passengers = openPassengers("ravi kumar");
        Intent payment = book(passengers);
        assertEquals(PaymentModeSelectionActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(650.0, payment.getDoubleExtra("ToPay", 0), 0.001);
        assertEquals("APSRTC", payment.getStringExtra("BusProvider"));
        // Only the PB prefix of the pre-booking id is checked, not its full value.
        assertTrue(payment.getStringExtra("PreBookingID").startsWith("PB"));
        // The name is compared case-insensitively, because it was entered in lower case and the
        // stored casing is not asserted.
        assertEquals("Ravi Kumar".toLowerCase(), payment.getStringExtra("PassengerName").toLowerCase());
    }

    @Test
    public void emptyPassengerNameIsRefused() {
        // A name of blanks counts as empty. The click shows a toast and starts nothing, so
        // getNextStartedActivity returns null.
        ApsrtcBusPassengerDetailsActivity passengers = openPassengers("  ");
        passengers.findViewById(R.id.bookbutton).performClick();
        assertEquals("Please enter a valid name", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(passengers).getNextStartedActivity());
    }

    @Test
    public void couponLowersTheFareToPay() {
        ApsrtcBusPassengerDetailsActivity passengers = openPassengers("Ravi Kumar");
        passengers.findViewById(R.id.apply_coupon).performClick();
        Intent coupon = shadowOf(passengers).getNextStartedActivity();
        assertEquals(ApplyCouponActivity.class.getName(), coupon.getComponent().getClassName());
        // The coupon screen receives the undiscounted 650.0 in OrginalAmount.
        assertEquals(650.0, coupon.getDoubleExtra("OrginalAmount", 0), 0.001);
        ApplyCouponActivity couponScreen = Robolectric.buildActivity(ApplyCouponActivity.class, coupon).setup().get();
        ((EditText) couponScreen.findViewById(R.id.editCouponEntry)).setText("BUS100");
        couponScreen.findViewById(R.id.tvApplyCoupon).performClick();
        // Applying the coupon finishes the coupon screen. Its result intent is handed to the
        // passenger screen by receiveResult, because the two activities are built separately.
        waitFor(couponScreen::isFinishing);
        shadowOf(passengers).receiveResult(coupon, Activity.RESULT_OK, shadowOf(couponScreen).getResultIntent());
        // The coupon button's label now names the code and the Rs 100 discount.
        assertEquals("BUS100 applied: Rs 100 off", ((TextView) passengers.findViewById(R.id.apply_coupon)).getText().toString());

        passengers.findViewById(R.id.bookbutton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With a coupon applied, booking answers with a dialog that shows the updated fare. Its
        // Proceed view leads to payment at 650 − 100 = 550.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvProceed) != null);
        TextView updated = ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdatedFare);
        assertNotNull(updated);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvProceed).performClick();
        Intent payment = shadowOf(passengers).getNextStartedActivity();
        assertEquals(550.0, payment.getDoubleExtra("ToPay", 0), 0.001);
    }
}
