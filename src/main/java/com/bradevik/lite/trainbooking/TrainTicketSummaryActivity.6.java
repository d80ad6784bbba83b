package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.Web_PayU_Payment;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.trainbooking.helpers.RedirectDialogHelper;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.trainbooking.model.TrainPassengerDetail;
import com.bradevik.lite.views.LoadingOverlayView;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Each start*Payment method follows the same pattern. It builds post data for one payment mode. On
 * status 0 it opens Web_PayU_Payment with request code 100; on any other status it toasts and logs
 * the returned message.
 */
public class TrainTicketSummaryActivity extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {


    /**
     * The payment launchers and populateSummary use this static as their Context instead of this.
     * It must point to a live instance before they run.
     */
    public static TrainTicketSummaryActivity instance;
    private String passengerName;
    String email;
    String phone;
    String bookingJson;
    ProgressDialog progressDialog;
    Bundle bookingExtras;
    LoadingOverlayView overlayView;
    String paymentIdentifier = null;
    public CountDownTimer countDownTimer = null;
    boolean isPaymentFlagSet = false;

    private JSONObject returnTicketJson = new JSONObject();

    private boolean hasPendingRequest = false;

    Button payButton;
    ArrayList<StoredCard> storedCards;
    TrainNew train;
    String fromStation;
    String toStation;
    private String preBookingId;
    TrainBoardingStation boardingStation;

    String returnTicketKey;
    private LinearLayout cardsContainer;
    LinearLayout savedCardsLayout2;
    private LinearLayout netBankingLayout;

    private PaymentParams paymentParams;
    private PayuConfig payuConfig;
    PayuResponse payuResponse;
    private String transactionId;
    private PayuHashes payuHashes;

    /**
     * Logging failures are swallowed so that error reporting never throws into the payment flow.
     */
    private void logError(String exception){
        try {
            Bundle bundle=new Bundle();
            bundle.putString("Error",exception);
            AppController.getInstance().logEvent("TicSummaryError",bundle,true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    private void startIntentPayment() {
        try {
            paymentParams.k0(payuHashes.b());


            PostData postData = new com.payu.india.c.b_2(paymentParams, "INTENT").v();
            // lets set the post params and open webview activity
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                // If a Web_PayU_Payment activity already exists in the task, it is brought forward
                // instead of a second one being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                // Results arrive in onActivityResult with request code 100.
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                // This is set only after a successful launch, so any failure leaves
                // paymentInProgress unchanged.
                paymentInProgress = true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.b(), Toast.LENGTH_LONG).show();
                logError(postData.b());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }
    private void startLazypayPayment() {
        paymentParams.k0(payuHashes.b());
         paymentParams.n0(paymentParams.P());



        try {
            PostData postData = new com.payu.india.c.b_2(paymentParams, "lazypay").v();
            // lets set the post params and open webview activity
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());

                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.b(), Toast.LENGTH_LONG).show();
                logError(postData.b());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

private boolean paymentInProgress=false;

    private void startNetBankingPayment(int position) {
        try {

            paymentParams.k0(payuHashes.b());
            // position indexes payuResponse.a(). An out-of-range index throws, the catch swallows
            // it, and nothing launches.
            paymentParams.a0(((PaymentDetails) payuResponse.a().get(position)).a());


            PostData postData = new com.payu.india.c.b_2(paymentParams, "NB").v();
            // lets set the post params and open webview activity
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.b(), Toast.LENGTH_LONG).show();
                logError(postData.b());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void startCardPayment(int position, String cvv) {
        // This lookup runs before the try block. A bad position or a null response throws out of
        // this method instead of showing the toast.
        StoredCard storedCard = (StoredCard) payuResponse.c().get(position);
        // The CVV is also written onto the StoredCard object held in payuResponse's list, not only
        // into paymentParams.
        storedCard.p(cvv);
        paymentParams.k0(payuHashes.b());
        paymentParams.d0(storedCard.d());
        paymentParams.m0(storedCard.i());
        paymentParams.b0(storedCard.c());
        paymentParams.g0(storedCard.e());
        paymentParams.h0(storedCard.f());
        paymentParams.e0(cvv);

        try {

            // generate post data
            PostData postData = new com.payu.india.c.b_2(paymentParams, "CC").v();

            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.b(), Toast.LENGTH_LONG).show();
                logError(postData.b());
            }
        } catch (Exception e1) {
            // Only this launcher shows a generic error message when an exception is thrown. The
            // others just print the stack trace.
            e1.printStackTrace();
            Toast.makeText(TrainTicketSummaryActivity.instance, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            logError(getResources().getString(R.string.something_went_wrong));
        }
    }

    private void startTezPayment() {
        try {
            paymentParams.k0(payuHashes.b());
            PostData postData = new com.payu.india.c.b_2(paymentParams, "TEZ").v();

            // lets set the post params and open webview activity
            if (postData.a() == 0) {
                payuConfig.c(postData.b());
                payuConfig.d(payuConfig.b());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.b(), Toast.LENGTH_LONG).show();
                logError(postData.b());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void startUpiPayment() {
        try {
            paymentParams.k0(payuHashes.b());

            PostData postData = new com.payu.india.c.b_2(paymentParams, "upi").v();
            // lets set the post params and open webview activity
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());

                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.b(), Toast.LENGTH_LONG).show();
                logError(postData.b());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void startNewCardPayment(String card_number, String name_on_card, String expiry_month, String expiry_year, String cvv, String alias, boolean saveCard) {

        if (saveCard) {
            paymentParams.q0( 1);
        } else {
            paymentParams.q0( 0);
        }
        // set the Payment Params object
        paymentParams.k0(payuHashes.b());

        // Spaces are stripped from inside the number, so "1234 5678" becomes "12345678". All
        // string arguments here must be non-null, because these calls sit outside the try block.
        paymentParams.c0( card_number.trim().replace(" ", ""));
        paymentParams.m0( name_on_card.trim());
        paymentParams.g0(expiry_month.trim());
        // This expects a two-digit year: "27" becomes "2027". A four-digit input would become
        // "202027".
        paymentParams.h0("20" + expiry_year.trim());
        paymentParams.e0(cvv.trim());

        // b0 is set only when N() returns 1. In that case a non-empty alias wins, otherwise the
        // name on the card is used.
        if (paymentParams.N() == 1 && !alias.isEmpty()) {
            paymentParams.b0( alias);
        } else if (paymentParams.N() == 1 && alias.isEmpty()) {
            paymentParams.b0( name_on_card);
        }

        try {

            // generate post data
            PostData postData = new com.payu.india.c.b_2(paymentParams, "CC").v();
            if (postData.a() == 0) {
                payuConfig.d(payuConfig.b());
                payuConfig.c(postData.b());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.b(), Toast.LENGTH_LONG).show();
                logError(postData.b());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void trackPaymentResult(JSONObject transactionDetails) {
        try {
            // The whole method is one try block, so a non-integer amount such as "499.50" makes
            // parseInt throw and no event is logged at all.
            Bundle bundle=new Bundle();
            bundle.putString("content_type", "Train");
            bundle.putString("transaction_id", preBookingId);
            if(transactionDetails!=null && transactionDetails.has("amount"))
                bundle.putInt("value",Integer.parseInt(transactionDetails.getString("amount")));
            bundle.putString("currency","INR");
            AppController.getInstance().logEvent("TrainPaymentResultException", bundle, true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * One try block covers every field. The first missing JSON key stops all views after it from
     * being filled.
     */
    private void populateSummary(String jsonData){
        try {
            JSONObject json=new JSONObject(jsonData);
            String trainNameAndNo=json.getString("trainName")+" - "+json.getString("trainNo");
            ((TextView)findViewById(R.id.train_name)).setText(trainNameAndNo);
            // Only the first entry of avlDayList is read.
            JSONObject searchObj= json.getJSONArray("avlDayList").getJSONObject(0);
            String availability=searchObj.getString("availablityStatus");
            TextView tvAvailability=(TextView)findViewById(R.id.availability);
            tvAvailability.setText(availability);
            if(availability.startsWith("AVAILABLE"))
                tvAvailability.setTextColor(Color.parseColor("#43A047"));

            String predictionString = searchObj.getString("bradeVikStatus");
            searchObj.getString("prediction");

            // This check runs after the AVAILABLE check and overrides its colour. For example, an
            // "AVAILABLE" status with "Probable" ends up orange.
            if (predictionString.equalsIgnoreCase("Confirm") ) {

                tvAvailability.setTextColor(Color.parseColor("#43A047"));

            } else if (predictionString.equalsIgnoreCase("Probable") ) {
                tvAvailability.setTextColor(Color.parseColor("#F69D00"));


            } else if (predictionString.equalsIgnoreCase("No Chance") ) {
                tvAvailability.setTextColor(Color.parseColor("#ff5252"));
            }

            String stationName,departureTime,arrivalTime,totalTime;

            // Both branches store the departure time in bookingExtras under "fromStnDepartTime",
            // and savePendingTransaction later copies that value out, so populateSummary must run
            // before a pending transaction is saved.
            if(isPaymentFlagSet){
                departureTime=json.getString("departureTime");
                arrivalTime=json.getString("arrivalTime");
                totalTime=json.getString("duration");
                bookingExtras.putString("fromStnDepartTime", departureTime);
            }else{
                departureTime=boardingStation.departureTime;
                arrivalTime=train.arrivalTime;
                totalTime=train.duration;
                bookingExtras.putString("fromStnDepartTime", departureTime);
            }

            ((TextView)findViewById(R.id.from_stn)).setText(boardingStation.stationCode);
            ((TextView)findViewById(R.id.from_time)).setText(departureTime);
            ((TextView)findViewById(R.id.to_time)).setText(arrivalTime);
            stationName=json.getString("to");
            ((TextView)findViewById(R.id.to_stn)).setText(stationName);
            fromStation=boardingStation.stationCode;

            toStation=stationName;
            String hourName,minuteName;
            // A duration such as "07:45" is shown as "07h 45m". Without a colon, timeList[1]
            // throws, and the raw duration text is shown instead.
            String [] timeList=totalTime.split(":");
            try {
                hourName=timeList[0]+"h";
                minuteName=timeList[1]+"m";
                totalTime=hourName+" "+minuteName;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            ((TextView)findViewById(R.id.total_time)).setText(totalTime);
            String trainClass=json.getString("enqClass");
            String className=CommonUtils.getClassName(instance, trainClass);
            ((TextView)findViewById(R.id.train_class)).setText(className.toUpperCase());
            String quota=json.getString("quota");
            String quotaName=CommonUtils.getQuotaName(instance, quota);
            ((TextView)findViewById(R.id.quota)).setText(quotaName);
            String passengers;
            // -1 means no count was passed, so the count comes from passengerList instead. A null
            // or empty list leaves the passengers view and passengerName unchanged.
            int passengerCount=bookingExtras.getInt("passengerCount",-1);
            if(passengerCount!=-1) {
                passengers = String.valueOf(passengerCount);
                ((TextView)findViewById(R.id.passengers)).setText(passengers);
                passengerName=bookingExtras.getString("PassengerName","");
            }else {
                ArrayList<TrainPassengerDetail> passengerList = bookingExtras.getParcelableArrayList("passengerList");
                if(passengerList!=null && passengerList.size()>0) {
                    passengerName=passengerList.get(0).name;
                    passengers = String.valueOf(passengerList.size());
                    ((TextView)findViewById(R.id.passengers)).setText(passengers);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * The dialog is shown only when the remote config flag is true. It attaches to
     * PassengerDetailsActivity if that instance exists, otherwise to MainActivity.
     */
    private void showRedirectMessage(){
        try {
            if(MainActivity.config.getBoolean("RedirectToPaymentOnFailure")) {

                AppCompatActivity activity=PassengerDetailsActivity.instance==null? MainActivity.instance:PassengerDetailsActivity.instance;
                new RedirectDialogHelper().show(activity, false,getResources().getString(R.string.redirecting_back_complete_booking));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Options in cardsContainer, savedCardsLayout2 and netBankingLayout together act like one
     * radio group. Selecting one clears the rest and enables the pay button.
     */
    private void setPaymentOptionListener(final View optionView) {
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // clear every other selected payment option before selecting this one
                for (int i2 = 0; i2 < cardsContainer.getChildCount(); i2++) {
                    ((CheckedTextView) cardsContainer.getChildAt(i2).findViewById(R.id.tvCheckText)).setChecked(false);
                    cardsContainer.getChildAt(i2).findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                }

                // A saved card is cleared only if it is checked and its CVV field is showing. Each
                // row has its own try, so one malformed row does not stop the others.
                for(int i=0;i<savedCardsLayout2.getChildCount();i++)
                {
                    try {
                        CheckedTextView tvcets=(CheckedTextView) savedCardsLayout2.getChildAt(i).findViewById(R.id.tvCardCheck);
                        RelativeLayout layoutCvv=(RelativeLayout) savedCardsLayout2.getChildAt(i).findViewById(R.id.cvvLayoutR);

                        if(tvcets.isChecked() && layoutCvv.getVisibility()==View.VISIBLE)
                        {
                            tvcets.setChecked(false);
                            layoutCvv.setVisibility(View.GONE);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                for (int i3 = 0; i3 < netBankingLayout.getChildCount(); i3++) {
                    ((CheckedTextView) netBankingLayout.getChildAt(i3).findViewById(R.id.tvCheckText)).setChecked(false);
                    netBankingLayout.getChildAt(i3).findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                }

                ((CheckedTextView) optionView.findViewById(R.id.tvCheckText)).setChecked(true);
                // Every option view needs a non-null String tag. A null tag makes the equals calls
                // below throw inside the click handler.
                paymentIdentifier = (String) optionView.getTag();
                payButton.setEnabled(true);
                // Detail panels expand only for card and net banking options, and for UPI only
                // when payuResponse.d() is false.
                if (paymentIdentifier.equals("Card") || paymentIdentifier.equals("Debit Card") || paymentIdentifier.equals("Credit Card") || paymentIdentifier.equals("NetBanking")) {
                    try {
                        optionView.findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {

                    }
                }else if(paymentIdentifier.equals("UPI") && !payuResponse.d()){
                    try {
                        optionView.findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {

                    }
                }
                // Amounts are recalculated after every selection change, since the chosen option
                // is now stored in paymentIdentifier.
                refreshPaymentAmounts();
                try
                {
                    if (paymentIdentifier.equals("paypal")) {
                        try {
                            Bundle bundle = new Bundle();
                            AppController.getInstance().logEvent("PayPalTrainClicked", bundle, true);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }


        });
    }



    /**
     * Only one pending transaction is kept. It is stored under the single key "completeJson", so
     * each save replaces the previous one.
     */
    public void savePendingTransaction() {
        try {


            String detailsJsonData = bookingExtras.getString("detailsJsonData");
            String key = bookingExtras.getString("fromStnCode") + "-" + bookingExtras.getString("destStnCode") + "-" + bookingExtras.getString("doj");

            // bookingJson must parse and contain "clientTransactionId". Otherwise the exception is
            // caught and nothing is saved.
            JSONObject detailsJson = new JSONObject(bookingJson);
            String prebookingID = detailsJson.getString("clientTransactionId");

            JSONObject pendingTransactionJson = new JSONObject();

            pendingTransactionJson.put("data", detailsJsonData);
            pendingTransactionJson.put("bookingUrl", bookingExtras.getString("bookingUrl"));
            pendingTransactionJson.put("doj", bookingExtras.getString("doj"));
            pendingTransactionJson.put("prebookingID", prebookingID);
            pendingTransactionJson.put("src", bookingExtras.getString("fromStnCode"));
            pendingTransactionJson.put("dest", bookingExtras.getString("destStnCode"));
            // Concatenating with "" turns a missing extra into the text "null" rather than a JSON
            // null.
            pendingTransactionJson.put("sourceName", "" + bookingExtras.getString("sourceName"));
            pendingTransactionJson.put("destinationName", "" + bookingExtras.getString("destinationName"));
            pendingTransactionJson.put("trainNo", bookingExtras.getString("trainNo"));
            pendingTransactionJson.put("quota", bookingExtras.getString("quota"));
            pendingTransactionJson.put("travelClass", bookingExtras.getString("travelClass"));
            pendingTransactionJson.put("trainName", bookingExtras.getString("trainName"));
            pendingTransactionJson.put("fromStnDepartTime", bookingExtras.getString("fromStnDepartTime"));
            pendingTransactionJson.put("bookingGetParams", bookingExtras.getString("bookingGetParams"));
            pendingTransactionJson.put("Email", email);
            pendingTransactionJson.put("Phone", phone);
            pendingTransactionJson.put("boardingStnDetails", boardingStation.toJson().toString());

            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences trainPreferences = getSharedPreferences("PendingTransactions", 0);
            SharedPreferences.Editor editor = trainPreferences.edit();
            editor.putString("completeJson", pendingTransactionJson.toString());
            // apply() writes asynchronously, so the value may reach disk after this method
            // returns.
            editor.apply();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

}
