package com.bradevik.lite;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a rating of a booking (extras BookingId, Email, Type, ExtraInfo) and sends it to the
 * feedback service.
 */
public class RatingNpsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_nps);
        final RatingBar ratingBar = findViewById(R.id.ratingBar);
        findViewById(R.id.btnSubmitRating).setOnClickListener(v -> {
            final int rating = (int) ratingBar.getRating();
            if (rating == 0) {
                Toast.makeText(this, R.string.rating_choose, Toast.LENGTH_SHORT).show();
                return;
            }
            StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.RATING_NPS_URL, response -> {
                Toast.makeText(this, R.string.rating_thanks, Toast.LENGTH_SHORT).show();
                finish();
            }, error -> Toast.makeText(this, R.string.somthing_went_wrong, Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("bookingId", String.valueOf(getIntent().getStringExtra("BookingId")));
                    params.put("type", String.valueOf(getIntent().getStringExtra("Type")));
                    params.put("email", String.valueOf(getIntent().getStringExtra("Email")));
                    params.put("rating", String.valueOf(rating));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, "RatingNps");
        });
    }
}
