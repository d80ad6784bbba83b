package com.bradevik.lite.trainbooking;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.models.BookingSummary;
import com.bradevik.models.PaymentMethod;
import com.payu.india.Model.PayuHashes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import org.json.JSONObject;

public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2,
        com.payu.india.a.a_2 {

    Bundle extras;

    String destination;
    String journeyDate2;
    String fareJson;

    BookingSummary paymentConfig;


    TrainNew train;

    TrainBoardingStation boardingStation;
    String fromStationName;

    String journeyDate;

    LinkedHashMap<String, PaymentMethod> paymentMethodMap = new LinkedHashMap<>();

    public static TrainTicketSummarySingleClick activeInstance;
    public CountDownTimer countDownTimer = null;
    private PayuHashes payuHashes;
    private boolean paymentInProgress = false;
    private JSONObject returnTicketJson = new JSONObject();
    private String returnTicketKey;
    private String preBookingId;

    @Override
    protected void onStart() {
        super.onStart();


       }

    @Override
    protected void onStop() {

        super.onStop();
    }

    public void handlePaymentResponse(String payuResponse, String merchantResponse) {

        JSONObject result = new JSONObject();
        try{

            String message_ = "Payu's Data : " + payuResponse + "\n\n\n Merchant's Data: " + merchantResponse;

             // The response may wrap its fields in a "result" object; that inner object replaces
             // the outer one so later lookups read the same keys either way.
             result = new JSONObject(payuResponse);

            if(result.has("result")){
                result = result.getJSONObject("result");
            }

            // A status other than "success", in any letter case, takes the cancel path: toast,
            // stop the timer, log, close the screen and return before any success handling.
            if (!result.getString("status").equalsIgnoreCase("success")){

                Toast.makeText(TrainTicketSummarySingleClick.activeInstance, R.string.Payment_cancelled_try_again, Toast.LENGTH_LONG).show();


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

                TrainTicketSummarySingleClick.activeInstance.finish();

                onPaymentCancelled();

                return;

            }

        }catch (Exception e){

            // Parsing or status lookup failed, so the payment is dropped without a message; only
            // the in-progress flag is cleared so another attempt can start.
            paymentInProgress = false;

            return;

        }




        try{

            String paymentId = "";

            // The "id" field wins unless it is empty or the literal text "null"; otherwise
            // "mihpayid" is used, and if neither is present the id stays empty.
            if(result.has("id") && !result.getString("id").equals("") && !result.getString("id").equals("null"))
                paymentId = result.getString("id");
            else if(result.has("mihpayid"))
                paymentId = result.getString("mihpayid");



            // Every getString here throws if its key is absent, which skips the redirect and goes
            // to the catch that tracks the result and clears the in-progress flag.
            String DataToPost = "status=" + result.getString("status") + "&firstname=" + result.getString("firstname") + "&amount=" + result.getString("amount") + "&hash=" + result.getString("hash") + "&key=" + result.getString("key") + "&productinfo=" + result.getString("productinfo") + "&email=" + result.getString("email") + "&mihpayid=" + paymentId;


            // These are static fields on Web, so they must be set before the activity starts for
            // it to read them.
            Web.isPaymentFlow = true;
            Web.postDataOnLoad = true;
            Web.pageTitle = "Payment";
            Web.pageSource = 8;
            Web.openExternally = false;

            // Only one flag form is stripped: if "&seam=true" is present, "&seam=1" is left
            // untouched.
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

            // The full extras bundle is forwarded so the next screen keeps the booking details
            // passed to this one.
            intent.putExtra("Bundle",extras);

            startActivity(intent);



            // Each analytics block has its own try so a logging failure never stops the redirect
            // that has already started.
            try {

                paymentInProgress = false;

                Bundle logData = new Bundle();
                logData.putString("content_type", "Train");
                logData.putString("transaction_id", preBookingId);


                // A non-numeric amount leaves "value" out of the event instead of aborting it.
                if(result!=null && result.has("amount")){
                    try {
                        logData.putDouble("value", Double.parseDouble(result.getString("amount")));
                    }catch (Exception e){

                    }

                }


                logData.putString("currency", "INR");

                try {
                    // A missing extra is logged as "-" so every event carries the same keys.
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
                AppController.getInstance().trackEvent("PaymentStatus", bundle);

            } catch (Exception e) {
                e.printStackTrace();
            }




            // The screen is closed first and the timer is cancelled after, so the timer cannot act
            // once the payment has moved on.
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
      * Fetches the hash JSON from the URL in strings[0] off the main thread and hands the result
      * to fetchPayuPaymentDetails.
      */
     private class FetchHashesTask extends AsyncTask<String, String, PayuHashes> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PayuHashes doInBackground(String... strings) {

            PayuHashes hashes = new PayuHashes();

            try {

                String HASH_URL = strings[0];


                //make request to create hashes and parse response
                StringBuffer response = new StringBuffer();


                URL hashUrl = new URL( HASH_URL);
                HttpURLConnection con = (HttpURLConnection) hashUrl.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("GET Response Code :: " + responseCode);

                // On any non-200 code the response stays empty, so parsing below throws and the
                // task returns a PayuHashes with none of its values set by this task.
                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            con.getInputStream()));
                    String inputLine;
                    response = new StringBuffer();

                    // Lines are appended with no separator, which is enough for a JSON body.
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
                    // Each known key goes to its own setter; unknown keys are ignored, and key
                    // order does not matter.
                    switch (key) {
                        case "payment_hash":
                            hashes.g(dataJSON.getString(key));
                            break;

                        case "payment_related_details_for_mobile_sdk_hash":
                            hashes.h(dataJSON.getString(key));
                            break;

                        case "delete_user_card_hash":
                            hashes.e(dataJSON.getString(key));
                            break;

                        case "get_user_cards_hash":
                            hashes.j(dataJSON.getString(key));
                            break;

                        case "check_offer_status_hash":
                            hashes.d(dataJSON.getString(key));
                            break;

                        case "vas_for_mobile_sdk_hash":
                            hashes.k(dataJSON.getString(key));
                            break;

                        case "edit_user_card_hash":
                            hashes.f(dataJSON.getString(key));
                            break;

                        case "save_user_card_hash":
                            hashes.i(dataJSON.getString(key));
                            break;
                        default:
                            break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any network or parse failure is swallowed here, so a PayuHashes object is always
            // returned, never null.
            return hashes;
        }

        @Override
        protected void onPostExecute(PayuHashes hashes) {

            super.onPostExecute(hashes);

            // This runs even when the fetch failed, so fetchPayuPaymentDetails may receive hashes
            // with no values filled in.
            fetchPayuPaymentDetails(hashes);


        }
    }
}
