package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.views.SessionState;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuResponse;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class TrainTicketSummaryActivity extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {
    /**
     * This is set in onCreate and used by the listeners and the timer callbacks to reach this
     * activity.
     */
    public static TrainTicketSummaryActivity instance = null;
    Button payButton;
    TrainNew train;
    TrainBoardingStation boardingStation;
    private JSONObject returnTicketJson = new JSONObject();
    Bundle bookingExtras;
    String trainName, trainNumber, quota, boardingDateText, loginId, phone, toStation, email, bookingJson;
    private String preBookingId, amountString, passengerName;
    /**
     * Every branch that starts a payment passes this mode.
     */
    String actualMode = "ACTUAL";
    double totalFare, collectibleAmount, collectibleAmount2, baseAmount, convenienceFee = 0, baseServiceCharge = 0;
    double walletBalance;
    private String cardToken, cardType;
    Dialog dialog;
    ProgressDialog progressDialog;
    LinearLayout savedCardsLayout, savedCardsLayout2;
    TextView grandTotalView, bottomTotalView, passengerCountView, baseFareView, convenienceFeeView, cardCountView, gateWayChargeView;
    /**
     * SystemClock.elapsedRealtime is used for the one-second tap guard because it is monotonic and
     * unaffected by changes to the wall clock.
     */
    private long lastClickTime = 0;
    String paymentIdentifier = null;
    int expiryMonth;
    private LinearLayout cardsContainer;
    private LinearLayout paymentModesLayout;
    private RelativeLayout debitCardLayout, netBankingLayout;
    CheckBox useWalletCheckBox;
    Map<String, Double> fareBreakdown;
    PayuResponse payuResponse;
    private PaymentParams paymentParams;
    public CountDownTimer countDownTimer = null;
    /**
     * 600000 ms is 10 minutes, the length of the countdown started in onCreate.
     */
    long sessionTimeoutMillis = 600000L;
    private boolean isUseWalletChecked = false;
    boolean isPaymentFlagSet = false;
    private boolean hasPendingRequest = false;

    /**
     * Insertion order is kept so the fare rows appear in the same order as the fare entries.
     */
    LinkedHashMap<String, JSONObject> fareDetails = new LinkedHashMap<>();
    Map<String, JSONObject> cachedResponses = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_ticket_summary);
        instance = this;

        // Every later read and write of booking data goes through this bundle, so the activity
        // needs the "Bundle" extra. PreBookingID, TotalFare and FreeCancellationFee are added to
        // it further down.
        bookingExtras = getIntent().getBundleExtra("Bundle");

        String intentValue = "Intent Value isReturnTicket " + getIntent().getBooleanExtra("isReturnTicket", false);
        String bundleValue = "Bundle Value isReturnTicket " + bookingExtras.getBoolean("isReturnTicket", false);


        // appConfig must be set before the PayPal flag check in the pay handler and the
        // EnableNewSURL read at the end of onCreate.
        if (MainActivity.appConfig == null) {
            MainActivity.initAppConfig(this);
        }


        isPaymentFlagSet = bookingExtras.getBoolean("getDuration", false);
        train = bookingExtras.getParcelable("TrainObj");
        bookingJson = bookingExtras.getString("JSONResponse");
        quota = bookingExtras.getString("bookingUrl");
        boardingStation = bookingExtras.getParcelable("boardingStnDetails");
        phone = bookingExtras.getString("Phone");
        email = bookingExtras.getString("Email");
        loginId = DeviceUtils.getLoginId(instance);

        debitCardLayout = findViewById(R.id.useWalletLayout);
        debitCardLayout.setVisibility(View.GONE);
        useWalletCheckBox = findViewById(R.id.checkBoxUseWallet);
        gateWayChargeView = findViewById(R.id.tvSelectedGateWayCharge);
        gateWayChargeView.setVisibility(View.GONE);
        String bookingFlowType = bookingExtras.getString("FLOW_TYPE", "SEARCH_FLOW");

        // The edit-passengers link appears only in COMPLETE_PRE_BOOKING_FLOW. Tapping it finishes
        // this screen and returns to the previous one in the back stack.
        if (bookingFlowType.equals("COMPLETE_PRE_BOOKING_FLOW")) {
            findViewById(R.id.tvEditPassengers).setVisibility(View.VISIBLE);
            findViewById(R.id.tvEditPassengers).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            findViewById(R.id.tvEditPassengers).setVisibility(View.GONE);

        }
        useWalletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });


        // The booking URL's query string is searched for the first parameter starting with
        // "prebookingid". For "path?a=1&prebookingid=42" this gives "42". A URL with no '?', or a
        // matching parameter with no '=', throws inside the try, and preBookingId stays null.
        try {
            String[] params = quota.split("\\?")[1].split("&");
            for (int i = 0; i < params.length; i++) {

                if (params[i].startsWith("prebookingid")) {
                    preBookingId = params[i].split("=")[1];
                    bookingExtras.putString("PreBookingID", preBookingId);
                    break;
                }

            }
        } catch (Exception ignored) {

        }

        SimpleDateFormat sdf9;

        // This pattern uses the default locale, so day and month names follow the device language.
        sdf9 = new SimpleDateFormat("EEE, dd MMM");
        DateFormat weekFormat = new SimpleDateFormat("dd-MM-yyyy");


        Date date = new Date();
        // If the boarding station or its date is missing, the raw "doj" extra is shown instead.
        try {
            boardingDateText = sdf9.format(boardingStation.boardingDate);
        } catch (Exception e) {
            e.printStackTrace();
            boardingDateText = bookingExtras.getString("doj");
        }

        // Toolbar, support button and timer are set up in one try. An exception here silently
        // skips everything after it, including starting the countdown.
        try {

            Toolbar toolbar = findViewById(R.id.trainticketsummarytoolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            TextView textT = toolbar.findViewById(R.id.toolbar_title);
            textT.setText(getResources().getString(R.string.ticket_summary));

            try {
                // The journey date view is made visible only when "doj" parses as dd-MM-yyyy.
                // Otherwise it keeps its layout visibility.
                String doj = sdf9.format(weekFormat.parse(bookingExtras.getString("doj")));
                TextView textDate = toolbar.findViewById(R.id.toolbar_doj);
                textDate.setText(getString(R.string.Journey_Date) + doj);
                findViewById(R.id.toolbar_doj).setVisibility(View.VISIBLE);
            } catch (Exception ignored) {

            }
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    return TrainTicketSummaryActivity.this.onOptionsItemSelected(item);
                }
            });

            TextView tvBoardingDate = findViewById(R.id.tvBoardingDate);
            tvBoardingDate.setText(boardingDateText);
            // Locale.ENGLISH keeps the digits ASCII regardless of device language. The result is
            // stored in toStation, and the raw "doj" extra is used as a fallback.
            SimpleDateFormat sdf10 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            try {
                toStation = sdf10.format(boardingStation.boardingDate);

            } catch (Exception e) {
                e.printStackTrace();
                toStation = bookingExtras.getString("doj");
            }


            ImageView imageView = findViewById(R.id.callsupport);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String number = "";
                        // If no number is saved, the support message is formatted with an empty
                        // string.
                        SharedPreferences sp = instance.getSharedPreferences("TrainSearch", 0);
                        number = sp.getString("IRCTCBookingSupportNum", "");
                        String message = String.format(getString(R.string.call_support_train_msg), number);
                        new AlertDialog.Builder(instance).setTitle(R.string.Support).setMessage(message).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final TextView tvTimer = toolbar.findViewById(R.id.timer);
            countDownTimer = new CountDownTimer(sessionTimeoutMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {


                    // min is the minutes within the current hour and sec the seconds within the
                    // current minute. For 545000 ms left, that is 9 min 5 sec, shown as "09:05".
                    long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String dispTime = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
                    tvTimer.setText(dispTime);
                    // Keeps the remaining time in the field, so it no longer holds the initial 10
                    // minutes once ticking starts.
                    sessionTimeoutMillis = millisUntilFinished;

                }

                @Override
                public void onFinish() {
                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance)
                                .setCancelable(false)
                                .setMessage(R.string.Ran_out_of_time)
                                .setTitle(R.string.Timeout)

                                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (dialogInterface != null) {
                                            dialogInterface.dismiss();
                                        }

                                        // The screen is closed through the static instance, and
                                        // then the timer is cancelled.
                                        TrainTicketSummaryActivity.instance.finish();

                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();

        } catch (Exception e) {

        }

        populateSummary(bookingJson);


        payButton = findViewById(R.id.proceed_to_payment);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // The button is disabled before validation. Each validation failure below
                // re-enables it before returning.
                disablePayButton();

                if (CommonUtils.isNetworkAvailable(TrainTicketSummaryActivity.this)) {

                    String errorMessage;
                    try {

                        if (TrainTicketSummaryActivity.instance.getCurrentFocus() != null)
                            ((InputMethodManager) TrainTicketSummaryActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(TrainTicketSummaryActivity.instance.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // A null identifier means no payment method has been chosen yet.
                        if (paymentIdentifier == null) {
                            Toast.makeText(TrainTicketSummaryActivity.instance, R.string.Please_select_payment_method, Toast.LENGTH_SHORT).show();
                            errorMessage = getResources().getString(R.string.Please_select_payment_method);
                            logError(errorMessage);
                            enablePayButton();
                            return;
                        }

                        String selectedMode = "Selected Mode " + paymentIdentifier;

                        // This runs for every chosen method before any method-specific validation,
                        // so it runs even when a later check fails.
                        savePendingTransaction();

                        boolean isReturnTicket = bookingExtras.getBoolean("isReturnTicket", false);

                        // Return-ticket data is built only when this booking is not itself a
                        // return ticket.
                        if (!isReturnTicket) {
                            buildReturnTicketData();
                        }

                        trackPaymentSelection();
                        try {
                            Bundle params = new Bundle();

                            AppController.getInstance().logEvent("TrainClickedOnPay", params, true);

                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        // The wallet is used only when the balance is above zero. The
                        // non-cancelable progress dialog blocks further input while the fare is
                        // updated.
                        if ((walletBalance != 0 && walletBalance > 0) && paymentIdentifier.equalsIgnoreCase("cnfwallet")) {

                            progressDialog = new ProgressDialog(instance);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                            progressDialog.show();

                            updateFarePreBooking();

                        } else if (paymentIdentifier.equals("paypal")) {
                            // With this flag on, only the VISA, MASTER and AMEX card types go
                            // straight to payment. A null or other cardType opens the PayPal
                            // dialog and re-enables the button instead.
                            if (MainActivity.appConfig.isEnabled("ShowPaypalCardTypePopUp")) {
                                if (cardType != null && (cardType.equals("VISA") || cardType.equals("MASTER") || cardType.equals("AMEX"))) {


                                    progressDialog = new ProgressDialog(instance);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                                    progressDialog.show();
                                    try {
                                        Bundle params = new Bundle();

                                        AppController.getInstance().logEvent("TicSummaryPayPalSelected", params, true);

                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                    updateFarePreBooking();

                                } else {
                                    showPayPalDialog();
                                    enablePayButton();
                                    return;
                                }
                            } else {
                                progressDialog = new ProgressDialog(instance);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                                progressDialog.show();

                                try {
                                    Bundle params = new Bundle();

                                    AppController.getInstance().logEvent("TicSummaryPayPalSelected", params, true);

                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }

                                updateFarePreBooking();
                            }
                        } else if (paymentIdentifier.contains("SavedCard")) {
                            try {
                                // The identifier has the form "SavedCard <n>", and n picks the
                                // card row tagged "SavedCard n". A non-numeric n or a missing row
                                // throws, and the catch below shows the retry toast. This local
                                // cardType hides the field of the same name.
                                int cardType = Integer.parseInt(paymentIdentifier.split(" ")[1]);
                                View answersView = savedCardsLayout2.findViewWithTag("SavedCard " + cardType);
                                EditText cvv = answersView.findViewById(R.id.editCVV);
                                // A saved card needs at least 3 CVV characters after trimming.
                                if (cvv.getText().toString().trim().length() < 3) {
                                    Toast.makeText(instance, R.string.Enter_CVV_to_proceed, Toast.LENGTH_SHORT).show();
                                    errorMessage = getResources().getString(R.string.Enter_CVV_to_proceed);
                                    logError(errorMessage);
                                    enablePayButton();
                                } else {

                                    startPayment(actualMode);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                enablePayButton();
                                Toast.makeText(instance, R.string.ERROR_Try_other_Payment_method, Toast.LENGTH_SHORT).show();
                                errorMessage = getResources().getString(R.string.ERROR_Try_other_Payment_method);
                                logError(errorMessage);
                            }
                            return;
                        } else if (paymentIdentifier.equalsIgnoreCase("PayLater")) {
                            if (payuResponse.f()) {

                                startPayment(actualMode);
                            } else {
                                String error = "LazyPay Not Available.. Please Select Other Payment Options";
                                Toast.makeText(instance, error, Toast.LENGTH_LONG).show();
                                enablePayButton();
                                logError(error);
                            }
                            return;
                        } else if (paymentIdentifier.equalsIgnoreCase("GooglePay")) {
                            if (payuResponse.e()) {

                                startPayment(actualMode);
                            } else {
                                String error = "GooglePay is not Available.. Please Select Other Payment Options";
                                Toast.makeText(instance, error, Toast.LENGTH_LONG).show();
                                enablePayButton();
                                logError(error);
                            }
                            return;
                        } else if (paymentIdentifier.equalsIgnoreCase("Debit Card") || paymentIdentifier.equalsIgnoreCase("Credit Card")) {

                            // findViewWithTag compares with equals. The form's tag must therefore
                            // equal paymentIdentifier exactly, even though the branch test above
                            // ignores case.
                            View debitCardLayoutRel = paymentModesLayout.findViewWithTag(paymentIdentifier);
                            EditText debitCardNumber, expiry, expiryYear, CVV, cardName, cardLabelEditText;
                            ImageView imageCardType;
                            TextView tvRequiredCardNum, tvRequiredExpiry, tvRequiredCVV, tvRequiredCardName, tvWhatCVV;
                            CheckBox saveCardCheckBox;

                            debitCardNumber = debitCardLayoutRel.findViewById(R.id.editCardNum);

                            expiry = debitCardLayoutRel.findViewById(R.id.editTextExpiry);
                            expiryYear = debitCardLayoutRel.findViewById(R.id.editTextExpiryYear);
                            CVV = debitCardLayoutRel.findViewById(R.id.editTextCVV);
                            cardName = debitCardLayoutRel.findViewById(R.id.cardNameEditText);
                            cardLabelEditText = debitCardLayoutRel.findViewById(R.id.cardLabelEditText);

                            imageCardType = debitCardLayoutRel.findViewById(R.id.image_card_type);

                            tvRequiredCardNum = debitCardLayoutRel.findViewById(R.id.tvRequiredCardNum);
                            tvRequiredExpiry = debitCardLayoutRel.findViewById(R.id.tvRequiredExpiry);
                            tvRequiredCVV = debitCardLayoutRel.findViewById(R.id.tvRequiredCVV);
                            tvRequiredCardName = debitCardLayoutRel.findViewById(R.id.tvRequiredCardName);
                            tvWhatCVV = debitCardLayoutRel.findViewById(R.id.tvWhatCvv);

                            saveCardCheckBox = debitCardLayoutRel.findViewById(R.id.saveCardCheckBox);

                            // The card checks run in a fixed order, and the first failure marks
                            // its field and returns: number empty, number length, month empty,
                            // year empty, month length, month above 12, year length, CVV empty,
                            // CVV length.
                            if (debitCardNumber.getText().toString().trim().length() == 0) {
                                debitCardNumber.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredCardNum.setVisibility(View.VISIBLE);
                                tvRequiredCardNum.setText(getResources().getString(R.string.required));

                                debitCardNumber.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + "Card Number";
                                logError(errorMessage);
                                return;


                            } else if (debitCardNumber.getText().toString().trim().replace(" ", "").length() != 16) {
                                debitCardNumber.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredCardNum.setVisibility(View.VISIBLE);
                                tvRequiredCardNum.setText(getResources().getString(R.string.invalid));
                                debitCardNumber.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.invalid) + " Card Number";
                                logError(errorMessage);
                                return;
                            } else if (expiry.getText().toString().trim().length() == 0) {
                                expiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredExpiry.setVisibility(View.VISIBLE);
                                tvRequiredExpiry.setText(getResources().getString(R.string.required));

                                expiry.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + " Month";
                                logError(errorMessage);
                                return;
                            } else if (expiryYear.getText().toString().trim().length() == 0) {
                                expiryYear.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredExpiry.setVisibility(View.VISIBLE);
                                tvRequiredExpiry.setText(getResources().getString(R.string.required));

                                expiryYear.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + " Year";
                                logError(errorMessage);
                                return;
                            } else if (expiry.getText().toString().trim().length() != 2) {
                                expiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredExpiry.setVisibility(View.VISIBLE);
                                tvRequiredExpiry.setText(getResources().getString(R.string.invalid));

                                expiry.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + " Month";
                                logError(errorMessage);
                                return;
                            }

                            // A month above 12 is invalid; unparsable input is left for later checks
                            try {
                                // "00" parses to 0, so this check passes it.
                                if (Integer.parseInt(expiry.getText().toString()) > 12) {
                                    expiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                    tvRequiredExpiry.setVisibility(View.VISIBLE);
                                    tvRequiredExpiry.setText(getResources().getString(R.string.invalid));

                                    expiry.requestFocus();
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    return;
                                }
                            } catch (Exception ignored) {

                            }

                            if (expiryYear.getText().toString().trim().length() != 2) {
                                expiryYear.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredExpiry.setVisibility(View.VISIBLE);
                                tvRequiredExpiry.setText(getResources().getString(R.string.invalid));

                                expiryYear.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.invalid) + " Year";
                                logError(errorMessage);
                                return;
                            } else if (CVV.getText().toString().trim().length() == 0) {
                                CVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredCVV.setVisibility(View.VISIBLE);
                                tvRequiredCVV.setText(getResources().getString(R.string.required));

                                CVV.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + " CVV";
                                logError(errorMessage);
                                return;
                            } else if (CVV.getText().toString().trim().length() != 3) {
                                CVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredCVV.setVisibility(View.VISIBLE);
                                tvRequiredCVV.setText(getResources().getString(R.string.invalid));
                                CVV.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.invalid) + " CVV";
                                logError(errorMessage);
                                return;
                            }


                            String cardNum = debitCardNumber.getText().toString().trim().replace(" ", "");
                            // The branch condition ensures one of the two assignments below runs,
                            // so "UNKNOWN" is never passed on from here.
                            String modeForValidation = "UNKNOWN";

                            if (paymentIdentifier.equalsIgnoreCase("Debit Card")) {
                                modeForValidation = "DC";
                            } else if (paymentIdentifier.equalsIgnoreCase("Credit Card")) {
                                modeForValidation = "CC";
                            }

                            verifyCardCategory(cardNum, modeForValidation);

                            // The button is re-enabled as soon as verifyCardCategory returns,
                            // whatever the outcome.
                            enablePayButton();

                            return;
                        } else if (paymentIdentifier.equalsIgnoreCase("NetBanking")) {
                            Spinner spinnerNetBanking;


                            View NetBankingLayoutRel = paymentModesLayout.findViewWithTag(paymentIdentifier);
                            spinnerNetBanking = NetBankingLayoutRel.findViewById(R.id.spinnerNetBanking);

                            // Position 0 counts as no bank chosen.
                            if (spinnerNetBanking.getSelectedItemPosition() == 0) {
                                Toast.makeText(instance, R.string.select_bank, Toast.LENGTH_SHORT).show();
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.select_bank);
                                logError(errorMessage);
                                return;
                            }


                            startPayment(actualMode);
                            return;

                        } else if (paymentIdentifier.equalsIgnoreCase("UPI")) {

                            // The VPA field is validated only when this check is false. Otherwise
                            // payment starts without reading the field.
                            if (!payuResponse.d()) {
                                EditText editVPA;
                                TextView errorVPA;


                                View upiView = paymentModesLayout.findViewWithTag(paymentIdentifier);
                                editVPA = upiView.findViewById(R.id.et_virtual_address);
                                errorVPA = upiView.findViewById(R.id.tvErrorVPA);

                                // The VPA checks run in this order: empty, then longer than 50
                                // characters, then no '@', then the pattern. The first failure
                                // shows its message and stops.
                                if (editVPA.getText() != null && (editVPA.getText().toString().trim().length() == 0)) {

                                    editVPA.requestFocus();
                                    errorVPA.setText(instance.getText(R.string.error_fill_vpa));
                                    errorVPA.setVisibility(View.VISIBLE);
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    errorMessage = getResources().getString(R.string.error_fill_vpa);
                                    logError(errorMessage);
                                    return;
                                } else if (editVPA.getText().toString().trim().length() > 50) {
                                    errorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                    errorVPA.setVisibility(View.VISIBLE);
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    errorMessage = getResources().getString(R.string.error_invalid_vpa);
                                    logError(errorMessage);
                                    return;

                                } else if (!editVPA.getText().toString().trim().contains("@")) {
                                    errorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                    errorVPA.setVisibility(View.VISIBLE);
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    errorMessage = getResources().getString(R.string.error_invalid_vpa);
                                    logError(errorMessage);
                                    return;

                                }

                                String vpa = editVPA.getText().toString().trim();
                                Pattern pattern = Pattern.compile("^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$");
                                Matcher matcher = pattern.matcher(vpa);
                                if (matcher.matches()) {
                                    paymentParams.z0(vpa);

                                    startPayment(actualMode);
                                } else {
                                    errorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                    errorVPA.setVisibility(View.VISIBLE);
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    errorMessage = getResources().getString(R.string.error_invalid_vpa);
                                    logError(errorMessage);

                                }
                            } else {
                                startPayment(actualMode);
                            }
                            return;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When offline, nothing is validated and the button is re-enabled at once.
                    Toast.makeText(TrainTicketSummaryActivity.this, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                    enablePayButton();
                    logError(getResources().getString(R.string.no_internet_connection_text));
                }


            }
        });
        try {
            // If bookingJson has no fareDetails object, fareDetails stays empty and no fare rows
            // are drawn.
            JSONObject reader = new JSONObject(bookingJson);
            JSONObject trainInnerObject = reader.getJSONObject("fareDetails");
            Map<String, JSONObject> parsedFareDetails = new Gson().fromJson(trainInnerObject.toString(), new TypeToken<Map<String, JSONObject>>() {
            }.getType());
            // Keep the JSON order of the fare entries, with their original JSON objects as values
            for (Map.Entry<String, JSONObject> e : parsedFareDetails.entrySet()) {
                fareDetails.put(e.getKey(), trainInnerObject.getJSONObject(e.getKey()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cardsContainer = findViewById(R.id.topPaymentModesLayout);
        savedCardsLayout = findViewById(R.id.savedCardsLayout);
        paymentModesLayout = findViewById(R.id.paymentModesLayout);
        netBankingLayout = findViewById(R.id.savedCardsLayoutR);
        netBankingLayout.setVisibility(View.GONE);

        savedCardsLayout2 = findViewById(R.id.savedCardListLayout);
        savedCardsLayout2.setVisibility(View.GONE);

        try {

            final BottomSheetDialog fareDialog = new BottomSheetDialog(instance, R.style.FullDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.train_ticket_summary_bottom_dialog, null);

            // totalCollectibleAmount is required. It is read as text for display and as a double
            // for the fare fields. If it is missing, the rest of this block is skipped, and the
            // fare sheet is never filled or wired to its buttons.
            JSONObject jObj = new JSONObject(bookingJson);
            String toPayLazyPay = "";
            if (jObj.has("lazypaydisplay"))
                toPayLazyPay = jObj.getString("lazypaydisplay");

            String toPay = jObj.getString("totalCollectibleAmount");
            totalFare = jObj.getDouble("totalCollectibleAmount");
            collectibleAmount = jObj.getDouble("totalCollectibleAmount");
            collectibleAmount2 = jObj.getDouble("totalCollectibleAmount");

            // String.valueOf on a double always shows a decimal part. 1234.5 becomes "1234.5" and
            // 1200 becomes "1200.0".
            amountString = String.valueOf(totalFare);
            grandTotalView = dialogView.findViewById(R.id.grand_total);
            bottomTotalView = dialogView.findViewById(R.id.tvTotal);
            grandTotalView.setText("₹ " + toPay);
            bottomTotalView.setText("₹ " + toPay);
            // This is the tvTotal in the activity layout. bottomTotalView is the tvTotal in the
            // sheet's own layout, a separate view with the same id.
            passengerCountView = findViewById(R.id.tvTotal);
            passengerCountView.setText("₹ " + toPay);


            LinearLayout categoriesForDisplay = dialogView.findViewById(R.id.fare_details_layout);


            LayoutInflater vi = null;
            vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // One row is added per fare entry, in fareDetails order. A missing name shows "-" and
            // a missing value shows "0".
            for (Map.Entry<String, JSONObject> e : fareDetails.entrySet()) {


                String key = e.getKey();
                JSONObject obj = fareDetails.get(key);

                String category = obj.optString("name", "-");
                String value = obj.optString("value", "0");

                View categoryAmountElement = vi.inflate(R.layout.category_amount_childview, null);
                TextView categoryTextView = categoryAmountElement.findViewById(R.id.category);
                TextView amountTextView = categoryAmountElement.findViewById(R.id.amount);
                categoryTextView.setText(category);
                amountTextView.setText("₹ " + value);
                // Some keys have side effects beyond their row. TicketFare stores TotalFare in
                // bookingExtras, and ZeroCancellation stores FreeCancellationFee. ConvenienceFee
                // sets baseServiceCharge and convenienceFeeView, and PaymentGatewayCharges sets
                // baseFareView. Unknown keys are still displayed.
                switch (key) {
                    case "TicketFare":
                        String ticketFare = "TicketFare" + value;

                        bookingExtras.putString("TotalFare", value);

                        break;
                    case "IRCTCServiceCharges":
                        String IRCTCServiceCharges = "IRCTCServiceCharges " + value;


                        break;
                    case "ConvenienceFee":
                        String ConvenienceFee = "ConvenienceFee" + value;

                        try {
                            // If the value cannot be parsed, baseServiceCharge keeps its previous
                            // value, which starts at 0.
                            baseServiceCharge = Double.parseDouble(value);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        convenienceFeeView = amountTextView;
                        categoryAmountElement.findViewById(R.id.imgInfo).setVisibility(View.VISIBLE);

                        categoryAmountElement.findViewById(R.id.imgInfo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    String message = getResources().getString(R.string.convenience_fee_discription);


                                    new AlertDialog.Builder(instance)
                                            .setTitle(getResources().getString(R.string.why_convenience_fee))
                                            .setMessage(message)
                                            .setPositiveButton(instance.getResources().getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            dialog.dismiss();
                                                        }

                                                    }).show().setCanceledOnTouchOutside(false);

                                    try {
                                        Bundle params = new Bundle();

                                        AppController.getInstance().logEvent("TicSummConvinienceFeeInfoClicked", params, true);

                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                } catch (Exception ignored) {

                                }


                            }
                        });


                        break;
                    case "PaymentGatewayCharges":

                        String PaymentGatewayCharges = "PaymentGatewayCharges" + value;
                        baseFareView = amountTextView;


                        break;
                    case "ZeroCancellation":
                        String ZeroCancellation = "ZeroCancellation" + value;
                        bookingExtras.putString("FreeCancellationFee", value);
                        break;

                    case "TravelInsurancePremium":

                        String TravelInsurancePremium = "TravelInsurancePremium" + value;
                        break;


                    default:
                        break;

                }


                categoriesForDisplay.addView(categoryAmountElement);


            }


            (dialogView.findViewById(R.id.proceed_to_payment)).setOnClickListener(new View.OnClickListener() {
                // Going through performClick means the one-second guard and all payment validation
                // also apply to taps from the sheet.
                @Override
                public void onClick(View v) {
                    try {
                        payButton.performClick();
                        fareDialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            (dialogView.findViewById(R.id.layoutCloseFare)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        fareDialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            fareDialog.setContentView(dialogView);

            fareDialog.setCanceledOnTouchOutside(true);


            TrainTicketSummaryActivity.this.findViewById(R.id.layoutExpandFare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        fareDialog.show();
                        try {
                            Bundle params = new Bundle();

                            AppController.getInstance().logEvent("TicSummaryClickedFareDetails", params, true);

                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }

        // If paymentCharges is missing, fareBreakdown stays null.
        try {
            JSONObject reader = new JSONObject(bookingJson);
            JSONObject trainInnerObject = reader.getJSONObject("paymentCharges");
            fareBreakdown = new Gson().fromJson(trainInnerObject.toString(), new TypeToken<Map<String, Double>>() {
            }.getType());


        } catch (Exception e) {
            e.printStackTrace();
        }
        // If svcCharges is missing, cachedResponses keeps the empty map from its field
        // initialiser.
        try {
            JSONObject reader = new JSONObject(bookingJson);
            JSONObject trainInnerObject = reader.getJSONObject("svcCharges");
            cachedResponses = new Gson().fromJson(trainInnerObject.toString(),
                    new TypeToken<Map<String, JSONObject>>() {
                    }.getType());
            // Replacing the value of a key that already exists is not a structural change, so
            // putting while iterating entrySet does not throw ConcurrentModificationException.
            for (Map.Entry<String, JSONObject> e : cachedResponses.entrySet()) {
                cachedResponses.put(e.getKey(), trainInnerObject.getJSONObject(e.getKey()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This depends on the appConfig check near the start of onCreate.
        hasPendingRequest = MainActivity.appConfig.isEnabled("EnableNewSURL");


        String ToPayString = "ToPayString " + amountString;

        com.payu.india.b.a_2.c(instance);


        // walletBalance starts at 0, and the wallet branch in the pay handler requires it to be
        // above 0.
        fetchWalletBalance();


        // This is reached only if none of the steps above threw out of onCreate.
        SessionState.active = true;


    }

}
