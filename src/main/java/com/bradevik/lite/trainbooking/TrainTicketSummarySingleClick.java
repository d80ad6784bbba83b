/*
 * Runs a train booking's payment step: it shows the fare breakdown and the payment methods, then
 * hands payment to the PayU SDKs or the Web screen. onCreate reads the booking Bundle and fare
 * JSON, starts a ten-minute timer and calls fetchWalletBalance, whose reply either settles on the
 * wallet or calls startPayment. startPayment, FetchHashesTask and fetchPayuPaymentDetails form a
 * chain ending in onPaymentRelatedDetailsResponse. On the first round it draws the options; on the
 * round started by the pay button it calls updateFarePrebooking, which launches the chosen mode.
 * Results come back through onActivityResult or the SDK callbacks, and shared fields such as
 * selectedPaymentMode and paymentParams carry state between steps.
 */
package com.bradevik.lite.trainbooking;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;
import android.animation.LayoutTransition;
import com.payu.india.PostParams.PaymentPostParams;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.DeleteCardTask;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.india.Payu.Payu;
import com.payu.india.Payu.PayuUtils;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.DeleteCardApiListener;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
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
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.Web_PayU_Payment;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.ImageLoader;
import com.bradevik.lite.trainbooking.helpers.RedirectDialogHelper;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.trainbooking.model.TrainPassengerDetail;
import com.bradevik.lite.views.InAppUpiPaymentView;
import com.bradevik.lite.views.LoadingOverlayView;
import com.bradevik.lite.views.SessionState;
import com.bradevik.models.BookingSummary;
import com.bradevik.models.PaymentMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.gpay.GPay;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.paymentparamhelper.PostData;
import com.payu.india.Model.StoredCard;
import com.payu.upisdk.Upi;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.upi.IValidityCheck;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to both PayU tasks it starts: GetPaymentRelatedDetailsTask reports to
 * onPaymentRelatedDetailsResponse, and DeleteCardTask reports to onDeleteCardApiResponse. Almost
 * every helper reads the fields below instead of taking parameters. So the order in which
 * onCreate, the wallet reply and the pay button fill those fields decides what each helper sees.
 */
public class TrainTicketSummarySingleClick extends AppCompatActivity implements PaymentRelatedDetailsListener, DeleteCardApiListener {
    /**
     * Set to this activity in onCreate and used as the Context for dialogs, toasts, inflaters and
     * intents. It is static, so it points to the most recently created instance, and the timer and
     * support callbacks read it through the class name.
     */
    public static TrainTicketSummarySingleClick instance;
    /**
     * Created and started in onCreate. Payment success, failure, cancellation, the timeout dialog,
     * a confirmed back press and onDestroy all cancel it, so its timeout dialog does not appear
     * over a finished screen.
     */
    public CountDownTimer countDownTimer = null;
    TextView paymentGatewayChargesView;
    TextView convenienceFeeView;
    Button payButton;
    TextView couponDiscountView;
    TextView errorMessageView;
    LinearLayout container;
    LinearLayout savedCardsLayout;
    LinearLayout savedCardListLayout;
    TextView totalFareView;
    TextView grandTotalView;
    TextView totalFareTextView;
    TextView selectedGatewayChargeView;
    CheckBox useWalletCheckBox;
    /**
     * Wallet balance in rupees: fetchWalletBalance divides the server's Points by 100, so 125050
     * points become 1250.5. It stays 0 until that call succeeds, which sends updatePaymentSummary
     * down its no-wallet branch.
     */
    double walletAmount;
    /**
     * The fare JSON's totalCollectibleAmount. updatePaymentSummary uses it as baseFare when no
     * svcCharges entry applies, and compares the wallet with it to decide whether the server
     * figures are used.
     */
    double collectibleAmount;
    /**
     * Starts equal to collectibleAmount. fetchWalletBalance replaces it with the cnfwallet entry's
     * TotalCollectibleAmount, and the wallet counts as covering the fare if it reaches either
     * baseFare or this amount.
     */
    double collectibleAmount2;
    /**
     * Value of the ConvenienceFee fare row. updatePaymentSummary falls back to it for
     * serviceCharge, and updateFarePrebooking sends serviceCharge as SvcCharge only when the two
     * differ.
     */
    double convenienceFee = 0.0;
    String journeyDate;
    String phone;
    String email;
    String loginId;
    TrainBoardingStation boardingStation;
    PayuResponse payuResponse;
    String fareJson;
    String fromStationName;
    String destination;
    String bookingUrl;
    TrainNew train;
    /**
     * True once an external payment screen or SDK flow has been launched; while it is true,
     * onBackPressed shows no dialog and ignores the press. The result handlers set it back to
     * false.
     */
    private boolean paymentInProgress = false;
    Bundle extras;
    BookingSummary paymentConfig;
    LoadingOverlayView bookingView;
    /**
     * Value passed to startPayment when the payment is really being made.
     * onPaymentRelatedDetailsResponse compares currentPaymentStep with it to decide between
     * drawing the options and launching the payment.
     */
    String actualPaymentStep = "ACTUAL";
    /**
     * Copied from the Bundle flag getDuration. When true, populateTrainDetails takes departure,
     * arrival and duration from the fare JSON instead of from boardingStation and train.
     */
    boolean fromApiResponse = false;
    /**
     * svcCharges from the fare JSON, keyed by the category strings mapPaymentModeToPayu returns,
     * such as payu-debit or cnfwallet. Each value carries a collectible total, a service charge
     * and a gateway charge, which override the locally computed figures in updatePaymentSummary.
     */
    Map<String, JSONObject> paymentDetailsMap = new HashMap<>();
    /**
     * fareDetails from the fare JSON in the order of its keys. onCreate turns each entry into one
     * name/value row, so the rows on screen follow the JSON's order.
     */
    LinkedHashMap<String, JSONObject> fareDetails = new LinkedHashMap<>();
    /**
     * Amount the fee is computed on. onCreate sets it to totalCollectibleAmount, and
     * updatePaymentSummary replaces it with the category's svcCharges total when one applies.
     */
    double baseFare;
    /**
     * Gateway charge for the current category. It is either the svcCharges value or
     * ceil(percentage × amount / 100) from paymentCharges, rounded to two decimals.
     */
    double convenienceFeeTotal = 0.0;
    /**
     * baseFare, or the part left after the wallet, plus convenienceFeeTotal, rounded to two
     * decimals by updatePaymentSummary.
     */
    double payableAmount;
    /**
     * Boarding date as EEE, dd MMM, or the raw doj extra when formatting fails; sent as the Date
     * attribute of the MoEHelper event.
     */
    String displayBoardingDate;
    /**
     * Its children are unchecked and collapsed whenever a payment row or saved card is picked.
     */
    private LinearLayout optionsLayout;
    private LinearLayout paymentModesLayout;
    private RelativeLayout savedCardsHeader;
    private RelativeLayout useWalletLayout;
    /**
     * Read from the prebookingid query parameter of bookingUrl in onCreate, and null when that
     * parameter is absent. It is the PayU transaction id and appears in every analytics event and
     * Web intent.
     */
    private String preBookingId;
    /**
     * Amount string given to PaymentParams.setAmount and therefore to the hash request.
     * updatePaymentSummary writes it with two decimals, such as "1018.00"; before that it holds
     * String.valueOf(baseFare).
     */
    private String toPayAmountText;
    /**
     * Card-type tag returned by the LoadingOverlayView. For the paypal mode, the pay button skips
     * the overlay only when this is VISA, MASTER or AMEX.
     */
    private String paymentTag;
    /**
     * Replaced by a new object on every startPayment call, so anything set on the old one, such as
     * a VPA, is dropped. The start methods set the hash and their mode-specific fields just before
     * building post data.
     */
    private PaymentParams paymentParams;
    private ScrollView scrollView;
    ProgressDialog progressDialog;
    /**
     * Merchant key and email joined by a colon. It is sent as the user credentials, so PayU
     * returns and deletes stored cards per email.
     */
    private String merchantKeyPair;
    /**
     * 10 × 60 × 1000 = 600000 ms, ten minutes. onTick overwrites it with the time left.
     */
    long timeoutMillis = 10 * 60 * 1000;
    /**
     * SystemClock.elapsedRealtime of the last accepted pay click; the handler ignores any click
     * less than 1000 ms after it.
     */
    private long lastClickTime = 0;
    /**
     * Percentage for each category, from paymentCharges. A rate of 1.8 on 1234.5 gives 1.8 ×
     * 1234.5 / 100 = 22.221, which Math.ceil raises to 23.0.
     */
    Map<String, Double> paymentCharges;
    private String bookingId;
    /**
     * Tag of the chosen row: Card, Debit Card, Credit Card, NetBanking, UPI, GooglePay, PayLater,
     * paypal, cnfwallet, "SavedCard i" or "DirectUPI i", or a value from InAppUpiPaymentView. The
     * pay button rejects null, and updatePaymentSummary prices null as Card.
     */
    String selectedPaymentMode = null;
    /**
     * EnableNewSURL: the success URL and the wallet URL are built from the prebooking redirect
     * base instead of the legacy redirect and bookingUrl forms.
     */
    private boolean enableNewSurl = false;
    /**
     * EnablePayuGpaySdk: a DirectUPI pick whose package is Google Pay's goes through
     * startGooglePayPayment instead of startUpiAppPayment.
     */
    private boolean enablePayuGpaySdk = false;
    /**
     * ShowInAppUpiFlow: UPI is drawn as an InAppUpiPaymentView and the separate GooglePay row is
     * skipped. It must be read before addPaymentOptions runs.
     */
    private boolean inAppUpiEnabled = false;
    /**
     * The current calendar year and zero-based month, captured while each card form is built. The
     * expiry-year watcher compares the two-digit input against them.
     */
    int expiryYear;
    int expiryMonth;
    /**
     * PayU category of the chosen mode, or others when the wallet pays part of the fare. It keys
     * paymentCharges and paymentDetailsMap and is sent to the server by updateFarePrebooking.
     */
    String paymentCategory;
    /**
     * Created in startPayment with environment 0. Each step loads its post data into it with
     * setData just before the SDK task or the payment screen reads it.
     */
    private PayuConfig payuConfig;
    private PayuHashes payuHashes;
    /**
     * Created in fetchPayuPaymentDetails. The card-number watcher uses it to find the issuer, so
     * the card forms rely on the first hash round having completed.
     */
    private PayuUtils cardTypeResolver;
    ArrayList<StoredCard> storedCards;
    /**
     * Starts equal to initialPaymentStep. The first successful details response moves it to
     * actualPaymentStep, so that response only draws options and every later one launches the
     * payment.
     */
    String currentPaymentStep = "PRE_";
    String initialPaymentStep = "PRE_";
    /**
     * First name sent to PayU. populateTrainDetails fills it from the PassengerName extra or from
     * the first passenger in passengerList.
     */
    private String passengerName;
    /**
     * Key of the form source#destination#dd-MM-yyyy, built by prepareReturnTicketData and
     * forwarded to Web as ReturnTicketKey.
     */
    private String returnTicketKey;
    /**
     * Snapshot of this booking for a later return ticket, with an ExpireDateTime 24 hours ahead;
     * forwarded to Web as ReturnTicketObj.
     */
    private JSONObject returnTicketJson = new JSONObject();
    private boolean upiIntentEnabled = false;
    /**
     * Apps listed by InAppUpiPaymentView; the number in a "DirectUPI i" tag indexes this list.
     */
    private List<ResolveInfo> upiApps;
    /**
     * Payment methods from the fare JSON, keyed by code in the server's order. addPaymentOptions
     * removes the codes it does not show, and the coupon message looks up the preferred and
     * fallback codes here.
     */
    LinkedHashMap<String, PaymentMethod> paymentMethodMap = new LinkedHashMap<>();
    /**
     * Only onPaymentSuccess and onPaymentFailure add anything to the superclass: both pass the raw
     * responses to handlePaymentResponse, which reads the status field to decide the outcome.
     */
    PayUGPayCallback gPayCallback = new PayUGPayCallback() {
        @Override
        public void onBackApprove() {
            super.onBackApprove();
        }

        @Override
        public void onBackButton(AlertDialog.Builder builder) {
            super.onBackButton(builder);
        }

        @Override
        public void onBackDismiss() {
            super.onBackDismiss();
        }

        @Override
        public void onGpayErrorReceived(int errorCode, String errorMessage) {
            super.onGpayErrorReceived(errorCode, errorMessage);
        }

        @Override
        public void onPaymentFailure(String paymentResponse, String merchantResponse) {
            
            
            // A failure takes the same route as a success because handlePaymentResponse checks the
            // status itself; any status other than success is handled there as a cancellation.
            TrainTicketSummarySingleClick.this.handlePaymentResponse(paymentResponse, merchantResponse);
            super.onPaymentFailure(paymentResponse, merchantResponse);
        }

        @Override
        public void onPaymentInitialisationFailure(int errorCode, String errorMessage) {
            super.onPaymentInitialisationFailure(errorCode, errorMessage);
        }

        @Override
        public void onPaymentInitialisationSuccess() {
            super.onPaymentInitialisationSuccess();
        }

        @Override
        public void onPaymentSuccess(String paymentResponse, String merchantResponse) {
            TrainTicketSummarySingleClick.this.handlePaymentResponse(paymentResponse, merchantResponse);
            super.onPaymentSuccess(paymentResponse, merchantResponse);
        }

        @Override
        public void onPaymentTerminate() {
            super.onPaymentTerminate();
        }
    };
    /**
     * UPI SDK callback. Success and failure go to handlePaymentResponse, errors only reach the
     * superclass, and onVpaEntered checks a typed VPA with the server.
     */
    PayUUPICallback upiCallback = new PayUUPICallback() {
        @Override
        public void onPaymentFailure(String paymentResponse, String merchantResponse) {
            TrainTicketSummarySingleClick.this.handlePaymentResponse(paymentResponse, merchantResponse);
            super.onPaymentFailure(paymentResponse, merchantResponse);
        }

        @Override
        public void onPaymentSuccess(String paymentResponse, String merchantResponse) {
            TrainTicketSummarySingleClick.this.handlePaymentResponse(paymentResponse, merchantResponse);
            super.onPaymentSuccess(paymentResponse, merchantResponse);
        }

        @Override
        public void onUpiErrorReceived(int errorCode, String errorMessage) {
            super.onUpiErrorReceived(errorCode, errorMessage);
        }

        // Asks Web_PayU_Payment.validateVpa for the holder name and passes it to verifyVpa. On a
        // network error the VPA itself is passed instead, so the SDK can continue without a name.
        @Override
        public void onVpaEntered(String vpa, IValidityCheck validityCheck) {
            try {
                super.onVpaEntered(vpa, validityCheck);
                Web_PayU_Payment.validateVpa(vpa, new Web_PayU_Payment.VpaValidationListener() {
                    @Override
                    public void onError(VolleyError error) {
                        
                        
                        validityCheck.verifyVpa(vpa);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            
                            // When the reply starts with a double quote, every double quote is
                            // removed, so "\"abc\"" becomes abc. A reply without a leading quote
                            // is passed unchanged.
                            String vpaName = response.startsWith("\"") || response.equals("\"") ? response.replace("\"", "") : response;
                            validityCheck.verifyVpa(vpaName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Service charge shown in the convenience fee row: the category's svcCharges value when one
     * applies, otherwise convenienceFee.
     */
    double serviceCharge = 0.0;
    /**
     * Closed by dismissPaymentDialogs when it is showing.
     */
    Dialog paymentDialog;


    /**
     * Runs just after this activity has finished itself, so the dialog is shown on
     * PassengerDetailsActivity.instance when that is set, otherwise on MainActivity.instance. It
     * appears only when the RedirectToPaymentOnFailure flag is on, and any exception is printed.
     */
    private void showRedirectDialog() {
        try {
            if (MainActivity.remoteConfig.getBoolean("RedirectToPaymentOnFailure")) {
                AppCompatActivity context = (PassengerDetailsActivity.instance == null ? MainActivity.instance : PassengerDetailsActivity.instance);
                RedirectDialogHelper redirectDialogHelper = new RedirectDialogHelper();
                redirectDialogHelper.show(context, false, this.getResources().getString(R.string.redirecting_back_complete_booking));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes a payment row exclusive. A click unchecks and collapses every top option, checked
     * saved card and payment row, checks this row, stores its tag as selectedPaymentMode and
     * reprices the summary. Modes that need input expand their form; every other mode presses the
     * pay button at once.
     */
    private void setPaymentOptionClickListener(View paymentOptionView){
        paymentOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top options are reset without a guard, so a child lacking tvCheckText or
                // layoutContainer would throw out of the click.
                for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                    ((CheckedTextView) optionsLayout.getChildAt(i)
                            .findViewById(R.id.tvCheckText)).setChecked(false);
                    optionsLayout.getChildAt(i)
                            .findViewById(R.id.layoutContainer)
                            .setVisibility(View.GONE);
                }
                // A saved card is collapsed only when it is both checked and showing its CVV box.
                // Each child is guarded, so one unexpected view does not stop the loop.
                for (int i = 0; i < savedCardListLayout.getChildCount(); i++) {
                    try {
                        CheckedTextView checkedView = savedCardListLayout.getChildAt(i).findViewById(R.id.tvCardCheck);
                        RelativeLayout cvvLayoutR = savedCardListLayout.getChildAt(i).findViewById(R.id.cvvLayoutR);
                        Button saveCardBtn = savedCardListLayout.getChildAt(i)
                                .findViewById(R.id.btn_saved_card_continue);
                        if (checkedView.isChecked() && cvvLayoutR.getVisibility() == View.VISIBLE) {
                            checkedView.setChecked(false);
                            cvvLayoutR.setVisibility(View.GONE);
                            saveCardBtn.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Resets every row, including the bold title applied when a form is expanded.
                for (int i = 0; i < paymentModesLayout.getChildCount(); i++) {
                    ((CheckedTextView) paymentModesLayout.getChildAt(i)
                            .findViewById(R.id.tvCheckText)).setChecked(false);
                    paymentModesLayout.getChildAt(i)
                            .findViewById(R.id.layoutContainer)
                            .setVisibility(View.GONE);
                    try {
                        ((TextView) paymentModesLayout.getChildAt(i)
                                .findViewById(R.id.tvPaymentMode)).setTypeface(null, Typeface.NORMAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                CheckedTextView c = paymentOptionView.findViewById(R.id.tvCheckText);
                c.setChecked(true);

                // The tag set in addPaymentOptions becomes the mode; the debit row, for example,
                // yields "Debit Card".
                selectedPaymentMode = (String) paymentOptionView.getTag();
                payButton.setEnabled(true);
                // Only these modes have a form inside layoutContainer: card entry, the bank picker
                // or the DirectUPI container.
                if (selectedPaymentMode.equals("Card") || selectedPaymentMode.equals("Debit Card") ||
                        selectedPaymentMode.equals("Credit Card") || selectedPaymentMode.equals("NetBanking") ||
                        selectedPaymentMode.startsWith("DirectUPI")) {
                    try {

                        paymentOptionView.findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
                        try {
                            ((TextView) paymentOptionView.findViewById(R.id.tvPaymentMode)).setTypeface(null, Typeface.BOLD);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final View containerView = paymentOptionView.findViewById(R.id.layoutContainer);

                        // Scroll the expanded option into view once it is laid out
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Runs 180 ms after the form becomes visible, so it has been laid
                                // out, then scrolls to 600 px past its bottom edge.
                                scrollView.scrollTo(containerView.getScrollX(), containerView.getBottom() + 600);
                            }
                        }, 180);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (selectedPaymentMode.equals("UPI") && !payuResponse.isGenericIntentAvailable()) {
                    try {
                        paymentOptionView.findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
                // Repriced before the analytics and the auto-pay below, so a direct pay uses the
                // fee of the new category.
                updatePaymentSummary();
                // Saved cards are matched by contains here but not in the branch above, so picking
                // one neither expands a container nor auto-pays. Only the tags in the switch log
                // analytics, with saved cards matched by their "SavedCard" prefix; "Card" logs
                // nothing.
                if (selectedPaymentMode.equals("Card") || selectedPaymentMode.equals("Debit Card") ||
                        selectedPaymentMode.equals("Credit Card") || selectedPaymentMode.equals("NetBanking") || selectedPaymentMode.contains("SavedCard") ||
                        selectedPaymentMode.startsWith("DirectUPI")) {
                    try {
                        Bundle b = new Bundle();
                        switch (selectedPaymentMode.startsWith("SavedCard") ? "SavedCard" : selectedPaymentMode) {
                            case "Debit Card": {
                                AppController.getInstance().logEvent("OneClickDebitCardSelected", b, true);
                                AppController.getInstance().logEvent("TicSummaryDebitCardSelected", b, true);
                            }
                            break;
                            case "Credit Card": {
                                AppController.getInstance().logEvent("OneClickCreditCardSelected", b, true);
                                AppController.getInstance().logEvent("TicSummaryCreditCardSelected", b, true);
                            }
                            break;
                            case "NetBanking": {
                                AppController.getInstance().logEvent("OneClickNetBankingSelected", b, true);
                                AppController.getInstance().logEvent("TicSummaryNetbankingSelected", b, true);
                            }
                            break;
                            case "SavedCard":
                                AppController.getInstance().logEvent("OneClickSavedCardSelected", b, true);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Modes with nothing to fill in go straight to the pay handler. Plain UPI also
                    // lands here, so with an empty VPA the fill-VPA error shows right after the
                    // field opens.
                    payButton.performClick();
                }
            }
        });
    }


    /**
     * Each popular-bank tile carries its bank's spinner position as its tag: the list index plus
     * one, because position 0 is the Select hint.
     */
    private void setNetBankingClickListener(View nbView){
        nbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // The tag is an Integer set in addPaymentOptions; toString and parseInt turn
                    // it back into a spinner position.
                    int pos = Integer.parseInt(v.getTag().toString());
                    ((Spinner) instance.findViewById(R.id.spinnerNetBanking)).setSelection(pos);
                    // The highlight is applied 150 ms later so the spinner's onItemSelected, which
                    // clears every tile background, runs first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setBackgroundResource(R.drawable.green_border_transparent);
                        }
                    }, 150);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the card-type overlay for the paypal mode, closing any overlay still on screen.
     */
    private void showPayPalOverlay(){
        if(bookingView != null && bookingView.isShowing()){
            bookingView.dismiss();
        }
        bookingView = new LoadingOverlayView(instance, paymentTag, new LoadingOverlayView.OverlayCallback() {
            @Override
            public void onDebitCardSelected() {
                try{
                    // Choosing debit card clicks that row, so the usual exclusive-selection logic
                    // runs.
                    paymentModesLayout.findViewWithTag("Debit Card").performClick();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onProceed(String paypalTag) {
                // The tag is stored before the button is pressed again. When it is VISA, MASTER or
                // AMEX, the next press goes to updateFarePrebooking instead of reopening the
                // overlay.
                paymentTag = paypalTag;
                try{
                    Bundle b = new Bundle();
                    AppController.getInstance().logEvent("PayPalProceed" + paymentTag, b, true);
                }catch (Exception e){e.printStackTrace();}
                payButton.performClick();
            }
        });
    }


    // Updates the prebooking fare on the server, then starts the selected payment flow
    private void updateFarePrebooking() {

        // Posts the final total, the gateway charge, the category and the service charge for the
        // prebooking; only a reply body of exactly "true" lets the chosen mode start. Paypal and
        // cnfwallet hand off to Web and finish this screen, and every other mode checks its input
        // again and calls its start method. Total example: 1234.5 + 23.0 is formatted as "1257.50"
        // and parsed back to 1257.5.
        Double total = baseFare + convenienceFeeTotal;
        double roundToTwoDecimalPlaces;
        try {
            roundToTwoDecimalPlaces = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", total));
        } catch (Exception ex) {
            roundToTwoDecimalPlaces = total;
        }

        String SvcCharge = "";
        // Empty unless the category's service charge differs from the fare row's convenience fee
        // and the category is not others. For example, 40.0 against 30.0 sends "40.0".
        if(convenienceFee != serviceCharge && !paymentCategory.equals("others")) {
            SvcCharge = serviceCharge + "";
        }

        // ApiUrls.updateFarePreBookingUrl is a format string that takes, in order, the rounded
        // total, convenienceFeeTotal, paymentCategory and the SvcCharge string.
        String url = String.format(ApiUrls.updateFarePreBookingUrl, roundToTwoDecimalPlaces, convenienceFeeTotal, paymentCategory, SvcCharge);

        JSONObject postparams = new JSONObject();

        try {
            // The prebooking id goes in the JSON body through CommonUtils.encode. If encoding
            // throws, the body is sent as {}.
            postparams.put("prebookingid", CommonUtils.encode(preBookingId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        final String mRequestBody = postparams.toString();
        // Replaces any progress dialog shown by the pay button. Each branch below either closes it
        // or leaves it to the delayed cleanup.
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any other body, including "false", counts as a failure, and nothing is
                    // launched.
                    if (response.equals("true")) {
                        // track proceeding booking
                        try {
                            // Analytics only: a missing "to" or "totalCollectibleAmount" field
                            // skips the MoEHelper event without affecting the payment.
                            JSONObject jsonObject = new JSONObject(fareJson);
                            try{
                                AppController.getInstance().trackEvent("TrainBookingProceedingToPayment", "TrainBookingProceedingToPayment", "TrainBookingProceedingToPayment");
                            }catch (Exception e){}
                            try{
                                AppController.getInstance().trackEvent("TrainPaymentMethod", "TrainPaymentMethod_"+selectedPaymentMode, "TrainPaymentMethod");
                            }catch (Exception e){}
                            try {
                                PayloadBuilder properties = new PayloadBuilder();
                                properties.putAttrString("PreBookingID",preBookingId);
                                properties.putAttrString("Station",(boardingStation.stationCode + " " + jsonObject.getString("to")));
                                properties.putAttrString("Date",displayBoardingDate);
                                properties.putAttrString("TotalAmount",jsonObject.getString("totalCollectibleAmount"));
                                MoEHelper.getInstance(instance).trackEvent("TrainBookingProceedingToPayment", properties.build());
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Paypal uses no SDK. The booking page opens in Web with the amount filled
                        // in, and this screen finishes.
                        if (selectedPaymentMode.equals("paypal")) {
                            Double total = baseFare + convenienceFeeTotal;
                            double roundToTwoDecimalPlaces;
                            try {
                                roundToTwoDecimalPlaces = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", total));
                            } catch (Exception ex) {
                                roundToTwoDecimalPlaces = total;
                            }

                            Toast.makeText(instance, getString(R.string.Processing), Toast.LENGTH_SHORT).show();
                            Web.isPaymentFlow = true;
                            Web.isBookingFlow = true;
                            Web.pageTitle = "Payment";
                            Web.pageType = 8;
                            Web.openExternally = false;
                            Intent i = new Intent(instance, Web.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Three substitutions on bookingUrl: TOBEFILLEDZZ becomes the rounded
                            // total, every occurrence of "name" becomes "firstname", and the fixed
                            // summary-page prefix is replaced by ApiUrls.bookingSummaryUrl. The
                            // user key, source, destination and journey date are then appended.
                            String url = bookingUrl.replace("TOBEFILLEDZZ", String.valueOf(roundToTwoDecimalPlaces)).replace("name", "firstname").replace("https://www.railbooking.example/booking/irctc/bookingsummary.php?", ApiUrls.bookingSummaryUrl);
                            url += "&userKey=" + DeviceUtils.getUserKey(instance);
                            url += "&src=" + fromStationName;
                            url += "&dst=" + destination;
                            url += "&doj=" + journeyDate;
                            i.putExtra("url", url);
                            i.putExtra("PreBookingID", preBookingId);
                            i.putExtra("PaymentIdentifier", selectedPaymentMode);
                            // Web also receives the prebooking id, the chosen mode, the
                            // return-ticket data and the whole original Bundle.
                            i.putExtra("FirstTicketDOJ", extras.getString("FirstTicketDOJ"));
                            i.putExtra("isReturnTicket", extras.getBoolean("isReturnTicket", false));
                            i.putExtra("ReturnTicketKey", returnTicketKey);
                            i.putExtra("ReturnTicketObj", returnTicketJson.toString());
                            i.putExtra("Bundle", extras);
                            startActivity(i);
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The timer is stopped before finish, so its timeout dialog cannot
                            // fire on a closed screen.
                            try {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // finish and return skip the shared progress dismissal and the
                            // 7-second cleanup further down.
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
                            Toast.makeText(instance, getString(R.string.Processing), Toast.LENGTH_SHORT).show();
                            Web.isPaymentFlow = true;
                            Web.isBookingFlow = true;
                            Web.pageTitle = "Payment";
                            Web.pageType = 8;
                            Web.openExternally = false;
                            Intent i = new Intent(instance, Web.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            String finalUrl;
                            // With enableNewSurl the URL is built from the prebooking, login and
                            // phone values, and an empty DataToPost extra is attached. Otherwise
                            // the amount is substituted into the bookingUrl template as in the
                            // paypal branch.
                            if (enableNewSurl) {
                                finalUrl = ApiUrls.prebookingRedirectUrl + "prebookingId=" + preBookingId + "&loginid=" + loginId + "&phone=" + phone + "&paymentProvider=CNFWALLET&channel=Huawei";
                                i.putExtra("DataToPost", "");
                            } else {
                                // Legacy form: only the amount is put into the bookingUrl
                                // template, and a channel parameter is appended.
                                finalUrl = bookingUrl.replace("TOBEFILLEDZZ", String.valueOf(roundToTwoDecimalPlaces)) + "&channel=Huawei";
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

                                int i = Integer.parseInt(selectedPaymentMode.split(" ")[1]);
                                String cvv = ((EditText) savedCardListLayout.findViewWithTag("SavedCard " + i).findViewById(R.id.editCVV)).getText().toString();

                                // Checked again because the CVV can change while the hash and
                                // detail requests are running; fewer than 3 characters stops here.
                                if (cvv.trim().length() < 3) {
                                    String msg = getResources().getString(R.string.Enter_CVV_to_proceed);
                                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                                    trackPaymentError(msg);
                                } else {
                                    Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
                                    startSavedCardPayment(i, cvv);
                                }

                            } catch (Exception e) {
                                // A tag without an index, or a card view that cannot be found,
                                // ends here with a request to choose another method.
                                e.printStackTrace();
                                String msg = getResources().getString(R.string.ERROR_Try_other_Payment_method);
                                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                                trackPaymentError(msg);
                            }

                        } else if (selectedPaymentMode.equalsIgnoreCase("PayLater")) {

                            // The LazyPay flow starts only when payuResponse.isLazyPayAvailable() returns true.
                            // Otherwise the user is asked to pick another option and the message
                            // is tracked.
                            if (payuResponse.isLazyPayAvailable()) {
                                startLazyPayPayment();
                            } else {
                                Toast.makeText(instance, "LazyPay Not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG).show();
                                trackPaymentError("LazyPay Not Available.. Please Select Other Payment Options");
                            }

                        } else if (selectedPaymentMode.equalsIgnoreCase("GooglePay")) {
                            // Availability comes from the details response fetched in this round.
                            if (payuResponse.isGoogleTezAvailable()) {
                                startGooglePayPayment();
                            } else {
                                Toast.makeText(instance, "GooglePay is not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG).show();
                                trackPaymentError("GooglePay is not Available.. Please Select Other Payment Options");
                            }

                        } else if (selectedPaymentMode.equalsIgnoreCase("Debit Card") || selectedPaymentMode.equalsIgnoreCase("Credit Card")) {
                            // The form views are found through the row's tag, so the Debit and
                            // Credit forms stay separate and only the chosen one is read.
                            View cardPaymentView = paymentModesLayout.findViewWithTag(selectedPaymentMode);

                            EditText editCardNum = cardPaymentView.findViewById(R.id.editCardNum);
                            EditText editExpiryMonth = (EditText) cardPaymentView.findViewById(R.id.editTextExpiry);
                            EditText editExpiryYear = (EditText) cardPaymentView.findViewById(R.id.editTextExpiryYear);
                            EditText editCVV = cardPaymentView.findViewById(R.id.editTextCVV);
                            EditText editCardName = cardPaymentView.findViewById(R.id.cardNameEditText);
                            EditText editCardLabel = cardPaymentView.findViewById(R.id.cardLabelEditText);

                            TextView txtRequiredCardNum = cardPaymentView.findViewById(R.id.tvRequiredCardNum);
                            TextView txtRequiredExpiry = (TextView) cardPaymentView.findViewById(R.id.tvRequiredExpiry);
                            TextView txtRequiredCVV = cardPaymentView.findViewById(R.id.tvRequiredCVV);
                            CheckBox saveCardCheckbox = cardPaymentView.findViewById(R.id.saveCardCheckBox);

                            // The same checks the pay button ran, in the same order, against the
                            // current field contents. Each failure marks the field, logs the error
                            // and returns.
                            if (editCardNum.getText().toString().trim().length() == 0) {
                                editCardNum.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                txtRequiredCardNum.setVisibility(View.VISIBLE);
                                txtRequiredCardNum.setText(getResources().getString(R.string.required));
                                editCardNum.requestFocus();
                                String error = getResources().getString(R.string.invalid) + " Card Number";
                                trackPaymentError(error);
                                return;
                            } else if (editCardNum.getText().toString().trim().replace(" ", "").length() < 14 || editCardNum.getText().toString().trim().replace(" ", "").length() > 19) {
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
                                    // A month above 12 fails. "00" parses to 0, which this test
                                    // does not catch.
                                    if (Integer.parseInt(editExpiryMonth.getText().toString()) > 12) {
                                        editExpiryMonth.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                        txtRequiredExpiry.setVisibility(View.VISIBLE);
                                        txtRequiredExpiry.setText(getResources().getString(R.string.invalid));
                                        editExpiryMonth.requestFocus();
                                        // Unlike the other failures, this one also closes the
                                        // dialogs and re-enables the pay button, and it logs no
                                        // error.
                                        dismissPaymentDialogs();
                                        return;
                                    }
                                } catch (Exception ex) {
                                    // non-numeric month is left to the payment gateway
                                }

                                // The year must be exactly two characters; startCardPayment later
                                // puts 20 in front of it.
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
                                } else if (editCVV.getText().toString().trim().length() != ("AMEX".equals(new PayuUtils().getIssuer(editCardNum.getText().toString().trim().replace(" ", ""))) ? 4 : 3)) {
                                    editCVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                    txtRequiredCVV.setVisibility(View.VISIBLE);
                                    txtRequiredCVV.setText(getResources().getString(R.string.invalid));
                                    editCVV.requestFocus();

                                    String error = "CVV " + getResources().getString(R.string.invalid);
                                    trackPaymentError(error);
                                    return;
                                } else {
                                    Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
                                    // The raw field texts are passed on; startCardPayment removes
                                    // the spaces from the number and trims the other fields.
                                    startCardPayment(editCardNum.getText().toString(), editCardName.getText().toString(), editExpiryMonth.getText().toString(), editExpiryYear.getText().toString(), editCVV.getText().toString(), editCardLabel.getText().toString(), saveCardCheckbox.isChecked());
                                }

                            }
                        } else if (selectedPaymentMode.equalsIgnoreCase("NetBanking")) {

                            // The bank spinner lists a Select hint first, so position 0 means no
                            // bank has been chosen.
                            View netBankingChild = paymentModesLayout.findViewWithTag(selectedPaymentMode);
                            Spinner spinner = netBankingChild.findViewById(R.id.spinnerNetBanking);
                            int netBanking_selection = spinner.getSelectedItemPosition();
                            if (netBanking_selection == 0) {
                                // No Bank Selected
                                Toast.makeText(instance, "Please select a bank", Toast.LENGTH_SHORT).show();
                                trackPaymentError("Please select a bank");

                            } else {
                                // Subtracting 1 turns the spinner position back into an index into
                                // payuResponse.getNetBanks, the list the bank names were copied
                                // from.
                                startNetBankingPayment(netBanking_selection - 1);
                            }

                        } else if (selectedPaymentMode.equalsIgnoreCase("UPI")
                                && payuResponse.isGenericIntentAvailable() == false) {

                            View upiChild = paymentModesLayout.findViewWithTag(selectedPaymentMode);
                            EditText editVPA = upiChild.findViewById(R.id.et_virtual_address);
                            TextView txtErrorVPA = upiChild.findViewById(R.id.tvErrorVPA);
                            String vpa = "";
                            // VPA checks run in order: empty, longer than 50, missing @, then the
                            // pattern below. Each failure shows tvErrorVPA, logs the message and
                            // returns.
                            if (editVPA.getText() != null && editVPA.getText().toString().trim().length() == 0) {
                                editVPA.requestFocus();
                                txtErrorVPA.setText(instance.getText(R.string.error_fill_vpa));
                                txtErrorVPA.setVisibility(View.VISIBLE);
                                trackPaymentError(getResources().getString(R.string.error_fill_vpa));
                                return;
                            } else if (editVPA.getText().toString().trim().length() > 50) {
                                txtErrorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                txtErrorVPA.setVisibility(View.VISIBLE);
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            } else if (!editVPA.getText().toString().trim().contains("@")) {
                                txtErrorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                txtErrorVPA.setVisibility(View.VISIBLE);
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            } else {
                                vpa = editVPA.getText().toString().trim();
                            }
                            // One or more letters, digits or dots, then @, then letters and digits
                            // only. "name.1@bank" matches; "name_1@bank" and "name@my-bank" do
                            // not.
                            String pattern = "^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$";
                            Pattern p = Pattern.compile(pattern);
                            Matcher vpaMatcher = p.matcher(vpa);
                            if (vpaMatcher.matches()) {
                                // Set here on the paymentParams created by startPayment. A VPA set
                                // by the pay button before startPayment is not on this object.
                                paymentParams.setVpa(vpa);
                            } else {
                                // VPA format check failed
                                txtErrorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                txtErrorVPA.setVisibility(View.VISIBLE);
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            }
                            Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
                            // Collect flow: startUpiPayment posts the VPA and opens the PayU web
                            // payment screen.
                            startUpiPayment();
                        } else if (selectedPaymentMode.equalsIgnoreCase("UPI")
                                && payuResponse.isGenericIntentAvailable() == true) {
                            Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
                            // Intent flow: the UPI SDK lets the user choose an app, so no VPA is
                            // needed.
                            startUpiIntentPayment();
                        } else if (selectedPaymentMode.contains("DirectUPI")) {
                            try {
                                // "DirectUPI 3" splits into two parts and picks upiApps index 3. A
                                // bare "DirectUPI" has no index and is paid by VPA through
                                // startUpiPayment.
                                String selectedModeArr[] = selectedPaymentMode.split(" ");
                                if (selectedModeArr.length > 1) {
                                    int appIndex = Integer.parseInt(selectedModeArr[1]);
                                    if (enablePayuGpaySdk) {
                                        // With the GPay SDK flag on, the app whose package is
                                        // Google Pay's goes through startGooglePayPayment. Every
                                        // other app goes through the UPI SDK, aimed at its own
                                        // package.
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
                                Toast.makeText(instance, R.string.ERROR_Try_other_Payment_method, Toast.LENGTH_SHORT).show();
                                trackPaymentError(getResources().getString(R.string.ERROR_Try_other_Payment_method));
                            }
                            // Returning here leaves onResponse, so for this mode neither the
                            // progress dismissal nor the delayed dismissPaymentDialogs below runs.
                            return;
                        }
                    } else {
                        // A body other than "true" shows a retry message; the dialogs are closed
                        // by the steps below.
                        Toast.makeText(instance, "Something went wrong. Please Try Again..", Toast.LENGTH_LONG).show();
                        trackPaymentError("Something went wrong. Please Try Again.." + "updateFarePrebookingFailed");
                    }
                    // Branches that do not return reach this dismissal; the validation failures
                    // above return before it.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    // A JSON or view-lookup error in any branch ends here with a generic message.
                    ex.printStackTrace();
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    trackPaymentError(getResources().getString(R.string.somthing_went_wrong));
                    Toast.makeText(instance, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();

                }
                // Runs 7000 ms later, after any payment screen launched above has opened; it
                // closes the dialogs and re-enables the pay button.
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
                // Network or HTTP failure: the dialog closes at once, updateFarePrebookingFailed
                // is logged, and the pay button comes back after 4000 ms.
                try {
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
                    Toast.makeText(instance, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Sends the JSON string as a UTF-8 body instead of form parameters, and
                    // getBodyContentType labels it as JSON.
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }
        };

        // The tag lets AppController cancel this request by name.
        AppController.getInstance().addToRequestQueue(request, "updateFarePreBooking");
    }

    /**
     * Reprices the current mode and wallet and writes the results to the summary views. It picks a
     * category, takes server figures from paymentDetailsMap when they apply, then follows one of
     * three cases: the wallet covers baseFare, the wallet pays part, or there is no wallet. A
     * positive wallet whose box is unchecked fits none of them, and the amount views keep their
     * old values.
     */
    private void updatePaymentSummary() {

        // A null mode is priced as Card, which maps to payu-debit.
        if(selectedPaymentMode == null){
            paymentCategory = mapPaymentModeToPayu("Card");
        }
        else{
            paymentCategory = mapPaymentModeToPayu(selectedPaymentMode);
        }

        // The paypal subtext is hidden here; only the no-wallet branch shows it again.
        if (errorMessageView != null) {
            errorMessageView.setVisibility(View.GONE);
        }

        // When the wallet pays part and there is no cnfwallet entry, pricing moves to the others
        // category, whose rate then applies to the remainder.
        if (walletAmount > 0 && walletAmount < (collectibleAmount) && useWalletCheckBox.isChecked() && !paymentDetailsMap.containsKey("cnfwallet")) {
            paymentCategory = "others";
        }

        JSONObject jsonObject = null;
        // Server figures replace local ones only while the wallet is below collectibleAmount. A
        // missing field keeps whatever earlier values were in place.
        if (paymentDetailsMap.containsKey(paymentCategory) && walletAmount < (collectibleAmount)) {
            jsonObject = paymentDetailsMap.get(paymentCategory);
            try {
                baseFare = jsonObject.getDouble("TotalCollectibleAmount");
                serviceCharge = jsonObject.getDouble("BradeVikServiceCharge");
                convenienceFeeTotal = jsonObject.getDouble("BradeVikGateWayCharge");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (paymentDetailsMap.containsKey(paymentCategory) && paymentCategory.equals("cnfwallet")) {
            // The cnfwallet entry is used even when the wallet covers the fare.
            jsonObject = paymentDetailsMap.get(paymentCategory);
            try {
                baseFare = jsonObject.getDouble("TotalCollectibleAmount");
                serviceCharge = jsonObject.getDouble("BradeVikServiceCharge");
                convenienceFeeTotal = jsonObject.getDouble("BradeVikGateWayCharge");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No server entry: baseFare falls back to the fare total and the service charge to the
            // ConvenienceFee row.
            serviceCharge = convenienceFee;
            baseFare = collectibleAmount;
        }

        // The wallet covers the fee base. For example, base 1000, wallet 1005 and rate 1.8 give a
        // fee of 18, payable 1018, a remaining 13.0 and a toPayAmountText of "13.00".
        if (walletAmount >= (baseFare)) {
            // A non-null jsonObject means convenienceFeeTotal already came from svcCharges, so it
            // is kept.
            if (jsonObject == null) {
                convenienceFeeTotal = Math.ceil(((paymentCharges.get(paymentCategory) * baseFare)) / 100);
                convenienceFeeTotal = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFeeTotal));
                "type ".concat(paymentCategory);
            }
            // Adds the values scaled by 100, divides back, and rounds to two decimals through a
            // formatted string.
            payableAmount = (((100 * baseFare) + (100 * convenienceFeeTotal)) / 100);
            payableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableAmount));
            "ToPayString ".concat(String.valueOf(payableAmount));
            paymentGatewayChargesView.setText("₹ " + convenienceFeeTotal);
            grandTotalView.setText("₹ " + payableAmount);

            // With a fee, the amount due is what exceeds the wallet, shown as 0.0 when the wallet
            // covers everything; toPayAmountText is payable minus wallet.
            if (convenienceFeeTotal > 0) {
                toPayAmountText = String.format(Locale.ENGLISH, "%.2f", (payableAmount - walletAmount));
                Double diffAmount = (walletAmount >= payableAmount) ? 0.0 : (payableAmount - walletAmount);
                diffAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", diffAmount));
                totalFareView.setText("₹ " + diffAmount);
                totalFareTextView.setText("Rs " + diffAmount);
            } else {
                // No fee: payableAmount equals baseFare, so the amount shown, payableAmount -
                // baseFare, is 0.0, while toPayAmountText holds the full payable amount.
                toPayAmountText = String.format(Locale.ENGLISH, "%.2f", (payableAmount));
                Double payableDiff = payableAmount - baseFare;
                payableDiff = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableDiff));
                totalFareView.setText("₹ " + payableDiff);
                totalFareTextView.setText("Rs " + payableDiff);
            }

            selectedGatewayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFeeTotal);
            // The fee strip is shown only when there is a fee and the wallet falls short; this
            // branch does not hide it otherwise.
            if (convenienceFeeTotal > 0 && walletAmount < payableAmount) {
                selectedGatewayChargeView.setVisibility(View.VISIBLE);
            }
        } else if (walletAmount > 0 && walletAmount < (baseFare) && useWalletCheckBox.isChecked()) {
            // The wallet pays part. For example, base 1000, wallet 300 and rate 2 give a remainder
            // of 700, a fee of ceil(14) = 14, payable 714 and a grand total of 300 + 700 + 14 =
            // 1014, with toPayAmountText "714.00".
            Double payableDiff = ((100 * baseFare) - (100 * walletAmount)) / 100;
            payableDiff = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableDiff));
            // Forced to others, so the fee below uses the others rate; updateFarePrebooking then
            // sends others as the category with no SvcCharge.
            paymentCategory = "others";
            if (jsonObject == null) {
                convenienceFeeTotal = Math.ceil(((paymentCharges.get(paymentCategory) * payableDiff) / 100));
                convenienceFeeTotal = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFeeTotal));
            }
            "PayableDiff  ".concat(String.valueOf(payableDiff));
            payableAmount = (((100 * payableDiff) + (100 * convenienceFeeTotal)) / 100);
            payableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableAmount));
            "ToPayString ".concat(String.valueOf(payableAmount));
            toPayAmountText = String.format(Locale.ENGLISH, "%.2f", (payableAmount));
            paymentGatewayChargesView.setText("₹ " + convenienceFeeTotal);
            Double grandTotal = walletAmount + payableDiff + convenienceFeeTotal;
            grandTotal = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", grandTotal));
            grandTotalView.setText("₹ " + grandTotal);
            totalFareView.setText("₹ " + payableAmount);
            totalFareTextView.setText("Rs " + payableAmount);
            selectedGatewayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFeeTotal);
            selectedGatewayChargeView.setVisibility(View.VISIBLE);
            if (errorMessageView != null) {
                errorMessageView.setVisibility(View.GONE);
            }

        } else if (walletAmount <= 0) {
            // No wallet: the paypal subtext is shown and the category is worked out again from the
            // mode.
            if (errorMessageView != null) {
                errorMessageView.setVisibility(View.VISIBLE);
            }
            if(selectedPaymentMode == null){
                paymentCategory = mapPaymentModeToPayu("Card");
            }
            else{
                paymentCategory = mapPaymentModeToPayu(selectedPaymentMode);
            }
            if (jsonObject == null) {
                // For example, rate 1.8 and base 1234.5 give ceil(22.221) = 23.0. Payable 1257.5
                // is shown in every total, and toPayAmountText is "1257.50".
                convenienceFeeTotal = Math.ceil(((paymentCharges.get(paymentCategory) * baseFare)) / 100);
                convenienceFeeTotal = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFeeTotal));
            }
            "type ".concat(paymentCategory);
            payableAmount = (((100 * baseFare) + (100 * convenienceFeeTotal)) / 100);
            payableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableAmount));
            "ToPayString ".concat(String.valueOf(payableAmount));
            toPayAmountText = String.format(Locale.ENGLISH, "%.2f", (payableAmount));
            paymentGatewayChargesView.setText("₹ " + convenienceFeeTotal);
            grandTotalView.setText("₹ " +payableAmount);
            totalFareView.setText("₹ " + payableAmount);
            totalFareTextView.setText("Rs " + payableAmount);
            selectedGatewayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFeeTotal);
            selectedGatewayChargeView.setVisibility(View.VISIBLE);
        }

        // Runs on every path; convenienceFeeView is the ConvenienceFee fare row captured in
        // onCreate.
        convenienceFeeView.setText("₹ " + serviceCharge);

        // Checked last so the remote flag overrides every visibility set above.
        if (MainActivity.remoteConfig != null && MainActivity.remoteConfig.getBoolean("hidePaymentGatewayStrip")) {
            selectedGatewayChargeView.setVisibility(View.GONE);
        }
    }


    /**
     * Asks the server for the category of the entered card number. The actual payment round starts
     * only when that category equals the expected type (DC or CC, any case) or is UNKNOWN. A
     * mismatch shows a not-debit or not-credit alert, and an HTTP failure only logs an event; in
     * both cases no payment starts and the user has to press pay again.
     */
    private void verifyCard(final String cardNo,final String type){
        progressDialog = new ProgressDialog(instance);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();
        // The POST body is {"cardNo": "<digits>"}, built from a single-entry map.
        String url = ApiUrls.BASE_URL + "/api/platform/getCardDetailsPayu";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(Collections.singletonMap("cardNo", cardNo)),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            if(progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                        try {
                            String resp = response.toString();
                            String cardCategory = response.getString("cardCategory");
                            // For example, expected type "DC" with a reply of "dc" proceeds, while
                            // "CC" for a debit selection shows the not-debit alert.
                            if(cardCategory.equalsIgnoreCase(type) || cardCategory.equalsIgnoreCase("UNKNOWN")){
                                // Starts the second PayU round. When its detail response arrives,
                                // updateFarePrebooking checks the same form again and calls
                                // startCardPayment.
                                startPayment(actualPaymentStep);
                            }
                            else{
                                if(selectedPaymentMode.equalsIgnoreCase("Debit Card")){
                                    trackPaymentError(getResources().getString(R.string.Not_debit_card));
                                    try {
                                        new AlertDialog.Builder(instance).setTitle(getResources().getString(R.string.Error)).setMessage(R.string.Not_debit_card).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else if(selectedPaymentMode.equalsIgnoreCase("Credit Card")){
                                    trackPaymentError(getResources().getString(R.string.Not_credit_card));
                                    try {
                                        new AlertDialog.Builder(instance).setTitle(getResources().getString(R.string.Error)).setMessage(R.string.Not_credit_card).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    if(progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                catch(Exception ex){
                    try {
                        ex.printStackTrace();
                    }
                    catch(Exception exp){
                        exp.printStackTrace();
                        return;
                    }
                }
                // Only an analytics event is logged on failure; the user sees no message.
                try {
                    try {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Error", "API Request Failed");
                        AppController.getInstance().logEvent("TrainPaymentCardCheckError", bundle1, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }) {

        };

        // The tag checkCard lets this request be cancelled by name.
        AppController.getInstance().addToRequestQueue(jsonObjReq,"checkCard");
    }



    /**
     * Asks PayU to delete one stored card, using its token, the user credentials and the delete
     * hash from payuHashes, so it needs the hash round to have filled payuHashes. The task reports
     * to onDeleteCardApiResponse. If the post data cannot be built, its error text is shown as a
     * toast instead.
     */
    final void deleteSavedCard(StoredCard storedCard) {

        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(paymentParams.getKey());
        merchantWebService.setCommand("delete_user_card");

        merchantWebService.setVar1(paymentParams.getUserCredentials());
        merchantWebService.setVar2(storedCard.getCardToken());
        merchantWebService.setHash(payuHashes.getDeleteCardHash());

        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();

        if (postData.getCode() == 0) {

            payuConfig.setData(postData.getResult());
            payuConfig.setEnvironment(payuConfig.getEnvironment());

            DeleteCardTask deleteCardTask = new DeleteCardTask(this);
            deleteCardTask.execute(payuConfig);

        } else {
            Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Called as soon as a click is accepted, so a second tap during the network steps does
     * nothing; the failure paths call enablePayButton to undo it.
     */
    private void disablePayButton() {
        try {
            payButton.setEnabled(false);
            payButton.setClickable(false);
        } catch (Exception ignored) {
        }
    }


    /** The "please wait" dialog over the screen while the fare update is on its way. */
    private void showProgressDialog() {
        try {
            // An earlier dialog is closed first, so progressDialog refers to the one on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(instance);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Closes the progress and payment dialogs still showing and lets the user tap pay again. */
    private void dismissPaymentDialogs() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (paymentDialog != null && paymentDialog.isShowing()) {
                paymentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the guarded dismissals, so an error while closing a dialog does not leave the
        // button disabled.
        enablePayButton();
    }

    private void enablePayButton() {
        try {
            payButton.setEnabled(true);
            payButton.setClickable(true);
        } catch (Exception ignored) {
        }
    }


    /**
     * Maps the brand strings PayU returns to bundled logos; any other brand returns 0.
     */
    private int getCardBrandDrawable(String cardName) {
        switch (cardName) {
            case "VISA":
                return R.drawable.payu_logo_visa;
            case "MAESTRO":
                return R.drawable.payu_mas_icon;
            case "MASTERCARD":
                return R.drawable.payu_mc_icon;
            case "SMAE":
                return R.drawable.payu_maestro;
            case "DINR":
                return R.drawable.payu_diner;
            case "LASER":
                return R.drawable.payu_laser;
            case "AMEX":
                return R.drawable.payu_amex;
            case "RUPAY":
                return R.drawable.payu_rupay;
            case "DISCOVER":
                return R.drawable.payu_discover;
            case "JCB":
                return R.drawable.payu_jcb;
            default:
                return 0;
        }
    }


    /**
     * Builds one selectable row for each payment method in paymentModesLayout, in the order of the
     * list. Card expands into separate Debit and Credit rows, each with its own entry form.
     * instance has to be set before this runs, because it supplies the inflater, the image
     * loader and the dialogs.
     */
    private void addPaymentOptions(ArrayList<PaymentMethod> availablePaymentOptions) {
        LayoutInflater inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageLoader imageLoader = new ImageLoader(instance);
        // ShowPaypalCardLogo selects a separate row layout and a bundled logo for the paypal
        // method.
        boolean showPaypalLogo = MainActivity.remoteConfig.getBoolean("ShowPaypalCardLogo");
        for (int j = 0; j < availablePaymentOptions.size(); j++) {
            try {
                PaymentMethod paymentsObject = availablePaymentOptions.get(j);
                String paymentMode = paymentsObject.type;
                View vw;
                if (showPaypalLogo && paymentMode.equals("paypal"))
                    vw = inflater.inflate(R.layout.view_select_payment_type_single_click_paypal, null, false);
                else
                    vw = inflater.inflate(R.layout.view_select_payment_type_single_click, null, false);
                // The tag is the method type; setPaymentOptionClickListener copies it into
                // selectedPaymentMode.
                vw.setTag(paymentsObject.type);

                // PayLater and NetBanking rows are not built. Removing them from paymentMethodMap
                // also keeps their discount messages out of the coupon lookup.
                if (paymentMode.equals("PayLater")) {
                    paymentMethodMap.remove(paymentMode);
                    continue;
                }
                if (paymentMode.equals("NetBanking")) {
                    paymentMethodMap.remove(paymentMode);
                    continue;
                }
                if (paymentMode.equals("GooglePay")) {
                    // With HideGooglePayIfNotInstalled on, the row is dropped when the Google Pay
                    // package is not installed; GooglePayShown or GooglePayNotShown is logged
                    // either way.
                    if (MainActivity.remoteConfig.getBoolean("HideGooglePayIfNotInstalled")) {
                        if (!CommonUtils.isPackageInstalled(instance, "com.google.android.apps.nbu.paisa.user")) {
                            // Track that Google Pay was not shown
                            try {
                                Bundle bundle = new Bundle();
                                AppController.getInstance().logEvent("GooglePayNotShown", bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            paymentMethodMap.remove(paymentMode);
                            continue;
                        } else {
                            // Track that Google Pay was shown
                            try {
                                Bundle bundle = new Bundle();
                                AppController.getInstance().logEvent("GooglePayShown", bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // With the in-app UPI flow the GooglePay row is skipped, but its entry stays
                    // in paymentMethodMap.
                    if (inAppUpiEnabled)
                        continue;
                }

                ((TextView) vw.findViewById(R.id.tvPaymentMode)).setText(paymentsObject.name);
                // The literal string "null" from the JSON counts as no subtext.
                if (paymentsObject.subText != null && !paymentsObject.subText.equalsIgnoreCase("null")) {
                    ((TextView) vw.findViewById(R.id.tvSubText)).setText(paymentsObject.subText);
                    vw.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);
                    if (paymentsObject.type.equals("paypal")) {
                        // The paypal subtext doubles as errorMessageView, which
                        // updatePaymentSummary shows only when there is no wallet. It starts
                        // hidden when the wallet pays part or the category is others.
                        errorMessageView = vw.findViewById(R.id.tvSubText);
                        if (walletAmount > 0 && walletAmount <= payableAmount && useWalletCheckBox.isChecked())
                            errorMessageView.setVisibility(View.GONE);
                        if (paymentCategory.equals("others"))
                            errorMessageView.setVisibility(View.GONE);
                    }
                }
                paymentsObject.toString();
                if (showPaypalLogo && paymentMode.equals("paypal"))
                    ((ImageView) vw.findViewById(R.id.imgLogo)).setImageDrawable(getResources().getDrawable(R.drawable.logo_paypal_cards));
                else if (paymentsObject.logoUrl != null && !paymentsObject.logoUrl.equalsIgnoreCase("null"))
                    imageLoader.displayImage(paymentsObject.logoUrl, R.color.transparent, (ImageView) vw.findViewById(R.id.imgLogo));
                // One Card method becomes two rows, "Debit / ATM Card" and "Credit Card", each
                // with its own entry form and listeners.
                if (paymentMode.equals("Card")) {
                    ArrayList<String> cardTypes = new ArrayList<>();
                    cardTypes.add("Debit / ATM Card");
                    cardTypes.add("Credit Card");

                    for (int i = 0; i < cardTypes.size(); i++) {
                        View vwChild = inflater.inflate(R.layout.view_select_payment_type_single_click, null, false);
                        final View payment_debit_card_view = inflater.inflate(R.layout.payment_debit_card_view_single_click, null, false);
                        final EditText cardNumET = payment_debit_card_view.findViewById(R.id.editCardNum);
                        final EditText expDate = payment_debit_card_view.findViewById(R.id.editTextExpiry);
                        final EditText expDateYear = payment_debit_card_view.findViewById(R.id.editTextExpiryYear);
                        final EditText cvv = payment_debit_card_view.findViewById(R.id.editTextCVV);
                        final EditText cardName = payment_debit_card_view.findViewById(R.id.cardNameEditText);
                        final EditText cardLabelEditText = payment_debit_card_view.findViewById(R.id.cardLabelEditText);
                        final ImageView card_type = payment_debit_card_view.findViewById(R.id.image_card_type);
                        final TextView cardNumRequired = payment_debit_card_view.findViewById(R.id.tvRequiredCardNum);
                        final TextView expRequired = payment_debit_card_view.findViewById(R.id.tvRequiredExpiry);
                        final TextView cvvRequired = payment_debit_card_view.findViewById(R.id.tvRequiredCVV);
                        final TextView cardNameRequired = payment_debit_card_view.findViewById(R.id.tvRequiredCardName);
                        final TextView whatsCVV = payment_debit_card_view.findViewById(R.id.tvWhatCvv);
                        final CheckBox saveCardCheckBox = payment_debit_card_view.findViewById(R.id.saveCardCheckBox);
                        Button btnCardPayment = payment_debit_card_view.findViewById(R.id.btn_dcc_card_continue);

                        // The row tags are "Debit Card" and "Credit Card", the strings the pay
                        // handler, mapPaymentModeToPayu and the analytics switch compare against;
                        // the continue button is tagged Debit or Credit.
                        if (!cardTypes.get(i).startsWith("Debit")) {
                            vwChild.setTag(cardTypes.get(i));
                            btnCardPayment.setTag("Credit");
                        } else {
                            vwChild.setTag("Debit Card");
                            btnCardPayment.setTag("Debit");
                        }

                        ((TextView) vwChild.findViewById(R.id.tvPaymentMode)).setText(cardTypes.get(i));
                        if (paymentsObject.subText != null && !paymentsObject.subText.equalsIgnoreCase("null")) {
                            ((TextView) vwChild.findViewById(R.id.tvSubText)).setText(paymentsObject.subText);
                            vwChild.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);
                        }

                        AppController.getInstance().configureViews(new View[]{cardNumET, expDate, expDateYear, cvv, cardName});

                        // Calendar.MONTH is zero-based; currentMonth below adds 1.
                        Calendar calendar = Calendar.getInstance();
                        expiryMonth = calendar.get(Calendar.MONTH);
                        expiryYear = calendar.get(Calendar.YEAR);

                        /** -----connect the button for continue-------*/
                        btnCardPayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The continue button inside the form only presses the main pay
                                // button.
                                payButton.performClick();
                            }
                        });

                        whatsCVV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows the CVV explanation layout in a dialog sized to its
                                // content.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);

                                alertDialogBuilder.setCancelable(true);
                                alertDialogBuilder.setView(instance.getLayoutInflater().inflate(R.layout.cvv_popup, null));
                                Dialog dialog = alertDialogBuilder.create();
                                dialog.show();
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        });

                        // The label field shows only while save card is checked; startCardPayment
                        // falls back to the holder name when the label is left empty.
                        saveCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (buttonView.isChecked()) {
                                    cardLabelEditText.setVisibility(View.VISIBLE);
                                } else
                                    cardLabelEditText.setVisibility(View.GONE);
                            }
                        });

                        // Groups the number in fours, shows the issuer logo and sets length limits
                        // for the number and the CVV.
                        cardNumET.addTextChangedListener(new TextWatcher() {
                            // Issuer cached for the current entry. It resets to null when the text
                            // drops to six characters or fewer, so a new number is looked up
                            // again.
                            private String cardType;
                            int maxLength, cardTypeImage;

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // The issuer is looked up once more than six characters are
                                // present.
                                if (s.length() > 6) {
                                    if (cardType == null)
                                        cardType = cardTypeResolver.getIssuer(s.toString().replace(" ", ""));

                                    if (cardType != null && cardType.length() > 1) {
                                        // getCardBrandDrawable returns 0 for brands it does not
                                        // know.
                                        cardTypeImage = getCardBrandDrawable(cardType);
                                        card_type.setImageResource(cardTypeImage);
                                    }

                                    // Set CVV length according to card type
                                    if (cardType.equals("AMEX"))
                                        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                    else
                                        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                                    // Set card number length according to card type
                                    if (cardType.equals("SMAE") || cardType.equals("MAES")) {
                                        // LengthFilter counts characters including spaces, while
                                        // maxLength feeds the digit cap in afterTextChanged.
                                        cardNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                                        maxLength = 23;
                                    } else if (cardType.equals("AMEX")) {
                                        cardNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                                        maxLength = 18;
                                    } else if (cardType.equals("DINR")) {
                                        cardNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                                        maxLength = 17;
                                    }
                                    else {
                                        cardNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                                        // For other issuers the field allows 19 characters, and 20
                                        // goes into the digit-cap formula.
                                        maxLength = 20;
                                    }
                                } else {
                                    // Short input resets the logo to the generic card and clears
                                    // the CVV.
                                    cardType = null;
                                    card_type.setImageResource(R.drawable.payu_icon_card);
                                    cvv.getText().clear();
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The digit cap is maxLength - maxLength / 5: 20 gives 16, AMEX's
                                // 18 gives 15, DINR's 17 gives 14 and 23 gives 19. Text past that
                                // position is deleted.
                                if (s.toString().replace(" ", "").length() > (maxLength - (maxLength / 5)) && s.toString().replace(" ", "").length() >= 6)
                                    s.delete(maxLength - (maxLength / 5), s.length());
                                // Remove spacing char
                                int index = 0;
                                // Removes spaces except at positions 4, 9 and 14 (every fifth
                                // character) and drops a trailing one, so stray or pasted spaces
                                // disappear.
                                while (index < s.length()) {
                                    if (' ' == s.charAt(index) && ((index + 1) % 5 != 0 || (index + 1) == s.length())) {
                                        s.delete(index, index + 1);
                                    } else {
                                        index++;
                                    }
                                }

                                // Insert char where needed.
                                for (index = 4; index < s.length(); index += 5) {
                                    // Then inserts a space before any digit at position 4, 9, 14
                                    // and so on, so "41111111" becomes "4111 1111".
                                    String s2 = "0123456789";
                                    if (s2.indexOf(s.charAt(index)) >= 0) {
                                        s.insert(index, " ");
                                    }
                                }

                                // Clears the required/invalid mark once more than five characters
                                // are present.
                                if (cardNumRequired.getVisibility() == View.VISIBLE && (s.toString().trim().length() == 19 || s.toString().trim().length() > 5)) {
                                    cardNumET.setBackgroundResource(R.drawable.edit_green_border);
                                    cardNumRequired.setVisibility(View.GONE);
                                }

                                // 19 characters is a 16-digit number with three spaces; focus then
                                // moves to the month.
                                if (s.toString().trim().length() == 19)
                                    expDate.requestFocus();

                            }
                        });

                        expDate.addTextChangedListener(new TextWatcher() {
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void afterTextChanged(Editable s) {
                                String dateStr = s.toString();
                                // Month watcher: at two characters, 01 to 12 is marked valid and
                                // anything else invalid, then focus moves to the year.
                                if (expRequired.getVisibility() == View.VISIBLE && s.toString().trim().length() == 2) {
                                    expDate.setBackgroundResource(R.drawable.edit_green_border);
                                    expRequired.setVisibility(View.INVISIBLE);
                                }
                                if (s.toString().trim().length() == 2) {
                                    int num = Integer.parseInt(dateStr);
                                    if (num <= 12 && num >= 1) {
                                        expDate.setBackgroundResource(R.drawable.edit_green_border);

                                        expRequired.setVisibility(View.INVISIBLE);
                                        expRequired.setText("");
                                    } else {
                                        expDate.setBackgroundResource(R.drawable.red_border);
                                        expRequired.setVisibility(View.VISIBLE);
                                        expRequired.setText(getResources().getString(R.string.invalid));
                                    }
                                    // Setting the year text again fires the year watcher, so the
                                    // expiry check uses the month just typed.
                                    if (expDateYear.getText() != null && expDateYear.getText().toString().trim().length() > 0) {
                                        String text = expDateYear.getText().toString().trim();
                                        expDateYear.setText("");
                                        expDateYear.append(text);
                                    }
                                    expDateYear.requestFocus();
                                }
                            }

                        });

                        // Current two-digit year, taken from the four-digit calendar year, and the
                        // current month as 1 to 12.
                        final int shortCurrentYear = Integer.parseInt(String.valueOf(expiryYear).substring(2));
                        final int currentMonth = Integer.parseInt(String.valueOf(expiryMonth)) + 1;
                        expDateYear.addTextChangedListener(new TextWatcher() {
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void afterTextChanged(Editable s) {
                                String str1 = s.toString(), str2 = s.toString();
                                if (expRequired.getVisibility() == View.VISIBLE && s.toString().trim().length() == 2) {
                                    expDateYear.setBackgroundResource(R.drawable.edit_green_border);
                                    expRequired.setVisibility(View.INVISIBLE);
                                }
                                // Year watcher at two characters: an earlier year is marked
                                // expired, the current year needs a month no earlier than the
                                // current one, and a later year is accepted with focus moving to
                                // the CVV.
                                if (s.toString().trim().length() == 2) {
                                    int year = Integer.parseInt(str2.trim());
                                    int month;
                                    try {
                                        month = Integer.parseInt(expDate.getText().toString().trim());
                                    } catch (Exception e) {
                                        // A month that cannot be parsed counts as 0, so in the
                                        // current year it shows card expired.
                                        month = 0;
                                    }
                                    String paymentMode2 = month + " " + currentMonth + "ShowPaymentModesOnScreen: " + year + " " + shortCurrentYear;

                                    if (year < shortCurrentYear) {
                                        expDateYear.setBackgroundResource(R.drawable.red_border);
                                        expRequired.setText(getResources().getString(R.string.card_expired));
                                        expRequired.setVisibility(View.VISIBLE);
                                    } else if (year == shortCurrentYear) {
                                        if (month >= currentMonth) {
                                            cvv.requestFocus();
                                            expDateYear.setBackgroundResource(R.drawable.edit_green_border);
                                            expRequired.setVisibility(View.INVISIBLE);
                                        } else {
                                            expDateYear.setBackgroundResource(R.drawable.red_border);
                                            expRequired.setText(getResources().getString(R.string.card_expired));
                                            expRequired.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        cvv.requestFocus();
                                        expRequired.setText(getResources().getString(R.string.required));
                                        expRequired.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                        });

                        cvv.addTextChangedListener(new TextWatcher() {
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void afterTextChanged(Editable s) {
                                // Only a 3-character CVV clears the error mark; an AMEX CVV passes
                                // through 3 on its way to 4.
                                if (cvvRequired.getVisibility() == View.VISIBLE && s.toString().trim().length() == 3) {
                                    cvv.setBackgroundResource(R.drawable.edit_green_border);
                                    cvvRequired.setVisibility(View.INVISIBLE);
                                }
                            }
                        });

                        ((LinearLayout) vwChild.findViewById(R.id.layoutContainer)).addView(payment_debit_card_view);
                        // Forms start collapsed; setPaymentOptionClickListener expands the chosen
                        // one.
                        vwChild.findViewById(R.id.layoutContainer).setVisibility(View.GONE);

                        setPaymentOptionClickListener(vwChild);
                        // Each card row is added here, inside the inner loop.
                        paymentModesLayout.addView(vwChild);
                    }

                } else if (paymentMode.equals("NetBanking")) {
                    // Bank picker: a spinner of every PayU net bank plus tiles for four bank
                    // codes.
                    View netBankingView = inflater.inflate(R.layout.payment_select_net_bank_single_click, null, false);
                    final Spinner spinner = netBankingView.findViewById(R.id.spinnerNetBanking);

                    netBankingView.findViewById(R.id.popularBankLayout).setVisibility(View.GONE);
                    ArrayList<PaymentDetails> netBanksAvailable = payuResponse.getNetBanks();

                    List<String> bankNames = new ArrayList<String>();
                    // The Select hint takes position 0, so bank i sits at position i + 1.
                    bankNames.add("Select");
                    // Remove Popular Banks  Label
                    netBankingView.findViewById(R.id.popularBankLayout).setVisibility(View.GONE);
                    boolean popularBankFound = false;

                    for (int i = 0; i < netBanksAvailable.size(); i++) {
                        // If bank is in popular bank list, show it at top as well
                        bankNames.add(netBanksAvailable.get(i).getBankName());

                        // Tiles exist only for these four codes, and each tile's tag is its bank's
                        // spinner position.
                        switch (netBanksAvailable.get(i).getBankCode()) {
                            case "HDFB":
                                final View hdfc = netBankingView.findViewById(R.id.layout_hdfc);
                                hdfc.setVisibility(View.VISIBLE);
                                hdfc.setTag(i + 1);
                                setNetBankingClickListener(hdfc);
                                popularBankFound = true;
                                break;

                            case "AXIB":
                                final View axis = netBankingView.findViewById(R.id.layout_axis);
                                axis.setVisibility(View.VISIBLE);
                                axis.setTag(i + 1);
                                setNetBankingClickListener(axis);
                                popularBankFound = true;
                                break;

                            case "SBIB":
                                final View sbi = netBankingView.findViewById(R.id.layout_sbi);
                                sbi.setVisibility(View.VISIBLE);
                                sbi.setTag(i + 1);
                                setNetBankingClickListener(sbi);
                                popularBankFound = true;
                                break;

                            case "ICIB":
                                final View icicic = netBankingView.findViewById(R.id.layout_icici);
                                icicic.setVisibility(View.VISIBLE);
                                icicic.setTag(i + 1);
                                setNetBankingClickListener(icicic);
                                popularBankFound = true;
                                break;
                        }
                    }

                    // The tile header shows only when at least one tile matched.
                    if (popularBankFound)
                        netBankingView.findViewById(R.id.popularBankLayout).setVisibility(View.VISIBLE);

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(TrainTicketSummarySingleClick.this, R.layout.multiline_spinner_item, bankNames) {
                        @Override
                        public boolean isEnabled(int position) {
                            // Position 0 cannot be picked in the dropdown and is drawn in gray.
                            if (position == 0) {
                                // Disable the first item from Spinner
                                // First item will be use for hint
                                return false;
                            } else {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the hint text color gray
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };
                    adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);
                    spinner.setAdapter(adapter);

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Clear other net banking Options
                            try {
                                // Picking any bank clears every tile highlight; a tile click
                                // applies its own again 150 ms later.
                                ViewGroup banksListLayout = instance.findViewById(R.id.banksListLayout);
                                for (int index = 0; index < banksListLayout.getChildCount(); index++) {
                                    View child = banksListLayout.getChildAt(index);
                                    child.setBackgroundResource(R.color.transparent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    netBankingView.findViewById(R.id.btn_net_banking_continue).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payButton.performClick();
                        }
                    });

                    ((LinearLayout) vw.findViewById(R.id.layoutContainer)).addView(netBankingView);
                    vw.findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                } else if (paymentMode.equals("UPI") && !inAppUpiEnabled){
                    try {
                        View upiView = inflater.inflate(R.layout.payment_enter_upi_view, null, false);
                        final EditText et_vpa = upiView.findViewById(R.id.et_virtual_address);
                        final TextView tvErrorVPA = upiView.findViewById(R.id.tvErrorVPA);
                        et_vpa.addTextChangedListener(new TextWatcher() {
                            // Number of characters replaced by the latest change, kept for
                            // onTextChanged.
                            private int previousLength;
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                previousLength = i1;
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Hides the error on normal typing. It stays visible when 50
                                // characters replace more than 50, which is what the shortening
                                // setText below does.
                                if (i2 != 50 || previousLength <= 50)
                                    tvErrorVPA.setVisibility(View.GONE);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Over 50 characters, the text is cut to 50, the cursor is put at
                                // the end and the invalid-VPA error is shown.
                                if (editable.length() > 50) {
                                    tvErrorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                    tvErrorVPA.setVisibility(View.VISIBLE);
                                    et_vpa.setText(editable.subSequence(0,50));
                                    et_vpa.setSelection(50);
                                } else {
                                    // Removes newlines from the end backwards, so deleting one
                                    // does not shift the positions still to be checked.
                                    for (int i = editable.length(); i > 0; i--) {
                                        if (editable.subSequence(i - 1, i).toString().equals("\n")) {
                                            editable.replace(i - 1, i, "");
                                        }
                                    }
                                }
                            }
                        });
                        ((LinearLayout) vw.findViewById(R.id.layoutContainer)).addView(upiView);
                        vw.findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (inAppUpiEnabled && paymentMode.equals("UPI")) {
                    // The in-app view replaces the plain row and reports picks through this
                    // listener instead of a row click.
                    vw = new InAppUpiPaymentView(this, new InAppUpiPaymentView.UpiPaymentListener() {
                        @Override
                        public void onAppSelected(String app, String packageName) {
                            try {
                                selectedPaymentMode = app;
                                payButton.performClick();
                                // The VPA is set after performClick has run the pay handler
                                // synchronously, so it lands on whichever paymentParams that
                                // handler left in place.
                                paymentParams.setVpa(packageName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPaymentModeSelected(String paymentProvider) {
                            try {
                                selectedPaymentMode = paymentProvider;
                                payButton.performClick();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (paymentsObject.subText != null && !paymentsObject.subText.equalsIgnoreCase("null"))
                        ((InAppUpiPaymentView)vw).setSubText(paymentsObject.subText);
                    // Taken from the view, so the index in a "DirectUPI i" tag refers to the same
                    // order.
                    upiApps = ((InAppUpiPaymentView)vw).getUpiAppList();
                }
                // Card options were added one by one above
                if (paymentsObject.type.equals("Card"))
                    continue;
                setPaymentOptionClickListener(vw);
                try {
                    // For a return ticket, the method used for the first ticket is preselected by
                    // clicking its row before the row is added.
                    if (extras.getBoolean("isReturnTicket", false)) {
                        String returnTicketPaymentMethod = extras.getString("returnTicketPaymentMethod");
                        if (returnTicketPaymentMethod != null && returnTicketPaymentMethod.equals(vw.getTag().toString()))
                            vw.performClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paymentModesLayout.addView(vw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up a bundled drawable named payu_ plus the lower-cased issuing bank, so "ABC" gives
     * payu_abc; getIdentifier returns 0 when there is none.
     */
    private int getPayuDrawableId(String paymentMode) {
        int logo = getResources().getIdentifier("payu_" + paymentMode.toLowerCase(), "drawable", instance.getPackageName());
        if (logo == 0) return 0;
        else return logo;
    }


    /**
     * Adds a row for each stored card with brand and bank logos, card type and masked number. The
     * row tag "SavedCard i" uses the card's position, which startSavedCardPayment uses to index
     * payuResponse.getStoredCards, so rows follow that list's order. Picking a row makes it
     * exclusive, shows its CVV box and continue button, and reprices the summary.
     */
    private void showSavedCards(ArrayList<StoredCard> storedCards) {
        try {
            LayoutInflater inflater = (LayoutInflater) instance.getSystemService(LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < storedCards.size(); i++) {
                StoredCard storedCard = storedCards.get(i);
                final View cardView = inflater.inflate(R.layout.view_saved_card_single_click, null, false);
                cardView.setTag("SavedCard " + i);
                final LinearLayout cardLayout = cardView.findViewById(R.id.cardClickLayout);
                ((ImageView) cardView.findViewById(R.id.image_card_type)).setImageResource(getCardBrandDrawable(storedCard.getCardBrand()));
                if (getPayuDrawableId(storedCard.getIssuingBank()) != 0)
                    ((ImageView) cardView.findViewById(R.id.imgBankLogo)).setImageResource(getPayuDrawableId(storedCard.getIssuingBank()));
                else
                    ((ImageView) cardView.findViewById(R.id.imgBankLogo)).setVisibility(View.GONE);

                // CC and DC become readable labels; any other code is shown as it is.
                String cardType = storedCard.getCardType();
                if (cardType.equalsIgnoreCase("CC")) {
                    cardType = "Credit Card";
                } else if (cardType.equalsIgnoreCase("DC")) {
                    cardType = "Debit Card";
                } else {
                    cardType = storedCard.getCardType();
                }
                ((TextView) cardView.findViewById(R.id.tvCardType)).setText(cardType);
                // The raw code stays as the label's tag, where mapPaymentModeToPayu reads it to
                // price the card as debit or credit.
                cardView.findViewById(R.id.tvCardType).setTag(storedCard.getCardType());
                ((TextView) cardView.findViewById(R.id.tvCardNum)).setText(storedCard.getMaskedCardNumber());
                final RelativeLayout cvvLayout = cardView.findViewById(R.id.cvvLayoutR);
                final Button continueButton = cardView.findViewById(R.id.btn_saved_card_continue);
                ImageView deleteIcon = cardView.findViewById(R.id.imgDelete);
                // The CVV box and continue button stay hidden until the card is picked.
                cvvLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);
                final CheckedTextView checkedText = cardView.findViewById(R.id.tvCardCheck);
                checkedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same reset as a payment-row click: top options, other saved cards
                        // and all rows are unchecked and collapsed.
                        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                            ((CheckedTextView) optionsLayout.getChildAt(i).findViewById(R.id.tvCheckText)).setChecked(false);
                            optionsLayout.getChildAt(i).findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                        }
                        for (int i = 0; i < savedCardListLayout.getChildCount(); i++) {
                            try {
                                CheckedTextView savedCard = savedCardListLayout.getChildAt(i).findViewById(R.id.tvCardCheck);
                                RelativeLayout savedCardCvvLayout = savedCardListLayout.getChildAt(i).findViewById(R.id.cvvLayoutR);
                                Button savedCardContinueButton = savedCardListLayout.getChildAt(i).findViewById(R.id.btn_saved_card_continue);
                                if (savedCard.isChecked() && savedCardCvvLayout.getVisibility() == View.VISIBLE) {
                                    savedCard.setChecked(false);
                                    savedCardCvvLayout.setVisibility(View.GONE);
                                    savedCardContinueButton.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        for (int i = 0; i < paymentModesLayout.getChildCount(); i++) {
                            ((CheckedTextView) paymentModesLayout.getChildAt(i).findViewById(R.id.tvCheckText)).setChecked(false);
                            paymentModesLayout.getChildAt(i).findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                            try {
                                ((TextView) paymentModesLayout.getChildAt(i).findViewById(R.id.tvPaymentMode)).setTypeface(null, Typeface.NORMAL);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        checkedText.setChecked(true);
                        cvvLayout.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                        // The listener is set again on each pick, replacing the previous one.
                        continueButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payButton.performClick();
                            }
                        });
                        selectedPaymentMode = cardView.getTag().toString();
                        payButton.setEnabled(true);
                        try {
                            Bundle bundle = new Bundle();
                            AppController.getInstance().logEvent("OneClickSavedCardSelected", bundle, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updatePaymentSummary();
                    }
                });
                // Tapping anywhere on the card acts as tapping its check mark.
                cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkedText.performClick();
                    }
                });
                // SingleClickSavedCardListener receives both the card and its row.
                deleteIcon.setOnClickListener(new SingleClickSavedCardListener(this, storedCard, cardView));
                AppController.getInstance().configureViews(new View[]{cardView.findViewById(R.id.editCVV)});
                savedCardListLayout.addView(cardView);
            }
            // The header shows or hides the list and turns the arrow by 180 degrees each time.
            savedCardsHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (savedCardListLayout.getVisibility() == View.GONE)
                        savedCardListLayout.setVisibility(View.VISIBLE);
                    else
                        savedCardListLayout.setVisibility(View.GONE);

                    ImageView arrowImage = savedCardsHeader.findViewById(R.id.imgArrow);
                    arrowImage.setRotation(arrowImage.getRotation() + 180);
                }
            });
            savedCardsHeader.setVisibility(View.VISIBLE);
            // Unless CollapseSavedCards is on, the list starts open through a simulated header
            // click.
            if (!MainActivity.remoteConfig.getBoolean("CollapseSavedCards"))
                savedCardsHeader.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Turns a mode tag into the category key used by paymentCharges, paymentDetailsMap and the
     * fare update. Saved cards are priced by their stored CC or DC code, with anything else
     * treated as debit. Other tags must match a switch case exactly; "DirectUPI 2", for instance,
     * reaches default and gives others.
     */
    private String mapPaymentModeToPayu(String paymentMode) {
        if (paymentMode.contains("SavedCard")) {
            String cardType = "";
            View cardView = savedCardListLayout.findViewWithTag(paymentMode);
            try {
                // A missing view or tag leaves the type empty, which falls through to payu-debit.
                cardType = cardView.findViewById(R.id.tvCardType).getTag().toString();
            } catch (Exception e) {
            }
            String s = "cardType " + cardType;
            if (cardType.equals("DC"))
                return "payu-debit";
            else if (cardType.equals("CC"))
                return "payu-credit";
            else
                return "payu-debit";
        } else {
            // Card and Debit Card share payu-debit; UPI, GooglePay and DirectUPI share payu-upi.
            switch (paymentMode) {
                case "paypal":
                    return "paypal";
                case "cnfwallet":
                    return "cnfwallet";
                case "Card":
                case "Debit Card":
                    return "payu-debit";
                case "Credit Card":
                    return "payu-credit";
                case "NetBanking":
                    return "payu-netbanking";
                case "UPI":
                    return "payu-upi";
                case "GooglePay":
                    return "payu-upi";
                case "DirectUPI":
                    return "payu-upi";
                case "PayLater":
                    return "payu-lazypay";
                default:
                    return "others";
            }
        }

    }


    /**
     * Called on the main thread with the hashes from FetchHashesTask. It stores them, applies the
     * payment hash and asks PayU for the payer's options and stored cards; the task then calls
     * onPaymentRelatedDetailsResponse on this activity.
     */
    private void fetchPayuPaymentDetails(PayuHashes value) {
        paymentParams.setHash(value.getPaymentHash());
        // The issuer lookup used by the card-form watchers is created here.
        cardTypeResolver = new PayuUtils();
        payuHashes = value;
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(paymentParams.getKey());
        merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
        // Null credentials become "default", the same value fetchPayuHashes uses for the hash
        // request.
        merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
        merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());
        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
        // On a zero status, getResult() is loaded into payuConfig and the task runs with this activity as
        // its listener. On any other status the progress dialog is closed and getResult() is shown as the
        // toast text.
        if (postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
            new GetPaymentRelatedDetailsTask(this).execute(new PayuConfig[]{payuConfig});
        } else {

            try {
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Loads the wallet balance behind a blocking progress dialog and decides how payment
     * continues. If the balance covers the fare and the fee fits inside it, the options are hidden
     * and the wallet is selected. Otherwise the options are shown and startPayment begins the PayU
     * round that draws them. A failed request takes the no-wallet route.
     */
    private void fetchWalletBalance() {

        try {
            final ProgressDialog loadingDialog = new ProgressDialog(instance);
            loadingDialog.setMessage("" + getApplicationContext().getResources().getString(R.string.pleaseWait));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        if(loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        AppController.getInstance().cancelPendingRequests("getWalletBalance");
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            loadingDialog.show();

            // The device id fills the wallet URL's format string.
            String url = String.format(ApiUrls.GET_WALLET_BALANCE_URL, DeviceUtils.getDeviceId(instance));

            StringRequest getRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                try {
                                    if(loadingDialog != null && loadingDialog.isShowing())
                                        loadingDialog.dismiss();
                                } catch (Exception e) {}
                                if (response == null)
                                    return;

                                String s0 ="getWalletBalance" + response;
                                JSONObject jsonObject = new JSONObject(response);
                                String points = jsonObject.getString("Points");
                                String Error = jsonObject.getString("Error");
                                // A missing or "null" Points value logs the Error field when it is
                                // present, then returns without starting the PayU round.
                                if (points == null || points.equals("null")) {
                                    if(!Error.equals("null")) {
                                        try {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("Error", Error);
                                            AppController.getInstance().logEvent("TrainPaymentGetWalletError", bundle, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return;
                                }
                                // Points are returned in paise
                                Double walletAmount = Double.parseDouble(points);
                                walletAmount /= 100;
                                TrainTicketSummarySingleClick.this.walletAmount = walletAmount;
                                // A positive balance shows the wallet row checked and locked, so
                                // the user cannot turn it off.
                                if (TrainTicketSummarySingleClick.this.walletAmount > 0) {
                                    useWalletLayout.setVisibility(View.VISIBLE);
                                    useWalletCheckBox.setChecked(true);
                                    useWalletCheckBox.setClickable(false);
                                    ((TextView)findViewById(R.id.tvWalletAmt)).setText(String.valueOf(TrainTicketSummarySingleClick.this.walletAmount));
                                }
                                if (paymentDetailsMap.containsKey("cnfwallet")) {
                                    try {
                                        JSONObject object = paymentDetailsMap.get("cnfwallet");
                                        collectibleAmount2 = object.getDouble("TotalCollectibleAmount");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Wallet covers the fare: pay from it unless fees push the payable amount above the balance
                                if (walletAmount >= baseFare || walletAmount >= collectibleAmount2) {
                                    // Priced as cnfwallet first, to find out whether a fee pushes
                                    // the total above the balance.
                                    selectedPaymentMode = "cnfwallet";
                                    updatePaymentSummary();
                                    // For example, base 1000, wallet 1200 and fee 18 give payable
                                    // 1018, which fits, so the options are hidden and the bottom
                                    // bar shown.
                                    if (convenienceFeeTotal <= 0 || payableAmount <= walletAmount) {
                                        try {
                                            findViewById(R.id.paymentOptionsLayout).setVisibility(View.GONE);
                                            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                        }
                                        try {
                                            if (loadingDialog != null && loadingDialog.isShowing())
                                                loadingDialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                        return;
                                    } else {
                                        // The fee makes the wallet fall short: the mode is
                                        // cleared, the summary repriced as Card and the options
                                        // fetched.
                                        selectedPaymentMode = null;
                                        updatePaymentSummary();
                                        try {
                                            findViewById(R.id.paymentOptionsLayout).setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                        }
                                        startPayment(actualPaymentStep);
                                        return;
                                    }
                                }
                                try {
                                    findViewById(R.id.paymentOptionsLayout).setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                }
                                updatePaymentSummary();
                                // The balance is below the fare: the options are shown and the
                                // first PayU round starts.
                                startPayment(actualPaymentStep);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                try {
                                    if(loadingDialog != null && loadingDialog.isShowing())
                                        loadingDialog.dismiss();
                                } catch (Exception e) {}
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Error", "API Request Failed");
                                    AppController.getInstance().logEvent("TrainPaymentGetWalletError", bundle, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A failure goes on with the normal flow without the wallet, so
                                // the screen is not left blocked.
                                try {
                                    findViewById(R.id.paymentOptionsLayout).setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                }
                                updatePaymentSummary();
                                startPayment(actualPaymentStep);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // Tagged getWalletBalance; the back-press confirmation cancels it by this tag.
            AppController.getInstance().addToRequestQueue(getRequest, "getWalletBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // -------------------- Analytics helpers --------------------

    private void trackPaymentSelection() {
        // Logs a pair of events for the mode, then the generic add_payment_info and
        // PaymentSelection events carrying the mode. DirectUPI tags carry an index, so they are
        // matched by prefix in default.
        try {
            android.os.Bundle params = new android.os.Bundle();
            switch (selectedPaymentMode) {
                case "SavedCard":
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
                    // The generic-intent event is logged only when PayU offered a generic intent;
                    // TicSummaryUpiSelected is logged in both cases.
                    if (payuResponse.isGenericIntentAvailable()) {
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


    /**
     * Logs TicSummaryError with the message under Error; the validation and availability failures
     * call it.
     */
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
        // UPI intent flow: builds INTENT post data from paymentParams with the payment hash and
        // hands it to the UPI SDK, which reports through upiCallback.
        try {
            paymentParams.setHash(payuHashes.getPaymentHash());
            PaymentPostParams intentService = new PaymentPostParams(paymentParams, "INTENT");
            PostData postData = intentService.getPaymentPostParams();
            // A zero status goes ahead with the payment. Any other status treats getResult() as a message,
            // which is shown and tracked.
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                UpiConfig upiConfig = new UpiConfig();
                upiConfig.setMerchantKey(paymentParams.getKey());
                upiConfig.setPayuPostData(postData.getResult());
                upiConfig.setGmsProviderUpdatedStatus(0);
                // The merchant response timeout follows EnableNewSURL: 200 when it is on, 10000
                // when it is off.
                if (MainActivity.remoteConfig.getBoolean("EnableNewSURL")) {
                    upiConfig.setMerchantResponseTimeout(200);
                } else {
                    upiConfig.setMerchantResponseTimeout(10000);
                }
                Upi.getInstance().makePayment(upiCallback, this, upiConfig);
                paymentInProgress = false;
            } else {
                Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Google Pay through the GPay SDK with TEZ post data; the outcome arrives in gPayCallback.
     */
    private void startGooglePayPayment() {
        try {
            paymentParams.setHash(payuHashes.getPaymentHash());
            PaymentPostParams googlePayService = new PaymentPostParams(paymentParams, "TEZ");
            PostData postData = googlePayService.getPaymentPostParams();
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                GPay gPay = GPay.getInstance();
                gPay.makePayment(this, postData.getResult(), gPayCallback, paymentParams.getKey(), null);
                paymentInProgress = true;
            } else {
                Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * PayLater: lazypay post data, with the notify URL set to the success URL, opened in
     * Web_PayU_Payment with request code 100.
     */
    private void startLazyPayPayment() {
        paymentParams.setHash(payuHashes.getPaymentHash());
        // Copies surl, so this needs startPayment to have set it first.
        paymentParams.setNotifyURL(paymentParams.getSurl());
        try {
            PaymentPostParams lazyPayService = new PaymentPostParams(paymentParams, "lazypay");
            PostData postData = lazyPayService.getPaymentPostParams();
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                instance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * UPI collect: posts the VPA already on paymentParams and opens Web_PayU_Payment with request
     * code 100.
     */
    private void startUpiPayment() {
        try {
            paymentParams.setHash(payuHashes.getPaymentHash());
            PaymentPostParams upiService = new PaymentPostParams(paymentParams, "upi");
            PostData postData = upiService.getPaymentPostParams();
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                instance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Net banking: sets the chosen bank's code and opens Web_PayU_Payment with request code 100.
     */
    private void startNetBankingPayment(int position) {
        try {
            paymentParams.setHash(payuHashes.getPaymentHash());
            // The position indexes payuResponse.getNetBanks(). An out-of-range position throws, and the
            // catch only prints it, so nothing is launched.
            paymentParams.setBankCode(((PaymentDetails) payuResponse.getNetBanks().get(position)).getBankCode());
            PaymentPostParams netBankingService = new PaymentPostParams(paymentParams, "NB");
            PostData postData = netBankingService.getPaymentPostParams();
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                instance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Card entry: copies the form fields into paymentParams and opens Web_PayU_Payment with CC
     * post data and request code 100.
     */
    private void startCardPayment(String cardNum, String cardName, String expMonth,
                                  String expYear, String cardCvv, String storeCardName, boolean checked) {
        // 1 asks PayU to store the card under the user credentials.
        paymentParams.setStoreCard(checked ? 1 : 0);
        paymentParams.setHash(payuHashes.getPaymentHash());
        paymentParams.setCardNumber(cardNum.trim().replace(" ", ""));
        paymentParams.setNameOnCard(cardName.trim());
        paymentParams.setExpiryMonth(expMonth.trim());
        // A two-digit year gets 20 in front to make four digits.
        paymentParams.setExpiryYear("20" + expYear.trim());
        paymentParams.setCvv(cardCvv.trim());

        // When the card is to be stored, fall back to the card holder name as its label
        if (paymentParams.getStoreCard() == 1 && !storeCardName.isEmpty()) {
            paymentParams.setCardName(storeCardName);
        } else if (paymentParams.getStoreCard() == 1 && storeCardName.isEmpty()) {
            paymentParams.setCardName(cardName);
        }

        try {
            PaymentPostParams cardService = new PaymentPostParams(paymentParams, "CC");
            PostData postData = cardService.getPaymentPostParams();
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                instance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saved card: copies the token, name, label and expiry of the stored card at the given
     * position, plus the typed CVV, then opens Web_PayU_Payment with request code 100.
     */
    private void startSavedCardPayment(int mPosition, String mCVV) {
        // The position comes from the row tag, so it has to index the same list the rows were
        // built from.
        StoredCard mStoreCard = (StoredCard) payuResponse.getStoredCards().get(mPosition);
        mStoreCard.setCvv(mCVV);
        paymentParams.setHash(payuHashes.getPaymentHash());
        paymentParams.setCardToken(mStoreCard.getCardToken());
        paymentParams.setNameOnCard(mStoreCard.getNameOnCard());
        paymentParams.setCardName(mStoreCard.getCardName());
        paymentParams.setExpiryMonth(mStoreCard.getExpiryMonth());
        paymentParams.setExpiryYear(mStoreCard.getExpiryYear());
        paymentParams.setCvv(mCVV);

        try {
            PaymentPostParams cardService = new PaymentPostParams(paymentParams, "CC");
            PostData postData = cardService.getPaymentPostParams();
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                instance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(instance, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            trackPaymentError(getResources().getString(R.string.something_went_wrong));
        }
    }


    /**
     * UPI to one app: INTENT post data with the target package set, so the SDK opens that app
     * directly.
     */
    private void startUpiAppPayment(int mPosition) {
        try {
            paymentParams.setHash(payuHashes.getPaymentHash());
            PaymentPostParams upiAppService = new PaymentPostParams(paymentParams, "INTENT");
            PostData postData = upiAppService.getPaymentPostParams();
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                UpiConfig upiConfig = new UpiConfig();
                upiConfig.setMerchantKey(paymentParams.getKey());
                upiConfig.setPayuPostData(postData.getResult());
                upiConfig.setGmsProviderUpdatedStatus(0);

                try {
                    PackageManager pm = getApplicationContext().getPackageManager();
                    Bundle payUAppsBundle = new Bundle();
                    // The event name is built from the app label with spaces removed; a label of
                    // "Pay App" gives OneClickUpiPayAppClicked.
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
                // upiApps and mPosition both come from the "DirectUPI i" tag.
                upiConfig.setPackageNameForSpecificApp(upiApps.get(mPosition).activityInfo.packageName);
                Upi.getInstance().makePayment(upiCallback, this, upiConfig);
                paymentInProgress = true;
            } else {
                Toast.makeText(instance, postData.getResult(), Toast.LENGTH_LONG).show();
                trackPaymentError(postData.getResult());
                paymentInProgress = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs TrainPaymentResultException with the prebooking id, and the amount when present, for a
     * result that could not be processed.
     */
    private void trackPaymentResult(JSONObject result) {
        try {
            android.os.Bundle params = new android.os.Bundle();
            params.putString("content_type", "Train");
            params.putString("transaction_id", preBookingId);
            if (result != null && result.has("amount")) {
                // An amount that is not a number makes the parse throw, and the whole event is
                // then skipped. A decimal amount is logged without its fraction.
                params.putInt("value", (int) Double.parseDouble(result.getString("amount")));
            }
            params.putString("currency", "INR");
            AppController.getInstance().logEvent("TrainPaymentResultException", params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // -------------------- UI Population --------------------

    private void populateTrainDetails(String result) {
        // Fills the journey card from the fare JSON: train name and number, the first availability
        // entry, stations, times, duration, class, quota and passenger count. A single catch
        // covers all of it, so a missing field leaves every later view unset.
        try {
            JSONObject json = new JSONObject(result);
            String trainTitle = json.getString("trainName");
            trainTitle += " - " + json.getString("trainNo");
            ((TextView) findViewById(R.id.train_name)).setText(trainTitle);
            JSONArray avlList = json.getJSONArray("avlDayList");
            // Only the first day's availability is shown.
            JSONObject avlobj = avlList.getJSONObject(0);
            String availability = avlobj.getString("availablityStatus");
            TextView availabilityView = findViewById(R.id.availability);
            availabilityView.setText(availability);
            if (availability.startsWith("AVAILABLE")) {
                availabilityView.setTextColor(Color.parseColor("#43A047"));
            }

            String bradeVikStatus = avlobj.getString("bradeVikStatus");
            avlobj.getString("prediction");
            // When the predicted status is one of these three values, its colour replaces the one
            // set above.
            if (bradeVikStatus.equalsIgnoreCase("Confirm")) {
                availabilityView.setTextColor(Color.parseColor("#43A047"));
            } else if (bradeVikStatus.equalsIgnoreCase("Probable")) {
                availabilityView.setTextColor(Color.parseColor("#F69D00"));
            } else if (bradeVikStatus.equalsIgnoreCase("No Chance")) {
                availabilityView.setTextColor(Color.parseColor("#ff5252"));
            }
            String departTime, arrivalTime, duration;
            if (fromApiResponse) {
                departTime = json.getString("departureTime");
                arrivalTime = json.getString("arrivalTime");
                duration = json.getString("duration");
                // The departure time is written back into extras, where savePendingTransaction
                // reads it.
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
            // Source and destination names are kept for the paypal booking URL.
            fromStationName = boardingStation.stationName;
            destination = toStation;
            String time = duration;
            String[] separated = duration.split(":");
            try {
                // "05:30" becomes "05h 30m"; a duration with no colon stays as it is.
                time = separated[0] + "h " + separated[1] + "m";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ((TextView) findViewById(R.id.total_time)).setText(time);
            String trainClass = json.getString("enqClass");
            String trainClassFull = CommonUtils.getClassName(instance, trainClass);
            ((TextView) findViewById(R.id.train_class)).setText(trainClassFull.toUpperCase());
            String quotaCode = json.getString("quota");
            String quota = CommonUtils.getQuotaName(instance, quotaCode);
            ((TextView) findViewById(R.id.quota)).setText(quota);
            // A count in extras takes priority; otherwise the passenger list supplies both the
            // count and the first name.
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

        // Starts a PayU round: builds new PaymentParams and PayuConfig from the current amount and
        // contact fields, then fetches hashes, after which the detail response decides what
        // happens. Each call replaces paymentParams and payuConfig, so anything set on the old
        // objects is dropped.
        progressDialog = new ProgressDialog(instance);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();

        // bookingId is overwritten here and reused below for setKey and for the merchant pair.
        bookingId = "YOUR_PAYU_MERCHANT_KEY";

        // Credentials are key:email, so stored cards are looked up per email.
        merchantKeyPair = bookingId + ":" + email;

        paymentParams = new PaymentParams();
        // The PRE_ prefix gives a transaction id different from the plain prebooking id used when
        // paying.
        if (type.equals("PRE_")) {
            paymentParams.setTxnId(type + preBookingId);
        } else {
            paymentParams.setTxnId(preBookingId);
        }
        paymentParams.setKey(bookingId);
        // toPayAmountText needs to be current here; updatePaymentSummary keeps it so.
        paymentParams.setAmount(toPayAmountText);
        paymentParams.setProductInfo("train");
        paymentParams.setFirstName(passengerName);
        paymentParams.setEmail(email);
        paymentParams.setPhone(phone);

        // Rounded total that the legacy success URL carries as totalfare.
        Double baseFareWithConvenience = baseFare + convenienceFeeTotal;
        try {
            baseFareWithConvenience =
                    Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseFareWithConvenience));
        } catch (Exception ex) {
            // keep the unrounded amount
        }

        // With EnableNewSURL the prebooking redirect with seam=true is used; otherwise the legacy
        // redirect with transaction id, total and seam=1. The result handlers remove these seam
        // flags before opening the URL in Web.
        String surl =
                enableNewSurl
                        ? ApiUrls.prebookingRedirectUrl
                        + "prebookingId=" + preBookingId
                        + "&loginid=" + loginId
                        + "&phone=" + phone
                        + "&paymentProvider=PAYU&channel=Huawei&seam=true"
                        : ApiUrls.BASE_URL + "/booking/irctc/redirect-irctc-login.php?loginid=" + loginId
                        + "&txnid=" + preBookingId
                        + "&provider=PAYU&totalfare=" + baseFareWithConvenience
                        + "&phone=" + phone
                        + "&channel=Huawei&seam=1";

        paymentParams.setSurl(surl);
        paymentParams.setFurl(ApiUrls.BASE_URL + "/Booking/irctc/payupaymentfailure.php");

        // The hash request sends these same empty values and the payment is posted with them, so
        // the two must agree.
        paymentParams.setUdf1("");
        paymentParams.setUdf2("");
        paymentParams.setUdf3("");
        paymentParams.setUdf4("");
        paymentParams.setUdf5("");
        paymentParams.setUserCredentials(merchantKeyPair);

        payuConfig = new PayuConfig();
        payuConfig.setEnvironment(0);

        // The chain continues asynchronously in FetchHashesTask.
        fetchPayuHashes(paymentParams);
    }


    /**
     * Saves the booking as one JSON string under completeJson in the private PendingTransactions
     * preferences, overwriting the previous entry. Any missing data, such as a fareJson without
     * clientTransactionId, skips the save.
     */
    public void savePendingTransaction() {
        try {
            String data = extras.getString("detailsJsonData");
            String hashkey = extras.getString("fromStnCode") + "-" + extras.getString("destStnCode") + "-"
                    + extras.getString("doj");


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
            // boardingStation is stored in its own toJson form.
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
     * Builds returnTicketJson and returnTicketKey for a later return booking; the pay button calls
     * it only when this booking is not itself a return ticket.
     */
    public void prepareReturnTicketData() {
        try {
            String data = extras.getString("detailsJsonData");
            String hashKey = extras.getString("fromStnCode") + "-" + extras.getString("destStnCode") + "-"
                    + extras.getString("doj");

            returnTicketJson = new JSONObject();

            Calendar calendar = Calendar.getInstance();
            // The expiry is 24 hours from now, written as dd-MM-yyyy HH:mm.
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

            SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // Reformats doj through dd-MM-yyyy. A doj in another format throws, leaving
            // returnTicketKey unset while the JSON has already been filled.
            String pendingTransactionJson = date.format(date.parse(extras.getString("doj")));
            String refundDoj = extras.getString("doj");

            // The key takes the form source#destination#dd-MM-yyyy.
            returnTicketKey = extras.getString("fromStnCode") + "#" + extras.getString("destStnCode") + "#"
                    + pendingTransactionJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles both PayU detail rounds. The first success parses paymentMethods and shows saved
     * cards and options when the wallet falls short or there is a fee, otherwise selecting
     * cnfwallet. A later success goes to updateFarePrebooking. A failed response re-enables pay
     * and shows the status text.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        // Stored first, so availability checks such as isGenericIntentAvailable use the latest
        // response.
        this.payuResponse = payuResponse;

        if (payuResponse.isResponseAvailable() && payuResponse.getResponseStatus().getCode() == 0) {
            if (currentPaymentStep
                    .equals(initialPaymentStep)) {
                currentPaymentStep = actualPaymentStep;

                paymentMethodMap = new LinkedHashMap<>();
                try {
                    JSONObject farePriceObj = new JSONObject(fareJson);
                    JSONArray paymentMethods = farePriceObj.getJSONArray("paymentMethods");
                    paymentMethods.toString();
                    payuResponse.isGoogleTezAvailable().toString();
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
                if (payuResponse.isStoredCardsAvailable() && payuResponse.getStoredCards() != null
                        && payuResponse.getStoredCards().size() > 0) {
                    // Reads as (wallet != base && wallet < base) || fee > 0. Wallet 0 with base
                    // 1000 shows the cards; wallet 1000 with base 1000 and fee 0 does not.
                    if (walletAmount != baseFare
                            && walletAmount < baseFare || convenienceFeeTotal > 0) {
                        showSavedCards(payuResponse.getStoredCards());
                    }
                }
                if (walletAmount != baseFare
                        && walletAmount < baseFare || convenienceFeeTotal > 0) {
                    try {
                        ArrayList<PaymentMethod> methods = new ArrayList<>(paymentMethodMap.values());
                        // Methods are added in the server's order, because paymentMethodMap is a
                        // LinkedHashMap.
                        addPaymentOptions(methods);

                        // Set coupon discount message
                        try {
                            if (paymentConfig.isOfferEnabled()) {

                                String couponDiscountMessage = null;

                                // The preferred method's message is used when present and
                                // non-empty; otherwise the fallback method's message is used if
                                // that method is listed.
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

                        // The bottom bar is hidden while options are listed.
                        findViewById(R.id.bottom).setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                } else {
                    // The wallet covers everything: cnfwallet is selected and only the bottom bar
                    // is shown.
                    selectedPaymentMode = "cnfwallet";
                    try {
                        findViewById(R.id.paymentOptionsLayout).setVisibility(View.GONE);
                        findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (currentPaymentStep.equals(actualPaymentStep)) {// for actual payment
                if (storedCards != null && !storedCards.isEmpty()) {
                    payuResponse.setStoredCards(storedCards);
                }

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Second round: the dialog closes and the fare update runs, which launches the
                // chosen mode.
                updateFarePrebooking();
            }
        } else {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            enablePayButton();
            Toast.makeText(
                    instance,
                    "Something went wrong : " + payuResponse.getResponseStatus().getResult(),
                    Toast.LENGTH_LONG
            ).show();
            String result = " Something went wrong : " + payuResponse.getResponseStatus().getResult();
        }
    }


    /**
     * Builds the hash-generation GET URL from the payment fields and runs FetchHashesTask on it.
     * Null udf fields, name and email become empty strings and null credentials become "default",
     * so the server hashes the same values PayU later receives; Uri.Builder encodes each value.
     */
    public void fetchPayuHashes(PaymentParams paymentParams) {
        String amount = paymentParams.getAmount();

        String udf1 = paymentParams.getUdf1();
        udf1 = udf1 == null ? "" : udf1;
        String udf2 = paymentParams.getUdf2();
        udf2 = udf2 == null ? "" : udf2;
        String udf3 = paymentParams.getUdf3();
        udf3 = udf3 == null ? "" : udf3;
        String udf4 = paymentParams.getUdf4();
        udf4 = udf4 == null ? "" : udf4;
        String udf5 = paymentParams.getUdf5();
        udf5 = udf5 == null ? "" : udf5;
        String first_name = paymentParams.getFirstName();
        first_name = first_name == null ? "" : first_name;
        String email = paymentParams.getEmail();
        email = email == null ? "" : email;
        String user_credentials = paymentParams.getUserCredentials();
        user_credentials = user_credentials == null ? "default" : user_credentials;
        String txnId = paymentParams.getTxnId();
        String requesturl = Uri.parse(ApiUrls.BASE_URL + "/api/platform/getPayuInitiateHashGeneration?")
                .buildUpon()
                .appendQueryParameter("txnid", txnId)
                .appendQueryParameter("amount", amount)
                .appendQueryParameter("productinfo", paymentParams.getProductInfo())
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


    /**
     * Shows PayU's status text for a card deletion; nothing else is updated here.
     */
    @Override
    public void onDeleteCardApiResponse(PayuResponse payuResponse) {
        if (payuResponse.isResponseAvailable()) {
            Toast.makeText(instance, payuResponse.getResponseStatus().getResult(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Handles request 100 from Web_PayU_Payment. A null intent counts as cancelled. Otherwise
     * payu_response is parsed and unwrapped from result when nested: success opens the success URL
     * in Web with the gateway fields as post data, and failure shows a message and finishes. Any
     * other status leaves the screen open and unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 100) {
            try {
                if (intent != null) {
                    JSONObject result = new JSONObject();
                    try {
                        String data = "Payu's Data : " + intent.getStringExtra("payu_response")
                                + "\n\n\n Merchant's Data: " + intent.getStringExtra("result");
                        result = new JSONObject(intent.getStringExtra("payu_response"));
                        if (result.has("result")) {
                            result = result.getJSONObject("result");
                        }
                        String status = result.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            // The id field when it is non-empty and not "null", else mihpayid,
                            // else empty.
                            String paymentID = result.has("id") && !result.getString("id").equals("") && !result.getString("id").equals("null") ? result.getString("id") : result.has("mihpayid") ? result.getString("mihpayid") : "";
                            // Post data for the success page: status, name, amount, hash, key,
                            // product info, email and payment id. A missing field throws, ending
                            // in trackPaymentResult.
                            String data1 = "status=" + result.getString("status") + "&firstname=" + result.getString("firstname") + "&amount=" + result.getString("amount") + "&hash=" + result.getString("hash") + "&key=" + result.getString("key") + "&productinfo=" + result.getString("productinfo") + "&email=" + result.getString("email") + "&mihpayid=" + paymentID;
                            Web.isPaymentFlow = true;
                            Web.isBookingFlow = true;
                            Web.pageTitle = "Payment";
                            Web.pageType = 8;
                            Web.openExternally = false;

                            String url = result.getString("surl");

                            // Only the first seam flag found is removed, so a URL ending in
                            // &seam=1 loses that suffix.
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
                                paymentInProgress = false;
                                Bundle bundle = new Bundle();
                                bundle.putString("content_type", "Train");
                                bundle.putString("transaction_id", preBookingId);
                                if (result != null && result.has("amount")) {
                                    try {
                                        bundle.putDouble("value", Double.parseDouble(result.getString("amount")));
                                    } catch (Exception e) {
                                    }
                                }
                                bundle.putString("currency", "INR");
                                try {
                                    bundle.putString("OptedForFreeCancellation", extras.getString("OptedForFreeCancellation", "-"));
                                    bundle.putString("Status", extras.getString("Status", "-"));
                                    bundle.putString("PlanName", extras.getString("PlanName", "-"));
                                    bundle.putString("Passengers", extras.getString("Passengers", "-"));
                                    bundle.putString("FreeCancellationFee", extras.getString("FreeCancellationFee", "-"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppController.getInstance().logEvent("TrainPaymentSuccess", bundle, true);
                                AppController.getInstance().logPurchaseEvent("TrainPaymentSuccess", bundle);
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
                            // finish runs before the timer is cancelled; both happen after Web has
                            // been started.
                            finish();
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        } else if (status.equalsIgnoreCase("failure")) {
                            Toast.makeText(instance, R.string.Transaction_failed_try_again, Toast.LENGTH_LONG).show();
                            try {
                                Bundle b1 = new Bundle();
                                // The mode and the error message (under either spelling) go into
                                // TransactionFailed when present.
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
                            // The screen finishes and the redirect dialog is shown on the previous
                            // screen.
                            instance.finish();
                            showRedirectDialog();
                        }
                    } catch (Exception e) {
                        // A parse error logs the result read so far and clears paymentInProgress,
                        // leaving the screen open.
                        e.printStackTrace();
                        trackPaymentResult(result);
                        paymentInProgress = false;
                    }
                } else {
                    // A null intent is treated as a cancelled payment: message, timer stop,
                    // events, finish and redirect dialog.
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
                    showRedirectDialog();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, intent);

    }


    /**
     * While no payment is in progress, it asks before leaving; yes finishes, stops the timer and
     * cancels the wallet request. While a payment is in progress the press is ignored. super is
     * called only if building the dialog throws.
     */
    @Override
    public void onBackPressed() {

        try {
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
            if (!paymentInProgress)
                super.onBackPressed();
        }
    }


    /**
     * Sets up the screen in the order later steps rely on. instance and extras come first, since
     * helpers read them; then the fare rows, charge tables and remote flags; and last
     * fetchWalletBalance, whose reply starts the PayU round. A missing Bundle extra makes the
     * first extras read throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_ticket_summary_single_click);
        instance = this;
        extras = getIntent().getBundleExtra("Bundle");
        // Remote config is initialised here when needed, since most branches below read it.
        if (MainActivity.remoteConfig == null)
            MainActivity.initRemoteConfig(this);
        fromApiResponse = extras.getBoolean("getDuration", false);
        train = extras.getParcelable("TrainObj");
        // The fare JSON drives the train card, fare rows, charge tables and payment methods.
        fareJson = extras.getString("JSONResponse");
        bookingUrl = extras.getString("bookingUrl");
        boardingStation = extras.getParcelable("boardingStnDetails");
        phone = extras.getString("Phone");
        email = extras.getString("Email");

        loginId = DeviceUtils.getLoginId(instance);

        couponDiscountView = findViewById(R.id.tvCouponDiscount);
        couponDiscountView.setVisibility(View.GONE);

        try {
            // Offer configuration from remote config. If it is missing, paymentConfig stays null
            // and the coupon message is skipped by its catch.
            String paymentBanner = MainActivity.remoteConfig.getString("HuaweiPayScreenBannerConfig");
            paymentConfig = new BookingSummary(new JSONObject(paymentBanner));
        } catch (Exception e) {
            e.printStackTrace();
        }


        useWalletLayout = findViewById(R.id.useWalletLayout);
        useWalletLayout.setVisibility(View.GONE);

        useWalletCheckBox = findViewById(R.id.checkBoxUseWallet);
        selectedGatewayChargeView = findViewById(R.id.tvSelectedGateWayCharge);
        selectedGatewayChargeView.setVisibility(View.GONE);


        scrollView = findViewById(R.id.scrollview);
        // The bottom bar stays hidden until the wallet reply or the details response shows it.
        findViewById(R.id.bottom).setVisibility(View.GONE);

        useWalletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            }
        });


        try {
            // Takes the query after ?, splits it on &, and reads the first parameter starting with
            // prebookingid, so "...?a=1&prebookingid=XYZ" gives XYZ; the id is also copied into
            // extras as PreBookingID.
            String[] extraArray = bookingUrl.split("\\?")[1].split("&");

            for (int i = 0; i < extraArray.length; i++) {

                if (extraArray[i].startsWith("prebookingid")) {
                    preBookingId = extraArray[i].split("=")[1];
                    extras.putString("PreBookingID", preBookingId);
                    break;
                }

            }
        } catch (Exception e) {

        }

        try {
            Bundle params = new Bundle();
            params.putString("PreBookingID", preBookingId);

            AppController.getInstance().recordEvent("TrainPaymentPageLanded", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat displayFormat = new SimpleDateFormat("EEE, dd MMM");

        Date d = new Date();
        try {
            // boardingDate is formatted for display; a null or unexpected value falls back to the
            // doj string.
            displayBoardingDate = displayFormat.format(boardingStation.boardingDate);
        } catch (Exception e) {
            e.printStackTrace();
            displayBoardingDate = extras.getString("doj");
        }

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


            try {
                // doj is parsed as dd-MM-yyyy for the toolbar; if that fails, the journey date row
                // stays hidden.
                Date dateOfJourney = sdf.parse(extras.getString("doj"));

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

            SimpleDateFormat sdfSql = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                // journeyDate in yyyy-MM-dd is appended to the paypal booking URL.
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
                        // The support number comes from the TrainSearch preferences, empty when
                        // never saved, and is formatted into the message.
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
            // Ticks every second from timeoutMillis; at zero a non-cancellable dialog closes the
            // screen.
            countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes within the hour and seconds within the minute: 125000 ms left shows
                    // "02:05".
                    long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes
                            (TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds
                            (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String time = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
                    timer.setText(time);
                    timeoutMillis = millisUntilFinished;
                }

                @Override
                public void onFinish() {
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

        // Needs extras, boardingStation and train from above, and also stores fromStnDepartTime in
        // extras.
        populateTrainDetails(fareJson);

        payButton = findViewById(R.id.proceed_to_payment);


        // Pay handler: it debounces, checks the network and the selection, saves the booking and
        // logs, then routes by mode. Wallet and paypal go straight to updateFarePrebooking. Other
        // modes check their input and start a PayU round, whose detail response then calls
        // updateFarePrebooking.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 1000 ms is dropped without changing the button.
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

                    // Saved on every press that has a mode, before any payment starts.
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
                    trackPaymentSelection();

                    // The wallet path needs no PayU hashes; the fare update opens Web directly.
                    if (walletAmount != 0 && walletAmount > 0 && selectedPaymentMode.equalsIgnoreCase("cnfwallet")) {
                        progressDialog = new ProgressDialog(instance);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                        progressDialog.show();
                        updateFarePrebooking();
                        return;
                    } else if (selectedPaymentMode.equals("paypal")) {
                        if (MainActivity.remoteConfig.getBoolean("ShowPaypalCardTypePopUp")) {
                            // With the card-type popup on, paypal goes ahead only once the overlay
                            // has set one of these tags; otherwise the overlay is shown and the
                            // button re-enabled.
                            if (paymentTag != null && (paymentTag.equals("VISA") || paymentTag.equals("MASTER") || paymentTag.equals("AMEX"))) {

                                progressDialog = new ProgressDialog(instance);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                                progressDialog.show();
                                updateFarePrebooking();
                                return;
                            } else {

                                showPayPalOverlay();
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


                    // First CVV check for a saved card; updateFarePrebooking checks it again when
                    // the round returns.
                    if (selectedPaymentMode.contains("SavedCard")) {
                        try {
                            int selectedCardNum = Integer.parseInt(selectedPaymentMode.split(" ")[1]);

                            EditText editTextCVV = savedCardListLayout.findViewWithTag("SavedCard " + selectedCardNum).findViewById(R.id.editCVV);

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


                        // PayLater and GooglePay availability come from the payuResponse of the
                        // first round.
                        if (!payuResponse.isLazyPayAvailable()) {
                            Toast.makeText(instance, "LazyPay Not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG).show();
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
                        if (!payuResponse.isGoogleTezAvailable()) {
                            Toast.makeText(instance, "GooglePay is not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG).show();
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
                        // First pass of the card checks. When all of them pass, verifyCard
                        // confirms the card type before the PayU round starts.
                        View paymentModeLayout = paymentModesLayout.findViewWithTag(selectedPaymentMode);
                        EditText editCardNumber = paymentModeLayout.findViewById(R.id.editCardNum);
                        EditText editTextExpiry = (EditText) paymentModeLayout.findViewById(R.id.editTextExpiry);
                        EditText editCardExpiryYear = (EditText) paymentModeLayout.findViewById(R.id.editTextExpiryYear);
                        EditText editTextCVV = paymentModeLayout.findViewById(R.id.editTextCVV);
                        EditText cardHolderName = paymentModeLayout.findViewById(R.id.cardNameEditText);
                        EditText cardHolderNickName = paymentModeLayout.findViewById(R.id.cardLabelEditText);

                        ImageView cardType = paymentModeLayout.findViewById(R.id.image_card_type);
                        TextView tvRequiredCardNum = paymentModeLayout.findViewById(R.id.tvRequiredCardNum);
                        TextView tvRequiredExpiry = (TextView) paymentModeLayout.findViewById(R.id.tvRequiredExpiry);
                        TextView tvRequiredCVV = paymentModeLayout.findViewById(R.id.tvRequiredCVV);
                        TextView tvRequiredCardName = paymentModeLayout.findViewById(R.id.tvRequiredCardName);
                        TextView tvWhatCVV = paymentModeLayout.findViewById(R.id.tvWhatCvv);

                        CheckBox saveCardCheckBox = paymentModeLayout.findViewById(R.id.saveCardCheckBox);

                        if (editCardNumber.getText().toString().trim().length() == 0) {
                            editCardNumber.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredCardNum.setVisibility(View.VISIBLE);
                            tvRequiredCardNum.setText(getResources().getString(R.string.required));
                            editCardNumber.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.required) + "Card Number");
                            return;
                        } else if (editCardNumber.getText().toString().trim().replace(" ", "").length() < 14 || editCardNumber.getText().toString().trim().replace(" ", "").length() > 19) {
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
                            try {
                                // A month above 12 stops here without logging an error.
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
                        } else if (editTextCVV.getText().toString().trim().length() != ("AMEX".equals(new PayuUtils().getIssuer(editCardNumber.getText().toString().trim().replace(" ", ""))) ? 4 : 3)) {
                            editTextCVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                            tvRequiredCVV.setVisibility(View.VISIBLE);
                            tvRequiredCVV.setText(getResources().getString(R.string.invalid));
                            editTextCVV.requestFocus();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.invalid) + " CVV");
                            return;
                        }


                        String enteredCardNum = editCardNumber.getText().toString().trim().replace(" ", "");
                        // The expected category sent to verifyCard follows the selected row.
                        String cardTypeTmp = "UNKNOWN";

                        if (selectedPaymentMode.equalsIgnoreCase("Debit Card")) {
                            cardTypeTmp = "DC";
                        } else if (selectedPaymentMode.equalsIgnoreCase("Credit Card")) {
                            cardTypeTmp = "CC";
                        }


                        // The card path re-enables the button right after verifyCard
                        // returns, unlike the other modes, which leave it to startPayment's flow.
                        verifyCard(enteredCardNum, cardTypeTmp);
                        enablePayButton();

                    } else if (selectedPaymentMode.equalsIgnoreCase("NetBanking")) {
                        View paymentModeLayout = paymentModesLayout.findViewWithTag(selectedPaymentMode);

                        Spinner netBankingSpinner = paymentModeLayout.findViewById(R.id.spinnerNetBanking);

                        // Position 0 is the Select hint.
                        if (netBankingSpinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(instance, R.string.select_bank, Toast.LENGTH_SHORT).show();
                            enablePayButton();
                            trackPaymentError(getResources().getString(R.string.select_bank));
                            return;
                        }

                        startPayment(actualPaymentStep);


                    } else if (selectedPaymentMode.equalsIgnoreCase("UPI")) {


                        // When payuResponse.isGenericIntentAvailable() is false, the VPA typed by the user is checked and
                        // passed through paymentParams.setVpa before startPayment. When it is true,
                        // startPayment runs with no VPA input.
                        if (!payuResponse.isGenericIntentAvailable()) {
                            View paymentModeLayout = paymentModesLayout.findViewWithTag(selectedPaymentMode);
                            EditText upiVPA = paymentModeLayout.findViewById(R.id.et_virtual_address);
                            TextView tv_error_message = paymentModeLayout.findViewById(R.id.tvErrorVPA);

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

                            // The same pattern as in updateFarePrebooking.
                            if (!Pattern.compile("^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$").matcher(vpa).matches()) {
                                tv_error_message.setText(instance.getText(R.string.error_invalid_vpa));
                                tv_error_message.setVisibility(View.VISIBLE);
                                enablePayButton();
                                trackPaymentError(getResources().getString(R.string.error_invalid_vpa));
                                return;
                            }

                            // Set before startPayment, which replaces paymentParams;
                            // updateFarePrebooking sets the VPA again on the new object.
                            paymentParams.setVpa(vpa);
                            startPayment(actualPaymentStep);
                            return;

                        } else {
                            startPayment(actualPaymentStep);
                            return;
                        }

                    } else if (selectedPaymentMode.startsWith("DirectUPI")) {
                        // DirectUPI needs the generic intent; without it the click only re-enables
                        // pay.
                        if (!payuResponse.isGenericIntentAvailable()) {
                            enablePayButton();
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


        optionsLayout = findViewById(R.id.topPaymentModesLayout);
        savedCardsLayout = findViewById(R.id.savedCardsLayout);

        paymentModesLayout = findViewById(R.id.paymentModesLayout);
        // The saved-card header and list stay hidden until showSavedCards fills them.
        savedCardsHeader = findViewById(R.id.savedCardsLayoutR);
        savedCardsHeader.setVisibility(View.GONE);
        savedCardListLayout = findViewById(R.id.savedCardListLayout);
        savedCardListLayout.setVisibility(View.GONE);


        try {
            JSONObject json = new JSONObject(fareJson);
            JSONObject fareDetailsJson = json.getJSONObject("fareDetails");
            Type typeFareDetails = new TypeToken<Map<String, JSONObject>>() {
            }.getType();
            Map<String, JSONObject> paymentDetailsMapTemp = new HashMap<>();
            // The Gson map supplies only the keys; each value is read again from fareDetailsJson
            // as a JSONObject, and fareDetails keeps the JSON's key order.
            Map<String, JSONObject> fareDetailsMap = new Gson().fromJson(fareDetailsJson.toString(), typeFareDetails);
            for (Map.Entry<String, JSONObject> entry : fareDetailsMap.entrySet()) {
                JSONObject jsonvalue = fareDetailsJson.getJSONObject(entry.getKey());

                fareDetails.put(entry.getKey(), jsonvalue);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            container = findViewById(R.id.ll_payAmountDetails);
            container.setLayoutTransition(new LayoutTransition());

            JSONObject fareDetailsJson = new JSONObject(fareJson);


            String lazyPayDisplay = "";
            if (fareDetailsJson.has("lazypaydisplay")) {
                lazyPayDisplay = fareDetailsJson.getString("lazypaydisplay");
            }


            String collectibleAmountString = fareDetailsJson.getString("totalCollectibleAmount");
            // All three amounts start at the fare total; updatePaymentSummary and the wallet reply
            // refine them.
            baseFare = fareDetailsJson.getDouble("totalCollectibleAmount");

            collectibleAmount = fareDetailsJson.getDouble("totalCollectibleAmount");
            collectibleAmount2 = fareDetailsJson.getDouble("totalCollectibleAmount");

            // String.valueOf gives, for example, "1234.5" until updatePaymentSummary writes the
            // two-decimal form.
            toPayAmountText = String.valueOf(baseFare);


            grandTotalView = container.findViewById(R.id.grand_total);
            totalFareView = container.findViewById(R.id.tv_total_fare);
            grandTotalView.setText("₹ " + collectibleAmountString);
            totalFareView.setText("₹ " + collectibleAmountString);
            totalFareTextView = findViewById(R.id.tv_total_fare);
            totalFareTextView.setText("Rs " + collectibleAmountString);

            String value = "";
            // Add other fare details dynamically
            LinearLayout fareDetailsLayout = container.findViewById(R.id.fare_details_layout);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // One row per fareDetails entry, using name (default "-") and value (default "0").
            for (Map.Entry<String, JSONObject> entry : fareDetails.entrySet()) {
                String key = entry.getKey();

                JSONObject paymentDetail = fareDetails.get(key);

                String name = paymentDetail.optString("name", "-");
                value = paymentDetail.optString("value", "0");

                // Inflate the child view
                View childView = inflater.inflate(R.layout.category_amount_childview, null);
                TextView categoryTextView = childView.findViewById(R.id.category);
                TextView amountTextView = childView.findViewById(R.id.amount);

                // Set key and value for the text views
                categoryTextView.setText(name);
                amountTextView.setText("₹ " + value);

                // Some keys also feed other code. TicketFare and ZeroCancellation go into extras
                // for analytics, ConvenienceFee sets convenienceFee and its info button, and
                // PaymentGatewayCharges supplies the view that updatePaymentSummary writes the fee
                // into.
                switch (key) {
                    case "TicketFare":
                        String temp = "TicketFare" + value;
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
                            // A value that is not a number leaves convenienceFee at 0.0.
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
                        extras.putString("FreeCancellationFee", value);

                        break;


                }

                fareDetailsLayout.addView(childView);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Shows or hides the fare breakdown; only opening it is logged.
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

        try {
            JSONObject json = new JSONObject(fareJson);
            JSONObject paymentChargesJson = json.getJSONObject("paymentCharges");
            Type typePayOptions = new TypeToken<Map<String, Double>>() {
            }.getType();

            // Category to percentage, such as {"payu-debit": 1.8}; if the key is missing,
            // paymentCharges stays null.
            paymentCharges = new Gson().fromJson(paymentChargesJson.toString(), typePayOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            JSONObject json = new JSONObject(fareJson);
            JSONObject paymentDetailsJson = json.getJSONObject("svcCharges");
            Type typePayOptions = new TypeToken<Map<String, JSONObject>>() {
            }.getType();


            // Each value carries the collectible total and the charge fields that
            // updatePaymentSummary reads.
            paymentDetailsMap = new Gson().fromJson(paymentDetailsJson.toString(), typePayOptions);

            // Replace the Gson-parsed values with real JSONObjects
            for (Map.Entry<String, JSONObject> entry : paymentDetailsMap.entrySet()) {
                JSONObject jsonvalue = paymentDetailsJson.getJSONObject(entry.getKey());
                paymentDetailsMap.put(entry.getKey(), jsonvalue);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read before fetchWalletBalance, whose reply leads to addPaymentOptions and startPayment,
        // both of which use these flags.
        enableNewSurl = MainActivity.remoteConfig.getBoolean("EnableNewSURL");
        inAppUpiEnabled = MainActivity.remoteConfig.getBoolean("ShowInAppUpiFlow");
        enablePayuGpaySdk = MainActivity.remoteConfig.getBoolean("EnablePayuGpaySdk");

        String tmp = "ToPayString " + toPayAmountText;

        // Registers this activity with PayU before any SDK call.
        Payu.setInstance(instance);

        // Starts the chain: the wallet reply, then hashes, details and options.
        fetchWalletBalance();

        SessionState.paymentPageOpened = true;

    }


    /**
     * Stops the timer so its dialog cannot fire after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();


       }


    @Override
    protected void onStop() {

        super.onStop();
    }


    /**
     * Shared result path for the UPI and GPay SDK callbacks. Any status other than success counts
     * as cancelled: message, timer stop, events, finish and redirect dialog. A success builds the
     * same post data as onActivityResult, opens the success URL in Web, logs TotalFare as well,
     * and finishes.
     */
    public void handlePaymentResponse(String payuResponse, String merchantResponse) {

        JSONObject result = new JSONObject();
        try{

            String message_ = "Payu's Data : " + payuResponse + "\n\n\n Merchant's Data: " + merchantResponse;

             // The response may wrap its fields in a result object.
             result = new JSONObject(payuResponse);

            if(result.has("result")){
                result = result.getJSONObject("result");
            }

            if (!result.getString("status").equalsIgnoreCase("success")){

                Toast.makeText(TrainTicketSummarySingleClick.instance, R.string.Payment_cancelled_try_again, Toast.LENGTH_LONG).show();


                if(countDownTimer!=null)
                    countDownTimer.cancel();


                try {

                    Bundle logData = new Bundle();
                    logData.putString("content_type", "Train");
                    logData.putString("transaction_id", preBookingId);
                    logData.putString("currency", "INR");
                    AppController.getInstance().logEvent("TrainPaymentCancelled",logData,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    Bundle bundle = new Bundle();
                    bundle.putString("TravelType", "TRAIN");
                    bundle.putString("Status", "Cancelled");
                    AppController.getInstance().trackEvent("PaymentStatus", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TrainTicketSummarySingleClick.instance.finish();

                showRedirectDialog();

                return;

            }

        }catch (Exception e){

            // A response that cannot be parsed only clears paymentInProgress; the screen stays
            // open.
            paymentInProgress = false;

            return;

        }




        try{

            String paymentId = "";

            if(result.has("id") && !result.getString("id").equals("") && !result.getString("id").equals("null"))
                paymentId = result.getString("id");
            else if(result.has("mihpayid"))
                paymentId = result.getString("mihpayid");



            // A missing field throws here, ending in trackPaymentResult with nothing launched.
            String DataToPost = "status=" + result.getString("status") + "&firstname=" + result.getString("firstname") + "&amount=" + result.getString("amount") + "&hash=" + result.getString("hash") + "&key=" + result.getString("key") + "&productinfo=" + result.getString("productinfo") + "&email=" + result.getString("email") + "&mihpayid=" + paymentId;


            Web.isPaymentFlow = true;
            Web.isBookingFlow = true;
            Web.pageTitle = "Payment";
            Web.pageType = 8;
            Web.openExternally = false;

            String surl = result.getString("surl");

            // strip the seamless flag from the success url
            if (surl.contains("&seam=true"))
                surl = surl.replace("&seam=true","");
            else if (surl.contains("&seam=1"))
                surl = surl.replace("&seam=1","");

            Intent intent = new Intent(this, Web.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            intent.putExtra("url", surl);
            intent.putExtra("DataToPost", DataToPost);

            intent.putExtra("PreBookingID",preBookingId);
            intent.putExtra("FirstTicketDOJ", extras.getString("FirstTicketDOJ"));

            intent.putExtra("isReturnTicket", extras.getBoolean("isReturnTicket",false) );
            intent.putExtra("ReturnTicketKey", returnTicketKey);
            intent.putExtra("ReturnTicketObj", returnTicketJson.toString());

            intent.putExtra("Bundle",extras);

            startActivity(intent);



            try {

                paymentInProgress = false;

                Bundle logData = new Bundle();
                logData.putString("content_type", "Train");
                logData.putString("transaction_id", preBookingId);


                if(result!=null && result.has("amount")){
                    try {
                        logData.putDouble("value", Double.parseDouble(result.getString("amount")));
                    }catch (Exception e){

                    }

                }


                logData.putString("currency", "INR");

                try {
                    logData.putString("OptedForFreeCancellation", extras.getString("OptedForFreeCancellation", "-"));
                    logData.putString("Status", extras.getString("Status", "-"));
                    logData.putString("PlanName", extras.getString("PlanName", "-"));
                    logData.putString("Passengers", extras.getString("Passengers", "-"));
                    logData.putString("FreeCancellationFee", extras.getString("FreeCancellationFee", "-"));
                    logData.putString("TotalFare", extras.getString("TotalFare", "-"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppController.getInstance().logEvent("TrainPaymentSuccess",logData,true);
                AppController.getInstance().logPurchaseEvent("TrainPaymentSuccess", logData);
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                Bundle bundle = new Bundle();
                bundle.putString("TravelType", "TRAIN");
                bundle.putString("Status", "Success");
                // Uses trackEvent for PaymentStatus, where onActivityResult uses logCustomEvent.
                AppController.getInstance().trackEvent("PaymentStatus", bundle);

            } catch (Exception e) {
                e.printStackTrace();
            }




            this.finish();
            if(countDownTimer!=null)
                countDownTimer.cancel();


        }catch (Exception e){

            try{
                e.printStackTrace();

                trackPaymentResult(result);

            }catch (Exception e2){

            }finally {

                paymentInProgress = false;

            }
        }

    }


     /**
      * Fetches PayU hashes from the server off the main thread and passes them to
      * fetchPayuPaymentDetails on the main thread. Only the keys in the switch are copied; any
      * other key is ignored.
      */
     private class FetchHashesTask extends AsyncTask<String, String, PayuHashes> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns a PayuHashes object in every case. On a non-200 reply the body stays empty and
         * the JSON parse throws, so the object comes back with no hashes set.
         */
        @Override
        protected PayuHashes doInBackground(String... strings) {

            PayuHashes hashes = new PayuHashes();
            HttpURLConnection con = null;
            BufferedReader in = null;

            try {

                String HASH_URL = strings[0];


                //make request to create hashes and parse response
                StringBuffer response = new StringBuffer();


                URL hashUrl = new URL( HASH_URL);
                con = (HttpURLConnection) hashUrl.openConnection();

                con.setRequestMethod("GET");

                // getResponseCode sends the GET; a non-200 code is logged as
                // TicSummaryHashGenFailed with the URL and the code.
                int responseCode = con.getResponseCode();
                System.out.println("GET Response Code :: " + responseCode);

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    in = new BufferedReader(new InputStreamReader(
                            con.getInputStream()));
                    String inputLine;
                    response = new StringBuffer();

                    // Lines are joined without separators, since the body is read as a single JSON
                    // object.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                } else {
                    try {
                        System.out.println("GET request not worked");


                        Bundle params = new Bundle();
                        params.putString("URL", HASH_URL);
                        params.putInt("responseCode",responseCode);
                        AppController.getInstance().logEvent("TicSummaryHashGenFailed",params,true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                JSONObject dataJSON = new JSONObject(response.toString());
                Iterator iter = dataJSON.keys();

                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    switch (key) {
                        case "payment_hash":
                            hashes.setPaymentHash(dataJSON.getString(key));
                            break;

                        case "payment_related_details_for_mobile_sdk_hash":
                            hashes.setPaymentRelatedDetailsForMobileSdkHash(dataJSON.getString(key));
                            break;

                        case "delete_user_card_hash":
                            hashes.setDeleteCardHash(dataJSON.getString(key));
                            break;

                        case "get_user_cards_hash":
                            hashes.setStoredCardsHash(dataJSON.getString(key));
                            break;

                        case "check_offer_status_hash":
                            hashes.setCheckOfferStatusHash(dataJSON.getString(key));
                            break;

                        case "vas_for_mobile_sdk_hash":
                            hashes.setVasForMobileSdkHash(dataJSON.getString(key));
                            break;

                        case "edit_user_card_hash":
                            hashes.setEditCardHash(dataJSON.getString(key));
                            break;

                        case "save_user_card_hash":
                            hashes.setSaveCardHash(dataJSON.getString(key));
                            break;
                        default:
                            break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader and the connection are closed on every path, including after an
                // exception.
                try {
                    if (in != null) in.close();
                } catch (Exception ignored) {
                }
                if (con != null) con.disconnect();
            }
            return hashes;
        }

        @Override
        protected void onPostExecute(PayuHashes hashes) {

            super.onPostExecute(hashes);

            // Runs on the main thread, where the PayU details request is started.
            fetchPayuPaymentDetails(hashes);


        }
    }
}
