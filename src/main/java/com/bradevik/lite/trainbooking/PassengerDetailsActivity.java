/*
 * Collects the passengers and contact details, asks the server for a pre-booking, and hands
 * everything on to the ticket summary screen. The rows of passengerRows are the shared state: rows
 * can be typed in, and rows filled from the saved-passengers picker carry their picked entry as a
 * tag. pickSavedPassengers and onActivityResult use those tags to replace an earlier pick rather
 * than add to it. proceed checks every row, posts the request, and on an answer calls
 * startSummary. startSummary copies the incoming extras, fills in the optional objects that are
 * missing, and picks the summary class from the Android version and a remote-config flag.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.ManagePassengersActivity;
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
 * boardingStnDetails (TrainBoardingStation). It takes 1 to 6 passengers, typed in or picked from the
 * saved passengers (ManagePassengersActivity), asks the server for the pre-booking (fare and
 * payment options) for them and starts the ticket summary with that Bundle.
 * The summary screens send the user back here after a failed payment (instance).
 */
public class PassengerDetailsActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this screen, so a newer
     * screen's reference survives an older screen's destruction.
     */
    public static PassengerDetailsActivity instance;
    /**
     * addRow refuses to create a seventh row.
     */
    static final int MAX_PASSENGERS = 6;
    /**
     * The request code that onActivityResult matches before reading the picker's result.
     */
    static final int PICK_SAVED_PASSENGERS = 1;

    /**
     * The source of the train and journey keys that are sent to the server and copied into the
     * summary's Bundle.
     */
    Bundle bookingExtras;
    /** One row (name, age, gender) a passenger; a row picked from the saved passengers holds its entry as tag. */
    LinearLayout passengerRows;
    EditText phoneView, emailView;
    TextView errorView;
    Button addPassengerButton, proceedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_details);
        instance = this;
        // Starts the remote config setup; startSummary reads MainActivity.remoteConfig and treats
        // null as the flag being off.
        MainActivity.initRemoteConfig(this);
        bookingExtras = getIntent().getBundleExtra("Bundle");
        if (bookingExtras == null) {
            // The same keys given as plain extras of the Intent.
            bookingExtras = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        }
        ((TextView) findViewById(R.id.tvPassengerTrain)).setText(bookingExtras.getString("trainNo", "") + " "
                + bookingExtras.getString("trainName", "") + "  " + bookingExtras.getString("fromStnCode", "")
                + " → " + bookingExtras.getString("destStnCode", "") + "  " + bookingExtras.getString("doj", ""));
        passengerRows = findViewById(R.id.passengerRows);
        addPassengerButton = findViewById(R.id.btnAddPassenger);
        addPassengerButton.setOnClickListener(v -> addRow());
        findViewById(R.id.btnSavedPassengers).setOnClickListener(v -> pickSavedPassengers());
        // Must come after addPassengerButton is assigned, because addRow enables or disables that
        // button.
        addRow();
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

    /** A row for one more passenger, none past MAX_PASSENGERS. */
    View addRow() {
        // At the cap it returns null, and callers check for null before using the row.
        if (passengerRows.getChildCount() >= MAX_PASSENGERS) {
            return null;
        }
        View row = getLayoutInflater().inflate(R.layout.train_passenger_row, passengerRows, false);
        passengerRows.addView(row);
        // The button is disabled as soon as the sixth row is added.
        addPassengerButton.setEnabled(passengerRows.getChildCount() < MAX_PASSENGERS);
        return row;
    }

    /**
     * The view with this id must be an EditText, otherwise the cast fails; the text is returned
     * trimmed.
     */
    static String field(View row, int id) {
        return ((EditText) row.findViewById(id)).getText().toString().trim();
    }

    /**
     * The saved passengers for the empty rows and the rows picked before (shown ticked): the picker
     * wants exactly that many, and with two gender choices a row (noOfRadio) none has to be female.
     * With every row typed in, the pick is for a new row.
     */
    void pickSavedPassengers() {
        // Example: a first row tagged "A-30-Female" and a second, empty row give picked
        // ",A-30-Female,", a count of 2 and noOfRadio 4; rows typed by hand are left out.
        StringBuilder picked = new StringBuilder(",");
        int count = 0;
        for (int i = 0; i < passengerRows.getChildCount(); i++) {
            View row = passengerRows.getChildAt(i);
            if (row.getTag() != null) {
                picked.append(row.getTag()).append(',');
                count++;
            } else if (field(row, R.id.etPassengerName).isEmpty()) {
                count++;
            }
        }
        // When every row is typed in, a new row is added and one pick is asked for; with six typed
        // rows addRow returns null and the picker is not opened.
        if (count == 0 && addRow() != null) {
            count = 1;
        }
        if (count > 0) {
            startActivityForResult(new Intent(this, ManagePassengersActivity.class).putExtra("noOfPassenger", count)
                    .putExtra("selectedPassengerDetail", picked.toString()).putExtra("noOfRadio", count * 2), PICK_SAVED_PASSENGERS);
        }
    }

    /** The picked "Name-Age-Gender," entries take the place of those picked before, in the empty rows. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_SAVED_PASSENGERS || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Rows from the earlier pick are blanked and their tags cleared so the new pick replaces
        // them; hand-typed rows keep their text.
        for (int i = 0; i < passengerRows.getChildCount(); i++) {
            if (passengerRows.getChildAt(i).getTag() != null) {
                fillRow(passengerRows.getChildAt(i), null, "", "", "");
            }
        }
        int next = 0;
        // The result must carry selectedPassengerDetail; empty pieces and entries with fewer than
        // three dash-separated parts are skipped.
        for (String entry : data.getStringExtra("selectedPassengerDetail").split(",")) {
            String[] parts = entry.split("-");
            if (parts.length < 3) {
                continue;
            }
            // Finds the next row whose name is empty, skipping typed and newly filled rows.
            while (next < passengerRows.getChildCount() && !field(passengerRows.getChildAt(next), R.id.etPassengerName).isEmpty()) {
                next++;
            }
            // With no empty row left a new row is added; at six rows addRow returns null and the
            // entry is dropped.
            View row = next < passengerRows.getChildCount() ? passengerRows.getChildAt(next) : addRow();
            if (row != null) {
                // Only the first letter of the gender is kept: "A-30-Female" fills name A, age 30
                // and gender F.
                fillRow(row, entry, parts[0], parts[1], parts[2].substring(0, 1));
            }
        }
    }

    private static void fillRow(View row, String savedEntry, String name, String age, String gender) {
        // A null tag marks a row as typed by hand; a non-null tag is the picked entry, which the
        // next pick shows as ticked.
        row.setTag(savedEntry);
        ((EditText) row.findViewById(R.id.etPassengerName)).setText(name);
        ((EditText) row.findViewById(R.id.etPassengerAge)).setText(age);
        ((EditText) row.findViewById(R.id.etPassengerGender)).setText(gender);
    }

    private void proceed() {
        String phone = phoneView.getText().toString().trim();
        String email = emailView.getText().toString().trim();
        // The phone must have at least 10 characters after trimming and the email must contain
        // "@"; &= then adds each row's check, so a single incomplete row, even an empty extra one,
        // blocks proceeding.
        boolean filled = phone.length() >= 10 && email.contains("@");
        ArrayList<TrainPassengerDetail> passengers = new ArrayList<>();
        for (int i = 0; i < passengerRows.getChildCount(); i++) {
            View row = passengerRows.getChildAt(i);
            String name = field(row, R.id.etPassengerName);
            String age = field(row, R.id.etPassengerAge);
            // Upper-cased so "f" passes; the gender must then be exactly one of the letters M, F
            // or T.
            String gender = field(row, R.id.etPassengerGender).toUpperCase(Locale.ENGLISH);
            filled &= !name.isEmpty() && !age.isEmpty() && gender.matches("[MFT]");
            passengers.add(new TrainPassengerDetail(name, age, gender, "", "IN"));
        }
        if (!filled) {
            errorView.setText(R.string.fill_passenger_details);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        errorView.setVisibility(View.GONE);
        try {
            JSONObject request = new JSONObject();
            // Keys missing from the extras are sent as "".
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
            // Disabled while the request is pending so a second tap cannot send it twice; both the
            // answer and the error callback enable it again.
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
            // Built on a copy, so the extras stay as they were for a later retry from this screen.
            Bundle bundle = new Bundle(bookingExtras);
            bundle.putString("JSONResponse", preBooking.toString());
            // getString throws when "bookingUrl" is absent; the catch then shows a toast and no
            // summary is started.
            bundle.putString("bookingUrl", preBooking.getString("bookingUrl"));
            bundle.putString("Phone", phone);
            bundle.putString("Email", email);
            // Passes on the caller's flow type, or "SEARCH_FLOW" when none was given.
            bundle.putString("FLOW_TYPE", bookingExtras.getString("FLOW_TYPE", "SEARCH_FLOW"));
            bundle.putParcelableArrayList("passengerList", passengers);
            // The first row's name stands for the booking, and Passengers holds the row count as
            // text.
            bundle.putString("PassengerName", passengers.get(0).name);
            bundle.putString("Passengers", String.valueOf(passengers.size()));
            // A TrainNew is built from the pre-booking answer only when the caller did not pass
            // one.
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
                // The boarding stop defaults to the origin station; a doj that does not parse as
                // dd-MM-yyyy throws ParseException, which ends in the toast.
                bundle.putParcelable("boardingStnDetails", new TrainBoardingStation(station,
                        new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(bookingExtras.getString("doj", ""))));
            }
            if (!bundle.containsKey("availabilityFareObj")) {
                // An empty AvailabilityFare fills in when the caller gave none.
                bundle.putParcelable("availabilityFareObj", new AvailabilityFare());
            }
            // Phones up to Android 4.4W (API 20) pay on the booking's web page.
            boolean singleClick = MainActivity.remoteConfig != null && MainActivity.remoteConfig.getBoolean("ShowSingleClickPayment");
            // An Android version of API 20 or lower always gets the old-Android summary, whatever
            // the flag says; otherwise ShowSingleClickPayment chooses the single-click summary,
            // and a null config gives the standard one.
            Intent intent = new Intent(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH ? TrainTicketSummaryForOldAndroid.class
                    : singleClick ? TrainTicketSummarySingleClick.class : TrainTicketSummaryActivity.class);
            // The summary screens read everything from this one "Bundle" extra.
            intent.putExtra("Bundle", bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
