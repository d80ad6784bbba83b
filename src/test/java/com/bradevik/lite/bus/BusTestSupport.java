package com.bradevik.lite.bus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.VolleyError;
import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.api.BusListCallback;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.Seat;
import com.bradevik.lite.bus.model.SeatLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** What the bus tests share: a signed-in user and finding seats on the drawn layout. */
final class BusTestSupport {
    /** Signed in, and no seat screen waiting to load its seats again (a payment screen sets that). */
    static void signIn() {
        SeatSelectionActivity.refreshSeats = false;
        ApsrtcSeatSelectionActivity.refreshSeats = false;
        RuntimeEnvironment.getApplication().getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE)
                .edit().putString("userTrackingId", "user-12345").putString("authKey", "tok-12345")
                .putString("email", "a@b.example").commit();
    }

    /**
     * The views of the lower deck's free seats (not taken, not for ladies): the deck draws the
     * layout's lower seats in order, so the n-th seat view belongs to the n-th lower seat.
     */
    static List<TextView> freeSeats(ViewGroup deck, SeatLayout layout) {
        List<Seat> lower = new ArrayList<>();
        for (Seat seat : layout.seats) {
            if (seat.position.deck.equals("0")) lower.add(seat);
        }
        List<TextView> views = new ArrayList<>();
        for (int i = 0; i < deck.getChildCount(); i++) {
            View child = deck.getChildAt(i);
            if (child instanceof TextView && child.hasOnClickListeners()) views.add((TextView) child);
        }
        List<TextView> free = new ArrayList<>();
        for (int i = 0; i < lower.size() && i < views.size(); i++) {
            if (lower.get(i).available && !lower.get(i).position.ladiesSeat) free.add(views.get(i));
        }
        return free;
    }

    /** The buses of a search, through BusApi (which also fills the filter screens' lists). */
    static ArrayList<BusDetails> search(String from, String to, String doj, String provider) {
        AtomicReference<ArrayList<BusDetails>> found = new AtomicReference<>();
        BusApi.loadBuses(null, from, to, doj, provider, new BusListCallback() {
            @Override
            public void onSuccess(ArrayList<BusDetails> buses) {
                found.set(buses);
            }

            @Override
            public void onError(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        AppTestBase.waitFor(() -> found.get() != null);
        return found.get();
    }

    static Intent intentFor(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
