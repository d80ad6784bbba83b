/*
 * Tests the train search screen and the results it opens. It covers picking stations, refusing a
 * search from a station to itself, and the results screen's empty and non-AC filtered states.
 * Stations reach the search screen through AppData.stationCityList, the station picker, and the
 * static setters on TrainsSearchActivity, whose choices its header shows. results() opens the
 * results screen for today with a given TrainFilterParam and waits until the status leaves the
 * searching text.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppData;
import com.bradevik.lite.multimodal.activities.StationCityListActivity;
import com.bradevik.lite.multimodal.models.StationCityListItem;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainSearchTest extends AppTestBase {

    private static String today() {
        // Uses the default locale and the device clock, the same format the results screen
        // receives as Doj.
        return new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
    }

    private TrainSearchResultActivity results(String from, String to, TrainFilterParam filter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainSearchResultActivity.class)
                .putExtra("Source", from).putExtra("Destination", to).putExtra("FromStnCode", from)
                .putExtra("ToStncode", to).putExtra("Doj", today()).putExtra("filterParam", filter);
        TrainSearchResultActivity activity = Robolectric.buildActivity(TrainSearchResultActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.tvSearchStatus);
        waitFor(() -> !status.getText().toString().equals(activity.getString(R.string.searching_trains)));
        return activity;
    }

    @Test
    public void searchWithPickedStationsOpensTheResults() {
        // The list is replaced with two known stations, so the picker and the setter below draw
        // only from these entries.
        AppData.stationCityList = new ArrayList<>();
        AppData.stationCityList.add(new StationCityListItem("stationName", "New Delhi NDLS", "New Delhi, "));
        AppData.stationCityList.add(new StationCityListItem("stationName", "Mumbai Central MMCT", "Mumbai Central, "));
        TrainsSearchActivity search = Robolectric.buildActivity(TrainsSearchActivity.class).setup().get();
        // Tapping From opens the station picker, whose Intent is built into a real
        // StationCityListActivity.
        search.headerView.findViewById(R.id.LayoutFrom).performClick();
        Intent picker = shadowOf(search).getNextStartedActivity();
        assertEquals(StationCityListActivity.class.getName(), picker.getComponent().getClassName());
        StationCityListActivity stations = Robolectric.buildActivity(StationCityListActivity.class, picker).setup().get();
        ((android.widget.EditText) stations.findViewById(R.id.stationSearch)).setText("delhi");
        android.widget.ListView list = stations.findViewById(R.id.stationList);
        shadowOf(list).performItemClick(0);
        // The destination is set through the static setter instead of a second pass through the
        // picker.
        TrainsSearchActivity.setDestinationStation(AppData.stationCityList.get(1));
        // The header shows the source by its code but the destination by its name.
        assertEquals("NDLS", ((TextView) search.headerView.findViewById(R.id.tvSourceCode)).getText().toString());
        assertEquals("Mumbai Central", ((TextView) search.headerView.findViewById(R.id.tvDestination)).getText().toString());

        ((RadioButton) search.headerView.findViewById(R.id.radioTommro)).setChecked(true);
        search.findViewById(R.id.ticketSearchButton).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(TrainSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NDLS", next.getStringExtra("FromStnCode"));
        assertEquals("MMCT", next.getStringExtra("ToStncode"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(tomorrow.getTime()), next.getStringExtra("Doj"));

        TrainSearchResultActivity result = Robolectric.buildActivity(TrainSearchResultActivity.class, next).setup().get();
        RecyclerView trains = TrainResults.list(result);
        // The search returns two trains, shown in this order.
        assertEquals(2, trains.getChildCount());
        assertEquals("12952 New Delhi Rajdhani", ((TextView) trains.getChildAt(0).findViewById(R.id.tvTrainName)).getText().toString());
        // Departure, arrival and run time: 16:55 to 08:35 the next day is 15 h 40 min, shown as
        // (15:40).
        assertEquals("16:55 - 08:35  (15:40)", ((TextView) trains.getChildAt(0).findViewById(R.id.tvTrainTimes)).getText().toString());
    }

    @Test
    public void sameSourceAndDestinationIsRefused() {
        TrainsSearchActivity search = Robolectric.buildActivity(TrainsSearchActivity.class).setup().get();
        // One item is passed as both source and destination, so the search must be refused with a
        // toast and no results screen.
        StationCityListItem delhi = new StationCityListItem("stationName", "New Delhi NDLS", "New Delhi, ");
        TrainsSearchActivity.setSourceStation(delhi);
        TrainsSearchActivity.setDestinationStation(delhi);
        search.findViewById(R.id.ticketSearchButton).performClick();
        assertEquals(search.getString(R.string.sourcedestinationsame), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchWithNoTrainsSaysSo() {
        // SBC to NDLS returns no trains, so the list is empty and the status says so.
        TrainSearchResultActivity activity = results("SBC", "NDLS", new TrainFilterParam());
        assertEquals(0, TrainResults.list(activity).getChildCount());
        assertEquals(activity.getString(R.string.no_trains_found),
                ((TextView) activity.findViewById(R.id.tvSearchStatus)).getText().toString());
    }

    @Test
    public void nonAcFilterKeepsOnlyTrainsWithNonAcClasses() {
        TrainFilterParam nonAc = new TrainFilterParam();
        // Only this flag is set, so the search keeps just the trains that offer a non-AC class.
        nonAc.nonAcClassFlag1 = true;
        TrainSearchResultActivity activity = results("NDLS", "MMCT", nonAc);
        RecyclerView trains = TrainResults.list(activity);
        assertEquals(1, trains.getChildCount());
        // The row's classes are listed with two spaces between them, here SL and 2S.
        assertEquals("SL  2S", ((TextView) trains.getChildAt(0).findViewById(R.id.tvTrainClasses)).getText().toString());
        // The status line starts with the count of trains kept, here one.
        assertTrue(((TextView) activity.findViewById(R.id.tvSearchStatus)).getText().toString().startsWith("1 train"));
    }
}
