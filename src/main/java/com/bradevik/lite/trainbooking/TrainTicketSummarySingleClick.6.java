package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.Web_PayU_Payment;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.trainbooking.model.TrainPassengerDetail;
import com.bradevik.lite.views.LoadingOverlayView;
import com.bradevik.models.BookingSummary;
import com.payu.gpay.GPay;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import com.payu.upisdk.Upi;
import com.payu.upisdk.bean.UpiConfig;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single-click booking summary screen: it fills in train details from a JSON result, builds the
 * PayU payment parameters and hands off to the flow for the chosen payment mode.
 */
public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2,
        com.payu.india.a.a_2 {

    /**
     * The payment methods use this as the context for toasts and to launch the payment screen, so
     * it must point at the live activity before any of them run.
     */
    public static TrainTicketSummarySingleClick activeInstance;


    TrainNew train;
    BookingSummary bookingSummary;
    TrainBoardingStation boardingStation;
    double baseFare;
    /**
     * Starts at zero, so the rounded total in startPayment equals the base fare when no fee is
     * added.
     */
    double convenienceFeeTotal = 0;

    private String preBookingId
            , bookingId, passengerName;

    String email, phone, loginId, fromStationName, destination;

    int selectedIndex;

    private String returnTicketKey;
    private JSONObject returnTicketJson = new JSONObject();

    private com.payu.india.b.c_2 cardTypeResolver;
    /**
     * Set to true once a Google Pay, web-based or app-specific UPI flow has been handed off.
     */
    private boolean paymentInProgress = false;
    private PaymentParams paymentParams;
    private PayuConfig payuConfig;
    private PayuHashes payuHashes;
    private List<ResolveInfo> upiApps;

    private String toPayAmountText;

    private String merchantKeyPair;

    PayuResponse payuResponse;

    LinearLayout container;

    ProgressDialog progressDialog;

    public CountDownTimer countDownTimer = null;

    Bundle extras;
    private ScrollView scrollView;

    boolean fromApiResponse = false;
    LoadingOverlayView bookingView;
    TextView errorMessageView;

    String selectedPaymentMode = null;

    // Picks the redirect-based success URL when set
    private boolean enableNewSurl = false;

    private boolean inAppUpiEnabled = false;

    private boolean upiIntentEnabled = false;

    // -------------------- Analytics helpers --------------------

    private void trackPaymentSelection() {
        try {
            android.os.Bundle params = new android.os.Bundle();
            // Switching on a null mode throws NullPointerException, which the outer catch
            // swallows, so nothing at all is logged.
            switch (selectedPaymentMode) {
                case "SavedCard":
                    // Only the "payu-debit" and "payu-credit" results log the saved-card events;
                    // any other result logs nothing for this case.
                    String wtimPayuMode = mapPaymentModeToPayu(selectedPaymentMode);
                    if (wtimPayuMode.equals("payu-debit")) {
                        AppController.getInstance().logEvent("OneClickDebitSavedContinueClick", params, true);
                        AppController.getInstance().logEvent("TicSummaryDebitCardSelected", params, true);
                    } else if (wtimPayuMode.equals("payu-credit")) {
                        AppController.getInstance().logEvent("OneClickCreditSavedContinueClick", params, true);
                        AppController.getInstance().logEvent("TicSummaryCreditCardSelected", params, true);
                    }
                    break;
                case "Credit Card":
                    AppController.getInstance().logEvent("OneClickCreditContinuePress", params, true);
                    break;
                case "Debit Card":
                    AppController.getInstance().logEvent("OneClickDebitContinuePress", params, true);
                    break;
                case "NetBanking":
                    AppController.getInstance().logEvent("OneClickNetBankContinuePress", params, true);
                    break;
                case "GooglePay":
                    AppController.getInstance().logEvent("OneClickGooglePayClicked", params, true);
                    AppController.getInstance().logEvent("TicSummaryGooglePaySelected", params, true);
                    break;
                case "UPI":
                    if (payuResponse.d()) {
                        AppController.getInstance().logEvent("OneClickUpiGenericClicked", params, true);
                    }
                    AppController.getInstance().logEvent("TicSummaryUpiSelected", params, true);
                    break;
                case "paypal":
                    AppController.getInstance().logEvent("OneClickPayPalClicked", params, true);
                    AppController.getInstance().logEvent("TicSummaryPayPalSelected", params, true);
                    break;
                case "PayLater":
                    AppController.getInstance().logEvent("OneClickLazyPayClicked", params, true);
                    AppController.getInstance().logEvent("TicSummaryLazyPaySelected", params, true);
                    break;
                case "cnfwallet":
                    AppController.getInstance().logEvent("OneClickWalletPaymentStart", params, true);
                    AppController.getInstance().logEvent("TicSummaryWalletAutoSelected", params, true);
                    break;
                default:
                    // Handle DirectUPI modes
                    if (selectedPaymentMode.startsWith("DirectUPI")) {
                        AppController.getInstance().logEvent("OneClickUpiAppSelected", params, true);
                        AppController.getInstance().logEvent("TicSummaryUpiSelected", params, true);
                    }
                    break;
            }
            // Each event has its own try, so a failure in the first does not stop the second. An
            // exception in the switch above still skips both.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("TravelType", "Train");
                bundle.putString("PaymentMethod", selectedPaymentMode);
                AppController.getInstance().logEvent("add_payment_info", bundle, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Bundle bundle2 = new Bundle();
                bundle2.putString("TravelType", "Train");
                bundle2.putString("PaymentMethod", selectedPaymentMode);
                AppController.getInstance().trackEvent("PaymentSelection", bundle2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackPaymentError(String errorMsg) {
        try {
            android.os.Bundle params = new android.os.Bundle();
            params.putString("Error", errorMsg);
            AppController.getInstance().logEvent("TicSummaryError", params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------- Payment Dispatch --------------------

    private void startUpiIntentPayment() {
        try {
            paymentParams.k0(payuHashes.b());
            com.payu.india.c.b_2 intentService = new com.payu.india.c.b_2(paymentParams, "INTENT");
            PostData postData = intentService.v();
            // A zero status goes ahead with the payment. Any other status treats b() as a message,
            // which is shown and tracked.
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                UpiConfig upiConfig = new UpiConfig();
                upiConfig.setMerchantKey(paymentParams.v());
                upiConfig.setPayuPostData(postData.b());
                upiConfig.setGmsProviderUpdatedStatus(0);
                // The timeout depends on this remote flag. startUpiAppPayment repeats the same
                // choice, so keep the two in step.
                if (MainActivity.remoteConfig.getBoolean("EnableNewSURL")) {
                    upiConfig.setMerchantResponseTimeout(200);
                } else {
                    upiConfig.setMerchantResponseTimeout(10000);
                }
                Upi.getInstance().makePayment(payUUPICallback, this, upiConfig);
                paymentInProgress = false;
            } else {
                Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startGooglePayPayment() {
        try {
            paymentParams.k0(payuHashes.b());
            com.payu.india.c.b_2 googlePayService = new com.payu.india.c.b_2(paymentParams, "TEZ");
            PostData postData = googlePayService.v();
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                GPay gPay = GPay.getInstance();
                gPay.makePayment(this, postData.b(), payUGPayCallback, paymentParams.v(), null);
                paymentInProgress = true;
            } else {
                Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLazyPayPayment() {
        // These calls sit outside the try, so an exception here reaches the caller instead of
        // being printed.
        paymentParams.k0(payuHashes.b());
        paymentParams.n0(paymentParams.P());
        try {
            com.payu.india.c.b_2 lazyPayService = new com.payu.india.c.b_2(paymentParams, "lazypay");
            PostData postData = lazyPayService.v();
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(activeInstance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                // Every browser-based mode here launches with request code 100.
                activeInstance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startUpiPayment() {
        try {
            paymentParams.k0(payuHashes.b());
            com.payu.india.c.b_2 upiService = new com.payu.india.c.b_2(paymentParams, "upi");
            PostData postData = upiService.v();
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(activeInstance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                activeInstance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startNetBankingPayment(int position) {
        try {
            paymentParams.k0(payuHashes.b());
            // The position indexes payuResponse.a(). An out-of-range position throws, and the
            // catch only prints it, so nothing is launched.
            paymentParams.a0(((PaymentDetails) payuResponse.a().get(position)).a());
            com.payu.india.c.b_2 netBankingService = new com.payu.india.c.b_2(paymentParams, "NB");
            PostData postData = netBankingService.v();
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(activeInstance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                activeInstance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCardPayment(String cardNum, String cardName, String expMonth,
                                  String expYear, String cardCvv, String storeCardName, boolean checked) {
        paymentParams.q0(checked ? 1 : 0);
        paymentParams.k0(payuHashes.b());
        // Spaces typed to group the digits are removed before the number is sent.
        paymentParams.c0(cardNum.trim().replace(" ", ""));
        paymentParams.m0(cardName.trim());
        paymentParams.g0(expMonth.trim());
        // A two-digit year becomes four digits by putting "20" in front of it.
        paymentParams.h0("20" + expYear.trim());
        paymentParams.e0(cardCvv.trim());

        // When the card is to be stored, fall back to the card holder name as its label
        if (paymentParams.N() == 1 && !storeCardName.isEmpty()) {
            paymentParams.b0(storeCardName);
        } else if (paymentParams.N() == 1 && storeCardName.isEmpty()) {
            paymentParams.b0(cardName);
        }

        try {
            com.payu.india.c.b_2 cardService = new com.payu.india.c.b_2(paymentParams, "CC");
            PostData postData = cardService.v();
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(activeInstance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                activeInstance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSavedCardPayment(int mPosition, String mCVV) {
        // This runs outside the try, so a bad position reaches the caller. The CVV is set on the
        // stored card before its fields are copied.
        StoredCard mStoreCard = (StoredCard) payuResponse.c().get(mPosition);
        mStoreCard.p(mCVV);
        paymentParams.k0(payuHashes.b());
        paymentParams.d0(mStoreCard.d());
        paymentParams.m0(mStoreCard.i());
        paymentParams.b0(mStoreCard.c());
        paymentParams.g0(mStoreCard.e());
        paymentParams.h0(mStoreCard.f());
        paymentParams.e0(mCVV);

        try {
            com.payu.india.c.b_2 cardService = new com.payu.india.c.b_2(paymentParams, "CC");
            PostData postData = cardService.v();
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(activeInstance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                activeInstance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only this card flow shows a message when an exception is thrown.
            Toast.makeText(activeInstance, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            trackPaymentError(getResources().getString(R.string.something_went_wrong));
        }
    }

    private void startUpiAppPayment(int mPosition) {
        try {
            paymentParams.k0(payuHashes.b());
            com.payu.india.c.b_2 upiAppService = new com.payu.india.c.b_2(paymentParams, "INTENT");
            PostData postData = upiAppService.v();
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                UpiConfig upiConfig = new UpiConfig();
                upiConfig.setMerchantKey(paymentParams.v());
                upiConfig.setPayuPostData(postData.b());
                upiConfig.setGmsProviderUpdatedStatus(0);

                try {
                    PackageManager pm = getApplicationContext().getPackageManager();
                    Bundle payUAppsBundle = new Bundle();
                    // The event name is built from the app's label with its spaces removed; a
                    // label "Pay App" gives "OneClickUpiPayAppClicked". A failure here is caught
                    // so it cannot block the payment.
                    String specificUPIapp = "OneClickUpi" + upiApps.get(mPosition).activityInfo.applicationInfo.loadLabel(pm).toString().replace(" ", "") + "Clicked";
                    AppController.getInstance().logEvent(specificUPIapp, payUAppsBundle, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (MainActivity.remoteConfig.getBoolean("EnableNewSURL")) {
                    upiConfig.setMerchantResponseTimeout(200);
                } else {
                    upiConfig.setMerchantResponseTimeout(10000);
                }
                // mPosition must index the same upiApps entry that named the event above.
                upiConfig.setPackageNameForSpecificApp(upiApps.get(mPosition).activityInfo.packageName);
                Upi.getInstance().makePayment(payUUPICallback, this, upiConfig);
                paymentInProgress = true;
            } else {
                Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.b());
                paymentInProgress = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackPaymentResult(JSONObject result) {
        try {
            android.os.Bundle params = new android.os.Bundle();
            params.putString("content_type", "Train");
            params.putString("transaction_id", preBookingId);
            if (result != null && result.has("amount")) {
                // An amount with a decimal part makes parseInt throw, and the whole event is then
                // skipped.
                params.putInt("value", Integer.parseInt(result.getString("amount")));
            }
            params.putString("currency", "INR");
            AppController.getInstance().logEvent("TrainPaymentResultException", params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------- UI Population --------------------

    private void populateTrainDetails(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String trainTitle = json.getString("trainName");
            trainTitle += " - " + json.getString("trainNo");
            ((TextView) findViewById(R.id.train_name)).setText(trainTitle);
            JSONArray avlList = json.getJSONArray("avlDayList");
            // Only the first availability day is used. An empty array or a missing key throws, and
            // the fields not yet filled stay blank.
            JSONObject avlobj = avlList.getJSONObject(0);
            String availability = avlobj.getString("availablityStatus");
            TextView availabilityView = (TextView) findViewById(R.id.availability);
            availabilityView.setText(availability);
            if (availability.startsWith("AVAILABLE")) {
                availabilityView.setTextColor(Color.parseColor("#43A047"));
            }

            // This colour is set after the one above, so it overrides the green for "AVAILABLE".
            String bradeVikStatus = avlobj.getString("bradeVikStatus");
            avlobj.getString("prediction");
            if (bradeVikStatus.equalsIgnoreCase("Confirm")) {
                availabilityView.setTextColor(Color.parseColor("#43A047"));
            } else if (bradeVikStatus.equalsIgnoreCase("Probable")) {
                availabilityView.setTextColor(Color.parseColor("#F69D00"));
            } else if (bradeVikStatus.equalsIgnoreCase("No Chance")) {
                availabilityView.setTextColor(Color.parseColor("#ff5252"));
            }
            String departTime, arrivalTime, duration;
            // Times come from the JSON when the screen was opened from an API response, and
            // otherwise from the passed train and boarding station. Both paths store the departure
            // time in extras.
            if (fromApiResponse) {
                departTime = json.getString("departureTime");
                arrivalTime = json.getString("arrivalTime");
                duration = json.getString("duration");
                extras.putString("fromStnDepartTime", departTime);
            } else {
                departTime = boardingStation.departureTime;
                arrivalTime = train.arrivalTime;
                duration = train.duration;
                extras.putString("fromStnDepartTime", departTime);
            }
            ((TextView) findViewById(R.id.from_stn)).setText(boardingStation.stationName);
            ((TextView) findViewById(R.id.from_time)).setText(departTime);
            ((TextView) findViewById(R.id.to_time)).setText(arrivalTime);
            String toStation = json.getString("to");
            ((TextView) findViewById(R.id.to_stn)).setText(toStation);
            fromStationName = boardingStation.stationName;
            destination = toStation;
            String time = duration;
            String[] separated = duration.split(":");
            try {
                // A duration like "05:30" shows as "05h 30m". Without a colon, index 1 throws and
                // the raw duration is kept.
                time = separated[0] + "h " + separated[1] + "m";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ((TextView) findViewById(R.id.total_time)).setText(time);
            String trainClass = json.getString("enqClass");
            String trainClassFull = CommonUtils.getClassName(activeInstance, trainClass);
            ((TextView) findViewById(R.id.train_class)).setText(trainClassFull.toUpperCase());
            String quotaCode = json.getString("quota");
            String quota = CommonUtils.getQuotaName(activeInstance, quotaCode);
            ((TextView) findViewById(R.id.quota)).setText(quota);
            // -1 marks a missing count, and the passenger list is used instead. An empty or absent
            // list leaves both the count and passengerName unchanged.
            int passCount = extras.getInt("passengerCount", -1);
            if (passCount != -1) {
                ((TextView) findViewById(R.id.passengers)).setText(String.valueOf(passCount));
                passengerName = extras.getString("PassengerName", "");
            } else {
                List<TrainPassengerDetail> passengerList =
                        extras.getParcelableArrayList("passengerList");
                if (passengerList != null && passengerList.size() > 0) {
                    passengerName = passengerList.get(0).name;
                    String passengers = String.valueOf(passengerList.size());
                    ((TextView) findViewById(R.id.passengers)).setText(passengers);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------- PayU Payment --------------------

    public void startPayment(String type) {

        // The dialog cannot be dismissed by back or by tapping outside while the payment is set
        // up.
        progressDialog = new ProgressDialog(activeInstance);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();

        // bookingId is overwritten here and reused below for l0 and for the merchant pair.
        bookingId = "YOUR_PAYU_MERCHANT_KEY";

        // Built as key, then ":", then the email.
        merchantKeyPair = bookingId + ":" + email;

        paymentParams = new PaymentParams();
        // Only the type "PRE_" prefixes the id, so "PRE_" with id "123" gives "PRE_123". Any other
        // type passes the id unchanged.
        if (type.equals("PRE_")) {
            paymentParams.s0(type + preBookingId);
        } else {
            paymentParams.s0(preBookingId);
        }
        paymentParams.l0(bookingId);
        paymentParams.Z(toPayAmountText);
        paymentParams.p0("train");
        paymentParams.i0(passengerName);
        paymentParams.f0(email);
        paymentParams.o0(phone);

        // Rounded to two decimals; 1234.5 + 23.6 becomes "1258.10" and parses back as 1258.1.
        // Locale.ENGLISH keeps '.' as the separator. A comma separator would make parseDouble
        // throw, and the unrounded sum would be kept.
        Double baseFareWithConvenience = baseFare + convenienceFeeTotal;
        try {
            baseFareWithConvenience =
                    Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseFareWithConvenience));
        } catch (Exception ex) {
            // keep the unrounded amount
        }

        // Only the older URL carries the rounded total. The redirect form passes just the ids and
        // phone.
        String surl =
                enableNewSurl
                        ? ApiUrls.prebookingRedirectUrl
                        + "prebookingId=" + preBookingId
                        + "&loginid=" + loginId
                        + "&phone=" + phone
                        + "&paymentProvider=PAYU&channel=Huawei&seam=true"
                        : "https://www.trainbooking.example/booking/irctc/redirect-irctc-login.php?loginid=" + loginId
                        + "&txnid=" + preBookingId
                        + "&provider=PAYU&totalfare=" + baseFareWithConvenience
                        + "&phone=" + phone
                        + "&channel=Huawei&seam=1";

        paymentParams.r0(surl);
        paymentParams.j0("https://www.trainbooking.example/Booking/irctc/payupaymentfailure.php");

        paymentParams.t0("");
        paymentParams.u0("");
        paymentParams.v0("");
        paymentParams.w0("");
        paymentParams.x0("");
        paymentParams.y0(merchantKeyPair);

        payuConfig = new PayuConfig();
        payuConfig.d(0);

        // Every payment method above reads payuHashes, so none can run before the hashes are
        // fetched here.
        fetchPayuHashes(paymentParams);
    }

}
