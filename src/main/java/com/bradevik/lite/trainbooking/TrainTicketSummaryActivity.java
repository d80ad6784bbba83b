package com.bradevik.lite.trainbooking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.views.LoadingOverlayView;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.StoredCard;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class TrainTicketSummaryActivity extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {

    /**
     * Click handlers reach views through this static reference, so it must be set before any of
     * them fire.
     */
    public static TrainTicketSummaryActivity instance;
    double baseAmount, totalFare, collectibleAmount, collectibleAmount2;
    TextView baseFareView, convenienceFeeView, grandTotalView, bottomTotalView, passengerCountView, gateWayChargeView;
    Button payButton;
    private LinearLayout cardsContainer;
    LinearLayout savedCardsLayout, savedCardsLayout2;
    private LinearLayout paymentModesLayout;
    CheckBox useWalletCheckBox;
    private RelativeLayout netBankingLayout;
    private RelativeLayout debitCardLayout;
    private String preBookingId, cardToken, amountString, cardType;
    ProgressDialog progressDialog;
    Bundle bookingExtras;
    Dialog dialog;
    TrainNew train;
    private String passengerName;
    String boardingDateText;
    private String cardBin;
    String trainNumber;
    PayuResponse payuResponse;
    String sourceCode;
    private PaymentParams paymentParams;
    TrainBoardingStation boardingStation;
    private PayuConfig payuConfig;
    String destinationCode;
    String classCode;
    private com.payu.india.b.c_2 cardTypeResolver;
    private PayuHashes payuHashes;
    int expiryMonth, expiryYear;
    String quotaCode;
    String journeyDateText;
    TextView totalBalanceView;
    String emailId;
    private String returnTicketKey;
    ArrayList<StoredCard> storedCards;
    String selectedPaymentMode;
    LoadingOverlayView overlayView;
    Map<String, Double> chargesMap;
    String walletText;
    double walletBalance;
    public CountDownTimer countDownTimer = null;
    /**
     * Session length in milliseconds: 600000 ms is 10 minutes.
     */
    long sessionTimeoutMillis = 600000L;
    private boolean paymentInProgress = false;
    /**
     * The current phase starts out equal to the pre-payment phase value.
     */
    String currentPaymentPhase = "PRE_";
    String prePaymentPhase = "PRE_";
    String actualMode = "ACTUAL";
    boolean isPaymentFlagSet = false;
    LinkedHashMap<String, JSONObject> paymentOptionsMap = new LinkedHashMap<>();
    Map<String, JSONObject> cachedResponses = new HashMap<>();
    double convenienceFee = 0.0, baseServiceCharge = 0.0, discountAmount = 0.0;
    private long lastClickTime = 0L;
    String paymentIdentifier = null;
    private JSONObject returnTicketJson = new JSONObject();
    private boolean hasPendingRequest = false;

    private void setNetBankingClickListener(View button) {
        button.setOnClickListener(v -> {
            try {
                // The view's tag must hold an integer string; a missing or non-numeric tag throws
                // and is only logged, leaving the spinner unchanged.
                int position = Integer.parseInt(v.getTag().toString());
                Spinner spinnerNetBanking = instance.findViewById(R.id.spinnerNetBanking);

                spinnerNetBanking.setSelection(position);

                // Apply the selected border after a short delay
                new Handler().postDelayed(() -> v.setBackgroundResource(R.drawable.green_border_transparent), 150L);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void showPayPalDialog() {
        // Dismiss any overlay still on screen before the field is replaced, so the old one is not
        // left showing.
        if (overlayView != null && overlayView.isShowing()) {
            overlayView.dismiss();
        }

        overlayView = new LoadingOverlayView(instance, cardType, new LoadingOverlayView.OverlayCallback() {
            @Override
            public void onDebitCardSelected() {
                try {
                    // Needs a view tagged "Debit Card" inside the payment modes layout; if none
                    // exists the null result throws and is only logged.
                    paymentModesLayout.findViewWithTag("Debit Card").performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProceed(String selectedType) {
                // Store the chosen type first so the tracked event name includes it, for example
                // "PayPalProceed" followed by that type.
                cardType = selectedType;
                try {
                    Bundle bundle = new Bundle();
                    // A tracking failure is only logged and does not stop the payment.
                    AppController.getInstance().trackEvent("PayPalProceed" + cardType, bundle, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Goes through the pay button's own click handling, as a manual tap would.
                payButton.performClick();
            }
        });
    }

}
