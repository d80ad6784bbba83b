package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.models.BookingSummary;
import com.bradevik.models.PaymentMethod;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.StoredCard;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payment screen for a train booking. It also receives the two payment SDK callbacks below, and
 * toasts and dialogs use the static instance as their Context, so instance must be set before any
 * of them run.
 */
public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2,
        com.payu.india.a.a_2 {
    ArrayList<StoredCard> storedCards;
    public static TrainTicketSummarySingleClick instance;
    ProgressDialog progressDialog;

    String fareJson, phone, email, journeyDate, journeyDate2, fromStationName;

    public CountDownTimer countDownTimer = null;
    private boolean paymentInProgress = false;

    /**
     * Two-step flow. The first SDK callback arrives while the step equals initialPaymentStep; it
     * builds the payment options and moves the step to actualPaymentStep, so that the next
     * callback goes on to updateFarePrebooking.
     */
    String currentPaymentStep = "PRE_";
    String initialPaymentStep = "PRE_";
    String actualPaymentStep = "ACTUAL";
    double baseFare, walletAmount;

    double convenienceFeeTotal = 0;
    String selectedPaymentMode = null;
    TrainBoardingStation boardingStation;

    BookingSummary paymentConfig;
    Bundle extras;

    TextView couponDiscountView;
    LinearLayout containerLayout;
    PayuResponse payuResponse;

    private String bookingId;
    private String preBookingId;
    private String returnTicketKey;
    private JSONObject returnTicketJson = new JSONObject();

    LinkedHashMap<String, PaymentMethod> paymentMethodMap = new LinkedHashMap<>();

    /**
     * Keeps one pending booking under the single key "completeJson", so each save replaces the
     * previous one. If fareJson has no "clientTransactionId", or boardingStation is null, the
     * exception is caught and nothing is written.
     */
    public void savePendingTransaction() {
        try {
            String data = extras.getString("detailsJsonData");
            String hashkey = extras.getString("fromStnCode") + "-" + extras.getString("destStnCode") + "-"
                    + extras.getString("doj");


            // fareJson has to be valid JSON here. The same string is parsed again for
            // "paymentMethods" in the SDK callback.
            JSONObject pendingTransactionJson = new JSONObject(fareJson);
            String pendingPrebookingID = pendingTransactionJson.getString("clientTransactionId");
            JSONObject completeJson = new JSONObject();
            completeJson.put("data", data);
            completeJson.put("bookingUrl", extras.getString("bookingUrl"));
            completeJson.put("doj", extras.getString("doj"));
            completeJson.put("prebookingID", pendingPrebookingID);
            completeJson.put("src", extras.getString("fromStnCode"));
            completeJson.put("dest", extras.getString("destStnCode"));
            completeJson.put("trainNo", extras.getString("trainNo"));
            completeJson.put("quota", extras.getString("quota"));
            completeJson.put("travelClass", extras.getString("travelClass"));
            completeJson.put("trainName", extras.getString("trainName"));
            completeJson.put("fromStnDepartTime", extras.getString("fromStnDepartTime"));
            completeJson.put("bookingGetParams", extras.getString("bookingGetParams"));
            completeJson.put("Email", email);
            completeJson.put("Phone", phone);
            completeJson.put("boardingStnDetails", boardingStation.toJson().toString());

            SharedPreferences pref = getSharedPreferences("PendingTransactions", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("completeJson", completeJson.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the data for offering a return ticket. Fields are put in order, so if "doj" fails to
     * parse, returnTicketJson is already filled but returnTicketKey keeps its old value.
     */
    public void prepareReturnTicketData() {
        try {
            String data = extras.getString("detailsJsonData");
            String hashKey = extras.getString("fromStnCode") + "-" + extras.getString("destStnCode") + "-"
                    + extras.getString("doj");

            returnTicketJson = new JSONObject();

            // Expiry is 24 hours from now in local time, written as "dd-MM-yyyy HH:mm".
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 24);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
            String strDate = formatter.format(new Date(calendar.getTimeInMillis()));
            returnTicketJson.put("ExpireDateTime", strDate);


            returnTicketJson.put("data", data);
            returnTicketJson.put("paymentIdentifier", selectedPaymentMode);
            returnTicketJson.put("bookingUrl", extras.getString("bookingUrl"));
            returnTicketJson.put("doj", extras.getString("doj"));
            returnTicketJson.put("src", extras.getString("fromStnCode"));
            returnTicketJson.put("dest", extras.getString("destStnCode"));
            returnTicketJson.put("trainNo", extras.getString("trainNo"));
            returnTicketJson.put("quota", extras.getString("quota"));
            returnTicketJson.put("travelClass", extras.getString("travelClass"));
            returnTicketJson.put("trainName", extras.getString("trainName"));

            // Re-formats doj as dd-MM-yyyy so the key has a fixed date layout, e.g. "SRC#DST#"
            // followed by dd-MM-yyyy.
            SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            String pendingTransactionJson = date.format(date.parse(extras.getString("doj")));
            String refundDoj = extras.getString("doj");

            returnTicketKey = extras.getString("fromStnCode") + "#" + extras.getString("destStnCode") + "#"
                    + pendingTransactionJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(PayuResponse payuResponse) {
        this.payuResponse = payuResponse;

        if (payuResponse.g() && payuResponse.b().a() == 0) {
            if (currentPaymentStep
                    .equals(initialPaymentStep)) {
                currentPaymentStep = actualPaymentStep;

                // A fresh map on every first-step callback, so methods from an earlier fare are
                // dropped. LinkedHashMap keeps the order of the server list, and a repeated code
                // overwrites the earlier entry in place.
                paymentMethodMap = new LinkedHashMap<>();
                try {
                    JSONObject farePriceObj = new JSONObject(fareJson);
                    JSONArray paymentMethods = farePriceObj.getJSONArray("paymentMethods");
                    paymentMethods.toString();
                    payuResponse.e().toString();
                    for (int i = 0; i < paymentMethods.length(); i++) {
                        PaymentMethod paymentMethod = new PaymentMethod(paymentMethods.getJSONObject(i));

                        if(paymentMethod.code.equals("paypal"))
                        {

                        }
                        paymentMethodMap.put(paymentMethod.code, paymentMethod);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (payuResponse.h() && payuResponse.c() != null
                        && payuResponse.c().size() > 0) {
                    // && binds tighter than ||, so this reads as walletAmount < baseFare ||
                    // convenienceFeeTotal > 0. Example: wallet 500, fare 800 shows the cards;
                    // wallet 800, fare 800, fee 0 does not.
                    if (walletAmount != baseFare
                            && walletAmount < baseFare || convenienceFeeTotal > 0) {
                        showSavedCards(payuResponse.c());
                    }
                }
                // Same rule as above. If it fails, the wallet alone pays: the mode is fixed to
                // "cnfwallet" and the options list is hidden.
                if (walletAmount != baseFare
                        && walletAmount < baseFare || convenienceFeeTotal > 0) {
                    try {
                        ArrayList<PaymentMethod> methods = new ArrayList<>(paymentMethodMap.values());
                        addPaymentOptions(methods);

                        // Set coupon discount message
                        try {
                            if (paymentConfig.isOfferEnabled()) {

                                String couponDiscountMessage = null;

                                // The preferred method is used only if its message is non-empty.
                                // The fallback is taken even with an empty message, and the check
                                // below then hides the view.
                                if (paymentMethodMap.containsKey(paymentConfig.getPreferredPaymentMethod()) && !paymentMethodMap.get(paymentConfig.getPreferredPaymentMethod()).discountMessage.isEmpty()) {
                                    couponDiscountMessage = paymentMethodMap.get(paymentConfig.getPreferredPaymentMethod()).discountMessage;
                                } else if (paymentMethodMap.containsKey(paymentConfig.getFallbackPaymentMethod())) {
                                    couponDiscountMessage = paymentMethodMap.get(paymentConfig.getFallbackPaymentMethod()).discountMessage;
                                }

                                if (couponDiscountMessage != null && !couponDiscountMessage.isEmpty()) {
                                    couponDiscountView.setText(couponDiscountMessage);
                                    couponDiscountView.setVisibility(View.VISIBLE);
                                } else {
                                    couponDiscountView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        findViewById(R.id.bottom).setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                } else {
                    selectedPaymentMode = "cnfwallet";
                    try {
                        findViewById(R.id.paymentOptionsLayout).setVisibility(View.GONE);
                        findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
                // The progress dialog is dismissed on every branch, including after UI errors that
                // were swallowed above.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (currentPaymentStep.equals(actualPaymentStep)) {// for actual payment
                // Stored cards are put back on the response before the fare update, but only when
                // there are some.
                if (storedCards != null && !storedCards.isEmpty()) {
                    payuResponse.v(storedCards);
                }

                updateFarePrebooking();
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other response ends the flow. The state is reset before the toast so that a
            // retry starts from the first step.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            resetPaymentState();
            Toast.makeText(
                    instance,
                    "Something went wrong : " + payuResponse.b().b(),
                    Toast.LENGTH_LONG
            ).show();
            String result = " Something went wrong : " + payuResponse.b().b();
        }
    }

    /**
     * The hash is fetched asynchronously through FetchHashesTask, and this method returns before
     * it completes. Null udf1 to udf5, first name and email are sent as empty strings, and null
     * user_credentials is sent as "default". amount, txnid and productinfo are passed as they are.
     */
    public void fetchPayuHashes(PaymentParams paymentParams) {
        String amount = paymentParams.c();

        String udf1 = paymentParams.R();
        udf1 = udf1 == null ? "" : udf1;
        String udf2 = paymentParams.S();
        udf2 = udf2 == null ? "" : udf2;
        String udf3 = paymentParams.T();
        udf3 = udf3 == null ? "" : udf3;
        String udf4 = paymentParams.U();
        udf4 = udf4 == null ? "" : udf4;
        String udf5 = paymentParams.V();
        udf5 = udf5 == null ? "" : udf5;
        String first_name = paymentParams.s();
        first_name = first_name == null ? "" : first_name;
        String email = paymentParams.o();
        email = email == null ? "" : email;
        String user_credentials = paymentParams.W();
        user_credentials = user_credentials == null ? "default" : user_credentials;
        String txnId = paymentParams.Q();
        String requesturl = Uri.parse("https://securedapi.railbooking.example/api/platform/getPayuInitiateHashGeneration?")
                .buildUpon()
                .appendQueryParameter("txnid", txnId)
                .appendQueryParameter("amount", amount)
                .appendQueryParameter("productinfo", paymentParams.C())
                .appendQueryParameter("firstname", first_name)
                .appendQueryParameter("email", email)
                .appendQueryParameter("udf1", udf1)
                .appendQueryParameter("udf2", udf2)
                .appendQueryParameter("udf3", udf3)
                .appendQueryParameter("udf4", udf4)
                .appendQueryParameter("udf5", udf5)
                .appendQueryParameter("user_credentials", user_credentials)
                .build().toString();

        // make api call using asynctask
        new FetchHashesTask().execute(requesturl);
    }

    @Override
    public void i(PayuResponse payuResponse) {
        if (payuResponse.g()) {
            Toast.makeText(instance, payuResponse.b().b(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 100 is handled here. Every code still goes on to super.
        if (requestCode == 100) {
            try {
                // A null intent is treated as a cancelled payment.
                if (intent != null) {
                    JSONObject result = new JSONObject();
                    try {
                        String data = "Payu's Data : " + intent.getStringExtra("payu_response")
                                + "\n\n\n Merchant's Data: " + intent.getStringExtra("result");
                        // The SDK result may be nested under "result"; it is unwrapped one level.
                        result = new JSONObject(intent.getStringExtra("payu_response"));
                        if (result.has("result")) {
                            result = result.getJSONObject("result");
                        }
                        String status = result.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            // Uses "id" unless it is empty or the literal "null". Otherwise uses
                            // "mihpayid", or "" if that is missing too.
                            String paymentID = result.has("id") && !result.getString("id").equals("") && !result.getString("id").equals("null") ? result.getString("id") : result.has("mihpayid") ? result.getString("mihpayid") : "";
                            // Form-style body that the Web screen posts to the success URL.
                            String data1 = "status=" + result.getString("status") + "&firstname=" + result.getString("firstname") + "&amount=" + result.getString("amount") + "&hash=" + result.getString("hash") + "&key=" + result.getString("key") + "&productinfo=" + result.getString("productinfo") + "&email=" + result.getString("email") + "&mihpayid=" + paymentID;
                            // These are static fields on Web, shared by every Web screen, so they
                            // stay set after this booking.
                            Web.isPostData = true;
                            Web.isBookingFlow = true;
                            Web.screenTitle = "Payment";
                            Web.screenType = 8;
                            Web.isCancelable = false;

                            String url = result.getString("surl");

                            // Only the first matching variant is removed. If both are present,
                            // "&seam=1" remains.
                            if (url.contains("&seam=true")) {
                                url = url.replace("&seam=true", "");
                            } else if (url.contains("&seam=1")) {
                                url = url.replace("&seam=1", "");
                            }

                            Intent intent1 = new Intent(this, Web.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent1.putExtra("url", url);
                            intent1.putExtra("DataToPost", data1);
                            intent1.putExtra("PreBookingID", preBookingId);
                            intent1.putExtra("FirstTicketDOJ", extras.getString("FirstTicketDOJ"));
                            intent1.putExtra("isReturnTicket", extras.getBoolean("isReturnTicket", false));
                            intent1.putExtra("ReturnTicketKey", returnTicketKey);
                            intent1.putExtra("ReturnTicketObj", returnTicketJson.toString());
                            intent1.putExtra("Bundle", extras);
                            startActivity(intent1);

                            try {
                                // Cleared only after the Web screen is started, so back stays
                                // blocked until then.
                                paymentInProgress = false;
                                Bundle bundle = new Bundle();
                                bundle.putString("content_type", "Train");
                                bundle.putString("transaction_id", preBookingId);
                                if (result != null && result.has("amount")) {
                                    try {
                                        // If the amount is not numeric, "value" is left out and
                                        // the event is still logged.
                                        bundle.putDouble("value", Double.parseDouble(result.getString("amount")));
                                    } catch (Exception e) {
                                    }
                                }
                                bundle.putString("currency", "INR");
                                try {
                                    // A missing extra is logged as "-" rather than left absent.
                                    bundle.putString("OptedForFreeCancellation", extras.getString("OptedForFreeCancellation", "-"));
                                    bundle.putString("Status", extras.getString("Status", "-"));
                                    bundle.putString("PlanName", extras.getString("PlanName", "-"));
                                    bundle.putString("Passengers", extras.getString("Passengers", "-"));
                                    bundle.putString("FreeCancellationFee", extras.getString("FreeCancellationFee", "-"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppController.getInstance().logEvent("TrainPaymentSuccess", bundle, true);
                                AppController.getInstance().logConversionEvent("TrainPaymentSuccess", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                Bundle bundle5 = new Bundle();
                                bundle5.putString("TravelType", "TRAIN");
                                bundle5.putString("Status", "Success");
                                AppController.getInstance().logCustomEvent("PaymentStatus", bundle5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // finish() does not stop the timer, so it is cancelled here as well.
                            finish();
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        } else if (status.equalsIgnoreCase("failure")) {
                            Toast.makeText(instance, R.string.Transaction_failed_try_again, Toast.LENGTH_LONG).show();
                            try {
                                Bundle b1 = new Bundle();
                                if (result.has("mode")) {
                                    b1.putString("Mode", result.getString("mode"));
                                }
                                if (result.has("Error_Message")) {
                                    b1.putString("Error", result.getString("Error_Message"));
                                } else if (result.has("error_Message")) {
                                    b1.putString("Error", result.getString("error_Message"));
                                }
                                AppController.getInstance().logEvent("TransactionFailed", b1, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("TravelType", "TRAIN");
                                bundle2.putString("Status", "Failure");
                                AppController.getInstance().logCustomEvent("PaymentStatus", bundle2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // Uses instance rather than this; both name this activity only while
                            // instance points to it.
                            instance.finish();
                            clearBookingState();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        trackPaymentResult(result);
                        paymentInProgress = false;
                    }
                } else {
                    Toast.makeText(instance, R.string.Payment_cancelled_try_again, Toast.LENGTH_LONG).show();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    try {
                        Bundle b = new Bundle();
                        b.putString("content_type", "Train");
                        b.putString("transaction_id", preBookingId);
                        b.putString("currency", "INR");
                        AppController.getInstance().logEvent("TrainPaymentCancelled", b, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Bundle bundle11 = new Bundle();
                        bundle11.putString("TravelType", "TRAIN");
                        bundle11.putString("Status", "Cancelled");
                        AppController.getInstance().logCustomEvent("PaymentStatus", bundle11);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    instance.finish();
                    clearBookingState();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onBackPressed() {

        try {
            // While a payment is in progress, back is ignored and no dialog is shown.
            if (!paymentInProgress) {
                new AlertDialog.Builder(instance)
                        .setMessage(R.string.closebusbooking)
                        .setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        instance.finish();
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        try {
                                            // Drops any wallet balance request still queued under
                                            // this tag once the screen closes.
                                            AppController.getInstance().cancelPendingRequests("getWalletBalance");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                }).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the dialog cannot be shown, default back handling is used, but still only when no
            // payment is in progress.
            if (!paymentInProgress)
                super.onBackPressed();
        }
    }
}
