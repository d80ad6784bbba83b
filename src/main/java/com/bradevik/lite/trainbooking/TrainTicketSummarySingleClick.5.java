package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Train ticket payment screen. It lists saved cards and payment modes and keeps a single choice in
 * selectedPaymentMode. When the wallet balance covers the fare, it pays from the wallet; otherwise
 * it moves into the payment flow.
 */
public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2,
        com.payu.india.a.a_2 {

    /**
     * Static handle used for resources, inflation, dialogs and toasts in the methods below. It
     * must be set before any of them run.
     */
    public static TrainTicketSummarySingleClick activeInstance;

    String fromStationName, journeyDate;
    String bookingInfo;
    TrainBoardingStation boardingStation;
    TrainNew train;
    Button payButton;
    ProgressDialog progressDialog;

    Bundle extras;

    public CountDownTimer countDownTimer = null;
    /**
     * 1000 * 60 * 10 = 600000 ms, which is ten minutes.
     */
    long timeoutMillis = 1000 * 60 * 10;

    private boolean isProcessing = false;
    int selectedPosition;

    private PayuConfig payuConfig;
    private PaymentParams paymentParams;
    private PayuHashes payuHashes;
    private com.payu.india.b.c_2 cardTypeResolver;
    private LinearLayout optionsLayout, paymentModesLayout;
    LinearLayout savedCardsContainer;
    private RelativeLayout savedCardsHeader, useWalletLayout;
    /**
     * Step name passed to startPayment once the wallet check decides the wallet alone cannot pay.
     */
    String actualPaymentStep = "ACTUAL";

    Map<String, JSONObject> paymentDetailsMap = new HashMap<>();
    private String paymentTag;
    String selectedPaymentMode = null;

    private int getPayuDrawableId(String paymentMode) {
        // Looks up a drawable named after the mode, so "HDFC" resolves "payu_hdfc". It returns 0
        // when no such drawable exists, and the caller then hides the logo.
        int logo = getResources().getIdentifier("payu_" + paymentMode.toLowerCase(), "drawable", activeInstance.getPackageName());
        if (logo == 0) return 0;
        else return logo;
    }

    double walletAmount, payableAmount, baseFare, collectibleAmount2;
    double convenienceFeeTotal = 0.0;
    CheckBox useWalletCheckBox;

    private void showSavedCards(ArrayList<StoredCard> storedCards) {
        try {
            LayoutInflater inflater = (LayoutInflater) activeInstance.getSystemService(LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < storedCards.size(); i++) {
                StoredCard storedCard = storedCards.get(i);
                final View cardView = inflater.inflate(R.layout.view_saved_card_single_click, null, false);
                // This tag becomes selectedPaymentMode when the card is picked, and
                // mapPaymentModeToPayu finds the card again by it. It must stay unique per card
                // and contain "SavedCard".
                cardView.setTag("SavedCard " + i);
                final LinearLayout cardLayout = (LinearLayout) cardView.findViewById(R.id.cardClickLayout);
                ((ImageView) cardView.findViewById(R.id.image_card_type)).setImageResource(getCardBrandDrawable(storedCard.a()));
                if (getPayuDrawableId(storedCard.g()) != 0)
                    ((ImageView) cardView.findViewById(R.id.imgBankLogo)).setImageResource(getPayuDrawableId(storedCard.g()));
                else
                    ((ImageView) cardView.findViewById(R.id.imgBankLogo)).setVisibility(View.GONE);

                String cardType = storedCard.b();
                if (cardType.equalsIgnoreCase("CC")) {
                    cardType = "Credit Card";
                } else if (cardType.equalsIgnoreCase("DC")) {
                    cardType = "Debit Card";
                } else {
                    cardType = storedCard.b();
                }
                ((TextView) cardView.findViewById(R.id.tvCardType)).setText(cardType);
                // The raw type code is kept on the view because the text may be rewritten to
                // "Credit Card" or "Debit Card". mapPaymentModeToPayu reads this tag, not the
                // text.
                cardView.findViewById(R.id.tvCardType).setTag(storedCard.b());
                ((TextView) cardView.findViewById(R.id.tvCardNum)).setText(storedCard.h());
                final RelativeLayout cvvLayout = (RelativeLayout) cardView.findViewById(R.id.cvvLayoutR);
                final Button continueButton = (Button) cardView.findViewById(R.id.btn_saved_card_continue);
                ImageView deleteIcon = (ImageView) cardView.findViewById(R.id.imgDelete);
                cvvLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);
                final CheckedTextView checkedText = (CheckedTextView) cardView.findViewById(R.id.tvCardCheck);
                checkedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a card clears every other option, card and mode first, so at
                        // most one payment choice looks selected.
                        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                            ((CheckedTextView) optionsLayout.getChildAt(i).findViewById(R.id.tvCheckText)).setChecked(false);
                            optionsLayout.getChildAt(i).findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                        }
                        for (int i = 0; i < savedCardsContainer.getChildCount(); i++) {
                            try {
                                CheckedTextView savedCard = (CheckedTextView) savedCardsContainer.getChildAt(i).findViewById(R.id.tvCardCheck);
                                RelativeLayout savedCardCvvLayout = (RelativeLayout) savedCardsContainer.getChildAt(i).findViewById(R.id.cvvLayoutR);
                                Button savedCardContinueButton = (Button) savedCardsContainer.getChildAt(i).findViewById(R.id.btn_saved_card_continue);
                                // Only a card that is both checked and showing its CVV row is
                                // reset. Each child is guarded on its own so one odd row does not
                                // stop the rest.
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
                        continueButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The per-card continue button starts the same flow as the main
                                // pay button.
                                payButton.performClick();
                            }
                        });
                        // Stores the "SavedCard i" tag, not a mode name. The saved-card branch of
                        // mapPaymentModeToPayu relies on this.
                        selectedPaymentMode = cardView.getTag().toString();
                        payButton.setEnabled(true);
                        try {
                            Bundle bundle = new Bundle();
                            AppController.getInstance().logEvent("OneClickSavedCardSelected", bundle, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshPaymentDetails();
                    }
                });
                cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkedText.performClick();
                    }
                });
                // The delete listener receives the card view, so it can act on this row.
                deleteIcon.setOnClickListener(new SingleClickSavedCardListener(this, storedCard, cardView));
                AppController.getInstance().applyFont(new View[]{cardView.findViewById(R.id.editCVV)});
                savedCardsContainer.addView(cardView);
            }
            savedCardsHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (savedCardsContainer.getVisibility() == View.GONE)
                        savedCardsContainer.setVisibility(View.VISIBLE);
                    else
                        savedCardsContainer.setVisibility(View.GONE);

                    ImageView arrowImage = (ImageView) savedCardsHeader.findViewById(R.id.imgArrow);
                    // Each toggle adds 180 degrees, so the arrow flips between its two directions
                    // in step with the list.
                    arrowImage.setRotation(arrowImage.getRotation() + 180);
                }
            });
            savedCardsHeader.setVisibility(View.VISIBLE);
            // With the flag off, one simulated tap toggles the list and its arrow together from
            // their layout state.
            if (!MainActivity.remoteConfig.getBoolean("CollapseSavedCards"))
                savedCardsHeader.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private String mapPaymentModeToPayu(String paymentMode) {
        // The mode must be non-null; both contains() and the switch throw on null.
        if (paymentMode.contains("SavedCard")) {
            String cardType = "";
            // If no card carries this tag or its type tag is missing, cardType stays "" and the
            // card is sent as debit.
            View cardView = savedCardsContainer.findViewWithTag(paymentMode);
            try {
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
            // UPI, GooglePay and DirectUPI all go to the same UPI route. Any name not listed maps
            // to "others".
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

    private void fetchPayuPaymentDetails(PayuHashes value) {
        // The hash is put into paymentParams before the request is built from it.
        paymentParams.k0(value.b());
        cardTypeResolver = new com.payu.india.b.c_2();
        payuHashes = value;
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.q(paymentParams.v());
        merchantWebService.o("payment_related_details_for_mobile_sdk");
        // Falls back to the literal "default" when no value is set.
        merchantWebService.r(paymentParams.W() == null ? "default" : paymentParams.W());
        merchantWebService.p(payuHashes.c());
        PostData postData = new com.payu.india.c.a_2(merchantWebService).u();
        // On a zero status, b() is loaded into payuConfig and the task runs with this activity as
        // its listener. On any other status the progress dialog is closed and b() is shown as the
        // toast text.
        if (postData.a() == 0) {
            payuConfig.c(postData.b());
            new com.payu.india.d.b_2(this).execute(new PayuConfig[]{payuConfig});
        } else {

            try {
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();

        }
    }

    private void fetchWalletBalance() {

        try {
            final ProgressDialog loadingDialog = new ProgressDialog(activeInstance);
            loadingDialog.setMessage("" + getApplicationContext().getResources().getString(R.string.pleaseWait));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back press and outside touches cannot cancel this dialog. This listener runs only if
            // cancel() is called; it then drops the queued wallet request and closes the screen.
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

            String url = String.format(ApiUrls.GET_WALLET_BALANCE_URL, DeviceUtils.getDeviceId(activeInstance));

            StringRequest getRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                try {
                                    if(loadingDialog != null && loadingDialog.isShowing())
                                        loadingDialog.dismiss();
                                } catch (Exception e) {}
                                // The dialog is closed before any parsing, so a bad response never
                                // leaves the spinner up.
                                if (response == null)
                                    return;

                                String s0 ="getWalletBalance" + response;
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws if either key is absent. The outer catch then
                                // ends the handler with no payment started.
                                String points = jsonObject.getString("Points");
                                String Error = jsonObject.getString("Error");
                                // A JSON null arrives as the string "null". No balance means no
                                // wallet path; an error is logged only when the server sent one.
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
                                // For example, 12550 becomes 125.5. The local value shadows the
                                // field, so it is copied to the field next.
                                walletAmount /= 100;
                                TrainTicketSummarySingleClick.this.walletAmount = walletAmount;
                                // The wallet row shows only for a positive balance. It is checked
                                // and locked, so the user cannot turn it off.
                                if (TrainTicketSummarySingleClick.this.walletAmount > 0) {
                                    useWalletLayout.setVisibility(View.VISIBLE);
                                    useWalletCheckBox.setChecked(true);
                                    useWalletCheckBox.setClickable(false);
                                    ((TextView)findViewById(R.id.tvWalletAmt)).setText(String.valueOf(TrainTicketSummarySingleClick.this.walletAmount));
                                }
                                // If the "cnfwallet" entry is missing or unreadable,
                                // collectibleAmount2 keeps its previous value.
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
                                    selectedPaymentMode = "cnfwallet";
                                    refreshPaymentDetails();
                                    // This reads convenienceFeeTotal and payableAmount as they
                                    // stand after the refresh with "cnfwallet" selected. For
                                    // example, with a wallet of 500, payable 520 and fee 20, the
                                    // else branch runs. With payable 480, the wallet pays alone
                                    // and startPayment is not called.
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
                                        // The wallet falls short once fees are added, so the
                                        // wallet selection is cleared before the normal payment
                                        // flow starts.
                                        selectedPaymentMode = null;
                                        refreshPaymentDetails();
                                        try {
                                            findViewById(R.id.paymentOptionsLayout).setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                        }
                                        startPayment(actualPaymentStep);
                                        return;
                                    }
                                }
                                // Reached when the balance covers neither the base fare nor the
                                // collectible amount.
                                try {
                                    findViewById(R.id.paymentOptionsLayout).setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                }
                                refreshPaymentDetails();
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
                                // A failure retries at once, with no delay or count, so it repeats
                                // for as long as the request fails. Each attempt shows a new
                                // dialog.
                                fetchWalletBalance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // This tag must match the one cancelled in the dialog's cancel listener.
            AppController.getInstance().addToRequestQueue(getRequest, "getWalletBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
