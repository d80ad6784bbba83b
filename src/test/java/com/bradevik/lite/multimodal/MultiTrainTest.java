/*
 * Runs train search results from NDLS to HWH and follows the train + train card into the SDK's
 * multi-train listing. nextDate picks the journey date by weekday, so whether a connection through
 * MMCT exists depends on the Howrah Mail running the next day. A Monday or Wednesday search gives
 * a connection, and a Tuesday or Thursday search does not. A separate test calls
 * MultiTrainNavigator directly for a route with no alternate and expects a toast and no started
 * activity.
 */
package com.bradevik.lite.multimodal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.multimodal.helpers.navigator.MultiTrainNavigator;
import com.bradevik.lite.trainbooking.TrainSearchResultActivity;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.jalrono.sdk.trains.ui.internal.features.multitrain.presentation.ui.MultiTrainListingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import androidx.appcompat.app.AppCompatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Train results -> train + train: NDLS to HWH has no direct train; a first train to MMCT and the
 * Howrah Mail (runs Tue, Thu, Sat) from there make the connections.
 */
public class MultiTrainTest extends AppTestBase {

    /** The next date (from tomorrow) on one of the weekdays. */
    private static String nextDate(DayOfWeek... days) {
        // Starts from tomorrow and steps one day at a time until a listed weekday matches. For
        // example, if today is Monday and the days are MONDAY and WEDNESDAY, Tuesday fails and
        // Wednesday is returned as dd-MM-yyyy.
        LocalDate date = LocalDate.now().plusDays(1);
        while (true) {
            for (DayOfWeek day : days) {
                if (date.getDayOfWeek() == day) {
                    return date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                }
            }
            date = date.plusDays(1);
        }
    }

    private static TrainSearchResultActivity results(String from, String to, String doj) {
        // The station codes double as the station names, and a fresh TrainFilterParam goes in as
        // the filter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainSearchResultActivity.class)
                .putExtra("Source", from).putExtra("Destination", to).putExtra("FromStnCode", from).putExtra("ToStncode", to)
                .putExtra("Doj", doj).putExtra("filterParam", new TrainFilterParam());
        return Robolectric.buildActivity(TrainSearchResultActivity.class, intent).setup().get();
    }

    @Test
    public void trainResultsOpenTheTrainPlusTrainListing() {
        String doj = nextDate(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY);
        TrainSearchResultActivity activity = results("NDLS", "HWH", doj);
        // The results layout may not exist yet, so it is null-checked before its visibility is
        // read.
        waitFor(() -> activity.findViewById(R.id.resultsLayout) != null
                && activity.findViewById(R.id.resultsLayout).getVisibility() == View.VISIBLE);
        // two connections, of which only the Golden Temple Mail's offers SL on both trains
        assertEquals("Train + Train | 1 Results", ((TextView) activity.findViewById(R.id.resultsCountView)).getText().toString());

        activity.findViewById(R.id.trainPlusCard).performClick();
        // Starting the listing is asynchronous; peek waits without consuming, and
        // getNextStartedActivity then takes the intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiTrainListingActivity.class.getName(), next.getComponent().getClassName());

        // The listing is built from the captured intent, so it sees exactly the extras the card
        // passed on.
        MultiTrainListingActivity listing = Robolectric.buildActivity(MultiTrainListingActivity.class, next).setup().get();
        assertEquals("NDLS → HWH: train + train",
                ((TextView) listing.findViewById(com.jalrono.sdk.trains.ui.R.id.tvMultiTrainRoute)).getText().toString());
        assertEquals(doj + " · SL · GN", ((TextView) listing.findViewById(com.jalrono.sdk.trains.ui.R.id.tvMultiTrainSearch)).getText().toString());
        LinearLayout list = listing.findViewById(com.jalrono.sdk.trains.ui.R.id.multiTrainList);
        // Two connections are listed; the Golden Temple Mail's is the second row.
        assertEquals(2, list.getChildCount());
        View golden = list.getChildAt(1);
        assertEquals("12904 Golden Temple Mail\nNDLS 07:20 → MMCT 05:10 · SL GNWL42/WL42",
                ((TextView) golden.findViewById(com.jalrono.sdk.trains.ui.R.id.tvFirstTrain)).getText().toString());
        // Traced for a Monday: NDLS 07:20 to MMCT 05:10 Tuesday is 21h 50m, the wait to 21:10 is
        // 16h 00m, and MMCT to HWH 05:50 Wednesday is 8h 40m, so the journey is 46h 30m.
        assertEquals("Change at MMCT, wait 16h 00m (journey 46h 30m)",
                ((TextView) golden.findViewById(com.jalrono.sdk.trains.ui.R.id.tvChange)).getText().toString());
        assertEquals("12809 Howrah Mail\nMMCT 21:10 → HWH 05:50 · SL AVAILABLE-0090",
                ((TextView) golden.findViewById(com.jalrono.sdk.trains.ui.R.id.tvSecondTrain)).getText().toString());
        assertEquals(View.GONE, listing.findViewById(com.jalrono.sdk.trains.ui.R.id.tvMultiTrainEmpty).getVisibility());
    }

    @Test
    public void noConnectionOnTheDayLeavesTheCardHidden() {
        // the day after is no Howrah Mail day
        TrainSearchResultActivity activity = results("NDLS", "HWH", nextDate(DayOfWeek.TUESDAY, DayOfWeek.THURSDAY));
        waitFor(() -> activity.findViewById(R.id.resultsLayout) != null);
        // give the count request time to answer (an empty count changes nothing to wait for)
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(View.GONE, activity.findViewById(R.id.resultsLayout).getVisibility());
    }

    @Test
    public void noAlternateShowsAToastAndOpensNothing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Chennai to Bengaluru on a Monday in class CC, quota GN; the navigator finds no
        // alternate.
        new MultiTrainNavigator(TrainSdkManager.getInstance(), activity).searchAlternates(
                new MultiTrainNavigator.AltSearchStationInfo("MAS", "Chennai", "SBC", "Bengaluru"), nextDate(DayOfWeek.MONDAY), "CC", "GN");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No train + train alternate found", ShadowToast.getTextOfLatestToast());
        // Peeking does not consume an intent, and none was recorded.
        assertFalse(shadowOf(activity).peekNextStartedActivity() != null);
    }
}
