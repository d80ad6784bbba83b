package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.app.AppConstants;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.EncodingHelper;
import com.bradevik.lite.helpers.UserKeyHelper;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.views.BookingView;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuResponse;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * This activity shows the single-click train ticket summary. It updates the prebooking fare and
 * then starts the chosen payment flow. activeInstance must be set before updateFarePrebooking
 * runs, because the listeners use it as their Context.
 */
public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2,
        com.payu.india.a.a_2 {
    public static TrainTicketSummarySingleClick activeInstance;
    public CountDownTimer countDownTimer = null;
    LinearLayout container;
    double baseFare;
    String fareJson;
    TrainBoardingStation boardingStation;
    TrainNew train;
    String displayBoardingDate;
    String fromStationName;
    String destination;
    String journeyDate2;
    String journeyDate;
    Bundle extras;
    LinearLayout savedCardsLayout;
    ProgressDialog progressDialog;
    String paymentCategory;
    String phone;
    String email;
    String loginId;
    BookingView bookingView;
    TextView errorMessageView;
    private LinearLayout paymentModesLayout;
    private String preBookingId;
    private ScrollView scrollView;
    /**
     * 600000 ms is 10 minutes.
     */
    long timeoutMillis = 600000;
    private boolean paymentInProgress = false;
    private String bookingId;
    private String merchantKeyPair;
    private String returnTicketKey;
    private JSONObject returnTicketJson = new JSONObject();
    private boolean enableNewSurl = false;
    private boolean enablePayuGpaySdk = false;
    private boolean inAppUpiEnabled = false;
    PayuResponse payuResponse;
    private PaymentParams paymentParams;
    double convenienceFeeTotal = 0.0;
    double convenienceFee = 0.0;
    double serviceCharge = 0.0;
    double walletAmount;
    TextView convenienceFeeView;
    String selectedPaymentMode = null;
    private List<ResolveInfo> upiApps;

    // Updates the prebooking fare on the server, then starts the selected payment flow
    private void updateFarePrebooking() {

        // Boxing into Double means a later null check would never fail. The sum itself cannot be
        // null.
        Double total = baseFare + convenienceFeeTotal;
        double roundToTwoDecimalPlaces;
        try {
            // Formatting with Locale.ENGLISH keeps '.' as the decimal separator so parseDouble can
            // read the text back; a locale using ',' would make the parse fail. Example: 1234.5 +
            // 17.678 = 1252.178 becomes "1252.18" and then 1252.18. If the parse throws anyway,
            // the unrounded total is sent.
            roundToTwoDecimalPlaces = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", total));
        } catch (Exception ex) {
            roundToTwoDecimalPlaces = total;
        }

        String SvcCharge = "";
        // A service charge is sent only when it differs from the convenience fee and the category
        // is not "others". paymentCategory must be non-null here or equals throws before the
        // request is built.
        if(convenienceFee != serviceCharge && !paymentCategory.equals("others")) {
            SvcCharge = serviceCharge + "";
        }

        // %s prints the doubles through Double.toString, so a rounded 1252.20 goes out as
        // "1252.2". The gateway charge is not rounded. SvcCharge is sent as an empty value when it
        // was not set above.
        String url = String.format("https://securedapi.railbooking.example//api/platform/trainbooking/updateFarePrebooking?fare=%s&bradeVikGateWayCharge=%s&paymentProviderType=%s&SvcCharge=%s", roundToTwoDecimalPlaces, convenienceFeeTotal, paymentCategory, SvcCharge);

        JSONObject postparams = new JSONObject();

        try {
            // If encoding throws, the request still goes out, with "{}" as its body and no
            // prebookingid.
            postparams.put("prebookingid", EncodingHelper.encode(preBookingId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        final String mRequestBody = postparams.toString();
        // The dialog is shown before queueing. Both listeners dismiss it on every path that does
        // not return early.
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the exact body "true" counts as success. Any other text, including
                    // "True" or "true" with whitespace, goes to the generic error toast below.
                    if (response.equals("true")) {
                        // track proceeding booking
                        try {
                            // Each tracking call has its own try so an analytics failure never
                            // stops the payment branch below. A fareJson that fails to parse skips
                            // all three events but not the payment.
                            JSONObject jsonObject = new JSONObject(fareJson);
                            try{
                                AppController.getInstance().trackEvent("TrainBookingProceedingToPayment", "TrainBookingProceedingToPayment", "TrainBookingProceedingToPayment");
                            }catch (Exception e){}
                            try{
                                AppController.getInstance().trackEvent("TrainPaymentMethod", "TrainPaymentMethod_"+selectedPaymentMode, "TrainPaymentMethod");
                            }catch (Exception e){}
                            try {
                                com.moe.pushlibrary.c_2 properties = new com.moe.pushlibrary.c_2();
                                properties.g("PreBookingID",preBookingId);
                                properties.g("Station",(boardingStation.a + " " + jsonObject.getString("to")));
                                properties.g("Date",displayBoardingDate);
                                properties.g("TotalAmount",jsonObject.getString("totalCollectibleAmount"));
                                com.moe.pushlibrary.b_2.g(activeInstance).G("TrainBookingProceedingToPayment", properties.a());
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Modes are tested in this order and the first match wins.
                        // selectedPaymentMode must be non-null. "paypal" is matched
                        // case-sensitively, while most later modes ignore case.
                        if (selectedPaymentMode.equals("paypal")) {
                            Double total = baseFare + convenienceFeeTotal;
                            double roundToTwoDecimalPlaces;
                            try {
                                roundToTwoDecimalPlaces = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", total));
                            } catch (Exception ex) {
                                roundToTwoDecimalPlaces = total;
                            }

                            Toast.makeText(activeInstance, getString(R.string.Processing), Toast.LENGTH_SHORT).show();
                            Web.isPaymentFlow = true;
                            Web.isBookingFlow = true;
                            Web.pageTitle = "Payment";
                            Web.pageType = 8;
                            Web.isExternalLink = false;
                            Intent i = new Intent(activeInstance, Web.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // String.replace swaps every occurrence, so each "name" anywhere in
                            // the template becomes "firstname", not just the parameter key. The
                            // prefix literal is matched only after that swap, so it is replaced
                            // only if it holds no "name" of its own. TOBEFILLEDZZ takes the
                            // rounded total, e.g. 1252.2.
                            String url = journeyDate2.replace("TOBEFILLEDZZ", String.valueOf(roundToTwoDecimalPlaces)).replace("name", "firstname").replace("https://www.railbooking.example/booking/irctc/bookingsummary.php?", AppConstants.paymentSummaryUrl);
                            url += "&userKey=" + UserKeyHelper.getUserKey(activeInstance);
                            url += "&src=" + fromStationName;
                            url += "&dst=" + destination;
                            url += "&doj=" + journeyDate;
                            i.putExtra("url", url);
                            i.putExtra("PreBookingID", preBookingId);
                            i.putExtra("PaymentIdentifier", selectedPaymentMode);
                            i.putExtra("FirstTicketDOJ", extras.getString("FirstTicketDOJ"));
                            i.putExtra("isReturnTicket", extras.getBoolean("isReturnTicket", false));
                            i.putExtra("ReturnTicketKey", returnTicketKey);
                            i.putExtra("ReturnTicketObj", returnTicketJson.toString());
                            i.putExtra("Bundle", extras);
                            startActivity(i);
                            // The dialog and timer are cleared before finish(), so the countdown
                            // cannot fire against a finished activity. The return then skips the
                            // shared dismissal and the delayed cleanup at the end of onResponse.
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            finish();
                            return;
                        } else if (walletAmount != 0 && walletAmount > 0 && selectedPaymentMode.equalsIgnoreCase("cnfwallet")) {
                            Double total = baseFare + convenienceFeeTotal;
                            double roundToTwoDecimalPlaces;
                            try {
                                roundToTwoDecimalPlaces = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", total));
                            } catch (Exception ex) {
                                roundToTwoDecimalPlaces = total;
                            }
                            Toast.makeText(activeInstance, getString(R.string.Processing), Toast.LENGTH_SHORT).show();
                            Web.isPaymentFlow = true;
                            Web.isBookingFlow = true;
                            Web.pageTitle = "Payment";
                            Web.pageType = 8;
                            Web.isExternalLink = false;
                            Intent i = new Intent(activeInstance, Web.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            String finalUrl;
                            // With enableNewSurl the URL is built from the prebooking, login and
                            // phone values, and an empty DataToPost extra is attached. Otherwise
                            // the amount is substituted into the journeyDate2 template as in the
                            // paypal branch.
                            if (enableNewSurl) {
                                finalUrl = AppConstants.walletPaymentUrl + "prebookingId=" + preBookingId + "&loginid=" + loginId + "&phone=" + phone + "&paymentProvider=CNFWALLET&channel=Huawei";
                                i.putExtra("DataToPost", "");
                            } else {
                                finalUrl = journeyDate2.replace("TOBEFILLEDZZ", String.valueOf(roundToTwoDecimalPlaces)) + "&channel=Huawei";
                            }
                            i.putExtra("url", finalUrl);
                            i.putExtra("PreBookingID", preBookingId);
                            i.putExtra("PaymentIdentifier", selectedPaymentMode);
                            i.putExtra("FirstTicketDOJ", extras.getString("FirstTicketDOJ"));
                            i.putExtra("isReturnTicket", extras.getBoolean("isReturnTicket", false));
                            i.putExtra("ReturnTicketKey", returnTicketKey);
                            i.putExtra("ReturnTicketObj", returnTicketJson.toString());
                            i.putExtra("RestPass", "");
                            i.putExtra("Bundle", extras);
                            startActivity(i);
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            finish();
                            return;
                        } else if (selectedPaymentMode.contains("SavedCard")) {
                            try {

                                // The mode is expected as "SavedCard <n>", where n also forms the
                                // row's view tag. A missing or non-numeric n, or a row without
                                // that tag, throws into the catch below and shows the
                                // try-another-method message.
                                int i = Integer.parseInt(selectedPaymentMode.split(" ")[1]);
                                String cvv = ((EditText) savedCardsLayout.findViewWithTag("SavedCard " + i).findViewById(R.id.editCVV)).getText().toString();

                                // A saved-card CVV needs at least 3 characters after trimming, and
                                // longer input is accepted. The new-card form further down
                                // requires exactly 3.
                                if (cvv.trim().length() < 3) {
                                    String msg = getResources().getString(R.string.Enter_CVV_to_proceed);
                                    Toast.makeText(activeInstance, msg, Toast.LENGTH_SHORT).show();
                                    trackPaymentError(msg);
                                } else {
                                    Toast.makeText(activeInstance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
                                    startSavedCardPayment(i, cvv);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = getResources().getString(R.string.ERROR_Try_other_Payment_method);
                                Toast.makeText(activeInstance, msg, Toast.LENGTH_SHORT).show();
                                trackPaymentError(msg);
                            }

                        } else if (selectedPaymentMode.equalsIgnoreCase("PayLater")) {

                            // The LazyPay flow starts only when payuResponse.f() returns true.
                            // Otherwise the user is asked to pick another option and the message
                            // is tracked.
                            if (payuResponse.f()) {
                                startLazyPayPayment();
                            } else {
                                Toast.makeText(activeInstance, "LazyPay Not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG).show();
                                trackPaymentError("LazyPay Not Available.. Please Select Other Payment Options");
                            }

                        } else if (selectedPaymentMode.equalsIgnoreCase("GooglePay")) {
                            if (payuResponse.e()) {
                                startGooglePayPayment();
                            } else {
                                Toast.makeText(activeInstance, "GooglePay is not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG).show();
                                trackPaymentError("GooglePay is not Available.. Please Select Other Payment Options");
                            }

                        } else if (selectedPaymentMode.equalsIgnoreCase("Debit Card") || selectedPaymentMode.equalsIgnoreCase("Credit Card")) {
                            View cardPaymentView = paymentModesLayout.findViewWithTag(selectedPaymentMode);

                            EditText editCardNum = (EditText) cardPaymentView.findViewById(R.id.editCardNum);
                            EditText editExpiryMonth = (EditText) cardPaymentView.findViewById(R.id.editTextExpiry);
                            EditText editExpiryYear = (EditText) cardPaymentView.findViewById(R.id.editTextExpiryYear);
                            EditText editCVV = (EditText) cardPaymentView.findViewById(R.id.editTextCVV);
                            EditText editCardName = (EditText) cardPaymentView.findViewById(R.id.cardNameEditText);
                            EditText editCardLabel = (EditText) cardPaymentView.findViewById(R.id.cardLabelEditText);

                            TextView txtRequiredCardNum = (TextView) cardPaymentView.findViewById(R.id.tvRequiredCardNum);
                            TextView txtRequiredExpiry = (TextView) cardPaymentView.findViewById(R.id.tvRequiredExpiry);
                            TextView txtRequiredCVV = (TextView) cardPaymentView.findViewById(R.id.tvRequiredCVV);
                            CheckBox saveCardCheckbox = (CheckBox) cardPaymentView.findViewById(R.id.saveCardCheckBox);

                            // Checks run in a fixed order and only the first failure is flagged.
                            // Each return leaves onResponse early, which skips the dismissal at
                            // the end of the success path and the 7-second cleanup.
                            if (editCardNum.getText().toString().trim().length() == 0) {
                                editCardNum.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                txtRequiredCardNum.setVisibility(View.VISIBLE);
                                txtRequiredCardNum.setText(getResources().getString(R.string.required));
                                editCardNum.requestFocus();
                                String error = getResources().getString(R.string.invalid) + " Card Number";
                                trackPaymentError(error);
                                return;
                            } else if (editCardNum.getText().toString().trim().replace(" ", "").length() != 16) {
                                editCardNum.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                txtRequiredCardNum.setVisibility(View.VISIBLE);
                                txtRequiredCardNum.setText(getResources().getString(R.string.invalid));
                                editCardNum.requestFocus();
                                String error = getResources().getString(R.string.invalid) + " Card Number";
                                trackPaymentError(error);
                                return;
                            } else if (editExpiryMonth.getText().toString().trim().length() == 0) {
                                editExpiryMonth.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                txtRequiredExpiry.setVisibility(View.VISIBLE);
                                txtRequiredExpiry.setText(getResources().getString(R.string.required));
                                editExpiryMonth.requestFocus();
                                String error = getResources().getString(R.string.required) + "Month";
                                trackPaymentError(error);
                                return;
                            } else if (editExpiryYear.getText().toString().trim().length() == 0) {
                                editExpiryYear.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                txtRequiredExpiry.setVisibility(View.VISIBLE);
                                txtRequiredExpiry.setText(getResources().getString(R.string.required));
                                editExpiryYear.requestFocus();
                                String error = getResources().getString(R.string.required) + " Year";
                                trackPaymentError(error);
                                return;
                            } else if (editExpiryMonth.getText().toString().trim().length() != 2) {
                                editExpiryMonth.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                txtRequiredExpiry.setVisibility(View.VISIBLE);
                                txtRequiredExpiry.setText(getResources().getString(R.string.invalid));
                                editExpiryMonth.requestFocus();

                                String error = getResources().getString(R.string.invalid) + " Month";
                                trackPaymentError(error);
                                return;
                            } else {

                                try {
                                    // A numeric month above 12 is rejected. This path calls
                                    // dismissPaymentDialogs but records no tracked error, unlike
                                    // its neighbours.
                                    if (Integer.parseInt(editExpiryMonth.getText().toString()) > 12) {
                                        editExpiryMonth.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                        txtRequiredExpiry.setVisibility(View.VISIBLE);
                                        txtRequiredExpiry.setText(getResources().getString(R.string.invalid));
                                        editExpiryMonth.requestFocus();
                                        dismissPaymentDialogs();
                                        return;
                                    }
                                } catch (Exception ex) {
                                    // non-numeric month is left to the payment gateway
                                }

                                // The year must be exactly two characters, e.g. "27".
                                if (editExpiryYear.getText().toString().trim().length() != 2) {
                                    editExpiryYear.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                    txtRequiredExpiry.setVisibility(View.VISIBLE);
                                    txtRequiredExpiry.setText(getResources().getString(R.string.invalid));
                                    editExpiryYear.requestFocus();

                                    String error = getResources().getString(R.string.invalid) + " Year";
                                    trackPaymentError(error);
                                    return;
                                } else if (editCVV.getText().toString().trim().length() == 0) {
                                    editCVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                    txtRequiredCVV.setVisibility(View.VISIBLE);
                                    txtRequiredCVV.setText(getResources().getString(R.string.required));
                                    editCVV.requestFocus();

                                    String error = "CVV" + getResources().getString(R.string.required);
                                    trackPaymentError(error);
                                    return;
                                } else if (editCVV.getText().toString().trim().length() != 3) {
                                    editCVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                    txtRequiredCVV.setVisibility(View.VISIBLE);
                                    txtRequiredCVV.setText(getResources().getString(R.string.invalid));
                                    editCVV.requestFocus();

                                    String error = "CVV " + getResources().getString(R.string.invalid);
                                    trackPaymentError(error);
                                    return;
                                } else {
                                    Toast.makeText(activeInstance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
                                    // The raw field text is passed on, while the checks above ran
                                    // on trimmed text.
                                    startCardPayment(editCardNum.getText().toString(), editCardName.getText().toString(), editExpiryMonth.getText().toString(), editExpiryYear.getText().toString(), editCVV.getText().toString(), editCardLabel.getText().toString(), saveCardCheckbox.isChecked());
                                }

                            }
                        } else if (selectedPaymentMode.equalsIgnoreCase("NetBanking")) {

                            View netBankingChild = paymentModesLayout.findViewWithTag(selectedPaymentMode);
                            Spinner spinner = (Spinner) netBankingChild.findViewById(R.id.spinnerNetBanking);
                            int netBanking_selection = spinner.getSelectedItemPosition();
                            // Spinner position 0 is the placeholder. Real banks start at 1, so
                            // position 3 is passed on as bank index 2.
                            if (netBanking_selection == 0) {
                                // No Bank Selected
                                Toast.makeText(activeInstance, "Please select a bank", Toast.LENGTH_SHORT).show();
                                trackPaymentError("Please select a bank");

                            } else {
                                startNetBankingPayment(netBanking_selection - 1);
                            }

                        } else if (selectedPaymentMode.equalsIgnoreCase("UPI")
                                && payuResponse.d() == false) {

                            View upiChild = paymentModesLayout.findViewWithTag(selectedPaymentMode);
                            EditText editVPA = (EditText) upiChild.findViewById(R.id.et_virtual_address);
                            TextView txtErrorVPA = (TextView) upiChild.findViewById(R.id.tvErrorVPA);
                            String vpa = "";
                            // The checks run in order: not empty, at most 50 characters, contains
                            // '@', then the pattern below.
                            if (editVPA.getText() != null && editVPA.getText().toString().trim().length() == 0) {
                                editVPA.requestFocus();
                                txtErrorVPA.setText(activeInstance.getText(R.string.error_fill_vpa));
                                txtErrorVPA.setVisibility(View.VISIBLE);
                                trackPaymentError(getResources().getString(R.string.error_fill_vpa));
                                return;
                            } else if (editVPA.getText().toString().trim().length() > 50) {
                                txtErrorVPA.setText(activeInstance.getText(R.string.error_invalid_vpa));
                                txtErrorVPA.setVisibility(View.VISIBLE);
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            } else if (!editVPA.getText().toString().trim().contains("@")) {
                                txtErrorVPA.setText(activeInstance.getText(R.string.error_invalid_vpa));
                                txtErrorVPA.setVisibility(View.VISIBLE);
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            } else {
                                vpa = editVPA.getText().toString().trim();
                            }
                            String pattern = "^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$";
                            Pattern p = Pattern.compile(pattern);
                            Matcher vpaMatcher = p.matcher(vpa);
                            if (vpaMatcher.matches()) {
                                // The VPA reaches paymentParams only after the pattern matches,
                                // before startUpiPayment runs.
                                paymentParams.z0(vpa);
                            } else {
                                // VPA format check failed
                                txtErrorVPA.setText(activeInstance.getText(R.string.error_invalid_vpa));
                                txtErrorVPA.setVisibility(View.VISIBLE);
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            }
                            Toast.makeText(activeInstance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
                            startUpiPayment();
                        } else if (selectedPaymentMode.equalsIgnoreCase("UPI")
                                && payuResponse.d() == true) {
                            Toast.makeText(activeInstance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
                            startUpiIntentPayment();
                        } else if (selectedPaymentMode.contains("DirectUPI")) {
                            try {
                                // The mode is expected as "DirectUPI <index>", where index points
                                // into upiApps. A bare "DirectUPI" falls through to the custom VPA
                                // path. An index out of range or not a number throws into the
                                // catch and shows the try-another-method message.
                                String selectedModeArr[] = selectedPaymentMode.split(" ");
                                if (selectedModeArr.length > 1) {
                                    int appIndex = Integer.parseInt(selectedModeArr[1]);
                                    if (enablePayuGpaySdk) {
                                        // The package name must match exactly, and it switches to
                                        // the Google Pay flow only while enablePayuGpaySdk is set.
                                        // Every other app goes through startUpiAppPayment.
                                        if (upiApps.get(appIndex).activityInfo.packageName.equals("com.google.android.apps.nbu.paisa.user")) {
                                            // start gpay
                                            try {
                                                Bundle customParams = new Bundle();
                                                AppController.getInstance().logEvent("OneClickUpiGooglePayClicked", customParams, true);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            startGooglePayPayment();
                                        } else {
                                            startUpiAppPayment(appIndex);
                                        }
                                    } else {
                                        startUpiAppPayment(appIndex);
                                    }
                                } else {
                                    // Custom Vpa Payment
                                    try {
                                        Bundle customParams = new Bundle();
                                        AppController.getInstance().logEvent("OneClickCustomVpaPayment", customParams, true);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    startUpiPayment();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                dismissPaymentDialogs();
                                Toast.makeText(activeInstance, R.string.ERROR_Try_other_Payment_method, Toast.LENGTH_SHORT).show();
                                trackPaymentError(getResources().getString(R.string.ERROR_Try_other_Payment_method));
                            }
                            // This return skips the shared dialog dismissal and the delayed
                            // cleanup, so the started payment flow keeps whatever dialogs it
                            // opened.
                            return;
                        }
                    } else {
                        // A non-"true" reply starts no payment. The user sees a retry message and
                        // the failure is tracked with the updateFarePrebookingFailed suffix.
                        Toast.makeText(activeInstance, "Something went wrong. Please Try Again..", Toast.LENGTH_LONG).show();
                        trackPaymentError("Something went wrong. Please Try Again.." + "updateFarePrebookingFailed");
                    }
                    // This is reached after the branches that do not return early. It also covers
                    // a "cnfwallet" selection that matched nothing above.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    trackPaymentError(getResources().getString(R.string.somthing_went_wrong));
                    Toast.makeText(activeInstance, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();

                }
                // Volley delivers responses on the main thread, so this Handler posts to the main
                // looper. The cleanup runs 7 seconds later, whether or not a payment flow was
                // started on this path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissPaymentDialogs();
                        } catch (Exception ex) {

                        }
                    }
                }, 7000);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The message is read and discarded. Only the dialog dismissal and the generic
                    // error below reach the user.
                    error.getMessage();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
                try {
                    try {
                        Bundle customParams = new Bundle();
                        customParams.putString("Error", "API Request Failed");
                        AppController.getInstance().logEvent("updateFarePrebookingFailed", customParams, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The failure path cleans up after 4 seconds, sooner than the 7 seconds used
                    // after a response.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dismissPaymentDialogs();
                            } catch (Exception ex) {

                            }
                        }
                    }, 4000);
                    trackPaymentError(getResources().getString(R.string.somthing_went_wrong));
                    Toast.makeText(activeInstance, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // mRequestBody is always built from toString above, so the body is the UTF-8
                    // bytes of the JSON object. At the least that is "{}".
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // This declares the body as JSON for the server, instead of Volley's default
                // form-encoded content type.
                return "application/json; charset=UTF-8";
            }
        };

        AppController.getInstance().addToRequestQueue(request, "updateFarePreBooking");
    }

}
