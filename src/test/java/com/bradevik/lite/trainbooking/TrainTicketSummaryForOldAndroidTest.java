/*
 * Opens the older summary screen with the shared summary intent redirected to
 * TrainTicketSummaryForOldAndroid and checks its fare, passenger list and hand-off. Pressing
 * proceed_to_payment starts the Web screen with the intent's bookingUrl and finishes the summary.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.Web;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrainTicketSummaryForOldAndroidTest extends TrainPaymentTestSupport {

    @Test
    public void showsFareAndPassengersThenOpensTheWebPayment() {
        Intent intent = summaryIntent().setClass(RuntimeEnvironment.getApplication(), TrainTicketSummaryForOldAndroid.class);
        // The URL is read from the intent's Bundle extra before launch, so the check compares
        // against exactly what the screen was given.
        String bookingUrl = intent.getBundleExtra("Bundle").getString("bookingUrl");
        TrainTicketSummaryForOldAndroid summary = Robolectric.buildActivity(TrainTicketSummaryForOldAndroid.class, intent).setup().get();
        assertEquals("Rajdhani Express - 12951", ((TextView) summary.findViewById(R.id.train_name)).getText().toString());
        assertEquals("₹ 1257.2", ((TextView) summary.findViewById(R.id.grand_total)).getText().toString());
        // This booking gives five rows in the fare breakdown and one passenger row.
        assertEquals(5, ((LinearLayout) summary.findViewById(R.id.fare_details_layout)).getChildCount());
        LinearLayout passengers = summary.findViewById(R.id.passengersDetails);
        assertEquals(1, passengers.getChildCount());
        assertEquals("Ravi Kumar", ((TextView) passengers.getChildAt(0).findViewById(R.id.name)).getText().toString());

        summary.findViewById(R.id.proceed_to_payment).performClick();
        Intent web = Shadows.shadowOf(summary).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        assertEquals(bookingUrl, web.getStringExtra("url"));
        // finish was called on the click, so the summary does not stay behind the web page.
        assertTrue(summary.isFinishing());
    }
}
