/*
 * Robolectric tests of what follows a card payment handed to the gateway: the gateway page's
 * answer on failure, and the summary's reaction to a failed or cancelled result. payByCard fills
 * in a debit card on a summary, presses pay and returns the Intent that opens Web_PayU_Payment,
 * whose PayuConfig data carries the transaction's post fields. gatewayAnswer from
 * TrainPaymentTestSupport builds a gateway answer from that data; the tests either pass it through
 * the page's PayU JavaScript bridge or hand it straight to the summary with receiveResult. One
 * test swaps the remote-config defaults and restores them in a finally block.
 */
package com.bradevik.lite.trainbooking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.Web_PayU_Payment;
import com.payu.india.Model.PayuConfig;

import com.bradevik.lite.MainActivity;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the summary does with the gateway's answer. */
public class TrainPaymentResultTest extends TrainPaymentTestSupport {

    /** The summary after a card payment was handed to the gateway, and the Intent that did it. */
    static Intent payByCard(TrainTicketSummaryActivity summary) {
        option(summary, "Debit Card").performClick();
        type(summary, R.id.editCardNum, "4012001037141112");
        // Expiry month and year are typed into separate fields, the year as two digits.
        type(summary, R.id.editTextExpiry, "12");
        type(summary, R.id.editTextExpiryYear, "30");
        type(summary, R.id.editTextCVV, "123");
        type(summary, R.id.cardNameEditText, "RAVI KUMAR");
        pay(summary);
        // The gateway is started asynchronously, so the test waits for it before taking the
        // Intent.
        waitFor(() -> Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        return Shadows.shadowOf(summary).getNextStartedActivity();
    }

    @Test
    public void gatewayPageHandsTheUnpaidAnswerBack() throws Exception {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        Intent toGateway = payByCard(summary);
        PayuConfig config = toGateway.getParcelableExtra("payuConfig");
        Web_PayU_Payment gateway = Robolectric.buildActivity(Web_PayU_Payment.class, toGateway).setup().get();
        WebView webView = gateway.findViewById(R.id.webView);
        // The page registers a JavaScript interface named PayU; the test takes it from the shadow
        // WebView and calls it as the page's script would.
        Web_PayU_Payment.PayUBridge bridge = (Web_PayU_Payment.PayUBridge) Shadows.shadowOf(webView).getJavascriptInterface("PayU");
        bridge.onFailure(gatewayAnswer(config.getData()));
        // After a failure the gateway page finishes by itself.
        waitFor(gateway::isFinishing);
        // A failed payment comes back as RESULT_CANCELED with the answer JSON under payu_response.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(gateway).getResultCode());
        JSONObject result = new JSONObject(Shadows.shadowOf(gateway).getResultIntent().getStringExtra("payu_response"));
        assertEquals("failure", result.getString("status"));
        // The regex pulls the txnid value out of the post data, so "a=1&txnid=T9&b=2" gives T9,
        // which must match the answer's txnid.
        assertEquals(config.getData().replaceAll(".*txnid=([^&]*).*", "$1"), result.getString("txnid"));
    }

    @Test
    public void failedPaymentSendsTheUserBackToThePassengerStep() throws Exception {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        Intent toGateway = payByCard(summary);
        String answer = gatewayAnswer(((PayuConfig) toGateway.getParcelableExtra("payuConfig")).getData());
        // The answer is given under both payu_response and result, as a result Intent from the
        // gateway would carry.
        Shadows.shadowOf(summary).receiveResult(toGateway, Activity.RESULT_CANCELED,
                new Intent().putExtra("payu_response", answer).putExtra("result", answer));
        // A failed payment closes the summary, toasts the failure and shows a dialog saying the
        // user is sent back to complete the booking.
        assertTrue(summary.isFinishing());
        assertEquals(summary.getString(R.string.Transaction_failed_try_again), ShadowToast.getTextOfLatestToast());
        AlertDialog redirect = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(redirect);
        assertEquals(summary.getString(R.string.redirecting_back_complete_booking),
                ((TextView) redirect.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void failedPaymentStaysWithoutRedirectWhenTheConfigSaysSo() throws Exception {
        Map<String, Object> config = new HashMap<>();
        // With RedirectToPaymentOnFailure false the summary still closes, but no dialog may carry
        // the redirect message.
        config.put("RedirectToPaymentOnFailure", false);
        config.put("PaypalPositionV2", "0");
        MainActivity.initRemoteConfig(RuntimeEnvironment.getApplication());
        Task<Void> set = MainActivity.remoteConfig.getRemoteConfig().setDefaultsAsync(config);
        waitFor(set::isComplete);
        try {
            TrainTicketSummaryActivity summary = summaryWithOptions();
            Intent toGateway = payByCard(summary);
            String answer = gatewayAnswer(((PayuConfig) toGateway.getParcelableExtra("payuConfig")).getData());
            Shadows.shadowOf(summary).receiveResult(toGateway, Activity.RESULT_CANCELED,
                    new Intent().putExtra("payu_response", answer));
            assertTrue(summary.isFinishing());
            String redirect = summary.getString(R.string.redirecting_back_complete_booking);
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                // Dialogs with no android.R.id.message view pass, since they cannot show the
                // redirect text.
                assertTrue(message == null || !redirect.contentEquals(message.getText()));
            }
        } finally {
            // Puts back the app's own defaults so later tests see the usual config.
            Task<Void> reset = MainActivity.remoteConfig.getRemoteConfig().setDefaultsAsync(R.xml.remote_config_defaults);
            waitFor(reset::isComplete);
        }
    }

    @Test
    public void cancelledPaymentIsToldAndEnds() {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        Intent toGateway = payByCard(summary);
        // A result with no Intent at all is handled as a cancelled payment, shown by the
        // Payment_cancelled toast.
        Shadows.shadowOf(summary).receiveResult(toGateway, Activity.RESULT_CANCELED, null);
        assertEquals(summary.getString(R.string.Payment_cancelled_try_again), ShadowToast.getTextOfLatestToast());
    }
}
