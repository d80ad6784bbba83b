package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.VolleyError;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class TrainTicketSummaryActivity extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {
    /**
     * This is used as the Context for dialogs, toasts and resource lookups in this class, so it
     * must be set before those methods run.
     */
    public static TrainTicketSummaryActivity instance;
    double baseAmount;
    double collectibleAmount;
    double totalFare;
    TextView baseFareView;
    TextView convenienceFeeView;
    TextView grandTotalView;
    TextView bottomTotalView;
    TextView passengerCountView;
    TextView gateWayChargeView;
    Button payButton;
    LinearLayout savedCardsLayout2;
    private LinearLayout containerLayout;
    CheckBox useWalletCheckBox;
    private String amountString;
    ProgressDialog progressDialog;
    Dialog dialog;
    private String cardToken;
    PayuResponse payuResponse;
    String toStation;
    private PaymentParams paymentParams;
    private PayuConfig payuConfig;
    private com.payu.india.b.c_2 cardTypeResolver;
    private PayuHashes payuHashes;
    TextView cardCountView;
    Map<String, Double> fareBreakdown;
    String paymentCategory;
    double walletBalance;
    public CountDownTimer countDownTimer = null;
    long sessionTimeout = 600000L;
    private boolean paymentInProgress = false;
    String actualMode = "ACTUAL";
    /**
     * These are server fare quotes keyed by payment category, the same keys getPaymentTypeKey
     * returns. Each entry must carry TotalCollectibleAmount, BradeVikServiceCharge and
     * BradeVikGateWayCharge.
     */
    Map<String, JSONObject> cachedResponses = new HashMap<>();
    double convenienceFee = 0;
    double baseServiceCharge = 0;
    double discountAmount = 0;
    String paymentIdentifier = null;
    private JSONObject returnTicketJson = new JSONObject();

    /**
     * Recomputes the fee, totals and payable amount for the chosen method, in one of three cases:
     * the wallet covers the fare, the wallet covers part of it (checkbox ticked), or there is no
     * wallet balance. If the balance is positive but below totalFare and the checkbox is unticked,
     * no case runs and the amounts and labels keep their earlier values.
     */
    private void refreshPaymentAmounts() {
        if (paymentIdentifier == null) {
            paymentCategory = getPaymentTypeKey("Card");
        } else {
            paymentCategory = getPaymentTypeKey(paymentIdentifier);
        }

        if (cardCountView != null)
            cardCountView.setVisibility(View.GONE);
        
        // A ticked wallet that only covers part of the amount moves the fee to the "others" rate,
        // unless a server quote is already cached under "cnfwallet".
        if (walletBalance > 0 && walletBalance < collectibleAmount && useWalletCheckBox.isChecked() && !cachedResponses.containsKey("cnfwallet")) {
            paymentCategory = "others";
        }
        
        // Check if already in cachedResponses
        JSONObject response = null;

        // A cached server quote replaces the local figures. When no quote is used, response stays
        // null, which makes each branch below work out the fee locally.
        if (cachedResponses.containsKey(paymentCategory) && walletBalance < collectibleAmount) {
            
            response = cachedResponses.get(paymentCategory);

            try {
                // If a key is missing, getDouble throws and the fields read before it keep their
                // new values.
                totalFare = response.getDouble("TotalCollectibleAmount");
                discountAmount = response.getDouble("BradeVikServiceCharge");
                convenienceFee = response.getDouble("BradeVikGateWayCharge");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (cachedResponses.containsKey(paymentCategory) && paymentCategory.equals("cnfwallet")) {
            
            response = cachedResponses.get(paymentCategory);
            try {
                totalFare = response.getDouble("TotalCollectibleAmount");
                discountAmount = response.getDouble("BradeVikServiceCharge");
                convenienceFee = response.getDouble("BradeVikGateWayCharge");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            discountAmount = baseServiceCharge;
            totalFare = collectibleAmount;
        }
        if (walletBalance >= totalFare) {

            if (response == null) {
                // The fee is a percentage of the total, rounded up to a whole rupee. For example,
                // a rate of 1.8 on 1234 gives 22.212, which becomes 23.0. fareBreakdown must hold
                // a rate for every category that reaches this line, or unboxing a null throws.
                convenienceFee = Math.ceil(fareBreakdown.get(paymentCategory) * totalFare / 100); // round up to whole rupee
                convenienceFee = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFee));
            }

            String temp = "type " + paymentCategory;

            // Formatting to two decimals strips float noise from the sum. For example, 1234 + 23
            // gives 1257.0.
            baseAmount = ((totalFare * 100) + (convenienceFee * 100)) / 100;

            baseAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmount));

            String temp1 = "ToPayString " + baseAmount;

            baseFareView.setText("₹ " + convenienceFee);

            grandTotalView.setText("₹ " + baseAmount);

            if (convenienceFee > 0d) {
                amountString = String.format(Locale.ENGLISH, "%.2f", baseAmount - walletBalance);
                
                // The amount shown is never below zero when the wallet covers the fare plus the
                // fee. amountString above is not clamped in the same way.
                Double amountPayable = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", walletBalance >= baseAmount ? 0d : baseAmount - walletBalance));
                bottomTotalView.setText("₹ " + amountPayable);
                passengerCountView.setText("₹ " + amountPayable);
            
            } else {
                amountString = String.format(Locale.ENGLISH, "%.2f", baseAmount);
                
                // With a zero fee, baseAmount equals totalFare, so the amount shown here is 0.0.
                Double amountPayable = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmount - totalFare));
                
                bottomTotalView.setText("₹ " + amountPayable);
                passengerCountView.setText("₹ " + amountPayable);
            }
            gateWayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFee);

            if ((convenienceFee > 0) && walletBalance < baseAmount)
                gateWayChargeView.setVisibility(View.VISIBLE);


        } else if (walletBalance > 0 && walletBalance < totalFare && useWalletCheckBox.isChecked()) {

            // Only the part the wallet leaves uncovered is charged here, and the fee uses the
            // "others" rate on that part. For example, a total of 1000 with a wallet of 300 leaves
            // 700. At a rate of 2 the fee is 14, so the amount to pay is 714.
            Double baseAmountOld = ((totalFare * 100) - (walletBalance * 100)) / 100;

            Double amountPayable = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmountOld));

            // This overrides the chosen method, so the cached lookup above and this fee both
            // follow the "others" category.
            paymentCategory = "others";

            if (response == null) {
            
                convenienceFee = Math.ceil(fareBreakdown.get("others") * amountPayable / 100);

                convenienceFee = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFee));

            }

            String temp = "PayableDiff  " + amountPayable;

            baseAmount = ((amountPayable * 100) + (convenienceFee * 100)) / 100;

            baseAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmount));

            String temp2 = "ToPayString " + baseAmount;

            

            amountString = String.format(Locale.ENGLISH, "%.2f", baseAmount);
            baseFareView.setText("₹ " + (convenienceFee));

            // The grand total puts the wallet share back in. With the numbers above it is 300 +
            // 700 + 14 = 1014.
            Double fareDisplay = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", walletBalance + amountPayable + convenienceFee));
            grandTotalView.setText("₹ " + fareDisplay);
            bottomTotalView.setText("₹ " + baseAmount);
            passengerCountView.setText("₹ " + baseAmount);
            gateWayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFee);
            gateWayChargeView.setVisibility(View.VISIBLE);

            if (cardCountView != null)
                cardCountView.setVisibility(View.GONE);

        } else if (walletBalance <= 0) {

            // The card count is shown only when there is no wallet balance. The two wallet cases
            // hide it.
            if (cardCountView != null)
                cardCountView.setVisibility(View.VISIBLE);

            if (paymentIdentifier == null) {
                paymentCategory = getPaymentTypeKey("Card");
            } else {
                paymentCategory = getPaymentTypeKey(paymentIdentifier);
            }
            
            if (response == null) {
                convenienceFee = Math.ceil(fareBreakdown.get(paymentCategory) * totalFare / 100); // round up to whole rupee
                convenienceFee = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFee));
            }
            String temp = "type " + paymentCategory;

            baseAmount = ((totalFare * 100) + (convenienceFee * 100)) / 100;

            baseAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmount));

            String temp1 = "ToPayString " + baseAmount;

            amountString = String.format(Locale.ENGLISH, "%.2f", baseAmount);

            baseFareView.setText("₹ " + convenienceFee);

            grandTotalView.setText("₹ " + baseAmount);
            bottomTotalView.setText("₹ " + baseAmount);
            passengerCountView.setText("₹ " + baseAmount);
            gateWayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFee);
            gateWayChargeView.setVisibility(View.VISIBLE);

        }
        
        // This label shows the service charge, taken either from the cached quote or from
        // baseServiceCharge.
        convenienceFeeView.setText("₹ "+ (discountAmount));

        // This runs last, so the remote flag hides the gateway strip whatever the branches above
        // set.
        if (MainActivity.remoteConfig != null && MainActivity.remoteConfig.d("hidePaymentGatewayStrip"))
            gateWayChargeView.setVisibility(View.GONE);
    }

    /**
     * Asks the server for the card's category before paying, while a dialog blocks the screen.
     * Payment starts only on a match or on "UNKNOWN". A mismatch shows an error only for "Debit
     * Card" and "Credit Card". For any other identifier, and on a request error, nothing more
     * happens here.
     */
    private void verifyCardCategory(String cardNum, String category) {
        progressDialog = new ProgressDialog(TrainTicketSummaryActivity.instance);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();
        String url = String.format("https://securedapi.bookingservice.example//api/platform/getCardDetailsPayu?cardNo=%s", cardNum);
        
        com.android.volley.toolbox.j_2 request = new com.android.volley.toolbox.j_2(0, url, new com.android.volley.k.b_2<JSONObject>() {
            @Override
            public void a(JSONObject response) {
                try {
                    // The dialog is dismissed before the response is parsed, so it closes even
                    // when parsing fails.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String success = response.toString();
                    // A missing "cardCategory" throws here and is caught below, so the payment
                    // does not start.
                    String cardCategory = response.getString("cardCategory");
                    
                    // Go on with the payment unless the card is known to be of another category
                    if (cardCategory.equalsIgnoreCase(category) || cardCategory.equalsIgnoreCase("UNKNOWN"))
                        startPayment(actualMode);
                    else if (paymentIdentifier.equalsIgnoreCase("Debit Card")) {
                        logError(getResources().getString(R.string.Not_debit_card));

                        try {
                            AlertDialog alertDialog = new AlertDialog.Builder(TrainTicketSummaryActivity.this).create();
                            alertDialog.setTitle(getResources().getString(R.string.Error));
                            alertDialog.setMessage(getString(R.string.Not_debit_card));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.okay), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                    } else if (paymentIdentifier.equalsIgnoreCase("Credit Card")) {
                        logError(getResources().getString(R.string.Not_credit_card));

                        try {
                            AlertDialog alertDialog = new AlertDialog.Builder(TrainTicketSummaryActivity.this).create();
                            alertDialog.setTitle(getResources().getString(R.string.Error));
                            alertDialog.setMessage(getString(R.string.Not_credit_card));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.okay), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.k.a_2() {
            @Override
            public void a(VolleyError error) {
                // A failed request only closes the dialog and logs an analytics event. It shows no
                // message and does not retry.
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }

                try {
                    try {
                        Bundle params = new Bundle();
                        params.putString("Error", "API Request Failed");
                        AppController.getInstance().logEvent("TrainPaymentCardCheckError", params, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {};
        
        AppController.getInstance().addToRequestQueue(request, "checkCard");
    }
    
    /**
     * Sends a "delete_user_card" request for the stored card, using the hashes kept by
     * fetchPaymentDetails. payuHashes must be set before this runs.
     */
    final void deleteSavedCard(StoredCard mStoredCard) {
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.q(paymentParams.v());
        merchantWebService.o("delete_user_card");

        merchantWebService.r(paymentParams.W());
        merchantWebService.s(mStoredCard.d());
        merchantWebService.p(payuHashes.a());

        com.payu.india.c.a_2 postData = new
                com.payu.india.c.a_2(merchantWebService);
        PostData postDataObj = postData.u();
        // Only a zero result goes on to the network call. Any other value ends in a toast instead.
        if (postDataObj.a() == 0) {
            payuConfig.c(postDataObj.b());
            // make api call
            payuConfig.d(payuConfig.b());
            new com.payu.india.d.a_2(
                    TrainTicketSummaryActivity.this).execute(payuConfig);
        } else {
            Toast.makeText(instance, postDataObj.b(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The exception is ignored so that a call made before payButton exists does nothing.
     */
    private void disablePayButton() {
        try {
            payButton.setEnabled(false);
            payButton.setClickable(false);
        } catch (Exception e) {
        }
    }

    private void enablePayButton() {
        try {
            payButton.setEnabled(true);
            payButton.setClickable(true);
        } catch (Exception e) {
        }
    }
    
    /**
     * The match is case-sensitive and uppercase only. Any other brand returns 0, meaning no
     * drawable. A null brand throws in the switch.
     */
    private int getCardBrandIcon(String cardBrand) {
        switch (cardBrand) {
            case "VISA":
                return R.drawable.payu_logo_visa;
                
            case "MASTERCARD":
                return R.drawable.payu_mc_icon;
                
            case "MAESTRO":
                return R.drawable.payu_mas_icon;
                
            case "AMEX":
                return R.drawable.payu_amex;
                
            case "LASER":
                return R.drawable.payu_laser;
                
            case "SMAE":
                return R.drawable.payu_maestro;
                
            case "DINR":
                return R.drawable.payu_diner;
                
            case "DISCOVER":
                return R.drawable.payu_discover;
                
            case "JCB":
                return R.drawable.payu_jcb;
                
            case "RUPAY":
                return R.drawable.payu_rupay;
        }
        
        return 0;
    }
    
    /**
     * Looks up a drawable named "payu_" plus the lowercased code and returns 0 when none exists.
     * Both return paths give the same value.
     */
    private int getPayuIconId(String bankCode) {
        int resId = getResources().getIdentifier("payu_" + bankCode.toLowerCase(), "drawable",
                instance.getPackageName());

        if (resId == 0) {
            return resId;
        }
        
        return resId;
    }
    
    /**
     * Maps a payment identifier to the category key used by fareBreakdown and cachedResponses. A
     * null argument throws, which is why callers pass "Card" when no method is chosen.
     */
    private String getPaymentTypeKey(String paymentIdentifier) {
        if (paymentIdentifier.contains("SavedCard")) {
            // A saved-card row carries its card type as the tag of tvCardType. If the row or tag
            // is missing, the exception leaves temp empty, and that is treated as debit.
            View savedCardView = savedCardsLayout2.findViewWithTag(paymentIdentifier);
            String temp = "";
            try {
                View tvCardType = savedCardView.findViewById(R.id.tvCardType);
                temp = tvCardType.getTag().toString();
                
            } catch (Exception e) {
            }

            String temp1 = "cardType " + temp;

            String cardType = temp;
            if (cardType.equals("DC")) {
                return "payu-debit";
            } else if (cardType.equals("CC")) {
                return "payu-credit";
            } else {
                // Default to debit for any other card type
                return "payu-debit";
            }
        }
        
        switch (paymentIdentifier) {
            case "Debit Card":
                return "payu-debit";

            case "Credit Card":
                return "payu-credit";

            // An unspecified card is priced at the debit rate.
            case "Card":
                return "payu-debit";

            case "paypal":
                return "paypal";

            case "cnfwallet":
                return "cnfwallet";

            case "UPI":
                return "payu-upi";

            // Google Pay is charged at the UPI rate.
            case "GooglePay":
                return "payu-upi";

            case "NetBanking":
                return "payu-netbanking";

            case "PayLater":
                return "payu-lazypay";

            // Any identifier not listed falls back to the "others" rate.
            default:
                // return others category
                return "others";

        }
    }

    /**
     * Keeps the hashes for later requests such as deleteSavedCard, then requests the payment
     * details. The callback goes to this activity, which implements the PayU listener interfaces.
     */
    private void fetchPaymentDetails(final PayuHashes mPayuHashes) {
        paymentParams.k0(mPayuHashes.b());

        cardTypeResolver = new com.payu.india.b.c_2();
        payuHashes = mPayuHashes;
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.q(paymentParams.v());
        merchantWebService.o("payment_related_details_for_mobile_sdk");
        // A null value is sent as "default".
        merchantWebService.r(paymentParams.W() == null ? "default" : paymentParams.W());
        merchantWebService.p(payuHashes.c());

        com.payu.india.c.a_2 postData = new
                com.payu.india.c.a_2(merchantWebService);
        PostData postDataObj = postData.u();
        if (postDataObj.a() == 0) {
            payuConfig.c(postDataObj.b());
            new com.payu.india.d.b_2(TrainTicketSummaryActivity.this).execute(payuConfig);
        } else {
            // On a failed build, the progress dialog is closed before the toast, so the screen is
            // not left blocked.
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(instance, postDataObj.b(), Toast.LENGTH_LONG).show();
        }
    }
}
