/*
 * Opens DateSelectionActivity with a "selectedDate" bundle and checks how a date comes back. A
 * tapped calendar date and a spoken "tomorrow" (via onActivityResult with request code 111) both
 * finish with result code 1 and the moment in milliseconds under "date". Holidays are fetched once
 * into the "Holidays" prefs, and a later visit shows what is cached there across six holiday
 * lists.
 */
package com.bradevik.lite.trainbooking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DateSelectionTest extends AppTestBase {

    private DateSelectionActivity open(Calendar selected) {
        Bundle date = new Bundle();
        // The bundle keeps Calendar fields as they are, so month is zero-based (January is 0).
        date.putInt("dayOfMonth", selected.get(Calendar.DAY_OF_MONTH));
        date.putInt("month", selected.get(Calendar.MONTH));
        date.putInt("year", selected.get(Calendar.YEAR));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateSelectionActivity.class).putExtra("selectedDate", date);
        return Robolectric.buildActivity(DateSelectionActivity.class, intent).setup().get();
    }

    private static int holidayEntries(DateSelectionActivity activity) {
        int count = 0;
        int[] ids = {R.id.holidays1, R.id.holidays2, R.id.holidays3, R.id.holidays4, R.id.holidays5, R.id.holidays6};
        for (int id : ids) {
            // Sums the rows of all six holiday lists, so the count covers every month shown.
            count += ((LinearLayout) activity.findViewById(id)).getChildCount();
        }
        return count;
    }

    @Test
    public void tappedDateIsReturnedWithResultCodeOne() {
        Calendar inTenDays = Calendar.getInstance();
        inTenDays.add(Calendar.DATE, 10);
        DateSelectionActivity activity = open(inTenDays);
        assertEquals(new SimpleDateFormat("EEE, dd MMM").format(inTenDays.getTime()),
                ((TextView) activity.findViewById(R.id.selectedDate)).getText().toString());

        // Calls the Caldroid listener directly with a null view, as a tap would, without touching
        // the calendar grid.
        activity.calendar1.getCaldroidListener().onSelectDate(inTenDays.getTime(), null);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        // The result holds the tapped time in milliseconds; 0 is the default if the extra is
        // missing.
        assertEquals(inTenDays.getTimeInMillis(), shadowOf(activity).getResultIntent().getLongExtra("date", 0));
    }

    @Test
    public void holidaysAreFetchedOnceAndThenServedFromThePrefs() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Holidays", Context.MODE_PRIVATE);
        open(Calendar.getInstance());
        // The fetch writes a nonzero lastUpdatedDate when it stores the list, which marks the
        // download as done.
        waitFor(() -> prefs.getLong("lastUpdatedDate", 0) != 0);
        String cached = prefs.getString("holidayList", "");
        // The cached list is stored as a JSON array string.
        assertTrue(cached.startsWith("["));

        // A second visit within 30 days shows the same holidays from the cache.
        prefs.edit().putString("holidayList", "[{\"name\":\"Cached Day\",\"dayOfMonth\":"
                + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) + ",\"month\":"
                + (Calendar.getInstance().get(Calendar.MONTH) + 1) + ",\"year\":"
                + Calendar.getInstance().get(Calendar.YEAR) + "}]").commit();
        // The seeded entry falls on the current month's last day, with the month one-based
        // (Calendar.MONTH + 1, so March is 3), so it shows first in holidays1 and is the only row
        // across the six lists.
        DateSelectionActivity second = open(Calendar.getInstance());
        TextView entry = (TextView) ((LinearLayout) second.findViewById(R.id.holidays1)).getChildAt(0);
        assertTrue(entry.getText().toString().endsWith("Cached Day"));
        assertEquals(1, holidayEntries(second));
    }

    @Test
    public void spokenTomorrowIsReturned() {
        DateSelectionActivity activity = open(Calendar.getInstance());
        ArrayList<String> spoken = new ArrayList<>();
        spoken.add("tomorrow please");
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken);
        // 111 with RESULT_OK and a recognizer result list is the route spoken input takes back
        // into the activity.
        activity.onActivityResult(111, Activity.RESULT_OK, result);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Only the yyyy-MM-dd day is compared, since the time of day of the returned moment is not
        // fixed here.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(day.format(tomorrow.getTime()),
                day.format(new Date(shadowOf(activity).getResultIntent().getLongExtra("date", 0))));
    }
}
