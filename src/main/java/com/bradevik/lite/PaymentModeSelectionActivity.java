/*
 * Runs the payment step of a booking. It reads the amount, pre-booking id, e-mail and ticket type
 * from the launching intent, starts a countdown that ends the session when it runs out, and hosts
 * PaymentFragment with the intent extras as its arguments. Payment outcomes return through
 * onActivityResult under request code 100 or paymentRequestCode. Success leads, directly or
 * through checkPhonePeStatus, verifyBooking and submitPayUResponse, to openBookingDetails.
 * Failure, cancellation, timeout and network errors set the seat-selection refreshSeats flags,
 * cancel the timer and finish. The static activeInstance, set in onCreate, is the context and
 * finish target on all of these paths.
 */
package com.bradevik.lite;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.ApsrtcBusListActivity;
import com.bradevik.lite.bus.ApsrtcSeatSelectionActivity;
import com.bradevik.lite.bus.BusBookingDetailsActivity;
import com.bradevik.lite.bus.BusListActivity;
import com.bradevik.lite.bus.SeatSelectionActivity;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.helpers.BusResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares state with other screens only through static fields: its own activeInstance, the
 * refreshSeats flags of both seat-selection activities, the instance fields of the search and list
 * screens, and the booking fields of BusBookingDetailsActivity.
 */
public class PaymentModeSelectionActivity extends AppCompatActivity {

    /**
     * Amount to pay, rounded to two decimals in onCreate; a missing "ToPay" extra gives 0.0.
     */
    private double topay;
    private String preBookingId, email;
    /**
     * Request code compared in the second block of onActivityResult and handled as the
     * statusCode-based result; the other handled result uses the literal code 100.
     */
    private int paymentRequestCode = 777;
    /**
     * Compared with "BUS" to pick the timer length, the support message and whether a success
     * opens BusBookingDetailsActivity. onCreate calls equals on it, so the "TicketType" extra is
     * required.
     */
    private String ticketType;
    /**
     * Set only when the launching intent carries "BusProvider", otherwise null. It is handed to
     * BusBookingDetailsActivity in openBookingDetails.
     */
    private String busProvider;

    /**
     * Static pointer to the most recently created instance; dialogs, toasts and finish calls in
     * every callback go through it rather than through this.
     */
    public static PaymentModeSelectionActivity activeInstance;

    /**
     * The launching intent's extras; onCreate adds "ToPayString" and then passes this same bundle
     * as PaymentFragment's arguments.
     */
    private Bundle extras;

    /**
     * Shared by every exit path, which cancel it so a pending onFinish cannot show the timeout
     * dialog after the screen has closed.
     */
    public CountDownTimer countDownTimer = null;

    /**
     * Session length in milliseconds: 420000 is 7 minutes. onCreate overwrites it by ticket type,
     * and each tick stores the remaining time here.
     */
    long timeLeftMillis = 420000;
    private String topayInString;


    public FrameLayout fragmentContainer;


    /**
     * Pops a fragment first if the back stack holds one; only with an empty stack does back ask
     * whether to abandon the booking.
     */
    @Override
    public void onBackPressed() {

        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            try {

                // Built on activeInstance, so it attaches to the latest instance of this screen.
                new AlertDialog.Builder(activeInstance)
                        .setMessage(R.string.closebusbooking)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                                // Both seat-selection screens are told to refresh, because this
                                // booking attempt is being abandoned.
                                SeatSelectionActivity.refreshSeats = true;
                                ApsrtcSeatSelectionActivity.refreshSeats = true;
                                activeInstance.finish();

                                // Cancelled after finish is requested so the countdown's onFinish
                                // will not fire on a closing screen.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }


                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            // "No" only dismisses the dialog and leaves the payment screen and
                            // timer running.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            } catch (Exception exp) {
                exp.printStackTrace();
            }

        }
    }

    /**
     * Stops the countdown so it does not keep ticking against the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of the payment screen and blanks it
        // in the recent-apps view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.payment_activity);

        // Must run before the listeners below are used, since they all refer to activeInstance.
        activeInstance = this;

        Toolbar PaymentToolbar = findViewById(R.id.PaymentToolbar);

        PaymentToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        PaymentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        PaymentToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Toolbar menu items go through the activity's normal onOptionsItemSelected
                // handling.
                return onOptionsItemSelected(item);
            }
        });

        TextView toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setText(getResources().getString(R.string.payment_title));

        Intent intent = getIntent();
        extras = intent.getExtras();

        // Formats and parses back to round to two decimals. For example, 123.456 becomes "123.46"
        // and then 123.46. Locale.ENGLISH keeps a dot as the decimal separator so parseDouble
        // accepts it.
        topay = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", intent.getDoubleExtra("ToPay", 0)));
        email = intent.getStringExtra("Email");

        intent.getStringExtra("Phone");
        preBookingId = intent.getStringExtra("PreBookingID");
        ticketType = intent.getStringExtra("TicketType");
        if (intent.hasExtra("BusProvider")) {
            busProvider = intent.getStringExtra("BusProvider");
        }

        // "BUS" gets 420000 ms, which is 7 minutes; any other ticket type gets 600000 ms, which is
        // 10 minutes.
        if (ticketType.equals("BUS")) {
            timeLeftMillis = 420000;
        } else {
            timeLeftMillis = 600000;
        }

        // Two-decimal string for the fragment; Double.toString is the fallback if formatting
        // throws.
        try {
            topayInString = String.format(Locale.ENGLISH, "%.2f", topay);
        } catch (Exception exp) {
            exp.printStackTrace();
            topayInString = Double.toString(topay);
        }
        // Must happen before setArguments below, because the fragment receives this same bundle
        // object.
        extras.putString("ToPayString", topayInString);

        ImageView callSupport = findViewById(R.id.callsupport);
        callSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                try {
                    // Bus bookings show a fixed support message. Other types read the number from
                    // the "TrainSearch" preferences, and that number is empty if never stored.
                    if (ticketType.equals("BUS")) {
                        message = "Please call 080-00000000 or email bus_support@bus-partner.example if you face any issues with booking.";
                    } else {


                        PreferenceManager.getDefaultSharedPreferences(Web.context);
                        String SupportNum = "";

                        SharedPreferences appDaata = activeInstance.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);

                        SupportNum = appDaata.getString("IRCTCBookingSupportNum", "");
                        message = "Please call " + SupportNum + " or email support@travel-booking.example "
                                + " if you face any issues with train booking.";
                    }


                    // Any failure while building or showing the dialog is only logged, so a tap
                    // can end with nothing shown.
                    new AlertDialog.Builder(activeInstance).setTitle("Support").setMessage(message)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The countdown text lives inside the toolbar, so it is looked up there.
        final TextView tv = PaymentToolbar.findViewById(R.id.timer);
        // Fires onTick once a second, starting from timeLeftMillis, and calls onFinish when it
        // reaches zero.
        countDownTimer = new CountDownTimer(timeLeftMillis, 1000) {
            public void onTick(long millisUntilFinished) {

                // Keeps only the minutes within the hour and the seconds within the minute. For
                // example, 419000 ms gives 6 minutes and 419 − 360 = 59 seconds.
                long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                // Pads each part to two digits, so 6 minutes 59 seconds shows "06:59".
                String time = ((min < 10) ? "0" + min : min) + ":" + ((sec < 10) ? "0" + sec : sec);
                tv.setText(time);

                // Keeps the remaining time so the field always shows how much of the session is
                // left.
                timeLeftMillis = millisUntilFinished;

            }

            // Time is up. A dialog that cannot be cancelled leaves "Ok" as the only way out, and
            // "Ok" ends the session.
            public void onFinish() {
                try {


                    new AlertDialog.Builder(activeInstance)
                            .setCancelable(false)
                            .setMessage("Ran out of time before completing booking. Please select seats and try again within timelimit.")
                            .setTitle("Timeout!")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    if (dialogInterface != null)
                                        dialogInterface.dismiss();

                                    // Seat screens are marked for refresh because the booking
                                    // attempt has expired.
                                    SeatSelectionActivity.refreshSeats = true;
                                    ApsrtcSeatSelectionActivity.refreshSeats = true;

                                    activeInstance.finish();
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }


                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.start();

        // The fragment replaces whatever is in the container and is not added to the back stack,
        // so back from it goes straight to the abandon-booking dialog.
        fragmentContainer = findViewById(R.id.frameLayout);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        PaymentFragment fragmentRetro = new PaymentFragment();
        fragmentRetro.setArguments(extras);
        fragmentTransaction.replace(fragmentContainer.getId(), fragmentRetro);
        fragmentTransaction.commit();
    }


    /**
     * Two independent blocks, one for request code 100 and one for paymentRequestCode. Each
     * catches its own exceptions, so the super call at the end is always reached.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        try {
            // In this block resultCode is not consulted: missing data means cancellation, and
            // otherwise the JSON in the data decides the outcome.
            if (requestCode == 100) {
                if (data != null) {
                    try {
                        new StringBuilder().append("Payu's Data : ").append(data.getStringExtra("payu_response"))
                                .append("\n\n\n Merchant's Data: ").append(data.getStringExtra("result")).toString();
                        // The payment result may be nested under "result" or sit at the top level,
                        // and both shapes are accepted. Malformed JSON is caught at the end of
                        // this block and only logged.
                        JSONObject payUResponse = new JSONObject(data.getStringExtra("payu_response"));
                        JSONObject payUResultJSON;
                        if (payUResponse.has("result")) {
                            payUResultJSON = payUResponse.getJSONObject("result");
                        } else {
                            payUResultJSON = payUResponse;
                        }

                        // Only "success" and "failure" (in any case) are acted on. Any other
                        // status leaves the screen open with the timer still running.
                        String status = payUResultJSON.getString("status");

                        if (status.equalsIgnoreCase("success")) {
                            try {
                                // Analytics payload: the pre-booking id as the transaction id,
                                // plus the amount when it parses as a number.
                                Bundle bb = new Bundle();
                                bb.putString("transaction_id", preBookingId);
                                try {
                                    if (payUResultJSON != null && payUResultJSON.has("amount")) {
                                        final String amount = payUResultJSON.getString("amount");
                                        try {
                                            // A non-numeric amount only drops "value" from the
                                            // event; logging still goes ahead.
                                            bb.putDouble("value", Double.parseDouble(amount));
                                        } catch (Exception e) {

                                        }
                                    }

                                } catch (Exception exp) {

                                }


                                bb.putString("currency", "INR");

                                AppController.getInstance().logEvent("BusPaymentSuccess", bb, true);
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }

                            try {
                                Bundle paymentStatusParams = new Bundle();
                                paymentStatusParams.putString("TravelType", "BUS");
                                paymentStatusParams.putString("Status", "Success");
                                AppController.getInstance().trackEvent("PaymentStatus", paymentStatusParams);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // For bus tickets, the "result" extra is used as the booking id. If it
                            // is absent, blank or the text "null", the booking is confirmed
                            // through verifyBooking using the result's "surl".
                            if (ticketType.equals("BUS")) {
                                String bookingID = data.getStringExtra("result");
                                if (bookingID != null && !bookingID.equals("null") && !bookingID.trim().isEmpty()) {
                                    openBookingDetails(bookingID);
                                } else {
                                    verifyBooking(payUResultJSON.getString("surl"), payUResultJSON);
                                }
                            }
                        }

                        // Checked separately from success, not as an else, so any other status
                        // falls through both branches.
                        if (status.equalsIgnoreCase("failure")) {
                            Toast.makeText(activeInstance, "Transaction failed. Please try again", Toast.LENGTH_LONG).show();

                            try {
                                Bundle mode = new Bundle();
                                if (payUResultJSON.has("mode")) {
                                    mode.putString("Mode", payUResultJSON.getString("mode"));
                                }


                                // The error text may arrive under either key spelling; the
                                // capitalised one wins when both exist.
                                if (payUResultJSON.has("Error_Message")) {
                                    mode.putString("Error", payUResultJSON.getString("Error_Message"));
                                } else if (payUResultJSON.has("error_Message")) {

                                    mode.putString("Error", payUResultJSON.getString("error_Message"));

                                }

                                AppController.getInstance().logEvent("BusPaymentFailed", mode, true);
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }

                            try {
                                Bundle paymentStatusParams = new Bundle();
                                paymentStatusParams.putString("TravelType", "BUS");
                                paymentStatusParams.putString("Status", "Failure");
                                AppController.getInstance().trackEvent("PaymentStatus", paymentStatusParams);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Seats held for this attempt should reload once the user returns to
                            // seat selection.
                            if (ticketType.equals("BUS")) {
                                SeatSelectionActivity.refreshSeats = true;
                                ApsrtcSeatSelectionActivity.refreshSeats = true;
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            activeInstance.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no data returned, the payment is treated as cancelled by the user.
                    Toast.makeText(activeInstance, "Payment cancelled. Please try again", Toast.LENGTH_LONG).show();

                    if (ticketType.equals("BUS")) {
                        SeatSelectionActivity.refreshSeats = true;
                        ApsrtcSeatSelectionActivity.refreshSeats = true;
                    }

                    try {
                        Bundle bb = new Bundle();
                        bb.putString("transaction_id", preBookingId);
                        AppController.getInstance().logEvent("BusPaymentCancelled", bb, true);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    try {
                        Bundle paymentStatusParams = new Bundle();
                        paymentStatusParams.putString("TravelType", "BUS");
                        paymentStatusParams.putString("Status", "Cancelled");
                        AppController.getInstance().trackEvent("PaymentStatus", paymentStatusParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    activeInstance.finish();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // resultCode 0 is Activity.RESULT_CANCELED. Any other code is read from the
            // "key_txn_result" JSON in the returned extras.
            if (requestCode == paymentRequestCode) {
                Bundle bundle = data != null ? data.getExtras() : null;
                if (resultCode == 0) {
                    Toast.makeText(activeInstance, "Payment cancelled. Please try again", Toast.LENGTH_LONG).show();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    if (ticketType.equals("BUS")) {
                        SeatSelectionActivity.refreshSeats = true;
                        ApsrtcSeatSelectionActivity.refreshSeats = true;
                    }
                    activeInstance.finish();
                } else {
                    // Null data with a non-zero result code makes bundle null here; the resulting
                    // NullPointerException is caught below and only logged.
                    String result = bundle.getString("key_txn_result");
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("statusCode");
                    // A reported success is not trusted directly; checkPhonePeStatus confirms it
                    // with the server before a booking is opened.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        checkPhonePeStatus();
                    } else {
                        Toast.makeText(activeInstance, "Transaction failed. Please try again", Toast.LENGTH_LONG).show();
                        if (ticketType.equals("BUS")) {
                            SeatSelectionActivity.refreshSeats = true;
                            ApsrtcSeatSelectionActivity.refreshSeats = true;
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        activeInstance.finish();
                    }
                }
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        String value = key + "-> " + bundle.get(key);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passes the result on to the superclass so fragments that started activities also get
        // their results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * POSTs the pre-booking id as form field "transactionId", with the e-mail in the query string.
     * A "failure" status ends the session; any other status reads "bookingid" and opens it for bus
     * tickets.
     */
    private void checkPhonePeStatus() {

        // Uri.encode escapes the e-mail so characters such as '+' or '@' survive as query text.
        String URL = "https://www.travel-booking.example/paymenthandler/phonepe/surl.php?email=" + Uri.encode(email);

        ProgressDialog progressDialog = new ProgressDialog(PaymentModeSelectionActivity.activeInstance);
        progressDialog.setMessage("Confirming Transaction...");
        progressDialog.show();


        StringRequest msr = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            // The progress dialog is closed before the response is parsed, so it
                            // goes away even if parsing throws.
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                            JSONObject responseObject = new JSONObject(response);
                            String responseStatus = responseObject.getString("status");
                            // Only the exact lowercase text "failure" counts as failure here; any
                            // other value is treated as a confirmed payment.
                            if (responseStatus.equals("failure")) {
                                Toast.makeText(activeInstance, "Transaction failed. Please try again", Toast.LENGTH_LONG).show();

                                if (ticketType.equals("BUS")) {
                                    SeatSelectionActivity.refreshSeats = true;
                                    ApsrtcSeatSelectionActivity.refreshSeats = true;
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                activeInstance.finish();
                            } else {

                                // getString throws when "bookingid" is missing; the catch below
                                // then ends the session with an error toast.
                                String bookingID = responseObject.getString("bookingid");
                                if (bookingID != null) {


                                    // For ticket types other than "BUS", this path closes the
                                    // progress dialog and nothing else.
                                    if (ticketType.equals("BUS")) {
                                        openBookingDetails(bookingID);
                                    }
                                } else {
                                    Toast.makeText(activeInstance, "Transaction failed. Please try again", Toast.LENGTH_LONG).show();
                                    if (ticketType.equals("BUS")) {
                                        SeatSelectionActivity.refreshSeats = true;
                                        ApsrtcSeatSelectionActivity.refreshSeats = true;
                                    }
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    activeInstance.finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activeInstance.getApplicationContext(), "Some Error Occurred..Please Try Again", Toast.LENGTH_LONG).show();

                            if (ticketType.equals("BUS")) {
                                SeatSelectionActivity.refreshSeats = true;
                                ApsrtcSeatSelectionActivity.refreshSeats = true;
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            activeInstance.finish();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error ends the session the same way a failed
                        // transaction does.
                        error.getMessage();

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        Toast.makeText(activeInstance.getApplicationContext(), "Some Error Occurred..Please Try Again", Toast.LENGTH_LONG).show();
                        if (ticketType.equals("BUS")) {
                            SeatSelectionActivity.refreshSeats = true;
                            ApsrtcSeatSelectionActivity.refreshSeats = true;
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        activeInstance.finish();
                    }
                }) {

            // Volley encodes this map as the form body, which matches the content type below.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("transactionId", preBookingId);

                return params;
            }

            @Override
            public String getBodyContentType() {

                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // The tag lets queued requests of this kind be cancelled together through the request
        // queue.
        AppController.getInstance()
                .addToRequestQueue(msr, "PhonePeStatus");


    }

    /**
     * POSTs every top-level field of the payment result JSON, plus isGooglePay=1, as a form to the
     * given URL. The response is then read as a booking id, either as plain text or taken from an
     * HTML page, and handed to openBookingDetails.
     */
    private void submitPayUResponse(String URL, final JSONObject payUResultJSON) {


        ProgressDialog dialogForProgressIndicator = new ProgressDialog(this);
        dialogForProgressIndicator.setMessage("Confirming Transaction...");

        dialogForProgressIndicator.setCanceledOnTouchOutside(false);

        dialogForProgressIndicator.show();
        StringRequest msr = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            if (dialogForProgressIndicator != null && dialogForProgressIndicator.isShowing()) {
                                dialogForProgressIndicator.dismiss();
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                        try {
                            String bookingID = "";
                            // An HTML reply carries the id in a quoted "var ... data" line. The
                            // value between the first and last single quote is used, so a line
                            // such as var data = 'A,B'; gives A,B. When several lines match, the
                            // last one wins.
                            if (response.contains("<html>") && response.contains("PayU.onSuccess")) {
                                // Take the quoted value of the "data" variable from the returned page
                                String[] strings = response.split("\\r?\\n");
                                String tempBookingID = "";
                                for (int i = 0; i < strings.length; i++) {
                                    if (strings[i].contains("data") && strings[i].contains("var")) {
                                        // A matching line with no quote makes substring(0, -1)
                                        // throw; the catch below then ends the session.
                                        tempBookingID = strings[i].substring(strings[i].indexOf("'") + 1, strings[i].lastIndexOf("'"));
                                    }
                                }
                                if (tempBookingID.contains(","))
                                    bookingID = tempBookingID;
                                response = tempBookingID;
                            }

                            // A plain-text reply is passed on whole as the booking id.
                            if (bookingID.isEmpty()) {
                                openBookingDetails(response);
                            } else {
                                openBookingDetails(bookingID);
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            SeatSelectionActivity.refreshSeats = true;
                            ApsrtcSeatSelectionActivity.refreshSeats = true;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            activeInstance.finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            if (dialogForProgressIndicator != null && dialogForProgressIndicator.isShowing()) {
                                dialogForProgressIndicator.dismiss();
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                        try {
                            // A request error gives no booking id, so the session ends and seat
                            // selection is told to refresh.
                            SeatSelectionActivity.refreshSeats = true;
                            ApsrtcSeatSelectionActivity.refreshSeats = true;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            activeInstance.finish();


                            error.getMessage();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                    }
                }) {

            // Gson turns the result JSON into a string map, so each top-level field becomes one
            // form field.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> myMap = new Gson().fromJson(payUResultJSON.toString(), type);
                // Added last, so it overwrites any field of the same name in the result.
                myMap.put("isGooglePay", "1");
                return myMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        AppController.getInstance()
                .addToRequestQueue(msr, "postPayUResponse");

    }


    /**
     * Asks BusApi.checkBookingStatus whether the pre-booking already became a booking. A non-blank
     * "BookingId" opens it. Otherwise, and on a network error, the payment result is posted to
     * surl through submitPayUResponse as a fallback.
     */
    private void verifyBooking(final String surl, final JSONObject payUResultJSON) {

        final ProgressDialog progressDialog = new ProgressDialog(PaymentModeSelectionActivity.this);
        progressDialog.setMessage("Confirming Transaction...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        BusApi.checkBookingStatus(preBookingId, new BusResponseListener() {
            @Override
            public void onError(VolleyError err) {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                // A failed status check is not treated as a failed payment; the result is posted
                // to surl instead.
                submitPayUResponse(surl, payUResultJSON);
            }

            @Override
            public void onResponse(JSONObject p) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                p.toString();

                try {
                    // Android's getString returns the text "null" for a JSON null, so both that
                    // text and Java null mean no error.
                    String err = p.getString("Error");
                    if (err == null || err.equalsIgnoreCase("null")) {
                        if (p.has("BookingId")) {
                            String bookingID = p.getString("BookingId");
                            // A booking id that is missing, the text "null" or blank means no
                            // booking yet, so the payment result is posted to surl.
                            if (bookingID == null || bookingID.equals("null") || bookingID.trim().isEmpty()) {
                                submitPayUResponse(surl, payUResultJSON);

                            } else {
                                openBookingDetails(bookingID);
                            }
                        }
                    } else {
                        // A reported error also falls back to posting the result, instead of
                        // ending the session.
                        submitPayUResponse(surl, payUResultJSON);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Stops the countdown first. For bus tickets with a real id it opens BusBookingDetailsActivity
     * and closes the earlier booking screens. It finishes this screen in every case, including a
     * null id or the text "null".
     */
    public void openBookingDetails(final String bookingID) {
        try {
            try {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }

            if (bookingID != null && !bookingID.equalsIgnoreCase("null")) {
                if (ticketType.equals("BUS")) {

                    Intent myIntent = new Intent(activeInstance, BusBookingDetailsActivity.class);
                    // The id, provider and e-mail are set as static fields before the start, and
                    // the id is also put in the intent.
                    BusBookingDetailsActivity.bookingId = bookingID;

                    BusBookingDetailsActivity.busProvider = busProvider;
                    BusBookingDetailsActivity.emailId = email;


                    myIntent.putExtra("bookingId", bookingID);
                    // Marks the details screen as reached straight after a booking.
                    myIntent.putExtra("loadedAfterBooking", true);
                    startActivity(myIntent);

                    // Each earlier screen in the search and selection chain is finished through
                    // its static instance if one is open, so back from the details screen does not
                    // return into the booking flow.
                    if (ApsrtcSeatSelectionActivity.instance != null)
                        ApsrtcSeatSelectionActivity.instance.finish();
                    if (ApsrtcBusListActivity.instance != null)
                        ApsrtcBusListActivity.instance.finish();
                    if (SeatSelectionActivity.instance != null)
                        SeatSelectionActivity.instance.finish();
                    if (BusListActivity.instance != null)
                        BusListActivity.instance.finish();
                    if (FindBusActivity.instance != null)
                        FindBusActivity.instance.finish();
                    if (TicketSearchResult.instance != null)
                        TicketSearchResult.instance.finish();

                }

            }
            // Runs for every ticket type and every id, so the payment screen never stays open
            // after this call.
            activeInstance.finish();

        } catch (Exception e) {
            e.printStackTrace();
            // Even if navigation throws, the screen is still closed.
            activeInstance.finish();
        }
    }

}
