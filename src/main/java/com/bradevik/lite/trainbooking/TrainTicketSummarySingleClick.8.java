package com.bradevik.lite.trainbooking;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ScrollView;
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
import com.bradevik.lite.views.LoadingOverlayView;
import com.bradevik.lite.views.SessionState;
import com.bradevik.models.BookingSummary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuResponse;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2,
        com.payu.india.a.a_2 {

    /**
     * Assigned in onCreate. Nested listeners, dialogs and the timer use it as their Context.
     */
    public static TrainTicketSummarySingleClick instance;
    public CountDownTimer countDownTimer = null;
    TextView paymentGatewayChargesView, convenienceFeeView;
    Button payButton;
    TextView couponDiscountView, errorMessageView;
    LinearLayout container, savedCardsLayout, savedCardListLayout;
    TextView totalFareView, grandTotalView, totalFareTextView;
    TextView selectedGatewayChargeView;
    CheckBox useWalletCheckBox;
    double walletAmount, collectibleAmount, collectibleAmount2, convenienceFee = 0.0;
    String journeyDate;
    String phone, email, loginId;
    TrainBoardingStation boardingStation;
    PayuResponse payuResponse;
    String fareJson;
    String fromStationName, destination, bookingUrl;
    TrainNew train;
    private boolean paymentInProgress = false;
    Bundle extras;
    BookingSummary paymentConfig;
    LoadingOverlayView bookingView;
    /**
     * Every mode in the pay handler passes this same step value to startPayment.
     */
    String actualPaymentStep = "ACTUAL";
    boolean fromApiResponse = false;
    Map<String, JSONObject> paymentDetailsMap = new HashMap<>();
    LinkedHashMap<String, JSONObject> fareDetails = new LinkedHashMap<>();
    double baseFare, convenienceFeeTotal = 0.0, payableAmount;
    String displayBoardingDate;
    private LinearLayout optionsLayout;
    private LinearLayout paymentModesLayout;
    private RelativeLayout savedCardsHeader;
    private RelativeLayout useWalletLayout;
    private String preBookingId;
    private String toPayAmountText;
    private String paymentTag;
    private PaymentParams paymentParams;
    private ScrollView scrollView;
    ProgressDialog progressDialog;
    private String merchantKeyPair;
    /**
     * This starts as ten minutes, 10 × 60 × 1000 = 600000 ms, and the timer's onTick then lowers
     * it.
     */
    long timeoutMillis = 10 * 60 * 1000;
    private long lastClickTime = 0;
    Map<String, Double> paymentCharges;
    private String bookingId;
    /**
     * It stays null until a mode is picked, and a null value stops the pay tap with a toast. Modes
     * are compared as "cnfwallet", "paypal", "SavedCard <n>", "PayLater", "GooglePay", "Debit
     * Card", "Credit Card", "NetBanking", "UPI" or a "DirectUPI" prefix. "paypal" is matched
     * case-sensitively and most others ignore case.
     */
    String selectedPaymentMode = null;
    private boolean enableNewSurl = false;
    private boolean enablePayuGpaySdk = false;
    private boolean inAppUpiEnabled = false;
    int expiryYear;
    int expiryMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_ticket_summary_single_click);
        instance = this;
        // The launching intent must carry a "Bundle" extra. The next reads on extras are outside
        // any try, so a missing bundle fails onCreate.
        extras = getIntent().getBundleExtra("Bundle");
        // remoteConfig is read later for the banner, the card-type popup flag and the feature
        // flags at the end of onCreate, so it is initialised here if needed.
        if (MainActivity.remoteConfig == null)
            MainActivity.initRemoteConfig(this);
        fromApiResponse = extras.getBoolean("getDuration", false);
        train = extras.getParcelable("TrainObj");
        fareJson = extras.getString("JSONResponse");
        bookingUrl = extras.getString("bookingUrl");
        boardingStation = extras.getParcelable("boardingStnDetails");
        phone = extras.getString("Phone");
        email = extras.getString("Email");

        loginId = DeviceUtils.getLoginId(instance);

        couponDiscountView = (TextView) findViewById(R.id.tvCouponDiscount);
        couponDiscountView.setVisibility(View.GONE);

        // paymentConfig stays null when the config string is absent or not valid JSON.
        try {
            String paymentBanner = MainActivity.remoteConfig.getString("HuaweiPayScreenBannerConfig");
            paymentConfig = new BookingSummary(new JSONObject(paymentBanner));
        } catch (Exception e) {
            e.printStackTrace();
        }


        useWalletLayout = (RelativeLayout) findViewById(R.id.useWalletLayout);
        useWalletLayout.setVisibility(View.GONE);

        useWalletCheckBox = (CheckBox) findViewById(R.id.checkBoxUseWallet);
        selectedGatewayChargeView = (TextView) findViewById(R.id.tvSelectedGateWayCharge);
        selectedGatewayChargeView.setVisibility(View.GONE);


        scrollView = (ScrollView) findViewById(R.id.scrollview);
        findViewById(R.id.bottom).setVisibility(View.GONE);

        useWalletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            }
        });


        // This extracts the first query parameter that starts with "prebookingid". For example,
        // "book?x=1&prebookingid=123&y=2" gives "123". A URL without '?' or a parameter without
        // '=' throws into the empty catch, and preBookingId stays null.
        try {
            String[] extraArray = bookingUrl.split("\\?")[1].split("&");

            for (int i = 0; i < extraArray.length; i++) {

                if (extraArray[i].startsWith("prebookingid")) {
                    preBookingId = extraArray[i].split("=")[1];
                    // The id is also written back into extras as "PreBookingID" so later steps
                    // that read the bundle see it.
                    extras.putString("PreBookingID", preBookingId);
                    break;
                }

            }
        } catch (Exception e) {

        }

        // The landing event is recorded even when preBookingId is null.
        try {
            Bundle params = new Bundle();
            params.putString("PreBookingID", preBookingId);

            AppController.getInstance().recordEvent("TrainPaymentPageLanded", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "doj" extra is parsed as day-month-year with dashes. Both formats use the default
        // locale, so weekday and month names follow the device language.
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat displayFormat = new SimpleDateFormat("EEE, dd MMM");

        Date d = new Date();
        try {
            // If boardingStation or its date is null, the raw "doj" string is shown without
            // reformatting.
            displayBoardingDate = displayFormat.format(boardingStation.boardingDate);
        } catch (Exception e) {
            e.printStackTrace();
            displayBoardingDate = extras.getString("doj");
        }

        // The toolbar, date, support and timer setup share one try with an empty catch. Anything
        // thrown before start() leaves the countdown not running.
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

            TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getResources().getString(R.string.ticket_summary));


            // The toolbar journey date is shown only when "doj" parses. Otherwise it keeps its
            // layout visibility.
            try {
                Date dateOfJourney = sdf.parse(extras.getString("doj"));

                // This journeyDate is a local that shadows the field; the field is set only by the
                // yyyy-MM-dd formatting below.
                String journeyDate = displayFormat.format(dateOfJourney);

                ((TextView) toolbar.findViewById(R.id.toolbar_doj)).setText(getString(R.string.Journey_Date) + journeyDate);
                findViewById(R.id.toolbar_doj).setVisibility(View.VISIBLE);

            } catch (Exception e) {
            }


            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }


            });


            ((TextView) findViewById(R.id.tvBoardingDate)).setText(displayBoardingDate);

            // Locale.ENGLISH keeps the yyyy-MM-dd string in ASCII digits whatever the device
            // locale is.
            SimpleDateFormat sdfSql = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                journeyDate = sdfSql.format(boardingStation.boardingDate);
            } catch (Exception e) {
                e.printStackTrace();
                journeyDate = extras.getString("doj");
            }

            final ImageView callSupport = findViewById(R.id.callsupport);
            callSupport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // If no support number has been stored, the message is formatted with an
                        // empty number.
                        String supportNo = TrainTicketSummarySingleClick.instance.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE).getString("IRCTCBookingSupportNum", "");

                        String supportMsg = String.format(getString(R.string.call_support_train_msg), supportNo);
                        AlertDialog.Builder builder = new AlertDialog.Builder(TrainTicketSummarySingleClick.instance);
                        builder.setTitle(R.string.Support).setMessage(supportMsg).show();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });


            final TextView timer = toolbar.findViewById(R.id.timer);
            countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Hours are subtracted from minutes, and minutes from seconds, to get clock
                    // fields. For example, 545000 ms gives 9 minutes and 545 − 540 = 5 seconds,
                    // shown as "09:05".
                    long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes
                            (TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds
                            (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String time = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
                    timer.setText(time);
                    // timeoutMillis is overwritten on every tick, so after start it holds the
                    // milliseconds remaining rather than the full 10 minutes.
                    timeoutMillis = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    // The timeout dialog cannot be cancelled, so the only way out is OK, which
                    // finishes the activity.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder
                                (TrainTicketSummarySingleClick.instance);

                        builder.setCancelable(false).setMessage(R.string.Ran_out_of_time).setTitle
                                (R.string.Timeout).setPositiveButton
                                (R.string.okay, new DialogInterface.OnClickListener
                                        () {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }

                                        TrainTicketSummarySingleClick.instance.finish();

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


        } catch (Exception e) {
        }

        populateTrainDetails(fareJson);

        payButton = (Button) findViewById(R.id.proceed_to_payment);


        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps arriving within 1000 ms of the last accepted tap are dropped. lastClickTime
                // is stored before any validation, so a tap that fails validation still opens a
                // new 1000 ms window.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // preventing double, using threshold of 1000 ms

                disablePayButton();
                if (!CommonUtils.isNetworkAvailable(TrainTicketSummarySingleClick.instance)) {
                    Toast.makeText(TrainTicketSummarySingleClick.instance, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                    enablePayButton();
                    trackPaymentError(getResources().getString(R.string.no_internet_connection_text));
                    return;
                }

                try {
                    if (instance.getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(instance.getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    if (selectedPaymentMode == null) {
                        Toast.makeText(TrainTicketSummarySingleClick.instance, R.string.Please_select_payment_method, Toast.LENGTH_SHORT).show();
                        trackPaymentError(getResources().getString(R.string.Please_select_payment_method));
                        enablePayButton();
                        return;
                    }

                    String tmp = "Selected Mode " + selectedPaymentMode;

                    // These steps run before any mode-specific check: pending transaction,
                    // return-ticket data (only when the bundle is not flagged isReturnTicket),
                    // analytics and enrichment. They therefore still run when card, CVV, bank or
                    // VPA validation rejects the tap.
                    savePendingTransaction();

                    if (!extras.getBoolean("isReturnTicket", false))
                        prepareReturnTicketData();

                    try {
                        Bundle params = new Bundle();
                        AppController.getInstance().logEvent("TrainClickedOnPay", params, true);

                        AppController.getInstance().recordEvent("TrainClickedOnPay", params);


                    } catch (Exception exception) {
                        exception.printStackTrace();

                    }
                    saveEnrichmentDetails();

                    // The wallet and "paypal" branches skip all per-mode validation below. They
                    // show a progress dialog that cannot be closed by touch or back, call
                    // updateFarePrebooking and return. The wallet branch needs a positive
                    // walletAmount and a mode of "cnfwallet" in any letter case.
                    if (walletAmount != 0 && walletAmount > 0 && selectedPaymentMode.equalsIgnoreCase("cnfwallet")) {
                        progressDialog = new ProgressDialog(instance);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                        progressDialog.show();
                        updateFarePrebooking();
                        return;
                    } else if (selectedPaymentMode.equals("paypal")) {
                        // When the remote flag is set, paymentTag must be VISA, MASTER or AMEX to
                        // go ahead. A null or other tag opens the card-type dialog, re-enables the
                        // button and stops, so the user picks a type and taps again.
                        if (MainActivity.remoteConfig.getBoolean("ShowPaypalCardTypePopUp")) {
                            if (paymentTag != null && (paymentTag.equals("VISA") || paymentTag.equals("MASTER") || paymentTag.equals("AMEX"))) {

                                progressDialog = new ProgressDialog(instance);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                                progressDialog.show();
                                updateFarePrebooking();
                                return;
                            } else {

                                showPaypalCardTypeDialog();
                                enablePayButton();
                                return;
                            }
                        } else {
                            progressDialog = new ProgressDialog(instance);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                            progressDialog.show();
                            updateFarePrebooking();
                            return;
                        }

                    }


                    // Saved cards use the mode "SavedCard <n>", for example "SavedCard 2". The
                    // number after the space finds the row tagged "SavedCard 2" and its CVV field.
                    // A bad number or missing row throws into the catch below, which re-enables
                    // the button and shows a generic error.
                    if (selectedPaymentMode.contains("SavedCard")) {
                        try {
                            int selectedCardNum = Integer.parseInt(selectedPaymentMode.split(" ")[1]);

                            EditText editTextCVV = (EditText) savedCardListLayout.findViewWithTag("SavedCard " + selectedCardNum).findViewById(R.id.editCVV);

                            // A trimmed CVV shorter than 3 characters blocks the payment. Three or
                            // more characters go on to startPayment.
                            if (editTextCVV.getText().toString().trim().length() < 3) {
                                Toast.makeText(instance, R.string.Enter_CVV_to_proceed, Toast.LENGTH_SHORT).show();
                                trackPaymentError(getResources().getString(R.string.Enter_CVV_to_proceed));
                                enablePayButton();
                            } else {
                                startPayment(actualPaymentStep);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            enablePayButton();
                            Toast.makeText(instance, R.string.ERROR_Try_other_Payment_method, Toast.LENGTH_SHORT).show();
                            trackPaymentError(getResources().getString(R.string.ERROR_Try_other_Payment_method));
                        }

                    } else if (selectedPaymentMode.equalsIgnoreCase("PayLater")) {


                        if (!payuResponse.f()) {
                            Toast.makeText(instance, "LazyPay Not Available.. Please Select Other Payment Options", 1).show();
                            enablePayButton();
                            trackPaymentError("LazyPay Not Available.. Please Select Other Payment Options");
                            return;
                        }

                        try {
                            Bundle params = new Bundle();
                            AppController.getInstance().logEvent("PayLaterClicked", params, true);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        startPayment(actualPaymentStep);
                    } else if (selectedPaymentMode.equalsIgnoreCase("GooglePay")) {
                        if (!payuResponse.e()) {
                            Toast.makeText(instance, "GooglePay is not Available.. Please Select Other Payment Options", 1).show();
                            enablePayButton();
                            trackPaymentError("GooglePay is not Available.. Please Select Other Payment Options");
                            return;
                        }

                        try {
                            Bundle params = new Bundle();
                            AppController.getInstance().logEvent("GooglePayClicked", params, true);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        startPayment(actualPaymentStep);
                    } else if (selectedPaymentMode.equalsIgnoreCase("Debit Card") || selectedPaymentMode.equalsIgnoreCase("Credit Card")) {
                        View paymentModeLayout = paymentModesLayout.findViewWithTag(selectedPaymentMode);
                        EditText editCardNumber = (EditText) paymentModeLayout.findViewById(R.id.editCardNum);
                        EditText editTextExpiry = (EditText) paymentModeLayout.findViewById(R.id.editTextExpiry);
                        EditText editCardExpiryYear = (EditText) paymentModeLayout.findViewById(R.id.editTextExpiryYear);
                        EditText editTextCVV = (EditText) paymentModeLayout.findViewById(R.id.editTextCVV);
                        EditText cardHolderName = (EditText) paymentModeLayout.findViewById(R.id.cardNameEditText);
                        EditText cardHolderNickName = (EditText) paymentModeLayout.findViewById(R.id.cardLabelEditText);

                        ImageView cardType = (ImageView) paymentModeLayout.findViewById(R.id.image_card_type);
                        TextView tvRequiredCardNum = (TextView) paymentModeLayout.findViewById(R.id.tvRequiredCardNum);
                        TextView tvRequiredExpiry = (TextView) paymentModeLayout.findViewById(R.id.tvRequiredExpiry);
                        TextView tvRequiredCVV = (TextView) paymentModeLayout.findViewById(R.id.tvRequiredCVV);
                        TextView tvRequiredCardName = (TextView) paymentModeLayout.findViewById(R.id.tvRequiredCardName);
                        TextView tvWhatCVV = (TextView) paymentModeLayout.findViewById(R.id.tvWhatCvv);

                        CheckBox saveCardCheckBox = (CheckBox) paymentModeLayout.findViewById(R.id.saveCardCheckBox);

                        if (editCardNumber.getText().toString().trim().length() == 0) {
                            editCardNumber.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredCardNum.setVisibility(View.VISIBLE);
                            tvRequiredCardNum.setText(getResources().getString(R.string.required));
                            editCardNumber.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.required) + "Card Number");
                            return;
                        } else if (editCardNumber.getText().toString().trim().replace(" ", "").length() != 16) {
                            editCardNumber.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredCardNum.setVisibility(View.VISIBLE);
                            tvRequiredCardNum.setText(getResources().getString(R.string.invalid));
                            editCardNumber.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.invalid) + " Card Number");
                            return;
                        } else if (editTextExpiry.getText().toString().trim().length() == 0) {
                            editTextExpiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredExpiry.setVisibility(View.VISIBLE);
                            tvRequiredExpiry.setText(getResources().getString(R.string.required));
                            editTextExpiry.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.required) + " Month");
                            return;
                        } else if (editCardExpiryYear.getText().toString().trim().length() == 0) {
                            editCardExpiryYear.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredExpiry.setVisibility(View.VISIBLE);
                            tvRequiredExpiry.setText(getResources().getString(R.string.required));
                            editCardExpiryYear.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.required) + " Year");
                            return;
                        } else if (editTextExpiry.getText().toString().trim().length() != 2) {
                            editTextExpiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredExpiry.setVisibility(View.VISIBLE);
                            tvRequiredExpiry.setText(getResources().getString(R.string.invalid));
                            editTextExpiry.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.required) + " Month");
                            return;
                        } else {
                            // A month that is not numeric throws here, and the empty catch lets it
                            // fall through to the year and CVV checks.
                            try {
                                if (Integer.parseInt(editTextExpiry.getText().toString()) > 12) {
                                    editTextExpiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                    tvRequiredExpiry.setVisibility(View.VISIBLE);
                                    tvRequiredExpiry.setText(getResources().getString(R.string.invalid));
                                    editTextExpiry.requestFocus();
                                    enablePayButton();
                                    return;
                                }
                            } catch (Exception e) {

                            }
                        }

                        if (editCardExpiryYear.getText().toString().trim().length() != 2) {
                            editCardExpiryYear.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredExpiry.setVisibility(View.VISIBLE);
                            tvRequiredExpiry.setText(getResources().getString(R.string.invalid));
                            editCardExpiryYear.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.invalid) + " Year");
                            return;
                        } else if (editTextCVV.getText().toString().trim().length() == 0) {
                            editTextCVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredCVV.setVisibility(View.VISIBLE);
                            tvRequiredCVV.setText(getResources().getString(R.string.required));
                            editTextCVV.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.required) + " CVV");
                            return;
                        } else if (editTextCVV.getText().toString().trim().length() != 3) {
                            editTextCVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredCVV.setVisibility(View.VISIBLE);
                            tvRequiredCVV.setText(getResources().getString(R.string.invalid));
                            editTextCVV.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.invalid) + " CVV");
                            return;
                        }


                        String enteredCardNum = editCardNumber.getText().toString().trim().replace(" ", "");
                        String cardTypeTmp = "UNKNOWN";

                        if (selectedPaymentMode.equalsIgnoreCase("Debit Card")) {
                            cardTypeTmp = "DC";
                        } else if (selectedPaymentMode.equalsIgnoreCase("Credit Card")) {
                            cardTypeTmp = "CC";
                        }


                        // The card path re-enables the button right after processCardPayment
                        // returns, unlike the other modes, which leave it to startPayment's flow.
                        processCardPayment(enteredCardNum, cardTypeTmp);
                        enablePayButton();

                    } else if (selectedPaymentMode.equalsIgnoreCase("NetBanking")) {
                        View paymentModeLayout = paymentModesLayout.findViewWithTag(selectedPaymentMode);

                        Spinner netBankingSpinner = (Spinner) paymentModeLayout.findViewById(R.id.spinnerNetBanking);

                        // Position 0 of the bank spinner counts as no bank chosen, so a real
                        // selection must be at index 1 or higher.
                        if (netBankingSpinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(instance, R.string.select_bank, Toast.LENGTH_SHORT).show();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.select_bank));
                            return;
                        }

                        startPayment(actualPaymentStep);


                    } else if (selectedPaymentMode.equalsIgnoreCase("UPI")) {


                        // When payuResponse.d() is false, the VPA typed by the user is checked and
                        // passed through paymentParams.z0 before startPayment. When it is true,
                        // startPayment runs with no VPA input.
                        if (!payuResponse.d()) {
                            View paymentModeLayout = paymentModesLayout.findViewWithTag(selectedPaymentMode);
                            EditText upiVPA = (EditText) paymentModeLayout.findViewById(R.id.et_virtual_address);
                            TextView tv_error_message = (TextView) paymentModeLayout.findViewById(R.id.tvErrorVPA);

                            if (upiVPA.getText() != null && upiVPA.getText().toString().trim().length() == 0) {
                                upiVPA.requestFocus();
                                tv_error_message.setText(instance.getText(R.string.error_fill_vpa));
                                tv_error_message.setVisibility(View.VISIBLE);
                                enablePayButton();
                                trackPaymentError(getResources().getString(R.string.error_fill_vpa));
                                return;
                            } else if (upiVPA.getText().toString().trim().length() > 50) {
                                tv_error_message.setText(instance.getText(R.string.error_invalid_vpa));
                                tv_error_message.setVisibility(View.VISIBLE);
                                enablePayButton();
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            } else if (!upiVPA.getText().toString().trim().contains("@")) {
                                tv_error_message.setText(instance.getText(R.string.error_invalid_vpa));
                                tv_error_message.setVisibility(View.VISIBLE);
                                enablePayButton();
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            }

                            String vpa = upiVPA.getText().toString().trim();

                            if (!Pattern.compile("^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$").matcher(vpa).matches()) {
                                tv_error_message.setText(instance.getText(R.string.error_invalid_vpa));
                                tv_error_message.setVisibility(View.VISIBLE);
                                enablePayButton();
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            }

                            paymentParams.z0(vpa);
                            startPayment(actualPaymentStep);
                            return;

                        } else {
                            startPayment(actualPaymentStep);
                            return;
                        }

                    } else if (selectedPaymentMode.startsWith("DirectUPI")) {
                        if (!payuResponse.d()) {
                            return;
                        } else {
                            startPayment(actualPaymentStep);
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // These layouts are looked up after the pay listener is attached. That works because the
        // listener reads them only on a tap, after onCreate has finished.
        optionsLayout = (LinearLayout) findViewById(R.id.topPaymentModesLayout);
        savedCardsLayout = (LinearLayout) findViewById(R.id.savedCardsLayout);

        paymentModesLayout = (LinearLayout) findViewById(R.id.paymentModesLayout);
        savedCardsHeader = (RelativeLayout) findViewById(R.id.savedCardsLayoutR);
        savedCardsHeader.setVisibility(View.GONE);
        savedCardListLayout = (LinearLayout) findViewById(R.id.savedCardListLayout);
        savedCardListLayout.setVisibility(View.GONE);


        // Gson is used here only to enumerate the keys of fareDetails. Each value is read again
        // from the org.json object. fareDetails is a LinkedHashMap, so the fare rows below are
        // added in the order the keys are put here. A missing or malformed block leaves it empty,
        // and no fare rows are shown.
        try {
            JSONObject json = new JSONObject(fareJson);
            JSONObject fareDetailsJson = json.getJSONObject("fareDetails");
            Type typeFareDetails = new TypeToken<Map<String, JSONObject>>() {
            }.getType();
            Map<String, JSONObject> paymentDetailsMapTemp = new HashMap<>();
            Map<String, JSONObject> fareDetailsMap = new Gson().fromJson(fareDetailsJson.toString(), typeFareDetails);
            for (Map.Entry<String, JSONObject> entry : fareDetailsMap.entrySet()) {
                JSONObject jsonvalue = fareDetailsJson.getJSONObject(entry.getKey());

                fareDetails.put(entry.getKey(), jsonvalue);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            container = (LinearLayout) findViewById(R.id.ll_payAmountDetails);
            container.setLayoutTransition(new LayoutTransition());

            JSONObject fareDetailsJson = new JSONObject(fareJson);


            String lazyPayDisplay = "";
            if (fareDetailsJson.has("lazypaydisplay")) {
                lazyPayDisplay = fareDetailsJson.getString("lazypaydisplay");
            }


            // The amount is read twice, once as a string and once as a double. The string is
            // displayed exactly as received, so "1234.50" keeps its trailing zero. toPayAmountText
            // comes from the double and would read "1234.5".
            String collectibleAmountString = fareDetailsJson.getString("totalCollectibleAmount");
            baseFare = fareDetailsJson.getDouble("totalCollectibleAmount");

            // baseFare, collectibleAmount and collectibleAmount2 all start equal to the total
            // collectible amount.
            collectibleAmount = fareDetailsJson.getDouble("totalCollectibleAmount");
            collectibleAmount2 = fareDetailsJson.getDouble("totalCollectibleAmount");

            toPayAmountText = String.valueOf(baseFare);


            grandTotalView = (TextView) container.findViewById(R.id.grand_total);
            totalFareView = (TextView) container.findViewById(R.id.tv_total_fare);
            grandTotalView.setText("₹ " + collectibleAmountString);
            totalFareView.setText("₹ " + collectibleAmountString);
            // tv_total_fare is looked up both in the container and from the activity root. When
            // both lookups return the same view, the "Rs " text set last is what shows.
            totalFareTextView = (TextView) findViewById(R.id.tv_total_fare);
            totalFareTextView.setText("Rs " + collectibleAmountString);

            String value = "";
            // Add other fare details dynamically
            LinearLayout fareDetailsLayout = (LinearLayout) container.findViewById(R.id.fare_details_layout);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (Map.Entry<String, JSONObject> entry : fareDetails.entrySet()) {
                String key = entry.getKey();

                JSONObject paymentDetail = fareDetails.get(key);

                // A row with no name shows "-" and a row with no value shows "₹ 0".
                String name = paymentDetail.optString("name", "-");
                value = paymentDetail.optString("value", "0");

                // Inflate the child view
                View childView = inflater.inflate(R.layout.category_amount_childview, null);
                TextView categoryTextView = (TextView) childView.findViewById(R.id.category);
                TextView amountTextView = (TextView) childView.findViewById(R.id.amount);

                // Set key and value for the text views
                categoryTextView.setText(name);
                amountTextView.setText("₹ " + value);

                // Keys with no case here still get a display row. Only the listed keys feed extras
                // or keep a reference to their amount view for later updates.
                switch (key) {
                    case "TicketFare":
                        String temp = "TicketFare" + value;
                        // The ticket fare is copied into extras as "TotalFare" so later steps that
                        // read the bundle can use it.
                        extras.putString("TotalFare", value);

                        break;
                    case "TravelInsurancePremium":
                        temp = "TravelInsurancePremium" + value;

                        break;
                    case "IRCTCServiceCharges":
                        temp = "IRCTCServiceCharges " + value;

                        break;
                    case "ConvenienceFee":
                        temp = "ConvenienceFee" + value;
                        try {
                            // If the value does not parse, convenienceFee keeps its earlier value,
                            // which starts at 0.0.
                            convenienceFee = Double.parseDouble(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        convenienceFeeView = amountTextView;

                        childView.findViewById(R.id.imgInfo).setVisibility(View.VISIBLE);

                        childView.findViewById(R.id.imgInfo).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                try {

                                    String msg = getResources().getString(R.string.convenience_fee_discription);


                                    AlertDialog.Builder builder = new AlertDialog.Builder(instance).setTitle(getResources().getString(R.string.why_convenience_fee)).setMessage(msg).setPositiveButton(instance.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    });
                                    final AlertDialog dialog = builder.show();
                                    dialog.setCanceledOnTouchOutside(false);
                                    try {
                                        Bundle params = new Bundle();
                                        AppController.getInstance().logEvent("TicSummConvinienceFeeInfoClicked", params, true);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                } catch (Exception e) {
                                }

                            }
                        });
                        break;


                    case "PaymentGatewayCharges":
                        temp = "PaymentGatewayCharges" + value;
                        paymentGatewayChargesView = amountTextView;
                        break;


                    case "ZeroCancellation":
                        temp = "ZeroCancellation" + value;
                        // The zero-cancellation amount is copied into extras as
                        // "FreeCancellationFee".
                        extras.putString("FreeCancellationFee", value);

                        break;


                }

                fareDetailsLayout.addView(childView);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each tap toggles the breakdown, and the analytics event is sent only when it expands.
        findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (container.getVisibility() == View.VISIBLE) {
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                    try {
                        Bundle params = new Bundle();
                        AppController.getInstance().logEvent("TicSummaryClickedFareDetails", params, true);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });

        // If paymentCharges is missing or fails to parse, the field stays null.
        try {
            JSONObject json = new JSONObject(fareJson);
            JSONObject paymentChargesJson = json.getJSONObject("paymentCharges");
            Type typePayOptions = new TypeToken<Map<String, Double>>() {
            }.getType();

            paymentCharges = new Gson().fromJson(paymentChargesJson.toString(), typePayOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // If svcCharges is missing or fails to parse, paymentDetailsMap keeps the empty HashMap
        // from its field initializer rather than becoming null.
        try {
            JSONObject json = new JSONObject(fareJson);
            JSONObject paymentDetailsJson = json.getJSONObject("svcCharges");
            Type typePayOptions = new TypeToken<Map<String, JSONObject>>() {
            }.getType();


            paymentDetailsMap = new Gson().fromJson(paymentDetailsJson.toString(), typePayOptions);

            // Replace the Gson-parsed values with real JSONObjects
            for (Map.Entry<String, JSONObject> entry : paymentDetailsMap.entrySet()) {
                JSONObject jsonvalue = paymentDetailsJson.getJSONObject(entry.getKey());
                // Only values of keys that already exist are replaced, which is not a structural
                // change. Calling put while iterating entrySet therefore does not throw
                // ConcurrentModificationException.
                paymentDetailsMap.put(entry.getKey(), jsonvalue);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flags are read after the fare data is parsed. remoteConfig must be non-null here,
        // which the check at the start of onCreate provides.
        enableNewSurl = MainActivity.remoteConfig.getBoolean("EnableNewSURL");
        inAppUpiEnabled = MainActivity.remoteConfig.getBoolean("ShowInAppUpiFlow");
        enablePayuGpaySdk = MainActivity.remoteConfig.getBoolean("EnablePayuGpaySdk");

        String tmp = "ToPayString " + toPayAmountText;

        com.payu.india.b.a_2.c(instance);

        fetchWalletBalance();

        // This flag is set only if onCreate reaches its end without an exception outside the
        // guarded blocks.
        SessionState.paymentPageOpened = true;

    }

}
