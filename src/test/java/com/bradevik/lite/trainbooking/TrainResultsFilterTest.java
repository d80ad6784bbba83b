/*
 * Tests the quick-filter switches on the train results screen. results() opens a search dated
 * today with an empty TrainFilterParam and lays out the list through TrainResults.list. switchOn
 * flips a switch and moves the main looper past the delayed rebuild, and classButtons reads a
 * row's class labels in order. Each test counts the laid-out rows again after filtering and
 * compares train names and class labels. The tatkal case also waits for ratings that arrive after
 * the list.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TrainResultsFilterTest extends AppTestBase {

    private static TrainSearchResultActivity results(String from, String to) {
        // Each code is passed twice, as Source and FromStnCode and as Destination and ToStncode.
        // The date is today, formatted dd-MM-yyyy.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainSearchResultActivity.class)
                .putExtra("Source", from).putExtra("Destination", to).putExtra("FromStnCode", from).putExtra("ToStncode", to)
                .putExtra("Doj", new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()))
                .putExtra("filterParam", new TrainFilterParam());
        TrainSearchResultActivity activity = Robolectric.buildActivity(TrainSearchResultActivity.class, intent).setup().get();
        // This first layout makes the rows exist before any switch is touched. The tests call
        // TrainResults.list again after each switch because the rows are built anew.
        TrainResults.list(activity);
        return activity;
    }

    /** Turns a quick-filter switch on; the list is built again 50 ms later. */
    private static void switchOn(TrainSearchResultActivity activity, int switchId) {
        ((CompoundButton) activity.findViewById(switchId)).setChecked(true);
        // 60 ms moves the main looper's clock just past the 50 ms delay, so the rebuild posted by
        // the switch runs. A step shorter than 50 ms would leave the old rows in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    /**
     * Each child of classButtons is cast to TextView, and the labels are returned in child order,
     * for example "1A", "2A", "3A".
     */
    private static List<String> classButtons(View row) {
        LinearLayout buttons = row.findViewById(R.id.classButtons);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            texts.add(((TextView) buttons.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void tatkalOnlyKeepsTheTrainsWithTatkalQuotaAndShowsRatings() {
        TrainSearchResultActivity activity = results("NDLS", "MMCT");
        // Before filtering, NDLS to MMCT shows two trains, the first offering 1A, 2A and 3A.
        assertEquals(2, TrainResults.list(activity).getChildCount());
        assertEquals(Arrays.asList("1A", "2A", "3A"), classButtons(TrainResults.list(activity).getChildAt(0)));

        switchOn(activity, R.id.switchTatkal);
        RecyclerView list = TrainResults.list(activity);
        // The tatkal switch leaves one train of the two.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("12904 Golden Temple Mail", ((TextView) row.findViewById(R.id.tvTrainName)).getText().toString());
        // In that row, only the classes with a tatkal quota remain, labelled with a TQ suffix.
        assertEquals(Arrays.asList("3A TQ", "SL TQ"), classButtons(row));
        // With the switch on, the quota label takes the primary colour.
        assertEquals(activity.getResources().getColor(R.color.myPrimaryColor),
                ((TextView) activity.findViewById(R.id.tvQuota)).getCurrentTextColor());

        // Ratings arrive after the list and rebuild its rows, so the list and row are looked up
        // again on every poll instead of kept.
        waitFor(() -> TrainResults.list(activity).getChildAt(0).findViewById(R.id.tvTrainRating).getVisibility() == View.VISIBLE);
        assertEquals("★ 3.6 (962 ratings), cleanliness 3.2, punctuality 3.5, food 3.4",
                ((TextView) TrainResults.list(activity).getChildAt(0).findViewById(R.id.tvTrainRating)).getText().toString());
    }

    @Test
    public void acOnlyTrimsTheClassesToAc() {
        TrainSearchResultActivity activity = results("NDLS", "MMCT");
        switchOn(activity, R.id.switchAc);
        RecyclerView list = TrainResults.list(activity);
        // The AC switch keeps both trains. The second row's classes are trimmed to the AC ones,
        // and its tatkal AC class "3A TQ" stays.
        assertEquals(2, list.getChildCount());
        assertEquals(Arrays.asList("2A", "3A", "3A TQ"), classButtons(list.getChildAt(1)));
    }

    @Test
    public void filterLeavingNoTrainSaysSo() {
        // The Shatabdi (MAS - SBC) has no tatkal quota.
        TrainSearchResultActivity activity = results("MAS", "SBC");
        switchOn(activity, R.id.switchTatkal);
        // No row is left, and the filter message card must be shown in its place.
        assertEquals(0, TrainResults.list(activity).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterMsgCard).getVisibility());
        assertEquals(activity.getString(R.string.no_train_found_based_on_your_filter_selection),
                ((TextView) activity.findViewById(R.id.filterErrorMsg)).getText().toString());
    }
}
