/*
 * Collects a recommendation score from 0 to 10 and an optional comment. It posts them as form
 * fields, together with the booking id, type, email, extra info and device id. A loop builds
 * eleven buttons that all write the shared score field, and submit refuses to send until one of
 * them has been tapped. The screen closes when the request answers, whether it succeeds or fails,
 * or at once through skip.
 */
package com.bradevik.lite;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * "How likely are you to recommend us?" after a booking: a score from 0 to 10 and a comment, sent
 * with the booking's id and type (extras BookingId, Email, Type, ExtraInfo).
 */
public class RatingNpsActivity extends AppCompatActivity {
    /**
     * -1 means no score has been chosen yet; submit checks for a negative value, so a score that
     * is sent always lies between 0 and 10.
     */
    private int score = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating_nps_activity);
        final String bookingId = getIntent().getStringExtra("BookingId");
        final String type = getIntent().getStringExtra("Type");
        final TextView scoreView = findViewById(R.id.tvNpsScore);
        final EditText commentView = findViewById(R.id.editTextNpsComment);
        LinearLayout scores = findViewById(R.id.npsScoresLayout);
        // Runs for i from 0 through 10, giving eleven buttons; zero width with weight 1 shares the
        // row equally among them.
        for (int i = 0; i <= 10; i++) {
            // A per-iteration copy for the lambda, because the changing loop variable cannot be
            // captured.
            final int value = i;
            Button button = new Button(this);
            button.setText(Integer.toString(i));
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(v -> {
                score = value;
                scoreView.setText(Integer.toString(value));
            });
            scores.addView(button);
        }
        findViewById(R.id.btnNpsSubmit).setOnClickListener(v -> {
            if (score < 0) {
                Toast.makeText(this, R.string.nps_choose_score, Toast.LENGTH_SHORT).show();
                return;
            }
            final Map<String, String> params = new HashMap<>();
            // Missing extras are sent as empty strings instead of being left out, so every field
            // is always present in the form.
            params.put("bookingId", bookingId == null ? "" : bookingId);
            params.put("type", type == null ? "" : type);
            params.put("email", getIntent().getStringExtra("Email") == null ? "" : getIntent().getStringExtra("Email"));
            params.put("extraInfo", getIntent().getStringExtra("ExtraInfo") == null ? "" : getIntent().getStringExtra("ExtraInfo"));
            params.put("score", Integer.toString(score));
            params.put("comment", commentView.getText().toString());
            params.put("deviceId", DeviceUtils.getDeviceId(this));
            // Both the response callback and the error callback finish the activity, so the screen
            // closes whatever the server answers.
            StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.RATING_NPS_URL,
                    response -> finish(), error -> finish()) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, "RatingNps");
            // The thanks toast appears as soon as the request is queued, before any answer
            // arrives.
            Toast.makeText(this, R.string.nps_thanks, Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.tvNpsSkip).setOnClickListener(v -> finish());
    }
}
