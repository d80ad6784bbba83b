/*
 * Robolectric tests of the search results' per-class availability check and the hand-off to the
 * passenger step. results() opens the results from New Delhi to Mumbai Central for today's date
 * and waits until ratings show on the first row. checkClass then clicks one class label in a given
 * row and waits until the row's availability text stops reading as the checking message. The tests
 * read the shown status, whether the book button is offered, and the Bundle the book button passes
 * on, ending by opening the passenger step from that Intent.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.model.TrainAvailability;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainAvailabilityTest extends AppTestBase {

    private static String today() {
        // Gives the date as dd-MM-yyyy, the form passed as Doj and expected back in the bundle,
        // the shown status and the passenger header.
        return new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
    }

    private TrainSearchResultActivity results() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainSearchResultActivity.class)
                .putExtra("Source", "New Delhi").putExtra("Destination", "Mumbai Central").putExtra("FromStnCode", "NDLS")
                .putExtra("ToStncode", "MMCT").putExtra("Doj", today()).putExtra("filterParam", new TrainFilterParam());
        // setup() takes the activity through create, start and resume, so the search runs as it
        // would on screen.
        TrainSearchResultActivity activity = Robolectric.buildActivity(TrainSearchResultActivity.class, intent).setup().get();
        // The trains' ratings come in after the list and build its rows again.
        waitFor(() -> TrainResults.list(activity).getChildAt(0).findViewById(R.id.tvTrainRating).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Clicks the class of the train in the given row and waits for its availability. */
    private View checkClass(TrainSearchResultActivity activity, int rowIndex, String travelClass) {
        View row = TrainResults.list(activity).getChildAt(rowIndex);
        LinearLayout classes = row.findViewById(R.id.classButtons);
        // Every label whose text equals the class is clicked; if none matches, nothing is clicked
        // and the wait below has no answer to see.
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (((TextView) classes.getChildAt(i)).getText().toString().equals(travelClass)) {
                classes.getChildAt(i).performClick();
            }
        }
        TextView availability = row.findViewById(R.id.tvAvailability);
        // Any answer, available or not, replaces the checking message, so the wait ends for
        // AVAILABLE, waitlist and REGRET alike.
        waitFor(() -> !availability.getText().toString().equals(activity.getString(R.string.checking_availability)));
        return row;
    }

    @Test
    public void availableClassLeadsToThePassengerStep() {
        TrainSearchResultActivity activity = results();
        // 12952 New Delhi Rajdhani, 3A: seats left; fare 1210 + IRCTC 35.40 + convenience 11.80
        View row = checkClass(activity, 0, "3A");
        String shown = ((TextView) row.findViewById(R.id.tvAvailability)).getText().toString();
        // The shown text is passed as the failure message so a mismatch prints what the row really
        // says.
        assertTrue(shown, shown.startsWith("3A on " + today() + ": AVAILABLE-00"));
        // The fare is shown after the rupee sign with two decimals, so 1257.2 appears as 1257.20.
        assertTrue(shown, shown.endsWith("₹ 1257.20"));
        // Booking the class starts the passenger step, read below from the shadow's
        // started-activity queue.
        row.findViewById(R.id.btnBookClass).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassengerDetailsActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("Bundle");
        assertEquals("12952", bundle.getString("trainNo"));
        assertEquals("New Delhi Rajdhani", bundle.getString("trainName"));
        assertEquals("3A", bundle.getString("travelClass"));
        assertEquals("GN", bundle.getString("quota"));
        assertEquals("NDLS", bundle.getString("fromStnCode"));
        assertEquals("MMCT", bundle.getString("destStnCode"));
        assertEquals("New Delhi", bundle.getString("sourceName"));
        assertEquals("Mumbai Central", bundle.getString("destinationName"));
        assertEquals(today(), bundle.getString("doj"));
        // The chosen day's availability travels as a parcelled TrainAvailability; for an AVAILABLE
        // class its confirmTicketStatus reads Confirm.
        assertEquals("Confirm", ((TrainAvailability) bundle.getParcelable("selectedDayAvailability")).confirmTicketStatus);

        // Opening the passenger step from the same Intent checks that it reads the bundle the
        // results screen built.
        PassengerDetailsActivity step = Robolectric.buildActivity(PassengerDetailsActivity.class, next).setup().get();
        // The header joins train number and name, two spaces, the station codes with an arrow, two
        // spaces, then the date.
        assertEquals("12952 New Delhi Rajdhani  NDLS → MMCT  " + today(),
                ((TextView) step.findViewById(R.id.tvPassengerTrain)).getText().toString());
    }

    @Test
    public void waitlistedClassCanBeBookedAndRegretCannot() {
        TrainSearchResultActivity activity = results();
        View rajdhani = checkClass(activity, 0, "2A");
        // A waitlisted 2A shows its GNWL9/WL9 status and still offers the book button.
        assertTrue(((TextView) rajdhani.findViewById(R.id.tvAvailability)).getText().toString().contains("GNWL9/WL9"));
        assertEquals(View.VISIBLE, rajdhani.findViewById(R.id.btnBookClass).getVisibility());

        // 12904 Golden Temple Mail, 2S: no seats and no waitlist
        View mail = checkClass(activity, 1, "2S");
        assertTrue(((TextView) mail.findViewById(R.id.tvAvailability)).getText().toString().contains("REGRET"));
        assertEquals(View.GONE, mail.findViewById(R.id.btnBookClass).getVisibility());
        // Neither class check started anything, since the book button was never pressed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
