package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.model.AvailabilityFare;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.trainbooking.model.TrainPassengerDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The passenger step of a train booking. It is started from the train results' availability with
 * the extra "Bundle" (or the same keys as plain extras): trainNo, trainName, travelClass, quota, fromStnCode, destStnCode,
 * sourceName, destinationName, doj (dd-MM-yyyy), and optionally TrainObj (TrainNew) and
 * boardingStnDetails (TrainBoardingStation). It asks the server for the pre-booking (fare and
 * payment options) for the passengers entered and starts the ticket summary with that Bundle.
 * The summary screens send the user back here after a failed payment (instance).
 */
public class PassengerDetailsActivity extends AppCompatActivity {
    public static PassengerDetailsActivity instance;

    Bundle bookingExtras;
    EditText nameView, ageView, genderView, phoneView, emailView;
    TextView errorView;
    Button proceedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_details);
        instance = this;
        MainActivity.initRemoteConfig(this);
        bookingExtras = getIntent().getBundleExtra("Bundle");
        if (bookingExtras == null) {
            // The same keys given as plain extras of the Intent.
            bookingExtras = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        }
        ((TextView) findViewById(R.id.tvPassengerTrain)).setText(bookingExtras.getString("trainNo", "") + " "
                + bookingExtras.getString("trainName", "") + "  " + bookingExtras.getString("fromStnCode", "")
                + " → " + bookingExtras.getString("destStnCode", "") + "  " + bookingExtras.getString("doj", ""));
        nameView = findViewById(R.id.etPassengerName);
        ageView = findViewById(R.id.etPassengerAge);
        genderView = findViewById(R.id.etPassengerGender);
        phoneView = findViewById(R.id.etPassengerPhone);
        emailView = findViewById(R.id.etPassengerEmail);
        errorView = findViewById(R.id.tvPassengerError);
        proceedButton = findViewById(R.id.btnProceedToPayment);
        proceedButton.setOnClickListener(v -> proceed());
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void proceed() {
        String name = nameView.getText().toString().trim();
        String age = ageView.getText().toString().trim();
        String gender = genderView.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        String phone = phoneView.getText().toString().trim();
        String email = emailView.getText().toString().trim();
        if (name.isEmpty() || age.isEmpty() || !gender.matches("[MFT]") || phone.length() < 10 || !email.contains("@")) {
            errorView.setText(R.string.fill_passenger_details);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        errorView.setVisibility(View.GONE);
        ArrayList<TrainPassengerDetail> passengers = new ArrayList<>();
        passengers.add(new TrainPassengerDetail(name, age, gender, "", "IN"));
        try {
            JSONObject request = new JSONObject();
            for (String key : new String[]{"trainNo", "trainName", "travelClass", "quota", "fromStnCode", "destStnCode", "sourceName", "destinationName", "doj"}) {
                request.put(key, bookingExtras.getString(key, ""));
            }
            request.put("phone", phone);
            request.put("email", email);
            request.put("deviceId", DeviceUtils.getDeviceId(this));
            JSONArray list = new JSONArray();
            for (TrainPassengerDetail passenger : passengers) {
                list.put(new JSONObject().put("name", passenger.name).put("age", passenger.age).put("gender", passenger.gender));
            }
            request.put("passengers", list);
            proceedButton.setEnabled(false);
            JsonObjectRequest preBooking = new JsonObjectRequest(Request.Method.POST, ApiUrls.TRAIN_PREBOOKING_URL, request,
                    response -> {
                        proceedButton.setEnabled(true);
                        startSummary(response, passengers, phone, email);
                    },
                    error -> {
                        proceedButton.setEnabled(true);
                        Toast.makeText(this, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();
                    });
            AppController.getInstance().addToRequestQueue(preBooking, "trainPreBooking");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The ticket summary with the Bundle it reads (the pre-booking answer, the train, the passengers). */
    void startSummary(JSONObject preBooking, ArrayList<TrainPassengerDetail> passengers, String phone, String email) {
        try {
            Bundle bundle = new Bundle(bookingExtras);
            bundle.putString("JSONResponse", preBooking.toString());
            bundle.putString("bookingUrl", preBooking.getString("bookingUrl"));
            bundle.putString("Phone", phone);
            bundle.putString("Email", email);
            bundle.putString("FLOW_TYPE", bookingExtras.getString("FLOW_TYPE", "SEARCH_FLOW"));
            bundle.putParcelableArrayList("passengerList", passengers);
            bundle.putString("PassengerName", passengers.get(0).name);
            bundle.putString("Passengers", String.valueOf(passengers.size()));
            if (!bundle.containsKey("TrainObj")) {
                TrainNew train = new TrainNew();
                train.trainNumber = preBooking.optString("trainNo");
                train.trainName = preBooking.optString("trainName");
                train.departureTime = preBooking.optString("departureTime");
                train.arrivalTime = preBooking.optString("arrivalTime");
                train.duration = preBooking.optString("duration");
                bundle.putParcelable("TrainObj", train);
            }
            if (!bundle.containsKey("boardingStnDetails")) {
                JSONObject station = new JSONObject()
                        .put("stationCode", bookingExtras.getString("fromStnCode", ""))
                        .put("stationName", bookingExtras.getString("sourceName", ""))
                        .put("departureTime", preBooking.optString("departureTime"));
                bundle.putParcelable("boardingStnDetails", new TrainBoardingStation(station,
                        new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(bookingExtras.getString("doj", ""))));
            }
            if (!bundle.containsKey("availabilityFareObj")) {
                bundle.putParcelable("availabilityFareObj", new AvailabilityFare());
            }
            // Phones up to Android 4.4W (API 20) pay on the booking's web page.
            boolean singleClick = MainActivity.remoteConfig != null && MainActivity.remoteConfig.getBoolean("ShowSingleClickPayment");
            Intent intent = new Intent(this, Build.VERSION.SDK_INT <= 20 ? TrainTicketSummaryForOldAndroid.class
                    : singleClick ? TrainTicketSummarySingleClick.class : TrainTicketSummaryActivity.class);
            intent.putExtra("Bundle", bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
