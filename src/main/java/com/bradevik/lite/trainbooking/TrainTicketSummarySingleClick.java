package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.VolleyError;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.Web_PayU_Payment;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.trainbooking.helpers.RedirectDialogHelper;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.views.LoadingOverlayView;
import com.bradevik.models.BookingSummary;
import com.bradevik.models.PaymentMethod;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.StoredCard;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.upi.IValidityCheck;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

// Train ticket summary screen with one-click payment options:
// saved cards, net banking shortcuts, PayPal overlay and the PayU callbacks.
public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {
    Bundle extras;

    private LinearLayout optionsLayout;

    int waitingForResponse;
    int startPayNowBtn;
    double payableAmount;
    double collectibleAmount;

    LinearLayout savedCardsList;
    LoadingOverlayView bookingView;
    private String paymentTag;
    TextView totalFareTextView;
    Button payButton;

    LinearLayout savedCardsLayout;
    private LinearLayout paymentModesLayout;
    TrainNew train;
    TrainBoardingStation boardingStation;
    CheckBox useWalletCheckBox;
    TextView couponDiscountView;
    TextView totalFareView;

    ProgressDialog progressDialog;

    TextView errorMessageView;

    String paymentCategory;
    String displayBoardingDate, journeyDate, fromStationName, destination;
    double baseFare, walletAmount;
    TextView grandTotalView;
    private RelativeLayout savedCardsHeader;
    public static TrainTicketSummarySingleClick instance;
    private RelativeLayout useWalletLayout;
    TextView selectedGatewayChargeView;
    String fareJson, loginId, preBookingId, email, phone;
    double totalFare;
    Map<String, Double> paymentCharges;
    private PayuConfig payuConfig;
    private PaymentParams paymentParams;
    private PayuHashes payuHashes;
    private com.payu.india.b.c_2 payuService;

    // Cards
    ArrayList<StoredCard> storedCards;
    double convenienceFee = 0.0;
    double discountAmount = 0.0;
    double gatewayCharges = 0.0;
    TextView convenienceFeeView;
    TextView paymentGatewayChargesView;
    LinearLayout container;

    public CountDownTimer countDownTimer = null;
    /**
     * 600000 ms is a 10 minute payment window.
     */
    long timerDurationMillis = 600000L;
    private boolean paymentInProgress = false;

    /**
     * The step starts equal to initialPaymentStep, "PRE_".
     */
    String currentPaymentStep = "PRE_";
    String initialPaymentStep = "PRE_";
    String actualPaymentStep = "ACTUAL";
    boolean fromApiResponse = false;

    Map<String, JSONObject> paymentDetailsMap = new HashMap<>();
    /**
     * LinkedHashMap keeps fare rows in insertion order, which matters when they are listed.
     */
    LinkedHashMap<String, JSONObject> fareDetails = new LinkedHashMap<>();
    private long lastClickTime = 0L;
    private String passengerName;

    private String bookingId;
    private String toPayAmountText;

    PayuResponse payuResponse;

    /**
     * Stays null until an option view is tapped.
     */
    String selectedPaymentMode = null;
    Dialog dialog;

    private String paymentGatewayChargesLabel;
    private String returnTicketKey;
    private JSONObject returnTicketJson = new JSONObject();
    private String orderId;
    private ScrollView scrollView;

    private boolean enablePayuGpaySdk = false;

    private boolean inAppUpiEnabled = false;

    private boolean upiIntentEnabled = false;
    private List<ResolveInfo> upiApps;

    BookingSummary paymentConfig;
    LinkedHashMap<String, PaymentMethod> paymentMethodMap = new LinkedHashMap<>();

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
            // Success and failure both go to handlePaymentResponse before the SDK's default
            // handling. The other callbacks keep only the default.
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

        @Override
        public void onVpaEntered(String vpa, IValidityCheck validityCheck) {
            try {
                super.onVpaEntered(vpa, validityCheck);
                Web_PayU_Payment.validateVpa(vpa, new Web_PayU_Payment.VpaValidationListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // If validation fails on the network, the VPA as typed is passed on, so an
                        // error does not block the payment.
                        validityCheck.verifyVpa(vpa);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response may come wrapped in quotes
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
     * Shows the redirect dialog only when the remote flag "RedirectToPaymentOnFailure" is true.
     * Any exception is swallowed, so this never interrupts the caller.
     */
    private void showRedirectDialog() {
        try {
            if (MainActivity.remoteConfig.getBoolean("RedirectToPaymentOnFailure")) {
                // The dialog's host prefers the passenger details screen and falls back to
                // MainActivity.instance when that screen's static instance is null.
                AppCompatActivity context = (PassengerDetailsActivity.instance == null ? MainActivity.instance : PassengerDetailsActivity.instance);
                RedirectDialogHelper redirectDialogHelper = new RedirectDialogHelper();
                redirectDialogHelper.showDialog(context, false, this.getResources().getString(R.string.redirecting_back_complete_booking));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Option views must carry a String tag, because a null tag fails at the first equals below.
     * Selecting one clears every option, saved card and payment mode before checking the tapped
     * one, so only one selection stays visible.
     */
    private void setPaymentOptionClickListener(View paymentOptionView){
        paymentOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                    ((CheckedTextView) optionsLayout.getChildAt(i)
                            .findViewById(R.id.tvCheckText)).setChecked(false);
                    optionsLayout.getChildAt(i)
                            .findViewById(R.id.layoutContainer)
                            .setVisibility(View.GONE);
                }
                // Only a saved card that is both checked and showing its CVV row is collapsed.
                // Each card has its own try, so one malformed row does not stop the rest.
                for (int i = 0; i < savedCardsList.getChildCount(); i++) {
                    try {
                        CheckedTextView checkedView = savedCardsList.getChildAt(i).findViewById(R.id.tvCardCheck);
                        RelativeLayout cvvLayoutR = savedCardsList.getChildAt(i).findViewById(R.id.cvvLayoutR);
                        Button saveCardBtn = savedCardsList.getChildAt(i)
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

                CheckedTextView c = (CheckedTextView) paymentOptionView.findViewById(R.id.tvCheckText);
                c.setChecked(true);

                selectedPaymentMode = (String) paymentOptionView.getTag();
                payButton.setEnabled(true);
                // These modes need extra input, so they only expand their container. Modes not
                // listed here, including "UPI", reach the performClick below and start payment at
                // once.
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
                                // The 600 px overshoot past the container's bottom is clamped by
                                // ScrollView to its maximum scroll. The 180 ms delay lets the
                                // newly visible container get its size first.
                                scrollView.scrollTo(containerView.getScrollX(), containerView.getBottom() + 600);
                            }
                        }, 180);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (selectedPaymentMode.equals("UPI") && !payuResponse.d()) {
                    try {
                        paymentOptionView.findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
                refreshPaymentSelection();
                // Saved cards are matched by contains here but not in the branch above, so picking
                // one neither expands a container nor auto-pays. Only the exact tags in the switch
                // log analytics; "Card" logs nothing.
                if (selectedPaymentMode.equals("Card") || selectedPaymentMode.equals("Debit Card") ||
                        selectedPaymentMode.equals("Credit Card") || selectedPaymentMode.equals("NetBanking") || selectedPaymentMode.contains("SavedCard") ||
                        selectedPaymentMode.startsWith("DirectUPI")) {
                    try {
                        Bundle b = new Bundle();
                        switch (selectedPaymentMode) {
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
                    // Single-step modes go straight to payment through the pay button's own
                    // handler.
                    payButton.performClick();
                }
            }
        });
    }

    /**
     * The tag must be an integer string giving the spinner position. A non-numeric tag is caught
     * and changes nothing.
     */
    private void setNetBankingClickListener(View nbView){
        nbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    int pos = Integer.parseInt(v.getTag().toString());
                    ((Spinner) instance.findViewById(R.id.spinnerNetBanking)).setSelection(pos);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The highlight is set 150 ms after the spinner selection changes.
                            // Highlights on other bank views are not cleared here.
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
     * Any overlay still showing is dismissed first, so at most one is on screen.
     */
    private void showPayPalOverlay(){
        if(bookingView != null && bookingView.isShowing()){
            bookingView.dismiss();
        }
        bookingView = new LoadingOverlayView(instance, paymentTag, new LoadingOverlayView.PaymentOptionListener() {
            @Override
            public void onFallbackToCard() {
                try{
                    // Falls back by clicking the "Debit Card" mode. If no view has that tag, the
                    // resulting null access is caught.
                    paymentModesLayout.findViewWithTag("Debit Card").performClick();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onProceed(String paypalTag) {
                // The tag is stored before the pay click, and the event name is built from it: tag
                // "X" gives "PayPalProceedX".
                paymentTag = paypalTag;
                try{
                    Bundle b = new Bundle();
                    AppController.getInstance().logEvent("PayPalProceed" + paymentTag, b, true);
                }catch (Exception e){e.printStackTrace();}
                payButton.performClick();
            }
        });
    }
}
