/*
 * Checks the one-click summary screen, launched with the shared summary intent redirected to
 * TrainTicketSummarySingleClick. Its payment rows appear only after loading, and a debit card
 * submitted with the row's own continue button must open the PayU web screen with the card number
 * in its data. It also asserts that a getCardDetailsPayu request was made and that no request URL
 * carried the card number.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.Web_PayU_Payment;
import com.payu.india.Model.PayuConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TrainTicketSummarySingleClickTest extends TrainPaymentTestSupport {

    @Test
    public void oneClickSummaryShowsFareAndPaysByCard() {
        Intent intent = summaryIntent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), TrainTicketSummarySingleClick.class);
        TrainTicketSummarySingleClick summary = Robolectric.buildActivity(TrainTicketSummarySingleClick.class, intent).setup().get();
        assertEquals("Rajdhani Express - 12951", ((TextView) summary.findViewById(R.id.train_name)).getText().toString());
        // Rows are not present right after setup, so the test polls for the Debit Card row before
        // using it or the UPI row.
        waitFor(() -> option(summary, "Debit Card") != null);
        assertNotNull(option(summary, "UPI"));
        android.view.View debit = option(summary, "Debit Card");
        debit.performClick();
        type(summary, R.id.editCardNum, "4012001037141112");
        type(summary, R.id.editTextExpiry, "12");
        type(summary, R.id.editTextExpiryYear, "30");
        type(summary, R.id.editTextCVV, "123");
        type(summary, R.id.cardNameEditText, "RAVI KUMAR");
        // Runs main-looper tasks posted with delays of up to two seconds, so work queued by the
        // typed fields finishes before the request list is taken and the button pressed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        java.util.List<String> urls = requestUrls();
        // This screen pays from the row's btn_dcc_card_continue button rather than through pay as
        // on the full summary.
        debit.findViewById(R.id.btn_dcc_card_continue).performClick();
        waitFor(() -> Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        Intent gateway = Shadows.shadowOf(summary).getNextStartedActivity();
        assertEquals(Web_PayU_Payment.class.getName(), gateway.getComponent().getClassName());
        String data = ((PayuConfig) gateway.getParcelableExtra("payuConfig")).getData();
        assertTrue(data, data.contains("ccnum=4012001037141112"));
        // the card check took the number in its body, not in its address
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.contains("getCardDetailsPayu")) && urls.stream().noneMatch(u -> u.contains("4012001037141112")));
    }
}
