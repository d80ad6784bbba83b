/*
 * Builds the home's quick-book card by inflating its layout into this LinearLayout and binding the
 * card and its trains container. It then adds one plain text row per train object, in list order.
 */
package com.bradevik.lite.trainbooking.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.cardview.widget.CardView;

import com.bradevik.lite.R;

import org.json.JSONObject;

import java.util.List;

/** The home's quick-book card: the trains the user can book again in one tap. */
public class HomeInstantBookView extends LinearLayout {

    /** The card's views. */
    public static class Binding {
        public final CardView cardView;
        public final LinearLayout trainsLayout;

        Binding(View root) {
            cardView = root.findViewById(R.id.cvInstantBook);
            trainsLayout = root.findViewById(R.id.llInstantBookTrains);
        }
    }

    public final Binding binding;

    public HomeInstantBookView(Context context, List<JSONObject> trains, ActivityResultRegistry registry) {
        super(context);
        inflate(context, R.layout.home_instant_book_view, this);
        // The lookups must come after inflate, because the ids exist only in the layout inflated
        // under this view.
        binding = new Binding(this);
        for (JSONObject train : trains) {
            TextView row = new TextView(context);
            // For example, {trainNumber: "12951", trainName: "Rajdhani", from: "NDLS", to: "BCT"}
            // gives "12951 Rajdhani  NDLS → BCT"; a missing key prints as empty text.
            row.setText(train.optString("trainNumber") + " " + train.optString("trainName") + "  "
                    + train.optString("from") + " → " + train.optString("to"));
            binding.trainsLayout.addView(row);
        }
    }
}
