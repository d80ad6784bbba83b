/*
 * Checks how MyBookings combines bookings stored on the device through LocalBookings with those
 * the server returns for the saved auth key. With a known token, server rows are merged in, their
 * statuses win and new ones are saved on the device; with an unknown token only stored rows show,
 * with a toast; with an empty token the login screen opens, and bookings load once the screen
 * resumes after a login. Stored bookings are emptied before each test.
 */
package com.bradevik.lite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.LocalBookings;
import com.bradevik.models.BusBooking;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyBookingsTest extends AppTestBase {

    /**
     * Only the authKey entry is set; its value decides which path MyBookings takes.
     */
    private static void signIn(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE)
                .edit().putString("authKey", token).commit();
    }

    /**
     * Replaces every stored booking with this single one, built by MybookingslideTest.booking.
     */
    private static void store(String id, String status) {
        HashMap<String, BusBooking> stored = new HashMap<>();
        stored.put(id, MybookingslideTest.booking(id, status));
        new LocalBookings(RuntimeEnvironment.getApplication()).saveBookings(stored);
    }

    /**
     * Maps each row's booking ID to its status text; two rows with the same ID would leave only
     * the later status.
     */
    private static Map<String, String> statusById(LinearLayout list) {
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.utpnr)).getText().toString(),
                    ((TextView) row.findViewById(R.id.bookingstatustv)).getText().toString());
        }
        return rows;
    }

    @Before
    public void clear() {
        // Saving an empty map removes bookings left by an earlier test.
        new LocalBookings(RuntimeEnvironment.getApplication()).saveBookings(new HashMap<>());
    }

    @Test
    public void serverBookingsAreMergedWithStoredOnes() {
        // The server knows this token and returns BUS9001 as BOOKED and a further booking BUS9002.
        signIn("tok-12345");
        store("BUS9001", "PENDING");
        MyBookings screen = Robolectric.buildActivity(MyBookings.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.myBookingsLinearLayout);
        waitFor(() -> list.getChildCount() >= 2);
        Map<String, String> rows = statusById(list);
        // The server's BOOKED replaces the stored PENDING, and BUS9002 is also written to
        // LocalBookings.
        assertEquals("BOOKED", rows.get("BUS9001"));
        assertTrue(rows.containsKey("BUS9002"));
        assertTrue(new LocalBookings(screen).getBookings().containsKey("BUS9002"));
    }

    @Test
    public void withoutTheServerOnlyStoredBookingsShow() {
        // The server does not accept this token, so only the stored BUS7001 row shows, with the
        // unable-to-connect toast.
        signIn("tok-unknown");
        store("BUS7001", "BOOKED");
        MyBookings screen = Robolectric.buildActivity(MyBookings.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.myBookingsLinearLayout);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Unable to connect. Showing only local bookings.", ShadowToast.getTextOfLatestToast());
        assertEquals("BOOKED", statusById(list).get("BUS7001"));
    }

    @Test
    public void withoutLoginTheLoginScreenOpens() {
        // An empty token counts as not logged in, so the screen starts LoginActivity.
        signIn("");
        MyBookings screen = Robolectric.buildActivity(MyBookings.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bookingsLoadOnTheReturnFromLogin() {
        signIn("");
        org.robolectric.android.controller.ActivityController<MyBookings> screen = Robolectric.buildActivity(MyBookings.class).setup();
        // The token is set while the screen is open, and pause then resume makes it load, as on
        // the return from login.
        signIn("tok-12345");
        screen.pause().resume();
        LinearLayout list = screen.get().findViewById(R.id.myBookingsLinearLayout);
        waitFor(() -> statusById(list).containsKey("BUS9002"));
    }
}
