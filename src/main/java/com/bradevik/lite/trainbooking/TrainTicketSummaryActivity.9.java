package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainTicketSummaryActivity extends AppCompatActivity
        implements com.payu.india.a.b_2, com.payu.india.a.a_2 {

    /**
     * Static reference to the activity, used as the ProgressDialog context in startPayment.
     */
    public static TrainTicketSummaryActivity instance;
    public CountDownTimer countDownTimer = null;
    TrainNew train;
    String trainNumber;
    String trainName;
    String bookingJson;
    double totalFare;
    TrainBoardingStation boardingStation;
    private boolean paymentInProgress = false;
    String toStation;
    String quota;
    String email, phone;
    double convenienceFee = 0.0;
    private com.payu.india.b.c_2 cardTypeResolver;
    private PaymentParams paymentParams;
    private PayuConfig payuConfig;
    private PayuHashes payuHashes;
    private String amountString;
    private String preBookingId;
    private String passengerName;
    private String cardToken;
    private String cardBin ;
    private boolean hasPendingRequest = false;
    ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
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

    public void startPayment(String paymentMethod){
        // Uses the static instance as its context, so instance must be set before startPayment is
        // called.
        progressDialog = new ProgressDialog(TrainTicketSummaryActivity.instance);
        // The dialog cannot be dismissed by touch or back while the payment is being set up.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();

        cardToken = "YOUR_PAYU_MERCHANT_KEY";

        // key and e-mail joined by a colon
        cardBin = cardToken + ":" + email;

        paymentParams = new PaymentParams();

        // Only a method of exactly "PRE_" adds a prefix to the booking id. Any other value uses
        // preBookingId as it is.
        if (paymentMethod.equals("PRE_")) {
            paymentParams.s0(paymentMethod + preBookingId);
        } else {
            paymentParams.s0(preBookingId);
        }
        paymentParams.l0(cardToken);
        paymentParams.Z(amountString);
        paymentParams.p0("train");
        paymentParams.i0(passengerName);
        paymentParams.f0(email);
        paymentParams.o0(phone);

        Double finalAmount = totalFare+convenienceFee;
        try {
            // Locale.ENGLISH keeps '.' as the decimal separator so parseDouble can read the text
            // back. For example, 100.0 + 2.359 = 102.359 becomes "102.36", then 102.36. If parsing
            // fails, the unrounded sum is kept.
            finalAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", finalAmount));
        }catch (Exception e){

        }

        String paymentType = "PAYU";
        boolean createNew = true;
        String urlToFetchHashes = buildPaymentUrl(paymentType, createNew);

        paymentParams.r0(urlToFetchHashes);
        paymentParams.j0("https://www.trainbooking.example/Booking/irctc/payupaymentfailure.php");
        paymentParams.t0("");
        paymentParams.u0("");
        paymentParams.v0("");
        paymentParams.w0("");
        paymentParams.x0("");
        paymentParams.y0(cardBin);

        payuConfig = new PayuConfig();
        payuConfig.d(0);

        startPayuPayment(paymentParams);
    }

    /**
     * Fetches the hashes off the main thread. The result is handed to fetchPaymentDetails on the
     * main thread.
     */
    private class PayuHashFetchTask extends AsyncTask<String , String, PayuHashes>{

        // Fetches the payment hashes as JSON from the given URL
        @Override
        protected PayuHashes doInBackground(String... strings) {
            // Returned even when the request or parsing fails, holding whatever hashes were set
            // before the failure.
            PayuHashes payuHashes = new PayuHashes();

            try
            {

                String urlToFetchData = strings[0];

                // Stays empty on a non-200 reply, so parsing it below throws a JSONException that
                // is caught, and the caller gets a PayuHashes with no hash set.
                StringBuffer response = new StringBuffer();
                URL obj = new URL(urlToFetchData);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                int responseCode = con.getResponseCode();
                System.out.println("GET Response Code :: " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            con.getInputStream()));
                    String inputLine;
                    response = new StringBuffer();

                    // readLine drops line breaks, so the lines are joined with no separator, which
                    // does not change the JSON.
                    while ((inputLine = in .readLine()) != null) {
                        response.append(inputLine);
                    }
                    in .close();


                } else {
                    try {
                        System.out.println("GET request not worked");
                        Bundle b = new Bundle();
                        b.putString("URL",urlToFetchData);
                        b.putInt("responseCode", responseCode);
                        // Logs the URL and status code. Any exception from logging is swallowed so
                        // the fetch still returns.
                        AppController.getInstance().logEvent("TicSummaryHashGenFailed",b,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                JSONObject json = new JSONObject(response.toString());
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext())
                {
                    String key = iterator.next();

                    // Keys not listed here are ignored. A key missing from the reply leaves that
                    // hash unset.
                    switch (key)
                    {
                        case "payment_hash":
                            payuHashes.g(json.getString(key));
                            break;
                        case "vas_for_mobile_sdk_hash":
                            payuHashes.k(json.getString(key));
                            break;
                        case "payment_related_details_for_mobile_sdk_hash":
                            payuHashes.h(json.getString(key));
                            break;
                        case "delete_user_card_hash":
                            payuHashes.e(json.getString(key));
                            break;
                        case "get_user_cards_hash":
                            payuHashes.j(json.getString(key));
                            break;
                        case "edit_user_card_hash":
                            payuHashes.f(json.getString(key));
                            break;
                        case "save_user_card_hash":
                            payuHashes.i(json.getString(key));
                            break;
                        case "check_offer_status_hash":
                            payuHashes.d(json.getString(key));
                            break;
                        default:
                            break;
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return payuHashes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(PayuHashes payuHashes) {
            super.onPostExecute(payuHashes);
            // Runs on the main thread after doInBackground, including when it returned an empty
            // PayuHashes.
            fetchPaymentDetails(payuHashes);
        }
    }

}
