package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.app.AppController;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.StoredCard;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Summary screen that runs a train payment. The two SDK callbacks, a() and i(), drive the payment
 * options, and onActivityResult turns the payment result into the booking page or closes the
 * screen.
 */
public class TrainTicketSummaryActivity extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {
    /**
     * Static handle used for toasts, dialogs and finish() from callbacks and listeners. It points
     * at whichever instance last set it.
     */
    public static TrainTicketSummaryActivity instance;
    double totalFare;
    private LinearLayout optionsLayout;
    private String preBookingId;
    ProgressDialog progressDialog;
    Bundle bookingExtras;
    private String cardToken;
    String trainNumber;
    private String cardBin;
    PayuResponse payuResponse;
    String trainName;
    String bookingJson;
    String travelClass;
    int storedCardRequestCode;
    private String returnTicketKey;
    ArrayList<StoredCard> storedCards;
    double walletBalance;
    public CountDownTimer countDownTimer = null;
    private boolean paymentInProgress = false;
    /**
     * Phase strings are compared with equals(). The screen starts in the pre-payment phase, and
     * a() moves it to actualMode exactly once.
     */
    String currentPaymentPhase = "PRE_";
    String prePaymentPhase = "PRE_";
    String actualMode = "ACTUAL";
    double convenienceFee = 0.0d;
    String paymentIdentifier = null;
    private JSONObject returnTicketJson = new JSONObject();
    private boolean hasPendingRequest = false;

    /**
     * Rebuilds returnTicketJson from scratch on every call. If a step throws, the object keeps the
     * fields put so far and returnTicketKey keeps its old value.
     */
    public void buildReturnTicketData() {
        try {
            String str = this.bookingExtras.getString("detailsJsonData");
            String str2 = this.bookingExtras.getString("fromStnCode") + "-" + this.bookingExtras.getString("destStnCode") + "-" + this.bookingExtras.getString("doj");
            this.returnTicketJson = new JSONObject();
            Calendar calendar = Calendar.getInstance();
            // Field 10 is Calendar.HOUR, so the expiry is 24 hours from now. A call at 18:30 gives
            // 18:30 on the next day, written as dd-MM-yyyy HH:mm.
            calendar.add(10, 24);
            this.returnTicketJson.put("ExpireDateTime", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(new Date(calendar.getTimeInMillis())));
            this.returnTicketJson.put("data", str);
            // paymentIdentifier is read at call time, so it must be set first. With org.json,
            // putting a null value leaves the key out.
            this.returnTicketJson.put("paymentIdentifier", this.paymentIdentifier);
            this.returnTicketJson.put("bookingUrl", this.bookingExtras.getString("bookingUrl"));
            this.returnTicketJson.put("doj", this.bookingExtras.getString("doj"));
            this.returnTicketJson.put("src", this.bookingExtras.getString("fromStnCode"));
            this.returnTicketJson.put("dest", this.bookingExtras.getString("destStnCode"));
            // The "" + prefix turns a missing extra into the text "null" instead of dropping the
            // key.
            this.returnTicketJson.put("sourceName", "" + this.bookingExtras.getString("sourceName"));
            this.returnTicketJson.put("destinationName", "" + this.bookingExtras.getString("destinationName"));
            this.returnTicketJson.put("trainNo", this.bookingExtras.getString("trainNo"));
            this.returnTicketJson.put("quota", this.bookingExtras.getString("quota"));
            this.returnTicketJson.put("travelClass", this.bookingExtras.getString("travelClass"));
            this.returnTicketJson.put("trainName", this.bookingExtras.getString("trainName"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // Parsing and reformatting zero-pads the day and month, so the key below always has
            // the dd-MM-yyyy shape. A doj that is null or fails to parse throws here, and
            // returnTicketKey is not set.
            String formattedDoj = simpleDateFormat.format(simpleDateFormat.parse(this.bookingExtras.getString("doj")));
            this.bookingExtras.getString("doj");
            this.returnTicketKey = this.bookingExtras.getString("fromStnCode") + "#" + this.bookingExtras.getString("destStnCode") + "#" + formattedDoj;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(PayuResponse payuResponse) {
        this.payuResponse = payuResponse;
        if (payuResponse.g() && payuResponse.b().a() == 0) {
            if (this.currentPaymentPhase.equals(this.prePaymentPhase)) {
                // The phase switches before the list is built, so an exception below can never
                // make a later response rebuild the options.
                this.currentPaymentPhase = this.actualMode;
                ArrayList<JSONObject> paymentModeList = new ArrayList<>();
                int defaultPaymentPos = -1;
                try {
                    // paymentMethods is expected to hold an entry whose MappingName is "paypal".
                    // defaultPaymentPos keeps the last such index, or -1 if none.
                    JSONArray jSONArray = new JSONObject(this.bookingJson).getJSONArray("paymentMethods");
                    defaultPaymentPos = -1;
                    for (int i = 0; i < jSONArray.length(); i++) {
                        if (jSONArray.getJSONObject(i).getString("MappingName").equals("paypal")) {
                            defaultPaymentPos = i;
                        }
                        paymentModeList.add(jSONArray.getJSONObject(i));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // PaypalPositionV2 must parse as an integer. -1 moves the entry to a separate
                // option, 0 or 1 keeps the list order as received, and 2 or more is a 1-based
                // position in the list.
                int nPaypalPos = Integer.parseInt(MainActivity.remoteConfig.getString("PaypalPositionV2"));
                // Payment options are only needed when the wallet does not cover the fare
                if ((this.walletBalance != this.totalFare && this.walletBalance < this.totalFare) || this.convenienceFee > 0.0d) {
                    if (nPaypalPos == -1) {
                        JSONObject remoteConfigRecord = paymentModeList.remove(defaultPaymentPos);
                        addPaymentOption(remoteConfigRecord);
                    }
                }
                // Saved cards are added only when h() is true and c() returns a non-empty list.
                if (payuResponse.h() && payuResponse.c() != null && payuResponse.c().size() > 0) {
                    if ((this.walletBalance != this.totalFare && this.walletBalance < this.totalFare) || this.convenienceFee > 0.0d) {
                        addSavedCards(payuResponse.c());
                    }
                }
                if ((this.walletBalance != this.totalFare && this.walletBalance < this.totalFare) || this.convenienceFee > 0.0d) {
                    if (nPaypalPos != 0 && nPaypalPos != 1) {
                        try {
                            if (nPaypalPos >= paymentModeList.size()) {
                                // Example with 5 entries: a value of 3 reinserts the entry at
                                // index 2, third in the list. A value of 5 or more appends it at
                                // the end.
                                paymentModeList.add(paymentModeList.remove(defaultPaymentPos));
                            } else {
                                paymentModeList.add(nPaypalPos - 1, paymentModeList.remove(defaultPaymentPos));
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    try {
                        showPaymentModes(paymentModeList);
                    } catch (Exception ignored) {
                    }
                } else {
                    // The wallet covers the whole fare and there is no fee, so the wallet is the
                    // payment method and the options are hidden (8 is View.GONE).
                    this.paymentIdentifier = "cnfwallet";
                    try {
                        findViewById(R.id.paymentOptionsLayout).setVisibility(8);
                    } catch (Exception ignored) {
                    }
                }
                try {
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else if (this.currentPaymentPhase.equals(this.actualMode)) {
                // Cards kept from earlier are put back on the new response before the fare refresh
                // reads it.
                if (this.storedCards != null && this.storedCards.size() > 0) {
                    this.payuResponse.v(this.storedCards);
                }

                updateFarePreBooking();
                try {
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } else {
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            // The pay button is re-enabled so the user can retry. Toast duration 1 is LENGTH_LONG.
            enablePayButton();
            Toast.makeText(instance, "Something went wrong : " + payuResponse.b().b(), 1).show();
            String errorMessage = " Something went wrong : " + payuResponse.b().b();
        }
    }

    public void startPayuPayment(PaymentParams payment) {
        // Builds the hash request URL from the payment params. A null first name, email or
        // udf1–udf5 is sent as an empty value, and null credentials as "default". The hash is
        // fetched asynchronously by PayuHashFetchTask.
        Uri.Builder appendQueryParameter = Uri.parse("https://securedapi.booking.example/api/platform/getPayuInitiateHashGeneration?").buildUpon().appendQueryParameter("txnid", payment.getTxnId()).appendQueryParameter("amount", payment.getAmount()).appendQueryParameter("productinfo", payment.getProductInfo());
        String firstName = payment.getFirstName();
        if (firstName == null) {
            firstName = "";
        }
        Uri.Builder appendQueryParameter2 = appendQueryParameter.appendQueryParameter("firstname", firstName);
        String email = payment.getEmail();
        if (email == null) {
            email = "";
        }
        Uri.Builder appendQueryParameter3 = appendQueryParameter2.appendQueryParameter("email", email).appendQueryParameter("udf1", payment.getUdf1() == null ? "" : payment.getUdf1()).appendQueryParameter("udf2", payment.getUdf2() == null ? "" : payment.getUdf2()).appendQueryParameter("udf3", payment.getUdf3() == null ? "" : payment.getUdf3()).appendQueryParameter("udf4", payment.getUdf4() == null ? "" : payment.getUdf4()).appendQueryParameter("udf5", payment.getUdf5() == null ? "" : payment.getUdf5());
        String userCredentials = payment.getUserCredentials();
        if (userCredentials == null) {
            userCredentials = "default";
        }
        String toCheckSumUrl = appendQueryParameter3.appendQueryParameter("user_credentials", userCredentials).build().toString();
        new PayuHashFetchTask().execute(toCheckSumUrl);
    }

    @Override
    public void i(PayuResponse payuResponse) {
        if (payuResponse.g()) {
            Toast.makeText(instance, payuResponse.b().b(), 1).show();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 100 is handled here. Every request code still reaches super at the
        // end.
        if (i == 100) {
            try {
                JSONObject resultNode;

                    // A null result intent is handled as a cancelled payment in the else branch.
                    if (intent != null) {
                        resultNode = new JSONObject();
                        try {
                            String responseNode = "Payu's Data : " + intent.getStringExtra("payu_response") + "\n\n\n Merchant's Data: " + intent.getStringExtra("result");
                            resultNode = new JSONObject(intent.getStringExtra("payu_response"));

                            // The response may wrap its fields inside a "result" object, so that
                            // object is unwrapped first.
                            if (resultNode.has("result"))
                                resultNode = resultNode.getJSONObject("result");
                            String str5 = resultNode.getString("status");
                            if (str5.equalsIgnoreCase("success")) {
                                String transacitonID = "";
                                try {
                                    // The transaction id is "id" unless it is missing, empty or
                                    // the literal "null". The fallback is "mihpayid", then an
                                    // empty string.
                                    if (!resultNode.has("id") || resultNode.getString("id").equals("") || resultNode.getString("id").equals("null")) {
                                        if (resultNode.has("mihpayid")) {
                                            transacitonID = resultNode.getString("mihpayid");
                                        }
                                    } else {
                                        transacitonID = resultNode.getString("id");
                                    }
                                    // If any of these fields is missing, getString throws. The
                                    // catch below then records the result and clears
                                    // paymentInProgress, and the Web screen never opens.
                                    String str6 = "status=" + resultNode.getString("status") + "&firstname=" + resultNode.getString("firstname") + "&amount=" + resultNode.getString("amount") + "&hash=" + resultNode.getString("hash") + "&key=" + resultNode.getString("key") + "&productinfo=" + resultNode.getString("productinfo") + "&email=" + resultNode.getString("email") + "&mihpayid=" + transacitonID;
                                    // Static settings for the next Web screen: POST request,
                                    // header hidden (8 is View.GONE), back navigation off.
                                    Web.isPaymentFlow = true;
                                    Web.isPostRequest = true;
                                    Web.pageTitle = "Payment";
                                    Web.headerVisibility = 8;
                                    Web.canGoBack = false;
                                    String string2 = resultNode.getString("surl");
                                    // Only one marker is stripped. For example, "…?x=1&seam=true"
                                    // becomes "…?x=1".
                                    if (string2.contains("&seam=true")) {
                                        string2 = string2.replace("&seam=true", "");
                                    } else if (string2.contains("&seam=1")) {
                                        string2 = string2.replace("&seam=1", "");
                                    }
                                    Intent intent2 = new Intent(this, Web.class);
                                    // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT.
                                    intent2.addFlags(131072);
                                    intent2.putExtra("url", string2);
                                    intent2.putExtra("DataToPost", str6);
                                    intent2.putExtra("PreBookingID", this.preBookingId);
                                    intent2.putExtra("FirstTicketDOJ", this.bookingExtras.getString("FirstTicketDOJ"));
                                    intent2.putExtra("isReturnTicket", this.bookingExtras.getBoolean("isReturnTicket", false));
                                    intent2.putExtra("ReturnTicketKey", this.returnTicketKey);
                                    intent2.putExtra("ReturnTicketObj", this.returnTicketJson.toString());
                                    intent2.putExtra("Bundle", this.bookingExtras);
                                    startActivity(intent2);
                                    // Clearing the flag makes the back button work again.
                                    this.paymentInProgress = false;
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("content_type", "Train");
                                        bundle.putString("transaction_id", this.preBookingId);
                                        if (resultNode != null) {
                                            try {
                                                if (resultNode.has("amount")) {
                                                    // A non-numeric amount skips "value" and does not
                                                    // stop the event.
                                                    bundle.putDouble("value", Double.parseDouble(resultNode.getString("amount")));
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        bundle.putString("currency", "INR");
                                        try {
                                            // Extras that are missing are logged as "-".
                                            bundle.putString("OptedForFreeCancellation", this.bookingExtras.getString("OptedForFreeCancellation", "-"));
                                            bundle.putString("Status", this.bookingExtras.getString("Status", "-"));
                                            bundle.putString("PlanName", this.bookingExtras.getString("PlanName", "-"));
                                            bundle.putString("Passengers", this.bookingExtras.getString("Passengers", "-"));
                                            bundle.putString("FreeCancellationFee", this.bookingExtras.getString("FreeCancellationFee", "-"));
                                            bundle.putString("TotalFare", this.bookingExtras.getString("TotalFare", "-"));
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                        AppController.getInstance().logEvent("TrainPaymentSuccess", bundle, true);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }

                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("TravelType", "TRAIN");
                                        bundle.putString("Status", "Success");
                                        AppController.getInstance().pushEvent("PaymentStatus", bundle);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }

                                    finish();
                                    // finish() does not stop the timer, so it is cancelled here to
                                    // keep it from firing after the screen closes.
                                    CountDownTimer countDownTimer = this.countDownTimer;
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                    trackPaymentResult(resultNode);
                                    this.paymentInProgress = false;
                                }
                            } else if (str5.equalsIgnoreCase("failure")) {
                                Toast.makeText(instance, R.string.Transaction_failed_try_again, 1).show();

                                try {
                                    Bundle bundle = new Bundle();

                                    if (resultNode.has("mode")) {
                                        bundle.putString("Mode", resultNode.getString("mode"));
                                    }

                                    // Both spellings of the error key are checked, with
                                    // "Error_Message" taking precedence.
                                    if (resultNode.has("Error_Message")) {
                                        bundle.putString("Error", resultNode.getString("Error_Message"));
                                    } else if (resultNode.has("error_Message")) {
                                        bundle.putString("Error", resultNode.getString("error_Message"));
                                    }

                                    AppController.getInstance().logEvent("TransactionFailed", bundle, true);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TravelType", "TRAIN");
                                    bundle.putString("Status", "Failure");
                                    AppController.getInstance().pushEvent("PaymentStatus", bundle);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }

                                // The timer is cancelled before the screen closes so it cannot
                                // fire afterwards.
                                CountDownTimer countDownTimer2 = this.countDownTimer;
                                if (countDownTimer2 != null) {
                                    countDownTimer2.cancel();
                                }
                                instance.finish();
                                showRedirectMessage();
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                            trackPaymentResult(resultNode);
                            this.paymentInProgress = false;
                        }
                    } else {
                        // No result intent counts as a cancellation. The timer is stopped, the
                        // event is logged, the screen closes and the redirect message is shown.
                        Toast.makeText(instance, R.string.Payment_cancelled_try_again, 1).show();
                        CountDownTimer countDownTimer3 = this.countDownTimer;
                        if (countDownTimer3 != null) {
                            countDownTimer3.cancel();
                        }

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("content_type", "Train");
                            bundle.putString("transaction_id", this.preBookingId);
                            bundle.putString("currency", "INR");
                            AppController.getInstance().logEvent("TrainPaymentCancelled", bundle, true);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("TravelType", "TRAIN");
                            bundle.putString("Status", "Cancelled");
                            AppController.getInstance().pushEvent("PaymentStatus", bundle);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        instance.finish();
                        showRedirectMessage();
                    }

            } catch (NullPointerException e7) {
                e7.printStackTrace();
            } catch (Exception e8) {
                e8.printStackTrace();
            }
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is ignored while a payment is in progress.
            if (this.paymentInProgress) {
                return;
            }
            // Asks for confirmation before leaving. "Yes" closes the screen, stops the timer and
            // cancels pending getWalletBalance requests.
            new AlertDialog.Builder(instance).setMessage(R.string.closebusbooking).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    TrainTicketSummaryActivity.instance.finish();
                    CountDownTimer countDownTimer = TrainTicketSummaryActivity.this.countDownTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    try {
                        AppController.getInstance().cancelPendingRequests("getWalletBalance");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
            // If the dialog cannot be shown, back falls through to the default, but still not
            // while a payment is in progress.
            if (!this.paymentInProgress) {
                super.onBackPressed();
            }
        }
    }

}
