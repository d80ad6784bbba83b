package com.bradevik.lite;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.lite.app.AppController;

/** Asks the user to rate a booking (extras BookingId, Email, Type, ExtraInfo); the rating is logged. */
public class RatingNpsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_nps);
        final String type = getIntent().getStringExtra("Type");
        final String bookingId = getIntent().getStringExtra("BookingId");
        ((TextView) findViewById(R.id.ratingTitle)).setText(getString(R.string.rate_booking, type, bookingId));
        final RatingBar bar = findViewById(R.id.ratingBar);
        findViewById(R.id.ratingSubmit).setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString("BookingId", bookingId);
            params.putString("Type", type);
            params.putFloat("Rating", bar.getRating());
            AppController.getInstance().logEvent("RatingNps", params, true);
            finish();
        });
    }
}
