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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2,
        com.payu.india.a.a_2 {

    public static TrainTicketSummarySingleClick activeInstance;
    public CountDownTimer countDownTimer = null;

    double baseFare;
    double collectibleAmount;
    double payableAmount;
    TextView totalFareView;
    TextView convenienceFeeView;
    TextView grandTotalView;
    Button payButton;
    TextView totalFareTextView;
    LinearLayout paymentLayout;
    CheckBox useWalletCheckBox;
    private String journeyDate;
    String bookingId;
    Map<String, Double> paymentCharges;
    String paymentCategory;
    double walletAmount;
    double serviceCharge = 0.0;
    double convenienceFee = 0.0;
    double convenienceFeeTotal = 0.0;
    String selectedPaymentMode = null;
    TextView paymentGatewayChargesView;
    Map<String, JSONObject> paymentDetailsMap = new HashMap<>();
    String actualPaymentStep = "ACTUAL";
    TextView selectedGatewayChargeView;
    TextView errorMessageView;
    long timeoutMillis = 600000; // 600 seconds
    Dialog paymentDialog;
    private String toPayAmountText;
    ProgressDialog progressDialog;
    private String paymentTag;
    private com.payu.india.b.c_2 cardTypeResolver;
    private String merchantKeyPair;
    private PaymentParams paymentParams;
    private PayuConfig payuConfig;
    private PayuHashes payuHashes;
    private boolean paymentInProgress = false;
    private void updatePaymentSummary() {

        if(selectedPaymentMode == null){
            paymentCategory = mapPaymentModeToPayu("Card");
        }
        else{
            paymentCategory = mapPaymentModeToPayu(selectedPaymentMode);
        }

        if (errorMessageView != null) {
            errorMessageView.setVisibility(View.GONE);
        }

        if (walletAmount > 0 && walletAmount < (collectibleAmount) && useWalletCheckBox.isChecked() && !paymentDetailsMap.containsKey("cnfwallet")) {
            paymentCategory = "others";
        }

        JSONObject jsonObject = null;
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
            jsonObject = paymentDetailsMap.get(paymentCategory);
            try {
                baseFare = jsonObject.getDouble("TotalCollectibleAmount");
                serviceCharge = jsonObject.getDouble("BradeVikServiceCharge");
                convenienceFeeTotal = jsonObject.getDouble("BradeVikGateWayCharge");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            serviceCharge = convenienceFee;
            baseFare = collectibleAmount;
        }

        if (walletAmount >= (baseFare)) {
            if (jsonObject == null) {
                convenienceFeeTotal = Math.ceil(((paymentCharges.get(paymentCategory) * baseFare)) / 100);
                convenienceFeeTotal = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFeeTotal));
                "type ".concat(paymentCategory);
            }
            payableAmount = (((100 * baseFare) + (100 * convenienceFeeTotal)) / 100);
            payableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableAmount));
            "ToPayString ".concat(String.valueOf(payableAmount));
            paymentGatewayChargesView.setText("₹ " + convenienceFeeTotal);
            grandTotalView.setText("₹ " + payableAmount);

            if (convenienceFeeTotal > 0) {
                toPayAmountText = String.format(Locale.ENGLISH, "%.2f", (payableAmount - walletAmount));
                Double diffAmount = (walletAmount >= payableAmount) ? 0.0 : (payableAmount - walletAmount);
                diffAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", diffAmount));
                totalFareView.setText("₹ " + diffAmount);
                totalFareTextView.setText("Rs " + diffAmount);
            } else {
                toPayAmountText = String.format(Locale.ENGLISH, "%.2f", (payableAmount));
                Double payableDiff = payableAmount - baseFare;
                payableDiff = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableDiff));
                totalFareView.setText("₹ " + payableDiff);
                totalFareTextView.setText("Rs " + payableDiff);
            }

            selectedGatewayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFeeTotal);
            if (convenienceFeeTotal > 0 && walletAmount < payableAmount) {
                selectedGatewayChargeView.setVisibility(View.VISIBLE);
            }
        } else if (walletAmount > 0 && walletAmount < (baseFare) && useWalletCheckBox.isChecked()) {
            Double payableDiff = ((100 * baseFare) - (100 * walletAmount)) / 100;
            payableDiff = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", payableDiff));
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

        convenienceFeeView.setText("₹ " + serviceCharge);

        if (MainActivity.remoteConfig != null && MainActivity.remoteConfig.getBoolean("hidePaymentGatewayStrip")) {
            selectedGatewayChargeView.setVisibility(View.GONE);
        }
    }

    private void verifyCard(final String cardNo,final String type){
        progressDialog = new ProgressDialog(activeInstance);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();
        String url = "https://securedapi.ticketing.example//api/platform/getCardDetailsPayu?cardNo=%s";
        url = String.format(url,cardNo);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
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
                            if(cardCategory.equalsIgnoreCase(type) || cardCategory.equalsIgnoreCase("UNKNOWN")){
                                startPayment(actualPaymentStep);
                            }
                            else{
                                if(selectedPaymentMode.equalsIgnoreCase("Debit Card")){
                                    trackPaymentError(getResources().getString(R.string.Not_debit_card));
                                    try {
                                        new AlertDialog.Builder(activeInstance).setTitle(getResources().getString(R.string.Error)).setMessage(R.string.Not_debit_card).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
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
                                        new AlertDialog.Builder(activeInstance).setTitle(getResources().getString(R.string.Error)).setMessage(R.string.Not_credit_card).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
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

        AppController.getInstance().addToRequestQueue(jsonObjReq,"checkCard");
    }


    final void deleteSavedCard(StoredCard storedCard) {

        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.q(paymentParams.v());
        merchantWebService.o("delete_user_card");

        merchantWebService.r(paymentParams.W());
        merchantWebService.s(storedCard.d());
        merchantWebService.p(payuHashes.a());

        PostData postData = new com.payu.india.c.a_2(merchantWebService).u();

        if (postData.a() == 0) {

            payuConfig.c(postData.b());
            payuConfig.d(payuConfig.b());

            com.payu.india.d.a_2 deleteCardTask = new com.payu.india.d.a_2(this);
            deleteCardTask.execute(payuConfig);

        } else {
            Toast.makeText(activeInstance, postData.b(), Toast.LENGTH_LONG).show();
        }
    }

    private void disablePayButton() {
        try {
            payButton.setEnabled(false);
            payButton.setClickable(false);
        } catch (Exception ignored) {
        }
    }

    private void enablePayButton() {
        try {
            payButton.setEnabled(true);
            payButton.setClickable(true);
        } catch (Exception ignored) {
        }
    }

    private int getPayuDrawableId(String cardName) {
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
}
