package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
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

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.helpers.ImageLoader;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.StoredCard;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class TrainTicketSummaryActivity extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {
    public static TrainTicketSummaryActivity instance;
    public CountDownTimer countDownTimer = null;
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    long sessionTimeoutMillis = 10 * 60 * 1000;
    Button payButton;
    private String cardBin;
    private RelativeLayout debitCardLayout;
    private RelativeLayout netBankingLayout;
    // cards view
    private LinearLayout creditCardLayout;
    private LinearLayout cardsContainer;
    ProgressDialog progressDialog;
    Bundle bookingExtras;
    TextView cardCountView;
    PayuResponse payuResponse;
    CheckBox useWalletCheckBox;
    int expiryMonth;
    int expiryYear;
    double collectibleAmount2;
    String email;
    String phone;
    TrainBoardingStation boardingStation;
    double baseAmount;
    double totalFare;
    LinearLayout savedCardsLayout2;
    String paymentCategory;
    TrainNew train;
    String toStation;
    String trainNumber;
    private String preBookingId;
    private PaymentParams paymentParams;
    private PayuConfig payuConfig;
    private PayuHashes payuHashes;
    private boolean paymentInProgress = false;
    String actualMode = "ACTUAL";
    /**
     * Read under the key "cnfwallet" for TotalCollectibleAmount when wallet coverage is checked.
     */
    Map<String, JSONObject> cachedResponses = new HashMap<>();
    double convenienceFee = 0;
    String paymentIdentifier = null;
    private boolean hasPendingRequest = false;
    String loginId;
    double walletBalance;

    private String buildPaymentUrl(String paymentProvider, boolean seamless) {
        // A pending request goes to the prebooking endpoint with no fare at all and sends seam as
        // "true"/"false". The other branch sends the fare itself and encodes seam as "1"/"0", so
        // the two encodings must not be swapped.
        if (hasPendingRequest) {
            return Uri.parse(ApiUrls.PREBOOKING_PAYMENT_URL).buildUpon()
                    .appendQueryParameter("prebookingId", preBookingId)
                    .appendQueryParameter("loginid", loginId)
                    .appendQueryParameter("phone", phone)
                    .appendQueryParameter("paymentProvider", paymentProvider)
                    .appendQueryParameter("channel", "Android")
                    .appendQueryParameter("seam", seamless ? "true" : "false")
                    .build().toString();
        } else {
            Double totalFareWithDonation;
            // The amount sent is the fare plus the convenience fee, rounded to two decimals below.
            totalFareWithDonation = totalFare + (convenienceFee);
            try {
                // Formatting with Locale.ENGLISH keeps '.' as the decimal separator so parseDouble
                // can read the text back. If it throws, the unrounded sum is sent. Example: 1234.5
                // + 17.7 gives "1252.20", which parses to 1252.2 and is appended as "1252.2".
                totalFareWithDonation = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", totalFareWithDonation));
            } catch (Exception ex) {
            }

            return Uri.parse(ApiUrls.PAYMENT_URL).buildUpon()
                    .appendQueryParameter("txnid", preBookingId)
                    .appendQueryParameter("loginid", loginId)
                    .appendQueryParameter("phone", phone)
                    .appendQueryParameter("totalfare", "" + totalFareWithDonation)
                    .appendQueryParameter("provider", paymentProvider)
                    .appendQueryParameter("channel", "Android")
                    .appendQueryParameter("seam", seamless ? "1" : "0")
                    .build().toString();
        }
    }

    /**
     * Builds one view per stored card in savedCardsLayout2 and wires the header that shows and
     * hides them.
     */
    private void addSavedCards(ArrayList<StoredCard> storedCards) {

        // Any exception stops the remaining cards and also skips the header listener and its
        // visibility setup.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) TrainTicketSummaryActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < storedCards.size(); i++) {

                final StoredCard card = storedCards.get(i);

                final View savedCardView = layoutInflater.inflate(R.layout.view_saved_card, null, false);

                // The tag has the form "SavedCard <index>", and this whole string is what becomes
                // paymentIdentifier on selection.
                savedCardView.setTag("SavedCard " + i);
                final LinearLayout cardClickLayout = (LinearLayout) savedCardView.findViewById(R.id.cardClickLayout);

                ImageView cardIcon = (ImageView) savedCardView.findViewById(R.id.image_card_type);
                cardIcon.setImageResource(getCardBrandIcon(card.a()));

                // A zero icon id means no bank logo is known, so the logo view is hidden.
                if (getPayuIconId(card.g()) != 0) {
                    ((ImageView) savedCardView.findViewById(R.id.imgBankLogo)).setImageResource(getPayuIconId(card.g()));
                } else {
                    ((ImageView) savedCardView.findViewById(R.id.imgBankLogo)).setVisibility(View.GONE);
                }

                String cardType = card.b();
                // Only "CC" and "DC" get readable labels; any other code is shown as it is. The
                // raw code is kept as the view tag.
                if (cardType.equalsIgnoreCase("CC"))
                    cardType = "Credit Card";
                else if (cardType.equalsIgnoreCase("DC"))
                    cardType = "Debit Card";
                else cardType = card.b();
                ((TextView) savedCardView.findViewById(R.id.tvCardType)).setText(cardType);
                (savedCardView.findViewById(R.id.tvCardType)).setTag(card.b());
                ((TextView) savedCardView.findViewById(R.id.tvCardNum)).setText((card.h()));


                final RelativeLayout cvvLayout = (RelativeLayout) savedCardView.findViewById(R.id.cvvLayoutR);
                ImageView imageView_delete = (ImageView) (savedCardView.findViewById(R.id.imgDelete));

                cvvLayout.setVisibility(View.GONE);
                final CheckedTextView cardCheck = (CheckedTextView) savedCardView.findViewById(R.id.tvCardCheck);
                cardCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // uncheck others
                        for (int i = 0; i < cardsContainer.getChildCount(); i++) {
                            ((CheckedTextView) cardsContainer.getChildAt(i).findViewById(R.id.tvCheckText)).setChecked(false);
                            cardsContainer.getChildAt(i).findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                        }

                        // uncheck other saved cards
                        for (int i = 0; i < savedCardsLayout2.getChildCount(); i++) {


                            try {
                                final CheckedTextView cardCheck = (CheckedTextView) savedCardsLayout2.getChildAt(i).findViewById(R.id.tvCardCheck);
                                final RelativeLayout cvvLayout = (RelativeLayout) savedCardsLayout2.getChildAt(i).findViewById(R.id.cvvLayoutR);

                                // Only entries that are both checked and showing CVV are reset.
                                // The loop may clear this same card, which is why it is rechecked
                                // after the loops.
                                if (cardCheck.isChecked() && cvvLayout.getVisibility() == View.VISIBLE) {
                                    cardCheck.setChecked(false);
                                    cvvLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        }

                        for (int j = 0; j < creditCardLayout.getChildCount(); j++) {

                            ((CheckedTextView) creditCardLayout.getChildAt(j).findViewById(R.id.tvCheckText)).setChecked(false);
                            creditCardLayout.getChildAt(j).findViewById(R.id.layoutContainer).setVisibility(View.GONE);


                        }
                        // This card is checked last so the loops above cannot undo it. Its tag
                        // becomes the payment identifier before the amounts are refreshed.
                        cardCheck.setChecked(true);
                        cvvLayout.setVisibility(View.VISIBLE);
                        paymentIdentifier = savedCardView.getTag().toString();
                        payButton.setEnabled(true);
                        refreshPaymentAmounts();
                    }
                });

                cardClickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row delegates to the checkbox so both paths share one
                        // selection routine.
                        cardCheck.performClick();
                    }
                });

                imageView_delete.setOnClickListener(new SavedCardListener(this, card, savedCardView));

                AppController.getInstance().configureViews(new View[]{savedCardView.findViewById(R.id.editCVV)});
                savedCardsLayout2.addView(savedCardView);
            }

            // header toggles the saved cards list
            netBankingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (savedCardsLayout2.getVisibility() == View.GONE)
                        savedCardsLayout2.setVisibility(View.VISIBLE);
                    else
                        savedCardsLayout2.setVisibility(View.GONE);
                    ImageView arrowImg = (ImageView) (netBankingLayout.findViewById(R.id.imgArrow));
                    // Each tap turns the arrow by 180 degrees, so it stays in step with the list
                    // toggle.
                    arrowImg.setRotation(arrowImg.getRotation() + 180);
                }
            });
            netBankingLayout.setVisibility(View.VISIBLE);


            // Unless the flag is set, one synthetic tap toggles the list. This opens it when it
            // starts hidden.
            if (!MainActivity.remoteConfig.getBoolean("CollapseSavedCards"))
                netBankingLayout.performClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void fetchWalletBalance() {
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage(getApplicationContext().getResources().getString(R.string.pleaseWait));
            pDialog.setCanceledOnTouchOutside(false);
            // With setCancelable(false), back presses and outside taps do not cancel. The cancel
            // listener runs only if cancel() is called on the dialog.
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                        // This tag must match the one used at enqueue so that the pending wallet
                        // request is the one cancelled.
                        AppController.getInstance().cancelPendingRequests("getWalletBalance");
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            pDialog.show();
            String url = String.format(ApiUrls.WALLET_BALANCE_URL, DeviceUtils.getUserId(this));

            StringRequest getWalletInfo = new StringRequest
                    (Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                try {
                                    try {
                                        if (pDialog != null && pDialog.isShowing())
                                            pDialog.dismiss();
                                    } catch (Exception ex) {

                                    }
                                    if (response != null) {
                                        String cacheId = "getWalletBalance" + response;
                                        JSONObject jsonObject = new JSONObject(response);

                                        // getString throws when either key is absent. The catch
                                        // below then ends the handler after the dialog is closed,
                                        // with no wallet state changed.
                                        String pointsString = jsonObject.getString("Points");
                                        String errorString = jsonObject.getString("Error");

                                        // org.json returns the text "null" for a JSON null, so
                                        // both forms are checked.
                                        if (pointsString != null && !pointsString.equals("null")) {
                                            // Points are divided by 100, for example "25050"
                                            // becomes 250.5.
                                            Double wbal = Double.valueOf(pointsString) / 100;
                                            walletBalance = wbal;
                                            if (walletBalance > 0) {
                                                debitCardLayout.setVisibility(View.VISIBLE);
                                                useWalletCheckBox.setChecked(true);
                                                useWalletCheckBox.setClickable(false);
                                                ((TextView) findViewById(R.id.tvWalletAmt)).setText(String.valueOf(walletBalance));
                                            }

                                            // check validity
                                            if (cachedResponses.containsKey("cnfwallet")) {
                                                try {
                                                    JSONObject cnfWallet = cachedResponses.get("cnfwallet");
                                                    collectibleAmount2 = cnfWallet.getDouble("TotalCollectibleAmount");
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            // Either comparison is enough. collectibleAmount2
                                            // keeps its previous value, starting at 0, when no
                                            // "cnfwallet" entry is cached.
                                            if ((walletBalance >= totalFare) || (walletBalance >= collectibleAmount2)) {
                                                // wallet covers the booking amount; select it
                                                paymentIdentifier = "cnfwallet";
                                                refreshPaymentAmounts();

                                                // The wallet is deselected again when a convenience
                                                // fee applies and the base amount exceeds the
                                                // balance. The options are then shown and payment
                                                // starts through the normal mode.
                                                if (convenienceFee > 0 && baseAmount > walletBalance)
                                                {
                                                    paymentIdentifier = null;
                                                    refreshPaymentAmounts();
                                                    try
                                                    {
                                                        findViewById(R.id.paymentOptionsLayout).setVisibility(View.VISIBLE);
                                                    } catch (Exception ex)
                                                    {
                                                    }
                                                    startPayment(actualMode);
                                                }
                                                else
                                                {

                                                    // Here the wallet alone pays, so the other options
                                                    // are hidden. The dialog was already dismissed on
                                                    // entry, and this repeat dismiss has no further
                                                    // effect.
                                                    try {
                                                        findViewById(R.id.paymentOptionsLayout).setVisibility(View.GONE);
                                                    } catch (Exception ex) {
                                                    }
                                                    try {
                                                        if (pDialog != null && pDialog.isShowing())
                                                            pDialog.dismiss();
                                                    } catch (Exception ex) {
                                                    }
                                                }
                                            } else {
                                                // balance insufficient. Go with normal flow.
                                                try {
                                                    findViewById(R.id.paymentOptionsLayout).setVisibility(View.VISIBLE);
                                                } catch (Exception ex) {
                                                }
                                                refreshPaymentAmounts();
                                                startPayment(actualMode);
                                            }
                                        } else {
                                            // With no points, only the error is logged, and the
                                            // payment options stay as they were.
                                            if (!errorString.equals("null")) {
                                                try {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("Error", errorString);
                                                    AppController.getInstance().logEvent("TrainPaymentGetWalletError", bundle, true);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                if (pDialog != null && pDialog.isShowing())
                                    pDialog.dismiss();
                            } catch (Exception ex) {

                            }
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("Error", "API Request Failed");
                                AppController.getInstance().logEvent("TrainPaymentGetWalletError", bundle, true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Each failure logs and immediately starts a new request with a new
                            // dialog. No count or delay limits the attempts.
                            fetchWalletBalance();
                        }
                    });

            AppController.getInstance().addToRequestQueue(getWalletInfo, "getWalletBalance");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds one option row from a server entry. Every field is read with getString, so a missing
     * key, including Logo, throws and the row is not added.
     */
    private void addPaymentOption(JSONObject data) {
        LayoutInflater layoutInflater = (LayoutInflater) TrainTicketSummaryActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageLoader imgLoader = new ImageLoader(TrainTicketSummaryActivity.instance);

        try {
            final View v = layoutInflater.inflate(R.layout.view_select_payment_type, null, false);

            v.setTag(data.getString("MappingName"));
            ((TextView) v.findViewById(R.id.tvPaymentMode)).setText(data.getString("PaymentName"));
            String paymentText = data.getString("PaymentText");
            if (paymentText != null && !paymentText.equalsIgnoreCase("null")) {
                ((TextView) v.findViewById(R.id.tvSubText)).setText(paymentText);
                v.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);
            }
            String discountText = data.getString("DiscountText");
            // DiscountText uses the same view as PaymentText, so it replaces that text when both
            // are present.
            if (discountText != null && !discountText.equalsIgnoreCase("null")) {
                ((TextView) v.findViewById(R.id.tvSubText)).setText(discountText);
                v.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);

                // Only the paypal row's sub text is kept in cardCountView. It is hidden when a
                // checked wallet covers part of the base amount, or when the category is "others".
                if (data.getString("MappingName").equals("paypal")) {
                    cardCountView = (TextView) v.findViewById(R.id.tvSubText);

                    if (walletBalance > 0 && walletBalance <= baseAmount) {
                        if (useWalletCheckBox.isChecked())
                            cardCountView.setVisibility(View.GONE);
                    }

                    if (paymentCategory.equals("others")) {
                        cardCountView.setVisibility(View.GONE);
                    }
                }
            }

            String logoUrl = data.getString("Logo");
            if (logoUrl != null && !logoUrl.equalsIgnoreCase("null")) {
                imgLoader.loadImage(logoUrl, R.color.transparent, (ImageView) v.findViewById(R.id.imgLogo));
            }

            // A "Card" entry is built but never added, so no listener is attached to it.
            if (!data.getString("MappingName").equals("Card")) {
                setPaymentOptionListener(v);
                cardsContainer.addView(v);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the chosen payment method. A null paymentIdentifier makes the switch throw, and the
     * outer catch then skips every event.
     */
    private void trackPaymentSelection() {
        try {


            Bundle bundle = new Bundle();
            switch (paymentIdentifier) {
                case "cnfwallet":
                    AppController.getInstance().logEvent("TicSummaryWalletAutoSelected", bundle, true);
                    break;

                case "Debit Card":
                    AppController.getInstance().logEvent("TicSummaryDebitCardSelected", bundle, true);
                    break;

                case "Credit Card":
                    AppController.getInstance().logEvent("TicSummaryCreditCardSelected", bundle, true);
                    break;

                case "NetBanking":
                    AppController.getInstance().logEvent("TicSummaryNetbankingSelected", bundle, true);
                    break;

                case "PayLater":
                    AppController.getInstance().logEvent("TicSummaryLazyPaySelected", bundle, true);
                    break;

                case "GooglePay":
                    AppController.getInstance().logEvent("TicSummaryGooglePaySelected", bundle, true);
                    break;

                case "UPI":
                    AppController.getInstance().logEvent("TicSummaryUpiSelected", bundle, true);
                    break;

                case "SavedCard":
                    // Only the payu-debit and payu-credit keys log an event here; any other key
                    // logs nothing.
                    switch (getPaymentTypeKey(paymentIdentifier)) {
                        case "payu-debit":
                            AppController.getInstance().logEvent("TicSummaryDebitCardSelected", bundle, true);
                            break;
                        case "payu-credit":
                            AppController.getInstance().logEvent("TicSummaryCreditCardSelected", bundle, true);
                            break;
                    }
                    break;

                default:
                    break;
            }

            // The two generic events are logged whether or not the switch matched. Each has its
            // own try so one failing does not block the other.
            try {
                Bundle bundle1 = new Bundle();
                bundle1.putString("TravelType", "Train");
                bundle1.putString("PaymentMethod", paymentIdentifier);
                AppController.getInstance().logEvent("add_payment_info", bundle1, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                Bundle bundle2 = new Bundle();
                bundle2.putString("TravelType", "Train");
                bundle2.putString("PaymentMethod", paymentIdentifier);
                AppController.getInstance().trackEvent("PaymentSelection", bundle2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
