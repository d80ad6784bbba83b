/*
 * Checks the train ticket summary screen through the shared payment test support.
 * summaryWithOptions gives a started summary with its payment rows, option returns the row for a
 * named mode, type fills a field by id, pay submits, and waitFor polls until a condition holds.
 * One test reads the rendered journey and rows. The others check what pay does with card fields:
 * an invalid number stops at an inline error with no activity started, and valid cards start the
 * PayU web activity with the card in its PayuConfig data.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.Web_PayU_Payment;
import com.payu.india.Model.PayuConfig;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TrainTicketSummaryActivityTest extends TrainPaymentTestSupport {

    /**
     * Reads a TextView's text by id; a missing view makes getText throw and a view of another type
     * fails the cast, so either way the test fails at once.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheJourneyFareAndPaymentOptions() {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        assertEquals("Rajdhani Express - 12951", text(summary, R.id.train_name));
        assertEquals("MMCT", text(summary, R.id.from_stn));
        assertEquals("New Delhi", text(summary, R.id.to_stn));
        assertEquals("AC 3 TIER", text(summary, R.id.train_class));
        assertEquals("General", text(summary, R.id.quota));
        assertEquals("1", text(summary, R.id.passengers));
        // 12951 leaves MMCT at 17:00 and reaches NDLS at 08:32; its 3A has no seats left and 17 waitlisted
        assertEquals("17:00", text(summary, R.id.from_time));
        assertEquals("08:32", text(summary, R.id.to_time));
        // The span is overnight: 17:00 to midnight is 7h 00m, and 8h 32m more gives 15h 32m.
        assertEquals("15h 32m", text(summary, R.id.total_time));
        assertEquals("GNWL17/WL17", text(summary, R.id.availability));
        // Rows are looked up by exact tag strings, case included, so the paypal row is found only
        // by its lowercase tag.
        LinearLayout modes = summary.findViewById(R.id.paymentModesLayout);
        assertNotNull(modes.findViewWithTag("Credit Card"));
        assertNotNull(modes.findViewWithTag("UPI"));
        assertNotNull(modes.findViewWithTag("paypal"));
        // a discount line takes the place of the payment text
        assertEquals("No gateway fee on UPI", ((TextView) modes.findViewWithTag("UPI").findViewById(R.id.tvSubText)).getText().toString());
        assertEquals("International cards", ((TextView) modes.findViewWithTag("paypal").findViewById(R.id.tvSubText)).getText().toString());
    }

    @Test
    public void invalidCardNumberIsRejectedBeforePayment() {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        // The number typed has 11 digits; pay must stop at tvRequiredCardNum with the invalid
        // string and start nothing.
        View debit = option(summary, "Debit Card");
        debit.performClick();
        type(summary, R.id.editCardNum, "40120000000");
        pay(summary);
        TextView required = debit.findViewById(R.id.tvRequiredCardNum);
        assertEquals(View.VISIBLE, required.getVisibility());
        assertEquals(summary.getString(R.string.invalid), required.getText().toString());
        assertEquals(null, Shadows.shadowOf(summary).getNextStartedActivity());
    }

    @Test
    public void debitCardPaymentGoesToTheGatewayWithTheCard() {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        option(summary, "Debit Card").performClick();
        type(summary, R.id.editCardNum, "4012001037141112");
        type(summary, R.id.editTextExpiry, "12");
        type(summary, R.id.editTextExpiryYear, "30");
        type(summary, R.id.editTextCVV, "123");
        type(summary, R.id.cardNameEditText, "RAVI KUMAR");
        java.util.List<String> urls = requestUrls();
        pay(summary);
        // Payment starts the gateway asynchronously, so the test polls with
        // peekNextStartedActivity, which leaves the intent in place, and only then takes it with
        // getNextStartedActivity.
        waitFor(() -> Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        Intent gateway = Shadows.shadowOf(summary).getNextStartedActivity();
        assertEquals(Web_PayU_Payment.class.getName(), gateway.getComponent().getClassName());
        PayuConfig config = gateway.getParcelableExtra("payuConfig");
        // The data string doubles as the failure message, so a failed check prints exactly what
        // was sent; a debit card is expected to go as pg=CC.
        assertTrue(config.getData(), config.getData().contains("ccnum=4012001037141112"));
        assertTrue(config.getData(), config.getData().contains("pg=CC"));
        // the card check took the number in its body, not in its address
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.contains("getCardDetailsPayu")) && urls.stream().noneMatch(u -> u.contains("4012001037141112")));
    }

    @Test
    public void amexCardWithFourDigitCvvGoesToTheGateway() {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        View credit = option(summary, "Credit Card");
        credit.performClick();
        ((TextView) credit.findViewById(R.id.editCardNum)).setText("378282246310005");
        ((TextView) credit.findViewById(R.id.editTextExpiry)).setText("12");
        ((TextView) credit.findViewById(R.id.editTextExpiryYear)).setText("30");
        ((TextView) credit.findViewById(R.id.editTextCVV)).setText("1234");
        ((TextView) credit.findViewById(R.id.cardNameEditText)).setText("RAVI KUMAR");
        pay(summary);
        waitFor(() -> Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        PayuConfig config = Shadows.shadowOf(summary).getNextStartedActivity().getParcelableExtra("payuConfig");
        assertTrue(config.getData(), config.getData().contains("ccnum=378282246310005"));
    }
}
