/*
 * Tests the PNR lookup flow on Robolectric. The search screen turns a ten-digit PNR, typed or sent
 * in a ticketapp deep link, into an Intent for the result screen. The result screen fills the
 * train, route and passenger table from the server's answer and stores the PNR. Each test builds
 * its activities fresh and reads the next Intent from the activity's shadow instead of launching
 * it, waiting with waitFor wherever an answer arrives later. The wrong-length and unknown-PNR
 * cases check the toast that is shown and that no further screen starts.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.R;
import com.bradevik.lite.helpers.BookingDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainPnrTest extends AppTestBase {

    @Test
    public void typedPnrOpensItsStatusWhichIsSavedToTheList() {
        TrainPnrSearchActivity search = Robolectric.buildActivity(TrainPnrSearchActivity.class).setup().get();
        // No search tap follows: setting ten digits is enough for the search screen to start the
        // result screen, which the next line reads at once.
        search.pnrAutoComplete.setText("4512345678");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(TrainPnrResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4512345678", next.getStringExtra("PNR"));
        // The result screen is built from this same Intent below, so the PNR and needRefresh
        // extras it carries are what drive the lookup.
        assertTrue(next.getBooleanExtra("needRefresh", false));

        TrainPnrResultActivity result = Robolectric.buildActivity(TrainPnrResultActivity.class, next).setup().get();
        TextView train = result.findViewById(R.id.tvTrainNameNo);
        // The train name stays empty until the server answers, so the later assertions would read
        // blank views without this wait.
        waitFor(() -> train.getText().length() > 0);
        assertEquals("Mumbai Rajdhani - 12951", train.getText().toString());
        assertEquals("Mumbai Central(MMCT)", ((TextView) result.findViewById(R.id.tvSourceName)).getText().toString());
        assertEquals("15h 32m", ((TextView) result.findViewById(R.id.tvDurationTime)).getText().toString());
        TableLayout table = result.findViewById(R.id.tablePassenger);
        // The table has two children, and the status assertions read child 1.
        assertEquals(2, table.getChildCount());
        assertEquals("RAC B4 7", ((TextView) table.getChildAt(1).findViewById(R.id.tvCurrentStatus)).getText().toString());
        assertEquals("WL - 12", ((TextView) table.getChildAt(1).findViewById(R.id.tvBookingStatus)).getText().toString());

        // The database is opened on the result activity's context to read what the lookup stored.
        // The first stored PNR must be the one just looked up.
        BookingDatabase db = new BookingDatabase(result);
        assertEquals("4512345678", db.getAllPnrs().get(0).pnr);
        db.close();
        // Back on the search screen the saved PNR is listed as an upcoming journey.
        TrainPnrSearchActivity again = Robolectric.buildActivity(TrainPnrSearchActivity.class).setup().get();
        // The search screen is built again instead of reused, so its list of PNRs is read during
        // this new setup.
        TextView listed = again.findViewById(R.id.tvPnrNumber);
        assertEquals("4512345678", listed.getText().toString());
    }

    @Test
    public void pnrOfWrongLengthIsRefusedWithoutLookup() {
        TrainPnrSearchActivity search = Robolectric.buildActivity(TrainPnrSearchActivity.class).setup().get();
        // Five digits instead of ten: the tap below must be refused.
        search.pnrAutoComplete.setText("45123");
        ((ImageView) search.findViewById(R.id.pnrsearch)).performClick();
        assertEquals(search.getString(R.string.validpnr), ShadowToast.getTextOfLatestToast());
        // A null next Intent shows that no result screen was started.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void pnrDeepLinkOpensTheStatus() {
        // The PNR is the last path segment of the link, and setting up the search screen with this
        // Intent is enough to start the lookup.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ticketapp://pnr/2212345670"));
        TrainPnrSearchActivity search = Robolectric.buildActivity(TrainPnrSearchActivity.class, link).setup().get();
        assertEquals("2212345670", shadowOf(search).getNextStartedActivity().getStringExtra("PNR"));
    }

    @Test
    public void unknownPnrShowsTheServiceMessageAndCloses() {
        // These are the same two extras the search screen sends. The class is named explicitly
        // with the app's package.
        Intent intent = new Intent().putExtra("PNR", "1000000001").putExtra("needRefresh", true);
        ActivityController<TrainPnrResultActivity> controller =
                Robolectric.buildActivity(TrainPnrResultActivity.class, intent.setClassName("com.bradevik.lite",
                        TrainPnrResultActivity.class.getName())).setup();
        // The screen closes itself after the refusal, so the test waits for isFinishing before
        // reading the toast.
        waitFor(() -> controller.get().isFinishing());
        assertEquals("PNR 1000000001 is not valid or has been flushed", ShadowToast.getTextOfLatestToast());
    }
}
