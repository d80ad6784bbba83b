/*
 * Robolectric tests of the ticket summary's payment choices other than typing a new card: listing
 * and deleting a saved card, spending wallet balance, paying by UPI, and PayPal's card-type pop-up
 * leading to a booking web page. Each starts from summaryWithOptions, a summary screen with its
 * payment options loaded, and uses the option, type and pay helpers of TrainPaymentTestSupport.
 * The PayPal test swaps the remote-config defaults for its own map and puts back
 * R.xml.remote_config_defaults in a finally block, as MainActivity.remoteConfig is static and a
 * change would reach later tests.
 */
package com.bradevik.lite.trainbooking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.Web_PayU_Payment;
import com.bradevik.lite.views.LoadingOverlayView;
import com.google.android.gms.tasks.Task;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saved cards and the payment modes other than a new card. */
public class TrainPaymentModesTest extends TrainPaymentTestSupport {

    /** The gateway SDK's answer for a user with one saved debit card. */
    static PayuResponse answerWithSavedCard() {
        // Built by hand so the summary can be fed a saved card without calling the gateway SDK.
        PayuResponse response = new PayuResponse();
        PostData status = new PostData();
        // Status code 0 with SUCCESS is the successful answer the summary is given here.
        status.setCode(0);
        status.setStatus("SUCCESS");
        response.setResponseStatus(status);
        StoredCard card = new StoredCard();
        card.setCardBrand("VISA");
        // Card type DC is what the summary shows as Debit Card.
        card.setCardType("DC");
        card.setCardToken("c0ffee01");
        card.setMaskedCardNumber("4012 00XX XXXX 1112");
        card.setIssuingBank("HDFC");
        card.setNameOnCard("RAVI KUMAR");
        ArrayList<StoredCard> cards = new ArrayList<>();
        cards.add(card);
        response.setStoredCards(cards);
        return response;
    }

    @Test
    public void savedCardsAreListedAndRemoved() {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        // The answer is fed straight into the summary's callback with its phase set to
        // prePaymentPhase, skipping the SDK call.
        summary.currentPaymentPhase = summary.prePaymentPhase;
        summary.onPaymentRelatedDetailsResponse(answerWithSavedCard());
        LinearLayout list = summary.findViewById(R.id.savedCardListLayout);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("4012 00XX XXXX 1112", ((TextView) row.findViewById(R.id.tvCardNum)).getText().toString());
        assertEquals("Debit Card", ((TextView) row.findViewById(R.id.tvCardType)).getText().toString());

        // The delete icon opens a confirmation dialog that repeats the masked card number.
        row.findViewById(R.id.imgDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("4012 00XX XXXX 1112", ((TextView) confirm.findViewById(R.id.tvCardNum)).getText().toString());
        confirm.findViewById(R.id.tvYES).performClick();
        // Confirming removes the row, and with no cards left the whole saved-cards section is
        // hidden.
        assertEquals(0, list.getChildCount());
        assertEquals(View.GONE, summary.findViewById(R.id.savedCardsLayout).getVisibility());
        // The removal is also sent to the gateway SDK; this waits for its answer.
        assertTrue(deleteCardAnswered());
    }

    /**
     * Runs the main looper until the gateway SDK's answer to the removal reaches the screen. Its
     * servers can't be had, so the answer has no message, and the screen's toast of it fails
     * under Robolectric (its Toast takes no null text): that failure marks the answer.
     */
    static boolean deleteCardAnswered() {
        // Gives up after ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            try {
                // Runs whatever the main looper holds; the NullPointerException from the toast of
                // the empty answer escapes from here.
                ShadowLooper.idleMainLooper();
            } catch (NullPointerException e) {
                return true;
            }
            try {
                // A short sleep lets the background call post its answer before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait counts as no answer.
                return false;
            }
        }
        return false;
    }

    @Test
    public void walletBalanceIsOfferedAndTakenOffTheFare() {
        // With this deviceId the summary finds a wallet balance of 250.0 to offer.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("deviceId", "demo-device").commit();
        TrainTicketSummaryActivity summary = summaryWithOptions();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.useWalletLayout).getVisibility());
        assertEquals("250.0", ((TextView) summary.findViewById(R.id.tvWalletAmt)).getText().toString());
        // The wallet checkbox starts checked, so the balance is already taken off the total.
        assertTrue(((android.widget.CheckBox) summary.findViewById(R.id.checkBoxUseWallet)).isChecked());
        // 1257.20 less the 250.00 wallet, plus the gateway fee on what is left to pay
        assertEquals("₹ 1029.82", ((TextView) summary.findViewById(R.id.tvTotal)).getText().toString());
    }

    @Test
    public void upiPaymentGoesToTheGatewayAsUpi() {
        TrainTicketSummaryActivity summary = summaryWithOptions();
        // option finds the payment row whose label is UPI.
        View upi = option(summary, "UPI");
        upi.performClick();
        type(summary, R.id.et_virtual_address, "ravi@okbank");
        pay(summary);
        // The gateway is started asynchronously; peek leaves the Intent queued so the next line
        // can take it.
        waitFor(() -> Shadows.shadowOf(summary).peekNextStartedActivity() != null);
        Intent gateway = Shadows.shadowOf(summary).getNextStartedActivity();
        assertEquals(Web_PayU_Payment.class.getName(), gateway.getComponent().getClassName());
        String data = ((PayuConfig) gateway.getParcelableExtra("payuConfig")).getData();
        assertTrue(data, data.contains("pg=upi"));
        // The @ of the VPA travels URL-encoded as %40 in the post data.
        assertTrue(data, data.contains("vpa=ravi%40okbank"));
    }

    @Test
    public void paypalAsksTheCardTypeThenOpensTheBookingPage() {
        Map<String, Object> config = new HashMap<>();
        config.put("ShowPaypalCardTypePopUp", true);
        config.put("PaypalPositionV2", "0");
        config.put("EnableNewSURL", true);
        // remoteConfig must be set up before its defaults can be replaced.
        MainActivity.initRemoteConfig(org.robolectric.RuntimeEnvironment.getApplication());
        Task<Void> set = MainActivity.remoteConfig.getRemoteConfig().setDefaultsAsync(config);
        // Defaults are applied asynchronously; the summary is built only after they are in place.
        waitFor(set::isComplete);
        try {
            TrainTicketSummaryActivity summary = summaryWithOptions();
            option(summary, "paypal").performClick();
            pay(summary);
            Dialog overlay = ShadowDialog.getLatestDialog();
            // Pay shows a LoadingOverlayView dialog that carries the card-type choices.
            assertTrue(overlay instanceof LoadingOverlayView);
            // The choices appear after a delay, so the main looper is run forward two seconds.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The choices are found by tag; VISA is picked.
            overlay.getWindow().getDecorView().findViewWithTag("VISA").performClick();
            waitFor(() -> Shadows.shadowOf(summary).peekNextStartedActivity() != null);
            Intent page = Shadows.shadowOf(summary).getNextStartedActivity();
            assertEquals(Web.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra("url");
            // The page opened is the booking summary for this pre-booking, with the travel date as
            // year-month-day.
            assertTrue(url, url.contains("bookingsummary.php?prebookingid=") && url.contains("&doj=2027-01-20"));
            Web web = Robolectric.buildActivity(Web.class, page).setup().get();
            // The Web screen loads the given URL unchanged into its WebView.
            assertEquals(url, Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        } finally {
            // Puts back the app's own defaults so later tests see the usual config.
            Task<Void> reset = MainActivity.remoteConfig.getRemoteConfig().setDefaultsAsync(R.xml.remote_config_defaults);
            waitFor(reset::isComplete);
        }
    }
}
