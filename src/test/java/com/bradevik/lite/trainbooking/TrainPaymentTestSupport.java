package com.bradevik.lite.trainbooking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONTokener;

import server.StubServer;

/** The passenger step as the train results start it, and the summary it starts. */
abstract class TrainPaymentTestSupport extends AppTestBase {

    /**
     * The gateway SDK's own requests (https to its servers, which can't be had here) go to a
     * closed local port, so they fail the same way on every machine and leave this one.
     */
    @Before
    public void keepGatewaySdkOffline() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    @After
    public void restoreHttps() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    static Intent passengerStepIntent() {
        Bundle b = new Bundle();
        b.putString("trainNo", "12951");
        b.putString("trainName", "Rajdhani Express");
        b.putString("travelClass", "3A");
        b.putString("quota", "GN");
        b.putString("fromStnCode", "MMCT");
        b.putString("destStnCode", "NDLS");
        b.putString("sourceName", "Mumbai Central");
        b.putString("destinationName", "New Delhi");
        b.putString("doj", "20-01-2027");
        return new Intent().putExtra("Bundle", b);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The passenger step with one passenger and the contact filled in. */
    static PassengerDetailsActivity filledPassengerStep() {
        PassengerDetailsActivity step = Robolectric.buildActivity(PassengerDetailsActivity.class, passengerStepIntent()).setup().get();
        type(step, R.id.etPassengerName, "Ravi Kumar");
        type(step, R.id.etPassengerAge, "34");
        type(step, R.id.etPassengerGender, "M");
        type(step, R.id.etPassengerPhone, "9876543210");
        type(step, R.id.etPassengerEmail, "ravi@example.com");
        return step;
    }

    /** Fills one passenger, taps proceed, and returns the Intent the passenger step starts. */
    static Intent summaryIntent() {
        return proceed(filledPassengerStep());
    }

    /** Taps proceed and returns the Intent the passenger step starts. */
    static Intent proceed(PassengerDetailsActivity step) {
        step.findViewById(R.id.btnProceedToPayment).performClick();
        waitFor(() -> Shadows.shadowOf(step).peekNextStartedActivity() != null);
        return Shadows.shadowOf(step).getNextStartedActivity();
    }

    /** The summary once its payment options stand (the gateway SDK has answered). */
    static TrainTicketSummaryActivity summaryWithOptions() {
        TrainTicketSummaryActivity summary = Robolectric.buildActivity(TrainTicketSummaryActivity.class, summaryIntent()).setup().get();
        waitFor(() -> summary.findViewById(R.id.paymentModesLayout).findViewWithTag("Debit Card") != null);
        return summary;
    }

    /** Taps pay, past the screen's one-second guard against double taps. */
    static void pay(Activity summary) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        summary.findViewById(R.id.proceed_to_payment).performClick();
    }

    /** Posts a payment to the stand-in gateway and returns the answer its page hands to PayU.onFailure. */
    static String gatewayAnswer(String postData) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.start() + "/_payment").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(postData.getBytes(StandardCharsets.UTF_8));
        String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("PayU\\.onFailure\\((\".*\")\\);").matcher(page);
        if (!m.find()) {
            throw new AssertionError(page);
        }
        return (String) new JSONTokener(m.group(1)).nextValue();
    }

    /** The addresses of the app's requests that finish from now on. */
    static List<String> requestUrls() {
        List<String> urls = new CopyOnWriteArrayList<>();
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        return urls;
    }

    static View option(Activity summary, String tag) {
        return summary.findViewById(R.id.paymentModesLayout).findViewWithTag(tag);
    }
}
