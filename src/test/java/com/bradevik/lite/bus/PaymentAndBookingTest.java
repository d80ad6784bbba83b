/*
 * Covers payment and booking for APSRTC seats. preBooking blocks one seat of trip AP102 through
 * BusApi and cuts the pre-booking id out of the returned pgURL. openPayment then starts the
 * payment screen with that id and fixed trip extras. Tests cancel at the gateway, return a paid
 * result and open the booking details screen to check the ticket, resending, partial cancellation,
 * the rating screen after a booking, and the error for an unknown id. Static fields such as
 * refreshSeats and BusBookingDetailsActivity.bookingId carry state between screens and between
 * tests.
 */
package com.bradevik.lite.bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.PaymentModeSelectionActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.RatingNpsActivity;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.api.SeatBlockCallback;
import com.bradevik.lite.bus.model.BusPassenger;
import com.bradevik.lite.bus.model.PassengerRequest;
import com.bradevik.lite.bus.model.SeatBlockRequest;
import com.payu.payuui.Activity.PayUBaseActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentAndBookingTest extends AppTestBase {

    @Before
    public void setUp() {
        BusTestSupport.signIn();
    }

    /** Holds seat L20 of the night bus on 20-03-2027 for 820 and returns the pre-booking id. */
    private String preBooking(String seat) throws Exception {
        // The seat comes from the caller (U5 or U6 in the tests), at a fare of 820, for one
        // primary passenger from B1 to D1.
        SeatBlockRequest request = new SeatBlockRequest();
        request.tripId = "AP102";
        request.boardingPoint = "B1";
        request.droppingPoint = "D1";
        BusPassenger passenger = new BusPassenger();
        passenger.seatName = seat;
        passenger.fare = "820";
        passenger.details = new PassengerRequest();
        passenger.details.name = "Ravi Kumar";
        passenger.details.primary = "true";
        passenger.details.email = "a@b.example";
        request.passengers.add(passenger);
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The callback stores the answer, and any error fails the test at once by throwing from
        // inside the callback.
        BusApi.blockSeats(null, request.build(), "20-03-2027", "APSRTC", new SeatBlockCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answer.set(response);
            }

            @Override
            public void onError(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> answer.get() != null);
        String url = answer.get().getString("pgURL");
        // Takes the text between "prebookingid=" and the next '&', skipping the 13 characters of
        // the marker. For example, "a?prebookingid=PB42&x=1" gives start 2 + 13 = 15 and end 19,
        // which yields "PB42". Without a later '&' the end is -1 and substring throws.
        return url.substring(url.indexOf("prebookingid=") + 13, url.indexOf('&', url.indexOf("prebookingid=")));
    }

    private ActivityController<PaymentModeSelectionActivity> openPayment(String preBookingId) {
        // One seat, L20, with 820.0 as both the original amount and the amount to pay, so the
        // screen shows ₹ 820.00.
        Intent intent = BusTestSupport.intentFor(PaymentModeSelectionActivity.class).putExtra("Route", "Vijayawada - Hyderabad")
                .putExtra("DOJ", "Sat, 20 Mar").putExtra("BoardingPoint", "Pandit Nehru Bus Station").putExtra("BoardingTime", "22:15")
                .putExtra("BusOperator", "3102").putExtra("Seats", "L20").putExtra("OrginalAmount", 820.0).putExtra("ToPay", 820.0)
                .putExtra("Email", "a@b.example").putExtra("Phone", "9000000001").putExtra("PassengerName", "Ravi Kumar")
                .putExtra("PreBookingID", preBookingId).putExtra("TicketType", "BUS").putExtra("BusProvider", "APSRTC");
        return Robolectric.buildActivity(PaymentModeSelectionActivity.class, intent).setup();
    }

    @Test
    public void unpaidPaymentEndsTheBookingAndRefreshesSeats() throws Exception {
        ActivityController<PaymentModeSelectionActivity> controller = openPayment(preBooking("U5"));
        PaymentModeSelectionActivity payment = controller.get();
        assertEquals("₹ 820.00", ((TextView) payment.findViewById(R.id.paymentAmount)).getText().toString());
        payment.findViewById(R.id.paymentPayButton).performClick();
        // getNextStartedActivityForResult shows the gateway is started for a result, which
        // receiveResult completes below.
        Intent gateway = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(PayUBaseActivity.class.getName(), gateway.getComponent().getClassName());

        // The gateway is only created, and it is expected to finish at once; its result code and
        // intent are whatever it set on finishing.
        PayUBaseActivity payU = Robolectric.buildActivity(PayUBaseActivity.class, gateway).create().get();
        assertTrue(payU.isFinishing());
        // Cleared just before the result arrives, so the assertion below proves that the cancel
        // path sets it.
        ApsrtcSeatSelectionActivity.refreshSeats = false;
        shadowOf(payment).receiveResult(gateway, shadowOf(payU).getResultCode(), shadowOf(payU).getResultIntent());
        assertEquals("Payment cancelled. Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        assertTrue(ApsrtcSeatSelectionActivity.refreshSeats);
    }

    @Test
    public void paidPaymentBooksAndOpensTheBooking() throws Exception {
        String preBookingId = preBooking("U6");
        PaymentModeSelectionActivity payment = openPayment(preBookingId).get();
        payment.findViewById(R.id.paymentPayButton).performClick();
        // The gateway intent is taken but never built; the payment screen gets a made-up result
        // instead.
        Intent gateway = shadowOf(payment).getNextStartedActivity();
        // The gateway's answer of a paid booking, as the test sets it.
        JSONObject result = new JSONObject().put("status", "success").put("txnid", preBookingId)
                .put("amount", "820.00").put("surl", ApiUrls.BUS_BOOK_URL);
        // The answer travels as a string in payu_response, wrapped under "result"; txnid is the
        // pre-booking id and surl the booking URL.
        Intent paid = new Intent().putExtra("payu_response", new JSONObject().put("result", result).toString());
        shadowOf(payment).receiveResult(gateway, Activity.RESULT_OK, paid);
        // Booking runs asynchronously after the result; peek waits without consuming the intent
        // read next.
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent details = shadowOf(payment).getNextStartedActivity();
        assertEquals(BusBookingDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The booking id starts with BUS, and the static busProvider is set to APSRTC.
        assertTrue(details.getStringExtra("bookingId").startsWith("BUS"));
        assertEquals("APSRTC", BusBookingDetailsActivity.busProvider);
    }

    private BusBookingDetailsActivity openBooking(String bookingId) {
        // The screen is built without an intent, so the booking comes from these static fields,
        // which stay set for later tests in the same process.
        BusBookingDetailsActivity.bookingId = bookingId;
        BusBookingDetailsActivity.busProvider = "APSRTC";
        BusBookingDetailsActivity.emailId = "a@b.example";
        BusBookingDetailsActivity details = Robolectric.buildActivity(BusBookingDetailsActivity.class).setup().get();
        TextView from = details.findViewById(R.id.fromTV);
        // Details load asynchronously, and non-empty source text marks the load as done.
        waitFor(() -> from.getText().length() > 0);
        return details;
    }

    @Test
    public void bookingDetailsShowTheTicketAndResendIt() {
        BusBookingDetailsActivity details = openBooking("BUS9001");
        // Booking BUS9001 runs Hyderabad to Vijayawada with a total of 760 and two seat rows.
        assertEquals("Hyderabad", ((TextView) details.findViewById(R.id.fromTV)).getText().toString());
        assertEquals("Vijayawada", ((TextView) details.findViewById(R.id.toTV)).getText().toString());
        assertEquals("760", ((TextView) details.findViewById(R.id.totalFare)).getText().toString());
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.seatsLL)).getChildCount());
        details.findViewById(R.id.resendSms).performClick();
        // Resending is confirmed with a toast once the request answers.
        waitFor(() -> "Sent SMS and e-mail".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancellingOneSeatShowsTheRefundAndCancels() {
        BusBookingDetailsActivity details = openBooking("BUS9002");
        details.findViewById(R.id.cancel).performClick();
        // Idling the main looper shows the seat-choice dialog that the click posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog seats = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout boxes = seats.findViewById(R.id.cancelSeatLinearLayout);
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        // The second box was ticked, so one seat is chosen; confirming requests the refund, whose
        // message arrives asynchronously.
        seats.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Amount to be refunded:"));
        AlertDialog refund = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The message is matched exactly, including its commas, newlines and one-decimal amounts.
        assertEquals("Total cancellation charge:38.0,\nAmount to be refunded:380.0.\nDo you wish to cancel?",
                shadowOf(refund).getMessage().toString());
        refund.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Ticket cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // After the refund is confirmed, the status view reads CANCELLED.
        assertEquals("CANCELLED", ((TextView) details.findViewById(R.id.ticketStatus)).getText().toString());
    }

    @Test
    public void afterABookingTheRatingScreenFollows() {
        Intent intent = BusTestSupport.intentFor(BusBookingDetailsActivity.class).putExtra("bookingId", "BUS9001")
                .putExtra("loadedAfterBooking", true);
        // This time the booking id comes in the intent, with loadedAfterBooking set to true.
        BusBookingDetailsActivity details = Robolectric.buildActivity(BusBookingDetailsActivity.class, intent).setup().get();
        TextView from = details.findViewById(R.id.fromTV);
        waitFor(() -> from.getText().length() > 0);
        // Advancing the main looper by five seconds runs delayed work, after which the rating
        // screen is expected with the same booking id.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Intent rating = shadowOf(details).getNextStartedActivity();
        assertEquals(RatingNpsActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("BUS9001", rating.getStringExtra("BookingId"));
    }

    @Test
    public void unknownBookingClosesTheScreen() {
        // No details can be loaded for BUS0000, so the screen is expected to show a toast and
        // finish.
        BusBookingDetailsActivity.bookingId = "BUS0000";
        BusBookingDetailsActivity details = Robolectric.buildActivity(BusBookingDetailsActivity.class).setup().get();
        waitFor(details::isFinishing);
        assertEquals("Error retrieving booking details", ShadowToast.getTextOfLatestToast());
        // The route is never filled in, so fromTV stays empty.
        assertFalse(((TextView) details.findViewById(R.id.fromTV)).getText().length() > 0);
    }
}
