/*
 * Robolectric tests of the booked-tickets screens: the bookings list, a booking's details with
 * passenger cancellation and return booking, the rating screen after a fresh booking, and filing a
 * TDR. knownDevice runs before each test, storing a fixed deviceId in default preferences and
 * clearing the static FileTdrActivity.tdrFiled flag so a value set in one test does not carry into
 * the next. openDetails starts the details screen for a booking id and waits until the PNR text is
 * filled, which marks the booking as loaded. Screens share static state: the list sets
 * TrainBookingDetailsActivity.bookingId, and the last test builds the TDR screen with no Intent
 * right after loading details, relying on the booking held in
 * TrainBookingDetailsActivity.ticketDetails.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.RatingNpsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainBookingsTest extends AppTestBase {

    @Before
    public void knownDevice() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("deviceId", "test-device-1").commit();
        // tdrFiled is static, so it outlives the activity that set it and must be reset before
        // each test.
        FileTdrActivity.tdrFiled = false;
    }

    private TrainBookingDetailsActivity openDetails(String bookingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainBookingDetailsActivity.class)
                .putExtra("bookingId", bookingId);
        TrainBookingDetailsActivity details = Robolectric.buildActivity(TrainBookingDetailsActivity.class, intent).setup().get();
        TextView pnr = details.findViewById(R.id.pnrnumber);
        // The PNR view stays empty until the booking's answer has been shown, so a non-empty text
        // marks the details as loaded.
        waitFor(() -> pnr.getText().length() > 0);
        return details;
    }

    @Test
    public void listSplitsUpcomingAndPreviousAndOpensTheDetails() {
        TrainBookingsListActivity list = Robolectric.buildActivity(TrainBookingsListActivity.class).setup().get();
        // The list views and their adapters exist only once the bookings answer has been handled,
        // so both are checked for null before use.
        waitFor(() -> list.upcomingList != null && list.upcomingList.getAdapter() != null);
        // The bookings split into one upcoming and one previous entry.
        assertEquals(1, list.upcomingList.getAdapter().getCount());
        assertEquals(1, list.previousList.getAdapter().getCount());
        assertEquals("4512345678", ((com.bradevik.lite.trainbooking.model.TrainBooking)
                list.upcomingList.getAdapter().getItem(0)).pnr);

        // getView builds the row afresh with its click handler, so clicking the built view opens
        // the details as a tap on the list would.
        list.upcomingList.getAdapter().getView(0, null, list.upcomingList).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainBookingDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The chosen booking is checked through the static bookingId rather than an Intent extra.
        assertEquals("BK1001", TrainBookingDetailsActivity.bookingId);
    }

    @Test
    public void detailsShowTheBookingAndCancelSelectedPassenger() {
        TrainBookingDetailsActivity details = openDetails("BK1001");
        assertEquals("12951 Mumbai Rajdhani", ((TextView) details.findViewById(R.id.TrainDetails)).getText().toString());
        assertEquals("3190.40", ((TextView) details.findViewById(R.id.totalCollectibleAmount)).getText().toString());
        TableLayout table = details.findViewById(R.id.passengerstable);
        assertEquals(2, table.getChildCount());

        // The cancel button opens a dialog with one checkbox per passenger row in
        // cancelSeatLinearLayout.
        details.findViewById(R.id.cancelticket).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout boxes = dialog.findViewById(R.id.cancelSeatLinearLayout);
        assertEquals(2, boxes.getChildCount());
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancellation answer comes back asynchronously, and its toast is the first visible
        // sign of it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cancelled 1 passenger(s). Refund of Rs 1170.00 initiated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookReturnOpensTheTrainSearch() {
        TrainBookingDetailsActivity details = openDetails("BK1001");
        details.findViewById(R.id.bookreturn).performClick();
        assertEquals(TrainsSearchActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterBookingTheRatingScreenOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainBookingDetailsActivity.class)
                .putExtra("bookingId", "BK1001").putExtra("loadedAfterBooking", true);
        TrainBookingDetailsActivity details = Robolectric.buildActivity(TrainBookingDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) details.findViewById(R.id.pnrnumber)).getText().length() > 0);
        // The rating screen is started after a delay, so the main looper's clock is run forward
        // five seconds before looking for it.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Intent rate = shadowOf(details).getNextStartedActivity();
        assertEquals(RatingNpsActivity.class.getName(), rate.getComponent().getClassName());
        // The rating screen gets the booking id under BookingId and the booking kind Train under
        // Type.
        assertEquals("BK1001", rate.getStringExtra("BookingId"));
        assertEquals("Train", rate.getStringExtra("Type"));
    }

    @Test
    public void tdrIsFiledForTheCheckedPassengerWithTheChosenReason() {
        // BK1002 is the booking used for TDR; its train shows as Golden Temple Mail.
        TrainBookingDetailsActivity details = openDetails("BK1002");
        details.findViewById(R.id.filetdr).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        FileTdrActivity tdr = Robolectric.buildActivity(FileTdrActivity.class, next).setup().get();
        Spinner reasons = tdr.findViewById(R.id.spinnerReason);
        // The reasons load asynchronously; the spinner has no adapter until they arrive.
        waitFor(() -> reasons.getAdapter() != null);
        assertEquals(7, reasons.getAdapter().getCount());
        assertEquals("Golden Temple Mail", ((TextView) tdr.findViewById(R.id.trainname)).getText().toString());

        // Nothing checked: refused.
        tdr.findViewById(R.id.btnFileTdr).performClick();
        assertEquals(tdr.getString(R.string.Please_Select_Passengers), ShadowToast.getTextOfLatestToast());

        LinearLayout passengers = tdr.findViewById(R.id.passengerLayout);
        ((CheckBox) passengers.getChildAt(0).findViewById(R.id.checkName)).setChecked(true);
        // Index 2 selects the third of the seven reasons.
        reasons.setSelection(2);
        // Idling the main looper lets the spinner's selection reach the screen before filing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tdr.findViewById(R.id.btnFileTdr).performClick();
        // Filing asks for confirmation first; its positive button sends the TDR.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog message is a CharSequence, so String.valueOf turns it into text comparable
        // with the success string.
        waitFor(() -> tdr.getString(R.string.TDR_filed_successfully).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Dismissing the success dialog sets tdrFiled and finishes the screen, and the idle below
        // lets that run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(FileTdrActivity.tdrFiled);
        assertTrue(tdr.isFinishing());
    }

    @Test
    public void cancelledPassengerCannotBeChosenForTdr() {
        TrainBookingDetailsActivity details = openDetails("BK1001");
        assertNotNull(TrainBookingDetailsActivity.ticketDetails);
        details.findViewById(R.id.cancelticket).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout boxes = dialog.findViewById(R.id.cancelSeatLinearLayout);
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Reopening the details reloads BK1001 after the cancellation, refreshing the static
        // booking the TDR screen reads.
        openDetails("BK1001");
        // The TDR screen is built without an Intent, so the passengers it lists come from the
        // booking loaded just above.
        FileTdrActivity tdr = Robolectric.buildActivity(FileTdrActivity.class).setup().get();
        LinearLayout passengers = tdr.findViewById(R.id.passengerLayout);
        // The cancelled first passenger is listed with a disabled checkbox and the status
        // Cancelled.
        assertFalse(passengers.getChildAt(0).findViewById(R.id.checkName).isEnabled());
        assertEquals("Cancelled", ((TextView) passengers.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
    }
}
