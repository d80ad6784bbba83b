/*
 * Shows a train booking's summary and fare breakdown, lets the user pick how to pay, and hands the
 * payment to a web page or to the PayU SDK payment screen. onCreate reads the booking bundle and
 * its JSON, fills the fare sheet, loads the charge tables and starts a wallet-balance request. The
 * wallet reply either makes the wallet the payment method or calls startPayment, which fetches
 * PayU hashes and payment details; the first details reply builds the option list. Picking an
 * option sets paymentIdentifier and recomputes the amounts through refreshPaymentAmounts. The pay
 * button checks the chosen mode and calls startPayment again; that later details reply calls
 * updateFarePreBooking, which launches the mode once the server answers true, and onActivityResult
 * handles request code 100. Fields such as totalFare, convenienceFee, paymentIdentifier,
 * payuResponse and the static instance are shared state that these steps read and write in turn.
 */
package com.bradevik.lite.trainbooking;

import com.android.volley.toolbox.JsonObjectRequest;
import android.app.AlertDialog;
import com.payu.india.PostParams.PaymentPostParams;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.DeleteCardTask;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.india.Payu.Payu;
import com.payu.india.Payu.PayuUtils;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.DeleteCardApiListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.bradevik.lite.views.LoadingOverlayView;
import com.bradevik.lite.views.SessionState;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.paymentparamhelper.PostData;
import com.payu.india.Model.StoredCard;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both PayU listener interfaces so that GetPaymentRelatedDetailsTask and
 * DeleteCardTask, started below with this activity, report to onPaymentRelatedDetailsResponse and
 * onDeleteCardApiResponse.
 */
public class TrainTicketSummaryActivity extends AppCompatActivity implements PaymentRelatedDetailsListener, DeleteCardApiListener {
    /**
     * Set to the running activity in onCreate. Callbacks and helpers below use it as the Context
     * for toasts, dialogs and inflaters and call startActivityForResult on it, so they assume
     * onCreate has already run.
     */
    public static TrainTicketSummaryActivity instance = null;
    Button payButton;
    /**
     * Parcelable from the "TrainObj" extra; populateSummary reads its arrival time and duration
     * only when the getDuration flag is off.
     */
    TrainNew train;
    /**
     * From the "boardingStnDetails" extra. It supplies the station code, departure time and
     * boardingDate shown on screen, the src value in the "paypal" URL and the entry in the
     * pending-transaction record.
     */
    TrainBoardingStation boardingStation;
    /**
     * Filled by buildReturnTicketData and passed to Web as "ReturnTicketObj". When the booking is
     * itself a return ticket, that method is skipped and this stays an empty object.
     */
    private JSONObject returnTicketJson = new JSONObject();
    /**
     * The bundle received as the "Bundle" extra. It is read throughout and also written to
     * (PreBookingID, TotalFare, FreeCancellationFee, fromStnDepartTime) before it is forwarded to
     * Web.
     */
    Bundle bookingExtras;
    /**
     * Payment URL template from the extras. onCreate takes prebookingid from its query, and
     * updateFarePreBooking replaces its TOBEFILLEDZZ marker with the payable amount.
     */
    String bookingUrl;
    String boardingDateText;
    String loginId;
    String phone;
    String journeyDateSql;
    String email;
    /**
     * Booking JSON from the "JSONResponse" extra. It is parsed again wherever it is needed: for
     * fareDetails, paymentCharges, svcCharges, paymentMethods, totalCollectibleAmount, to and
     * clientTransactionId.
     */
    String bookingJson;
    private String preBookingId;
    /**
     * The amount startPayment hands to PayU through setAmount. refreshPaymentAmounts rewrites it
     * with two decimals, so it must run before startPayment for the sum to include the selected
     * mode's charge.
     */
    private String amountString;
    private String passengerName;
    String actualMode = "ACTUAL";
    /**
     * Fare before the gateway charge. It starts as totalCollectibleAmount, and
     * refreshPaymentAmounts replaces it with a quote's TotalCollectibleAmount when a quote
     * applies.
     */
    double totalFare;
    /**
     * The server's totalCollectibleAmount, assigned once in onCreate. refreshPaymentAmounts falls
     * back to it and compares the wallet against it.
     */
    double collectibleAmount;
    /**
     * Starts equal to collectibleAmount. fetchWalletBalance swaps in the cnfwallet quote's total,
     * so the wallet can count as covering either figure.
     */
    double collectibleAmount2;
    /**
     * totalFare, or the part left after the wallet, plus the gateway charge, rounded to two
     * decimals by refreshPaymentAmounts.
     */
    double baseAmount;
    /**
     * The gateway charge added on top of totalFare. It comes from a quote's BradeVikGateWayCharge
     * or is computed as a rounded-up percentage from fareBreakdown, and it is shown in
     * baseFareView and in the gateway strip.
     */
    double convenienceFee = 0;
    /**
     * Value of the ConvenienceFee fare line, read in onCreate. discountAmount falls back to it,
     * and updateFarePreBooking sends a service charge only when the two differ.
     */
    double baseServiceCharge = 0;
    /**
     * Wallet points divided by 100, set by fetchWalletBalance; it stays zero until that reply
     * arrives.
     */
    double walletBalance;
    /**
     * Holds the merchant key, which startPayment passes to setKey and joins into the user
     * credentials.
     */
    private String cardToken;
    /**
     * Card type chosen in the overlay from showPayPalDialog. With the pop-up config on, the pay
     * button goes on with the "paypal" identifier only for VISA, MASTER or AMEX.
     */
    private String cardType;
    Dialog dialog;
    /**
     * Shared by several flows. Each new flow replaces it, and the response handlers dismiss
     * whichever dialog is current at that moment.
     */
    ProgressDialog progressDialog;
    LinearLayout savedCardsLayout;
    /**
     * The list addSavedCards fills with one row per stored card, each tagged "SavedCard i". The
     * selection listeners walk it to clear the other choices.
     */
    LinearLayout savedCardsLayout2;
    /**
     * grandTotalView and bottomTotalView sit in the fare bottom sheet, while passengerCountView is
     * the on-screen total; refreshPaymentAmounts rewrites all three.
     */
    TextView grandTotalView;
    TextView bottomTotalView;
    TextView passengerCountView;
    /**
     * Amount view of the PaymentGatewayCharges fare row, picked in onCreate; it shows
     * convenienceFee.
     */
    TextView baseFareView;
    /**
     * Amount view of the ConvenienceFee fare row; it shows discountAmount.
     */
    TextView convenienceFeeView;
    /**
     * Sub-text view of the "paypal" row, captured while the rows are built. refreshPaymentAmounts
     * hides it whenever a wallet is involved and shows it again when the balance is zero or less.
     */
    TextView cardCountView;
    /**
     * Strip under the totals that shows the gateway charge. It is hidden in onCreate, and hidden
     * again whenever remote config sets hidePaymentGatewayStrip.
     */
    TextView gateWayChargeView;
    /**
     * elapsedRealtime of the last accepted pay tap, used for the one-second debounce.
     */
    private long lastClickTime = 0;
    /**
     * Tag of the selected option row: a server MappingName, "Debit Card", "Credit Card" or
     * "SavedCard i". It is null until the user or the wallet logic picks one, and the pay button
     * rejects null.
     */
    String paymentIdentifier = null;
    int expiryMonth;
    /**
     * The top option list; only addPaymentOption adds rows to it.
     */
    private LinearLayout cardsContainer;
    /**
     * The main option list built by showPaymentModes. The card, net banking and UPI forms are
     * later found in it by tag.
     */
    private LinearLayout paymentModesLayout;
    /**
     * Holds the use-wallet row (R.id.useWalletLayout), which is shown once a positive balance
     * arrives.
     */
    private RelativeLayout debitCardLayout;
    /**
     * Header row (R.id.savedCardsLayoutR) that toggles the saved card list; it becomes visible
     * only after addSavedCards has run.
     */
    private RelativeLayout netBankingLayout;
    /**
     * fetchWalletBalance checks it and locks it when a balance exists. refreshPaymentAmounts
     * splits the fare with the wallet only while it is checked.
     */
    CheckBox useWalletCheckBox;
    /**
     * Charge percentages per category from paymentCharges, keyed like getPaymentTypeKey's results.
     * They are used when no quote exists for a category.
     */
    Map<String, Double> fareBreakdown;
    /**
     * The latest PayU payment-details reply. It gives the net bank list, the stored cards and the
     * availability flags for the later-paying modes.
     */
    PayuResponse payuResponse;
    /**
     * Rebuilt on every startPayment call, then filled further by the start*Payment methods just
     * before the post data is made.
     */
    private PaymentParams paymentParams;
    /**
     * Session timer started in onCreate. It is cancelled on every path in this class that finishes
     * the activity.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * Ten minutes in milliseconds. onTick overwrites it with the time left, but the running timer
     * was built with the first value.
     */
    long sessionTimeoutMillis = 600000L;
    private boolean isUseWalletChecked = false;
    /**
     * From the getDuration extra. When true, populateSummary takes departure, arrival and duration
     * from the booking JSON instead of the parcelables.
     */
    boolean isPaymentFlagSet = false;
    /**
     * From the EnableNewSURL config flag. It selects which URL form buildPaymentUrl returns and
     * how the cnfwallet URL is built.
     */
    private boolean hasPendingRequest = false;
    /**
     * Fare lines in JSON order, each with a name and a value, shown as rows in the fare bottom
     * sheet.
     */
    LinkedHashMap<String, JSONObject> fareDetails = new LinkedHashMap<>();
    /**
     * These are server fare quotes keyed by payment category, the same keys getPaymentTypeKey
     * returns. Each entry must carry TotalCollectibleAmount, BradeVikServiceCharge and
     * BradeVikGateWayCharge.
     */
    Map<String, JSONObject> cachedResponses = new HashMap<>();
    /**
     * User credentials for PayU: the merchant key and the email joined by a colon, set in
     * startPayment.
     */
    private String cardBin;
    /**
     * Recreated in startPayment. It carries the post data that each PayU task or the payment
     * screen receives.
     */
    private PayuConfig payuConfig;
    /**
     * PayuUtils created in fetchPaymentDetails. The card-number watcher uses it, which works
     * because the card forms are built only after that method has run.
     */
    private PayuUtils cardTypeResolver;
    /**
     * Hashes fetched by PayuHashFetchTask. Every start*Payment method and deleteSavedCard reads a
     * hash from it.
     */
    private PayuHashes payuHashes;
    int expiryYear;
    /**
     * Key of source#destination#date built by buildReturnTicketData and passed to Web as
     * "ReturnTicketKey".
     */
    private String returnTicketKey;
    /**
     * When non-empty, it is copied into payuResponse in the ACTUAL phase before
     * updateFarePreBooking runs.
     */
    ArrayList<StoredCard> storedCards;
    LoadingOverlayView overlayView;
    /**
     * Set when the PayU payment screen is launched, and cleared on success. onBackPressed ignores
     * the back key while it is true.
     */
    private boolean paymentInProgress = false;
    /**
     * currentPaymentPhase starts equal to prePaymentPhase. The first successful details reply
     * moves it to actualMode, and after that each reply calls updateFarePreBooking instead of
     * building the option list.
     */
    String currentPaymentPhase = "PRE_";
    String prePaymentPhase = "PRE_";
    /**
     * Service charge for the chosen category: a quote's BradeVikServiceCharge, or else
     * baseServiceCharge. It is shown in convenienceFeeView and sent to the server when it differs
     * from baseServiceCharge.
     */
    double discountAmount = 0.0;
    /**
     * dstName and srcName are set by populateSummary and appended to the "paypal" URL as dst and
     * src.
     */
    String dstName;
    String srcName;
    /**
     * Server category key for the current choice. It comes from getPaymentTypeKey, or is forced to
     * "others" when the wallet pays part. updateFarePreBooking and the "paypal" sub-text logic
     * read it.
     */
    String paymentCategory;
    private String cvv;
    /**
     * Calendar.MONTH, which is zero-based, and the four-digit year. The card forms derive their
     * expiry limits from these two fields.
     */
    int currentMonth;
    int currentYear;
    private String transactionId;
    String travelClass;
    int storedCardRequestCode;


    /**
     * Makes a popular-bank tile select its bank in the net banking spinner. The tile's tag holds
     * the spinner position, which is the bank's list index plus one because row 0 is the Select
     * hint.
     */
    private void setNetBankingClickListener(View button) {
        button.setOnClickListener(v -> {
            try {
                int position = Integer.parseInt(v.getTag().toString());
                // instance.findViewById returns the first spinnerNetBanking in the activity
                // layout, which is the one inside the net banking row.
                Spinner spinnerNetBanking = instance.findViewById(R.id.spinnerNetBanking);

                // Changing the selection fires onItemSelected, which resets every child of
                // banksListLayout to transparent. The green border is posted 150 ms later so that
                // it lands after that reset.
                spinnerNetBanking.setSelection(position);

                // Apply the selected border after a short delay
                new Handler().postDelayed(() -> v.setBackgroundResource(R.drawable.green_border_transparent), 150L);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Shows a fresh LoadingOverlayView for picking a card type under the "paypal" identifier. An
     * overlay still on screen is dismissed first, so two never stack.
     */
    private void showPayPalDialog() {
        if (overlayView != null && overlayView.isShowing()) {
            overlayView.dismiss();
        }

        overlayView = new LoadingOverlayView(instance, cardType, new LoadingOverlayView.OverlayCallback() {
            @Override
            public void onDebitCardSelected() {
                try {
                    // Switches the choice to the "Debit Card" row by clicking it, which runs its
                    // setPaymentOptionListener handler. If showPaymentModes built no such row, the
                    // lookup throws and the catch swallows it.
                    paymentModesLayout.findViewWithTag("Debit Card").performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProceed(String selectedType) {
                // The chosen type is stored before pay is clicked again, so the pay handler's
                // cardType check can pass and reach updateFarePreBooking instead of reopening this
                // overlay, provided the type is VISA, MASTER or AMEX.
                cardType = selectedType;
                try {
                    Bundle bundle = new Bundle();
                    AppController.getInstance().trackEvent("PayPalProceed" + cardType, bundle, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                payButton.performClick();
            }
        });
    }


	/**
	 * Tells the server the final amount and charge category for the pre-booking, then starts the
	 * chosen payment mode once the reply is "true". The pay button calls it directly for cnfwallet
	 * and "paypal"; for every PayU mode it is called from the ACTUAL phase of
	 * onPaymentRelatedDetailsResponse.
	 */
	private void updateFarePreBooking() {

		String url = ApiUrls.updateFarePreBookingUrl;
		// Rounded to two decimals through format and parse: totalFare 1480.25 plus convenienceFee
		// 26.0 gives 1506.25, and a sum such as 0.1 + 0.2 comes back as 0.3. If parsing fails, the
		// empty catch keeps the unrounded sum.
		Double totalPayableAmount = totalFare + convenienceFee;
		try {
			totalPayableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", totalPayableAmount));
		} catch (Exception e) {
		}
		String serviceChargeText;
		// A service charge is sent only when a quote changed it from the base ConvenienceFee value
		// and the category is not "others". Otherwise the fourth placeholder gets an empty string.
		if (baseServiceCharge != discountAmount && !paymentCategory.equals("others")) {
			serviceChargeText = discountAmount + "";
		} else {
			serviceChargeText = "";
		}
		// Fills the URL template's placeholders in this order: payable amount, gateway charge,
		// category, service charge.
		String newUrl = String.format(url, totalPayableAmount, convenienceFee, paymentCategory, serviceChargeText);

		JSONObject payload = new JSONObject();
		try {
			// CommonUtils.encode is applied to the id before it goes into the JSON body. If that
			// throws, the body is sent as an empty object.
			payload.put("prebookingid", CommonUtils.encode(preBookingId));
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		final String requestBody = payload.toString();

		// The button stays disabled during the request; the delayed runnables in the two listeners
		// below re-enable it.
		disablePayButton();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, newUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// The reply is compared as raw text, so only the exact body "true" counts as
					// success. A JSON object carrying true, or text with surrounding whitespace,
					// does not count.
					if (response.equals("true")) {
						try {
							// bookingRes is only used for analytics here. A parse failure skips
							// the tracking but not the payment dispatch that follows.
							JSONObject bookingRes = new JSONObject(bookingJson);

							try {
								AppController.getInstance().trackEvent("TrainBookingProceedingToPayment", "TrainBookingProceedingToPayment",
										"TrainBookingProceedingToPayment");

							} catch (Exception e) {
							}

							try {
								AppController.getInstance().trackEvent("TrainPaymentMethod", "TrainPaymentMethod_" + paymentIdentifier, "TrainPaymentMethod");

							} catch (Exception e) {
							}

							try {

								// MoEHelper event properties: the pre-booking id, the boarding
								// code joined with the JSON's "to" field, the boarding date text
								// and the JSON total.
								PayloadBuilder moEProperties = new PayloadBuilder();
								moEProperties.putAttrString("PreBookingID", preBookingId);
								moEProperties.putAttrString("Station", boardingStation.stationCode + " " + bookingRes.getString("to"));
								moEProperties.putAttrString("Date", boardingDateText);
								moEProperties.putAttrString("TotalAmount", bookingRes.getString("totalCollectibleAmount"));

								MoEHelper.getInstance(TrainTicketSummaryActivity.this)
										.trackEvent("TrainBookingProceedingToPayment", moEProperties.build());

							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Paypal handler
						if (paymentIdentifier.equals("paypal")) {
							// For the "paypal" identifier the payment happens in Web rather than
							// in the PayU SDK, and the activity finishes right after launching it.
							Double totalPayableAmount = totalFare + convenienceFee;
							try {
								totalPayableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", totalPayableAmount));
							} catch (Exception e) {
							}
							Toast.makeText(instance, getString(R.string.Processing), Toast.LENGTH_SHORT).show();
							// Web's static fields are assigned before startActivity, so they
							// already hold this payment page setup when Web starts.
							Web.isPaymentFlow = true;
							Web.isBookingFlow = true;
							Web.pageTitle = "Payment";
							Web.pageType = 8;
							Web.openExternally = false;

							Intent intent = new Intent(TrainTicketSummaryActivity.this, Web.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							// The amount replaces TOBEFILLEDZZ, each occurrence of the text name
							// becomes firstname, and the fixed summary page prefix is swapped for
							// ApiUrls.bookingSummaryUrl. userKey, src, dst and doj are then
							// appended. String.replace acts on every match, not just the first.
							String url =
									bookingUrl.replace("TOBEFILLEDZZ", String.valueOf(totalPayableAmount)).replace("name", "firstname")
											.replace("https://www.trainbooking.example/booking/irctc/bookingsummary.php?", ApiUrls.bookingSummaryUrl) + "&userKey="
											+ DeviceUtils.getUserKey(TrainTicketSummaryActivity.this);
							url += "&src=" + srcName;
							url += "&dst=" + dstName;
							url += "&doj=" + journeyDateSql;
							intent.putExtra("url", url);
							intent.putExtra("PreBookingID", preBookingId);
							intent.putExtra("PaymentIdentifier", paymentIdentifier);
							intent.putExtra("FirstTicketDOJ", bookingExtras.getString("FirstTicketDOJ"));
							intent.putExtra("isReturnTicket", bookingExtras.getBoolean("isReturnTicket", false));
							intent.putExtra("ReturnTicketKey", returnTicketKey);
							intent.putExtra("ReturnTicketObj", returnTicketJson.toString());
							intent.putExtra("Bundle", bookingExtras);
							startActivity(intent);
							// The progress dialog and the timer are shut down before finish so
							// that neither outlives the activity. The return also skips the PayU
							// branches and the 7-second re-enable below.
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

							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();
							return;
						}
						// Wallet payment
						if (walletBalance != 0 && walletBalance > 0 && paymentIdentifier.equalsIgnoreCase("cnfwallet")) {

							// The test walletBalance != 0 && walletBalance > 0 reduces to a
							// positive balance. Like the "paypal" branch, this one hands off to
							// Web and finishes the activity.
							Double totalPayableAmount = totalFare + convenienceFee;
							try {
								totalPayableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", totalPayableAmount));
							} catch (Exception e) {
							}

							Toast.makeText(instance, getString(R.string.Processing), Toast.LENGTH_SHORT).show();
							Web.isPaymentFlow = true;
							Web.isBookingFlow = true;
							Web.pageTitle = "Payment";
							Web.pageType = 8;
							Web.openExternally = false;

							Intent intent = new Intent(TrainTicketSummaryActivity.this, Web.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

							String newURL;

							// A pending request builds the wallet URL through buildPaymentUrl and
							// sends an empty DataToPost. Otherwise the bookingUrl template gets the
							// amount and a channel parameter.
							if (hasPendingRequest) {
								newURL = buildPaymentUrl("CNFWALLET", false);
								intent.putExtra("DataToPost", "");
							} else {
								// Without the new-SURL flag, the payable amount replaces
								// TOBEFILLEDZZ and a fixed channel parameter is appended.
								newURL = bookingUrl.replace("TOBEFILLEDZZ", String.valueOf(totalPayableAmount)) + "&channel=Huawei";
							}
							intent.putExtra("url", newURL);
							intent.putExtra("PreBookingID", preBookingId);
							intent.putExtra("PaymentIdentifier", paymentIdentifier);
							intent.putExtra("FirstTicketDOJ", bookingExtras.getString("FirstTicketDOJ"));
							intent.putExtra("isReturnTicket", bookingExtras.getBoolean("isReturnTicket", false));
							intent.putExtra("ReturnTicketKey", returnTicketKey);
							intent.putExtra("ReturnTicketObj", returnTicketJson.toString());
							intent.putExtra("Bundle", bookingExtras);

							startActivity(intent);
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

							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();
							return;
						}

						// The number after the space in "SavedCard i" is an index into
						// payuResponse.getStoredCards(). This relies on that list being in the
						// same order as the one addSavedCards drew the rows from; in this phase
						// storedCards replaces it when non-empty.
						if (paymentIdentifier.contains("SavedCard")) {
							try {

								int cardIndex = Integer.parseInt(paymentIdentifier.split(" ")[1]);

								View savedCardLayout = savedCardsLayout2.findViewWithTag("SavedCard " + cardIndex);
								EditText cvvEditText = savedCardLayout.findViewById(R.id.editCVV);

								String cvvValue = cvvEditText.getText().toString();
								// Three characters is the minimum, so a four-digit CVV also
								// passes. A failure here shows a toast, and the button comes back
								// only when the 7-second runnable fires.
								if (cvvValue.trim().length() < 3) {
									String errorMessage = getResources().getString(R.string.Enter_CVV_to_proceed);
									Toast.makeText(instance, errorMessage, Toast.LENGTH_SHORT).show();
									logError(errorMessage);
								} else {

									Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
									startCardPayment(cardIndex, cvvValue);
								}

							} catch (Exception e) {
								e.printStackTrace();
								String errorMessage = getResources().getString(R.string.ERROR_Try_other_Payment_method);
								Toast.makeText(instance, errorMessage, Toast.LENGTH_SHORT).show();
								logError(errorMessage);
							}
						} else if (paymentIdentifier.equalsIgnoreCase("PayLater")) {

							// Availability comes from the latest details reply. When it is false,
							// the user is told to choose another mode.
							if (payuResponse.isLazyPayAvailable()) {
								startLazypayPayment();
							} else {

								Toast.makeText(instance, "LazyPay Not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG)
										.show();
								logError("LazyPay Not Available.. Please Select Other Payment Options");
							}

						} else if (paymentIdentifier.equalsIgnoreCase("GooglePay")) {

							if (payuResponse.isGoogleTezAvailable()) {
								startTezPayment();
							} else {

								Toast.makeText(instance, "GooglePay is not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG)
										.show();
								logError("GooglePay is not Available.. Please Select Other Payment Options");
							}

						} else if (paymentIdentifier.equalsIgnoreCase("Debit Card") || paymentIdentifier.equalsIgnoreCase("Credit Card")) {
							// The card form is checked again with the pay button's rules: 14 to 19
							// digits once spaces are removed, a two-digit month no higher than 12,
							// a two-digit year, and a CVV of 4 digits for AMEX or 3 otherwise. The
							// row was tagged with its identifier in showPaymentModes, so
							// findViewWithTag finds the right form.
							View cardLayout = paymentModesLayout.findViewWithTag(paymentIdentifier);
							EditText cardNumberView = cardLayout.findViewById(R.id.editCardNum);
							EditText expiryMonthEditText = cardLayout.findViewById(R.id.editTextExpiry);
							EditText expiryYearEditText = cardLayout.findViewById(R.id.editTextExpiryYear);
							EditText cvvEditText = cardLayout.findViewById(R.id.editTextCVV);
							EditText cardNameEditText = cardLayout.findViewById(R.id.cardNameEditText);
							EditText cardLabelEditText = cardLayout.findViewById(R.id.cardLabelEditText);
							TextView cardNumberTextView = cardLayout.findViewById(R.id.tvRequiredCardNum);
							TextView ybTextView = cardLayout.findViewById(R.id.tvRequiredExpiry);
							TextView cvvTextView = cardLayout.findViewById(R.id.tvRequiredCVV);
							CheckBox saveCardCheckBox = cardLayout.findViewById(R.id.saveCardCheckBox);

							if (cardNumberView.getText().toString().trim().length() == 0) {
								cardNumberView.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
								cardNumberTextView.setVisibility(View.VISIBLE);
								cardNumberTextView.setText(getResources().getString(R.string.required));
								cardNumberView.requestFocus();
								logError(getResources().getString(R.string.invalid) + " Card Number");
								return;
							} else if (cardNumberView.getText().toString().trim().replace(" ", "").length() < 14 || cardNumberView.getText().toString().trim().replace(" ", "").length() > 19) {
								cardNumberView.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
								cardNumberTextView.setVisibility(View.VISIBLE);
								cardNumberTextView.setText(getResources().getString(R.string.invalid));
								cardNumberView.requestFocus();
								logError(getResources().getString(R.string.invalid) + " Card Number");
								return;
							} else if (expiryMonthEditText.getText().toString().trim().length() == 0) {
								expiryMonthEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
								ybTextView.setVisibility(View.VISIBLE);
								ybTextView.setText(getResources().getString(R.string.required));
								expiryMonthEditText.requestFocus();
								logError(getResources().getString(R.string.required) + "Month");
								return;
							} else if (expiryYearEditText.getText().toString().trim().length() == 0) {
								expiryYearEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
								ybTextView.setVisibility(View.VISIBLE);
								ybTextView.setText(getResources().getString(R.string.required));
								expiryYearEditText.requestFocus();
								logError(getResources().getString(R.string.required) + " Year");
								return;
							} else if (expiryMonthEditText.getText().toString().trim().length() != 2) {
								expiryMonthEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
								ybTextView.setVisibility(View.VISIBLE);
								ybTextView.setText(getResources().getString(R.string.invalid));
								expiryMonthEditText.requestFocus();
								logError(getResources().getString(R.string.invalid) + " Month");
								return;
							} else {
								try {
									// The month is parsed only to reject values above 12. A
									// non-numeric month is ignored by the empty catch and left to
									// the later steps. This branch re-enables the button at once.
									Integer month = Integer.parseInt(expiryMonthEditText.getText().toString());
									if (month > 12) {

										expiryMonthEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
										ybTextView.setVisibility(View.VISIBLE);
										ybTextView.setText(getResources().getString(R.string.invalid));
										expiryMonthEditText.requestFocus();
										enablePayButton();
										return;
									}
								} catch (Exception e) {}

								if (expiryYearEditText.getText().toString().trim().length() != 2) {
									expiryYearEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
									ybTextView.setVisibility(View.VISIBLE);
									ybTextView.setText(getResources().getString(R.string.invalid));
									expiryYearEditText.requestFocus();
									logError(getResources().getString(R.string.invalid) + " Year");
									return;
								} else if (cvvEditText.getText().toString().trim().length() == 0) {
									cvvEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
									cvvTextView.setVisibility(View.VISIBLE);
									cvvTextView.setText(getResources().getString(R.string.required));
									cvvEditText.requestFocus();
									logError("CVV" + getResources().getString(R.string.required));
									return;
								} else if (cvvEditText.getText().toString().trim().length() != (isAmexCard(cardNumberView.getText().toString()) ? 4 : 3)) {
									cvvEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
									cvvTextView.setVisibility(View.VISIBLE);
									cvvTextView.setText(getResources().getString(R.string.invalid));
									cvvEditText.requestFocus();
									logError("CVV " + getResources().getString(R.string.invalid));
									return;
								} else {
									Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
									// Raw field values are passed on; startNewCardPayment trims
									// them, strips spaces from the number and prefixes the year
									// with 20.
									startNewCardPayment(cardNumberView.getText().toString(), cardNameEditText.getText().toString(),
											expiryMonthEditText.getText().toString(), expiryYearEditText.getText().toString(),
											cvvEditText.getText().toString(), cardLabelEditText.getText().toString(), saveCardCheckBox.isChecked());
								}
							}

						} else if (paymentIdentifier.equalsIgnoreCase("NetBanking")) {

							// Net banking reads the spinner inside the NetBanking row.
							View bankLayout = paymentModesLayout.findViewWithTag(paymentIdentifier);
							Spinner spinner = bankLayout.findViewById(R.id.spinnerNetBanking);
							int listViewId = spinner.getSelectedItemPosition();
							// Position 0 is the Select hint, so a real bank is at position 1 or
							// more. Subtracting one gives the payuResponse.getNetBanks() index:
							// spinner row 3 is bank index 2.
							if (listViewId == 0) {
								Toast.makeText(instance, "Please select a bank", Toast.LENGTH_SHORT).show();
								logError("Please select a bank");
							} else {
								listViewId--;
								startNetBankingPayment(listViewId);
							}
						} else if (paymentIdentifier.equalsIgnoreCase("UPI") && !payuResponse.isGenericIntentAvailable()) {
							// A typed UPI address is used only when the SDK reports no generic
							// intent; otherwise the next branch lets the intent flow choose the
							// app.
							View upiLayout = paymentModesLayout.findViewWithTag(paymentIdentifier);
							EditText editVirtualAddress = upiLayout.findViewById(R.id.et_virtual_address);
							TextView tvErrorVPA = upiLayout.findViewById(R.id.tvErrorVPA);
							// The checks run in order: empty, longer than 50 characters, missing
							// @, then the pattern.
							if (editVirtualAddress.getText() != null && editVirtualAddress.getText().toString().trim().length() == 0) {
								editVirtualAddress.requestFocus();
								tvErrorVPA.setText(instance.getText(R.string.error_fill_vpa));
								tvErrorVPA.setVisibility(View.VISIBLE);
								logError(getResources().getString(R.string.error_fill_vpa));
								return;
							} else if (editVirtualAddress.getText().toString().trim().length() > 50) {
								tvErrorVPA.setText(instance.getText(R.string.error_invalid_vpa));
								tvErrorVPA.setVisibility(View.VISIBLE);
								logError(getResources().getString(R.string.error_invalid_vpa));
								return;
							} else if (!editVirtualAddress.getText().toString().trim().contains("@")) {
								tvErrorVPA.setText(instance.getText(R.string.error_invalid_vpa));
								tvErrorVPA.setVisibility(View.VISIBLE);
								logError(getResources().getString(R.string.error_invalid_vpa));
								return;
							} else {
								String vpaString = editVirtualAddress.getText().toString().trim();
								Pattern vpaPattern = Pattern.compile("^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$");
								Matcher isVPA = vpaPattern.matcher(vpaString);
								if (isVPA.matches()) {
									// The address is stored on paymentParams before
									// startUpiPayment builds the post data from it.
									paymentParams.setVpa(vpaString);
									Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
									startUpiPayment();
								} else {
									tvErrorVPA.setText(instance.getText(R.string.error_invalid_vpa));
									tvErrorVPA.setVisibility(View.VISIBLE);
									logError(getResources().getString(R.string.error_invalid_vpa));
									return;
								}
							}
						} else if (paymentIdentifier.equalsIgnoreCase("UPI") && payuResponse.isGenericIntentAvailable()) {
							// With a generic intent available, no address is collected and
							// startIntentPayment lets the SDK handle the app choice.
							Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
							startIntentPayment();
						}
					} else {
						// Any reply other than the text true, such as false or an error body,
						// lands here.
						Toast.makeText(instance, "Something went wrong. Please Try Again..", Toast.LENGTH_LONG).show();
						logError("Something went wrong. Please Try Again.." + "updateFarePrebookingFailed");

					}
					// Dismissed only after the dispatch, so the progress stays up while the chosen
					// mode's launch is prepared.
					try {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
					try {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					logError(getResources().getString(R.string.somthing_went_wrong));
					Toast.makeText(instance, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();
				}

				// Pay stays disabled for 7000 ms after the reply and is then re-enabled whatever
				// the outcome. Only paths that reach the end of onResponse schedule this; the
				// returns above skip it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {

							enablePayButton();

						} catch (Exception e) {
						}

					}
				}, 7000);

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or HTTP failure, the progress is dismissed,
				// updateFarePrebookingFailed is logged, the user is told, and pay is re-enabled
				// after 4000 ms so the user can retry.
				try {

					error.getMessage();
					try {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					try {

						Bundle bb = new Bundle();
						bb.putString("Error", "API Request Failed");
						AppController.getInstance().logEvent("updateFarePrebookingFailed", bb, true);
					} catch (Exception exc) {
						exc.printStackTrace();
					}

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {

								enablePayButton();

							} catch (Exception e) {
							}

						}
					}, 4000);
					logError(getResources().getString(R.string.somthing_went_wrong));
					Toast.makeText(instance, R.string.somthing_went_wrong, Toast.LENGTH_LONG).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					return requestBody == null ? null : requestBody.getBytes("utf-8");
				} catch (UnsupportedEncodingException uee) {
					VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
					return null;
				}
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=UTF-8";
			}
		};

		// The tag "updateFarePreBooking" lets AppController cancel this request by name.
		AppController.getInstance().addToRequestQueue(stringRequest, "updateFarePreBooking");

	}


    /**
     * Recomputes totalFare, discountAmount, convenienceFee, baseAmount and amountString for the
     * current choice and wallet state, and writes them into the fare views. It runs whenever an
     * option is selected and from fetchWalletBalance, and the amountString it sets feeds
     * startPayment.
     */
    private void refreshPaymentAmounts() {
        // With nothing selected, the "Card" key is used, which getPaymentTypeKey maps to
        // payu-debit.
        if (paymentIdentifier == null) {
            paymentCategory = getPaymentTypeKey("Card");
        } else {
            paymentCategory = getPaymentTypeKey(paymentIdentifier);
        }

        // The "paypal" sub-text is hidden first; only the zero-wallet branch below shows it again.
        if (cardCountView != null)
            cardCountView.setVisibility(View.GONE);
        
        // A checked wallet that pays only part of the base total, with no cnfwallet quote on file,
        // switches the category to "others".
        if (walletBalance > 0 && walletBalance < collectibleAmount && useWalletCheckBox.isChecked() && !cachedResponses.containsKey("cnfwallet")) {
            paymentCategory = "others";
        }
        
        // Check if already in cachedResponses
        JSONObject response = null;

        // A quote is used when one exists for the category and the wallet is below the base total.
        // For example, wallet 200, total 1500 and a payu-upi quote take all three amounts from
        // that quote.
        if (cachedResponses.containsKey(paymentCategory) && walletBalance < collectibleAmount) {
            
            response = cachedResponses.get(paymentCategory);

            try {
                totalFare = response.getDouble("TotalCollectibleAmount");
                discountAmount = response.getDouble("BradeVikServiceCharge");
                convenienceFee = response.getDouble("BradeVikGateWayCharge");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (cachedResponses.containsKey(paymentCategory) && paymentCategory.equals("cnfwallet")) {
            
            // Reached when the wallet covers the base total. Then only the cnfwallet quote is
            // used, whatever other quotes exist.
            response = cachedResponses.get(paymentCategory);
            try {
                totalFare = response.getDouble("TotalCollectibleAmount");
                discountAmount = response.getDouble("BradeVikServiceCharge");
                convenienceFee = response.getDouble("BradeVikGateWayCharge");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With no applicable quote, the base service charge and total are used, and response
            // stays null so the charge is computed from fareBreakdown below.
            discountAmount = baseServiceCharge;
            totalFare = collectibleAmount;
        }
        // First branch: the wallet covers totalFare. When no quote set the charge, it is the
        // category's percentage of totalFare rounded up with ceil: 1.8 percent of 1234.50 is
        // 22.221, which becomes 23.0. fareBreakdown must hold the category, since unboxing a
        // missing entry throws out of this method.
        if (walletBalance >= totalFare) {

            if (response == null) {
                convenienceFee = Math.ceil(fareBreakdown.get(paymentCategory) * totalFare / 100); // round up to whole rupee
                convenienceFee = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFee));
            }

            String temp = "type " + paymentCategory;

            // The *100 and /100 form is followed by two-decimal formatting: totalFare 1000.00 and
            // a charge of 23.0 give baseAmount 1023.0.
            baseAmount = ((totalFare * 100) + (convenienceFee * 100)) / 100;

            baseAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmount));

            String temp1 = "ToPayString " + baseAmount;

            baseFareView.setText("₹ " + convenienceFee);

            grandTotalView.setText("₹ " + baseAmount);

            // With a charge, the shown payable is baseAmount minus the wallet, floored at 0:
            // baseAmount 1023 with wallet 1000 shows 23.0, and with wallet 1100 it shows 0.
            // Without a charge, baseAmount equals totalFare, so the shown payable is 0.
            if (convenienceFee > 0d) {
                amountString = String.format(Locale.ENGLISH, "%.2f", baseAmount - walletBalance);
                
                Double amountPayable = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", walletBalance >= baseAmount ? 0d : baseAmount - walletBalance));
                bottomTotalView.setText("₹ " + amountPayable);
                passengerCountView.setText("₹ " + amountPayable);
            
            } else {
                amountString = String.format(Locale.ENGLISH, "%.2f", baseAmount);
                
                Double amountPayable = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmount - totalFare));
                
                bottomTotalView.setText("₹ " + amountPayable);
                passengerCountView.setText("₹ " + amountPayable);
            }
            gateWayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFee);

            // The strip is made visible here only when a charge remains that the wallet does not
            // cover; this branch never hides it.
            if ((convenienceFee > 0) && walletBalance < baseAmount)
                gateWayChargeView.setVisibility(View.VISIBLE);


        } else if (walletBalance > 0 && walletBalance < totalFare && useWalletCheckBox.isChecked()) {

            // Second branch: the checked wallet pays part, and the rest is charged under "others".
            // totalFare 1000 and wallet 300 leave 700; at 2 percent the charge is ceil(14.0) = 14,
            // baseAmount is 714, and the grand total shown is 300 + 700 + 14 = 1014.
            Double baseAmountOld = ((totalFare * 100) - (walletBalance * 100)) / 100;

            Double amountPayable = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmountOld));

            // Forced to "others" even if the first step chose another category, so
            // updateFarePreBooking reports the split payment under that key.
            paymentCategory = "others";

            if (response == null) {
            
                // The percentage applies to the remaining amount, not to the whole fare, and
                // paymentCharges must contain "others".
                convenienceFee = Math.ceil(fareBreakdown.get("others") * amountPayable / 100);

                convenienceFee = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", convenienceFee));

            }

            String temp = "PayableDiff  " + amountPayable;

            baseAmount = ((amountPayable * 100) + (convenienceFee * 100)) / 100;

            baseAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", baseAmount));

            String temp2 = "ToPayString " + baseAmount;

            

            amountString = String.format(Locale.ENGLISH, "%.2f", baseAmount);
            baseFareView.setText("₹ " + (convenienceFee));

            Double fareDisplay = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", walletBalance + amountPayable + convenienceFee));
            grandTotalView.setText("₹ " + fareDisplay);
            bottomTotalView.setText("₹ " + baseAmount);
            passengerCountView.setText("₹ " + baseAmount);
            gateWayChargeView.setText(getString(R.string.Payment_gateway_charge) + convenienceFee);
            gateWayChargeView.setVisibility(View.VISIBLE);

            if (cardCountView != null)
                cardCountView.setVisibility(View.GONE);

        } else if (walletBalance <= 0) {

            // Third branch: the wallet holds no money. The category is derived again from the
            // selection, undoing any earlier "others", and the charge is that category's
            // percentage of totalFare: 2 percent of 850.40 is 17.008, which rounds up to 18.0 and
            // gives 868.4. A positive balance below totalFare with the box unchecked matches none
            // of the branches, and only the service charge line below is updated.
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
        
        // The service charge line is written on every path through this method.
        convenienceFeeView.setText("₹ "+ (discountAmount));

        // If MainActivity.remoteConfig is null here, the strip keeps whatever visibility the
        // branches above gave it.
        if (MainActivity.remoteConfig != null && MainActivity.remoteConfig.getBoolean("hidePaymentGatewayStrip"))
            gateWayChargeView.setVisibility(View.GONE);
    }


    /**
     * Asks the server whether the entered card is debit or credit before a new-card payment
     * starts. category is "DC" or "CC" from the pay button. A matching or UNKNOWN answer calls
     * startPayment; a mismatch shows an alert and stops there.
     */
    private void verifyCardCategory(String cardNum, String category) {
        // Uses the shared progressDialog, which both listeners dismiss before acting on the reply.
        progressDialog = new ProgressDialog(TrainTicketSummaryActivity.instance);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();
        String url = ApiUrls.BASE_URL + "/api/platform/getCardDetailsPayu";
        
        // The body is a one-key JSON object with cardNo set to the number; the caller has already
        // removed its spaces.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(Collections.singletonMap("cardNo", cardNum)), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String success = response.toString();
                    // A reply without cardCategory makes getString throw. The catch then drops the
                    // reply after the dialog was dismissed, so no payment starts.
                    String cardCategory = response.getString("cardCategory");
                    
                    // Go on with the payment unless the card is known to be of another category
                    if (cardCategory.equalsIgnoreCase(category) || cardCategory.equalsIgnoreCase("UNKNOWN"))
                        startPayment(actualMode);
                    else if (paymentIdentifier.equalsIgnoreCase("Debit Card")) {
                        // The alert text is chosen from paymentIdentifier rather than from
                        // category, so the message matches the row the user picked.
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, only the progress is dismissed and TrainPaymentCardCheckError is
                // logged. No payment starts, and the caller has already re-enabled the pay button.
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
        
        // The tag "checkCard" identifies this request in the queue.
        AppController.getInstance().addToRequestQueue(request, "checkCard");
    }

    
    /**
     * Asks PayU to delete a stored card using its token, the user credentials and the delete hash;
     * DeleteCardTask reports to onDeleteCardApiResponse. It needs paymentParams and payuHashes
     * from an earlier startPayment and hash fetch.
     */
    final void deleteSavedCard(StoredCard mStoredCard) {
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(paymentParams.getKey());
        merchantWebService.setCommand("delete_user_card");

        merchantWebService.setVar1(paymentParams.getUserCredentials());
        merchantWebService.setVar2(mStoredCard.getCardToken());
        merchantWebService.setHash(payuHashes.getDeleteCardHash());

        MerchantWebServicePostParams postData = new
                MerchantWebServicePostParams(merchantWebService);
        PostData postDataObj = postData.getMerchantWebServicePostParams();
        // A nonzero code means the post params could not be built. The result text is then shown
        // and the task is not started.
        if (postDataObj.getCode() == 0) {
            payuConfig.setData(postDataObj.getResult());
            // make api call
            payuConfig.setEnvironment(payuConfig.getEnvironment());
            new DeleteCardTask(
                    TrainTicketSummaryActivity.this).execute(payuConfig);
        } else {
            Toast.makeText(instance, postDataObj.getResult(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Clears both enabled and clickable. The catch covers calls made before onCreate has assigned
     * payButton.
     */
    private void disablePayButton() {
        try {
            payButton.setEnabled(false);
            payButton.setClickable(false);
        } catch (Exception e) {
        }
    }


    /**
     * Restores both flags that disablePayButton cleared.
     */
    private void enablePayButton() {
        try {
            payButton.setEnabled(true);
            payButton.setClickable(true);
        } catch (Exception e) {
        }
    }


    /**
     * Spaces are stripped first because the number fields hold grouped digits. The answer decides
     * whether a 4-digit or a 3-digit CVV is expected.
     */
    private boolean isAmexCard(String cardNum) {
        return "AMEX".equals(new PayuUtils().getIssuer(cardNum.trim().replace(" ", "")));
    }

    
    /**
     * Maps a PayU issuer name to its bundled drawable and returns 0 for any other brand. A null
     * brand throws, because a switch on a null String does.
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
     * Looks up a drawable named payu_ plus the lower-cased bank code, so HDFB gives payu_hdfb.
     * getIdentifier returns 0 when no such drawable exists, and addSavedCards then hides the logo.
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
     * Maps a selection identifier to the category key used in paymentCharges (fareBreakdown) and
     * svcCharges (cachedResponses). UPI and GooglePay share payu-upi, and unmatched identifiers
     * fall to "others".
     */
    private String getPaymentTypeKey(String paymentIdentifier) {
        if (paymentIdentifier.contains("SavedCard")) {
            // Saved cards are keyed by the raw card type that addSavedCards stored as the
            // tvCardType tag. "CC" gives payu-credit, while "DC" or anything else, including a
            // missing row, gives payu-debit.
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
        
        // A null identifier never reaches this switch, because the contains call above throws
        // first; callers pass "Card" when nothing is selected.
        switch (paymentIdentifier) {
            case "Debit Card":
                return "payu-debit";

            case "Credit Card":
                return "payu-credit";

            case "Card":
                return "payu-debit";

            case "paypal":
                return "paypal";

            case "cnfwallet":
                return "cnfwallet";

            case "UPI":
                return "payu-upi";

            case "GooglePay":
                return "payu-upi";

            case "NetBanking":
                return "payu-netbanking";

            case "PayLater":
                return "payu-lazypay";

            default:
                // return others category
                return "others";

        }
    }


    /**
     * Runs on the main thread after PayuHashFetchTask, with the fetched hashes. It stores them,
     * sets the payment hash and starts GetPaymentRelatedDetailsTask, whose reply arrives in
     * onPaymentRelatedDetailsResponse.
     */
    private void fetchPaymentDetails(final PayuHashes mPayuHashes) {
        paymentParams.setHash(mPayuHashes.getPaymentHash());

        // The PayuUtils created here is the one the card-number watcher later uses for issuer
        // lookups.
        cardTypeResolver = new PayuUtils();
        payuHashes = mPayuHashes;
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(paymentParams.getKey());
        merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
        // Uses the same "default" fallback for null credentials as the hash request built in
        // startPayuPayment.
        merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
        merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

        MerchantWebServicePostParams postData = new
                MerchantWebServicePostParams(merchantWebService);
        PostData postDataObj = postData.getMerchantWebServicePostParams();
        // On a post-param error, the progress is closed and the SDK's message is shown;
        // currentPaymentPhase is left unchanged.
        if (postDataObj.getCode() == 0) {
            payuConfig.setData(postDataObj.getResult());
            new GetPaymentRelatedDetailsTask(TrainTicketSummaryActivity.this).execute(payuConfig);
        } else {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(instance, postDataObj.getResult(), Toast.LENGTH_LONG).show();
        }
    }


	/**
	 * Builds one row per payment mode into paymentModesLayout. Each mode is read from the
	 * keys MappingName, PaymentName, PaymentText, DiscountText and Logo. A missing key throws
	 * inside the per-mode try, so only that mode is dropped and the rest are still listed.
	 */
	private void showPaymentModes(ArrayList<JSONObject> paymentModes) {
		LayoutInflater inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		ImageLoader imageLoader = new ImageLoader(instance);

		// Read once per call. MainActivity.remoteConfig must be set, or this getBoolean throws
		// before any row is built.
		boolean showPaypalCardLogo = MainActivity.remoteConfig.getBoolean("ShowPaypalCardLogo");

		for (int i = 0; i < paymentModes.size(); i++) {
			try {
				JSONObject jsonObj = paymentModes.get(i);
				String category = jsonObj.getString("MappingName");
				View paymentOption;
				// With ShowPaypalCardLogo on, the "paypal" row uses its own layout and a bundled
				// card logo instead of the server's Logo.
				if (showPaypalCardLogo && category.equals("paypal")) {
					paymentOption = inflater.inflate(R.layout.view_select_payment_type_paypal, null, false);
				} else {
					paymentOption = inflater.inflate(R.layout.view_select_payment_type, null, false);
				}
				// This tag becomes paymentIdentifier when the row is clicked.
				paymentOption.setTag(jsonObj.getString("MappingName"));

				// these payment modes are not listed here
				if (category.equals("Paytm") || category.equals("PhonePe") || category.equals("PayLater")) {
					continue;
				}

				// With HideGooglePayIfNotInstalled on, the GooglePay row is skipped unless the
				// named package is installed; both outcomes are logged.
				if (category.equals("GooglePay")) {
					if (MainActivity.remoteConfig.getBoolean("HideGooglePayIfNotInstalled")) {
						boolean isPackageInstalled = CommonUtils.isPackageInstalled(TrainTicketSummaryActivity.this, "com.google.android.apps.nbu.paisa.user");
						if (isPackageInstalled) {
							try {
								Bundle bundle = new Bundle();
								AppController.getInstance().logEvent("GooglePayShown", bundle, true);

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								Bundle bundle = new Bundle();
								AppController.getInstance().logEvent("GooglePayNotShown", bundle, true);

							} catch (Exception e) {
								e.printStackTrace();
							}
							continue;
						}
					}
				}

				((TextView) paymentOption.findViewById(R.id.tvPaymentMode)).setText(jsonObj.getString("PaymentName"));
				// getString turns a JSON null into the text "null", which is why that string is
				// checked as well.
				String payText = jsonObj.getString("PaymentText");
				if (payText != null && !payText.equalsIgnoreCase("null")) {
					((TextView) paymentOption.findViewById(R.id.tvSubText)).setText(payText);
					paymentOption.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);
				}

				// DiscountText, when present, overwrites PaymentText in the same sub-text view.
				String discountText = jsonObj.getString("DiscountText");
				if (discountText != null && !discountText.equalsIgnoreCase("null")) {
					((TextView) paymentOption.findViewById(R.id.tvSubText)).setText(discountText);
					paymentOption.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);

					// hiding discount text for paypal option when wallet credits cover the amount or for the "others" category
					if (category.equals("paypal")) {
						// The "paypal" row's sub-text becomes cardCountView, which
						// refreshPaymentAmounts toggles later. It starts hidden when the checked
						// wallet covers baseAmount or when the category is already "others".
						cardCountView = ((TextView) paymentOption.findViewById(R.id.tvSubText));
						if (baseAmount > 0 && baseAmount <= walletBalance && useWalletCheckBox.isChecked())
							cardCountView.setVisibility(View.GONE);
						if (paymentCategory.equals("others")) {
							cardCountView.setVisibility(View.GONE);
						}
					}
				}

				if (showPaypalCardLogo && category.equals("paypal")) {
					((ImageView)paymentOption.findViewById(R.id.imgLogo)).setImageDrawable(getResources().getDrawable(R.drawable.logo_paypal_cards));
				} else {
					String imgUrl = jsonObj.getString("Logo");
					if (imgUrl != null && !imgUrl.equalsIgnoreCase("null")) {
						imageLoader.displayImage(
								imgUrl,
								R.color.transparent,
								((ImageView) paymentOption.findViewById(R.id.imgLogo))
						);
					}
				}

				// The server's single "Card" mode expands into two rows tagged "Debit Card" and
				// "Credit Card", each with its own form; the continue after the loop keeps the
				// original row out of the list.
				if (category.equals("Card")) {
					ArrayList<String> cardTypes = new ArrayList<>();
					cardTypes.add("Debit / ATM Card");
					cardTypes.add("Credit Card");
					for (int j = 0; j < cardTypes.size(); j++) {
						paymentOption = inflater.inflate(R.layout.view_select_payment_type, null, false);
						if (cardTypes.get(j).startsWith("Debit")) {
							paymentOption.setTag("Debit Card");
						} else
							paymentOption.setTag(cardTypes.get(j));
						((TextView) paymentOption.findViewById(R.id.tvPaymentMode)).setText(cardTypes.get(j));
						View paymentDetails = inflater.inflate(R.layout.payment_debit_card_view, null, false);

						final EditText cardNumEditText = paymentDetails.findViewById(R.id.editCardNum);
						final EditText expiryMonthEditText = (EditText) paymentDetails.findViewById(R.id.editTextExpiry);
						final EditText expiryYearEditText = (EditText) paymentDetails.findViewById(R.id.editTextExpiryYear);
						final EditText cvvEditText = paymentDetails.findViewById(R.id.editTextCVV);
						final EditText cardNameEditText = paymentDetails.findViewById(R.id.cardNameEditText);
						final EditText cardLabelEditText = paymentDetails.findViewById(R.id.cardLabelEditText);
						final ImageView imageCardType = paymentDetails.findViewById(R.id.image_card_type);
						final TextView errorRequiredNum = paymentDetails.findViewById(R.id.tvRequiredCardNum);
						final TextView errorRequiredExpiry = (TextView) paymentDetails.findViewById(R.id.tvRequiredExpiry);
						final TextView eroorRequiredCvv = paymentDetails.findViewById(R.id.tvRequiredCVV);
						TextView errorRequiredName = paymentDetails.findViewById(R.id.tvRequiredCardName);
						TextView whatCvvTextView = paymentDetails.findViewById(R.id.tvWhatCvv);
						CheckBox saveCardCheckBox = paymentDetails.findViewById(R.id.saveCardCheckBox);

						final AppController appController = AppController.getInstance();
						View[] views = {cardNumEditText, expiryMonthEditText, expiryYearEditText, cvvEditText, cardNameEditText};
						appController.configureViews(views);

						// Calendar.MONTH is zero-based; the +1 is added when the expiry check's
						// month is computed below.
						currentMonth = Calendar.getInstance().get(Calendar.MONTH);
						currentYear = Calendar.getInstance().get(Calendar.YEAR);

						// Shows the cvv_popup layout in a dialog sized to wrap its content.
						whatCvvTextView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								androidx.appcompat.app.AlertDialog.Builder cvvDialog = new androidx.appcompat.app.AlertDialog.Builder(
										instance);
								cvvDialog.setCancelable(true);
								LayoutInflater inflater = instance.getLayoutInflater();
								View view = inflater.inflate(R.layout.cvv_popup, null);
								cvvDialog.setView(view);
								Dialog d = cvvDialog.create();
								d.show();
								d.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							}
						});


						// The label field is shown only while Save card is checked;
						// startNewCardPayment uses the label as the stored card's name.
						saveCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
								if(compoundButton.isChecked()){
									cardLabelEditText.setVisibility(View.VISIBLE);
								}
								else{
									cardLabelEditText.setVisibility(View.GONE);
								}
							}
						});
						// Formats the number in groups of four, picks the brand icon, and sets the
						// CVV and number length limits. The issuer is looked up once the text
						// passes six characters and reused until it drops back to six or fewer,
						// which also clears the CVV and resets the icon.
						cardNumEditText.addTextChangedListener(new TextWatcher() {
							String cardbrand = null;
							int p = 0;
							int MaximumCardNumberLength;

							public void onTextChanged(CharSequence s, int start, int before, int count) {

								if (s.length() > 6) {
									if (cardbrand == null)
										cardbrand = cardTypeResolver.getIssuer(s.toString().replace(" ", ""));
									if (cardbrand != null && cardbrand.length() > 1) {
										p = getCardBrandIcon(cardbrand);
										imageCardType.setImageResource(p);
									}
									// AMEX gets a 4-digit CVV filter and every other brand gets 3,
									// the same split the pay button's CVV check uses.
									if (cardbrand == "AMEX") {
										cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
									} else {
										cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
									}
								
									// MaximumCardNumberLength counts digits plus room for spaces.
									// afterTextChanged keeps at most Max - Max/5 digits: 23 gives
									// 19, 18 gives 15, 17 gives 14, and the default 20 gives 16.
									if (cardbrand == "SMAE" || cardbrand == "MAES") {
										cardNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
										MaximumCardNumberLength = 23;
									} else if (cardbrand == "AMEX") {
										cardNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
										MaximumCardNumberLength = 18;
									} else if (cardbrand == "DINR") {
										cardNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
										MaximumCardNumberLength = 17;
									} else {
										cardNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
										MaximumCardNumberLength = 20;
									}
								} else {
									cardbrand = null;
									imageCardType.setImageResource(R.drawable.payu_icon_card);
									cvvEditText.getText().clear();
								}
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {

								// Cuts the text at index Max - Max/5 when the digit count exceeds
								// that limit and at least 6 digits are present.
								if (s.toString().replace(" ", "").length() > MaximumCardNumberLength - (MaximumCardNumberLength / 5) && s.toString().replace(" ", "").length() >= 6)
									s.delete(MaximumCardNumberLength - (MaximumCardNumberLength / 5), s.length());
								// drop spaces that are not at a group boundary
								for (int i = 0; i < s.length(); i++) {
									if (' ' == s.charAt(i)) {
										// A space survives only at index 4, 9, 14 and so on, and
										// never as the last character. The i-- rechecks the same
										// index after a deletion.
										if ((i + 1) % 5 != 0 || i + 1 == s.length()) {
											s.delete(i, i + 1);
											i--;
										}
									}
								}

								// group the digits in fours
								for (int j = 4; j < s.length(); j += 5) {
									// A space is inserted before any digit that sits at index 4,
									// 9, 14 and so on, so typing 12345678 becomes "1234 5678".
									if ("0123456789".indexOf(s.charAt(j)) >= 0)
										s.insert(j, " ");
								}
								// The required or invalid note clears once more than five
								// characters are typed.
								if (errorRequiredNum.getVisibility() == View.VISIBLE && (s.toString().trim().length() == 19 || s.toString().trim().length() > 5)) {
									cardNumEditText.setBackgroundResource(R.drawable.edit_green_border);
									errorRequiredNum.setVisibility(View.GONE);
								}

								// Nineteen characters are 16 digits plus three spaces, at which
								// point focus moves on to the month.
								if (s.toString().trim().length() == 19)
									expiryMonthEditText.requestFocus();

							
							}
						});
						// Validates the month once it has two characters: 01 to 12 turns green,
						// anything else shows invalid. Integer.parseInt throws on non-digits, so
						// the field is expected to accept digits only.
						expiryMonthEditText.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								String month = s.toString();

								if (errorRequiredExpiry.getVisibility() == View.VISIBLE && s.toString().trim().length() == 2) {
									expiryMonthEditText.setBackgroundResource(R.drawable.edit_green_border);
									errorRequiredExpiry.setVisibility(View.INVISIBLE);
								}
								if (s.toString().trim().length() == 2) {
									int num = Integer.parseInt(month);
									if (num > 12 || num < 1) {
										expiryMonthEditText.setBackgroundResource(R.drawable.red_border);
										errorRequiredExpiry.setVisibility(View.VISIBLE);
										errorRequiredExpiry.setText(getResources().getString(R.string.invalid));
									} else {
										expiryMonthEditText.setBackgroundResource(R.drawable.edit_green_border);
										errorRequiredExpiry.setVisibility(View.INVISIBLE);
										errorRequiredExpiry.setText("");
									}
									// re-enter the year so its validation runs again
									if (expiryYearEditText.getText() != null && expiryYearEditText.getText().toString().trim().length() > 0) {
										String expiryYear = expiryYearEditText.getText().toString().trim();
										expiryYearEditText.setText("");
										expiryYearEditText.append(expiryYear);
									}
									// Focus moves to the year once two month characters are in,
									// even when the month was invalid.
									expiryYearEditText.requestFocus();
								}

							}
						});
						// Both limits are fixed when the form is built: year is the last two
						// digits of the current year, and month is the 1-based current month.
						int year = Integer.parseInt(String.valueOf(currentYear).substring(2));
						int month = Integer.parseInt(String.valueOf(currentMonth))+1;
						// On two characters, compares the entered year with the current two-digit
						// year. Earlier years show card_expired. The current year passes only when
						// the entered month is at least the current month (in month 6, 05 fails
						// and 06 passes). A later year passes and moves focus to the CVV.
						expiryYearEditText.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								String enteredYear = s.toString();

								if (errorRequiredExpiry.getVisibility() == View.VISIBLE && s.toString().trim().length() == 2) {
									expiryYearEditText.setBackgroundResource(R.drawable.edit_green_border);
									errorRequiredExpiry.setVisibility(View.INVISIBLE);
								}
								if (s.toString().trim().length() == 2) {
									int num = Integer.parseInt(s.toString().trim());

									// A blank or non-numeric month stays 0, which fails the
									// current-year check.
									int enteredMonth = 0;
									try {
										enteredMonth = Integer.parseInt(expiryMonthEditText.getText().toString().trim());
									} catch (Exception e) {
									}
									String temp=enteredMonth+" "+month+"ShowPaymentModesOnScreen: "+num+" "+year;
									if (num < year) {
										expiryYearEditText.setBackgroundResource(R.drawable.red_border);
										errorRequiredExpiry.setText(getResources().getString(R.string.card_expired));
										errorRequiredExpiry.setVisibility(View.VISIBLE);
									} else if (num == year) {
										if (enteredMonth >= month) {
											cvvEditText.requestFocus();
											expiryYearEditText.setBackgroundResource(R.drawable.edit_green_border);
											errorRequiredExpiry.setVisibility(View.INVISIBLE);
										} else {
											expiryYearEditText.setBackgroundResource(R.drawable.red_border);
											errorRequiredExpiry.setText(getResources().getString(R.string.card_expired));
											errorRequiredExpiry.setVisibility(View.VISIBLE);
										}
									}
									else {
										cvvEditText.requestFocus();
										errorRequiredExpiry.setText(getResources().getString(R.string.required));

										errorRequiredExpiry.setVisibility(View.INVISIBLE);
									}

								}

							}
						});

						cvvEditText.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {


							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								// Hides the note only at exactly three characters; the pay button
								// does the real length check, including 4 digits for AMEX.
								if (eroorRequiredCvv.getVisibility() == View.VISIBLE && s.toString().trim().length() == 3) {
									cvvEditText.setBackgroundResource(R.drawable.edit_green_border);
									eroorRequiredCvv.setVisibility(View.INVISIBLE);
								}

							}
						});

						((LinearLayout) paymentOption.findViewById(R.id.layoutContainer)).addView(paymentDetails);
						paymentOption.findViewById(R.id.layoutContainer).setVisibility(View.GONE);
						setPaymentOptionListener(paymentOption);
						paymentModesLayout.addView(paymentOption);
					}
					// the card options have already been added above
					continue;

				} else if (category.equals("NetBanking")) {
					// Net banking form: a spinner of every bank the SDK returned, plus tiles for a
					// few popular banks.
					View paymentDetails = inflater.inflate(R.layout.payment_select_net_bank_view, null, false);
					Spinner netBankingSpinner = paymentDetails.findViewById(R.id.spinnerNetBanking);

					// popularBankLayout starts hidden and is shown only if at least one of the
					// four tile banks is in the SDK's list.
					paymentDetails.findViewById(R.id.popularBankLayout).setVisibility(View.GONE);
					final ArrayList<PaymentDetails> banksList = payuResponse.getNetBanks();
					ArrayList<String> banksNameList = new ArrayList<>();
					// Row 0 is the Select hint, so bank k of getNetBanks() sits at spinner
					// position k + 1, and the tiles are tagged the same way.
					banksNameList.add("Select");
					paymentDetails.findViewById(R.id.popularBankLayout).setVisibility(View.GONE);
					boolean hasPopularBank = false;
					for (int k = 0; k < banksList.size(); k++) {
						banksNameList.add(banksList.get(k).getBankName());
						// Only AXIB, HDFB, SBIB and ICIB have tiles, and each tile stays hidden
						// unless its code appears in the list.
						switch (banksList.get(k).getBankCode()) {
							case "AXIB":
								hasPopularBank = true;
								View axisLayout = paymentDetails.findViewById(R.id.layout_axis);
								axisLayout.setVisibility(View.VISIBLE);
								axisLayout.setTag(k + 1);
								setNetBankingClickListener(axisLayout);
								break;

							case "HDFB":
								hasPopularBank = true;
								View hdfcLayout = paymentDetails.findViewById(R.id.layout_hdfc);
								hdfcLayout.setVisibility(View.VISIBLE);
								hdfcLayout.setTag(k + 1);
								setNetBankingClickListener(hdfcLayout);
								break;

							case "SBIB":
								hasPopularBank = true;
								View sbiLayout = paymentDetails.findViewById(R.id.layout_sbi);
								sbiLayout.setVisibility(View.VISIBLE);
								sbiLayout.setTag(k + 1);
								setNetBankingClickListener(sbiLayout);
								break;

							case "ICIB":
								hasPopularBank = true;
								View iciciLayout = paymentDetails.findViewById(R.id.layout_icici);
								iciciLayout.setVisibility(View.VISIBLE);
								iciciLayout.setTag(k + 1);
								setNetBankingClickListener(iciciLayout);
								break;
						}

					}
					if (hasPopularBank)
						paymentDetails.findViewById(R.id.popularBankLayout).setVisibility(View.VISIBLE);

					// The adapter disables row 0 and greys it in the dropdown so the hint cannot
					// be chosen; the pay button also rejects position 0.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_item, banksNameList) {
						@Override
						public boolean isEnabled(int position) {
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
					dataAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);
					netBankingSpinner.setAdapter(dataAdapter);
					// Any spinner choice clears the highlight on every tile; a tile click then
					// restores its own border 150 ms later through setNetBankingClickListener.
					netBankingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
							try {
								ViewGroup bankList = instance.findViewById(R.id.banksListLayout);
								for (int i = 0; i < bankList.getChildCount(); i++) {
									bankList.getChildAt(i).setBackgroundResource(R.color.transparent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}


						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});


					((LinearLayout) paymentOption.findViewById(R.id.layoutContainer)).addView(paymentDetails);
					paymentOption.findViewById(R.id.layoutContainer).setVisibility(View.GONE);

				} else if (category.equals("UPI")) {
					try {
						// UPI form holding the address field and its error note.
						View paymentDetails = inflater.inflate(R.layout.payment_enter_upi_view, null, false);
						EditText edtEnterVirtualAdress = paymentDetails.findViewById(R.id.et_virtual_address);
						TextView TV_error_vpa = paymentDetails.findViewById(R.id.tvErrorVPA);

						// Caps the address at 50 characters, trimming the extra text and putting
						// the cursor at the end, and strips line breaks. The setText inside this
						// watcher calls it again, this time at 50 characters.
						edtEnterVirtualAdress.addTextChangedListener(new TextWatcher() {
							private int length_before = 0;

							public void afterTextChanged(Editable s) {
								if (s.length() > 50) {
									TV_error_vpa.setText(instance.getText(R.string.error_invalid_vpa));
									TV_error_vpa.setVisibility(View.VISIBLE);
									edtEnterVirtualAdress.setText(s.subSequence(0, 50));
									edtEnterVirtualAdress.setSelection(50);
								} else {
									// strip line breaks
									for (int k = s.length(); k > 0; k--) {
										CharSequence charSequence = s.subSequence(k - 1, k);
										if (charSequence.toString().equals("\n")) {
											s.replace(k - 1, k, "");
										}
									}
								}
							}

							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								length_before = count;
							}

							// Ordinary edits hide the error note.
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								if (count != 50 || length_before <= 50) {
									TV_error_vpa.setVisibility(View.GONE);
								}
							}
						});

						((LinearLayout) paymentOption.findViewById(R.id.layoutContainer)).addView(paymentDetails);
						paymentOption.findViewById(R.id.layoutContainer).setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Every row that reaches this point gets the shared radio-group listener,
				// including rows without a form.
				setPaymentOptionListener(paymentOption);
				try {
					// preselect the payment method used for the return ticket
					if(bookingExtras.getBoolean("isReturnTicket",false)){
						String rtpaymentMethod = bookingExtras.getString("returnTicketPaymentMethod");
						// When the stored method matches this row's tag, the row is clicked before
						// it is added to paymentModesLayout. The click clears the rows added so
						// far, selects this one and runs refreshPaymentAmounts.
						if(rtpaymentMethod != null && rtpaymentMethod.equals(paymentOption.getTag().toString())){
							paymentOption.performClick();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rows are added in the list's order, so the "paypal" reordering in
				// onPaymentRelatedDetailsResponse decides where that row appears.
				paymentModesLayout.addView(paymentOption);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


    /**
     * Builds the success URL for PayU, and the cnfwallet URL when hasPendingRequest is true;
     * Uri.Builder percent-encodes each value. With hasPendingRequest, the URL carries the
     * pre-booking id and provider, and seam is "true" or "false". Otherwise it carries txnid and
     * the rounded totalfare, and seam is "1" or "0". onActivityResult later strips whichever seam
     * marker it finds.
     */
    private String buildPaymentUrl(String paymentProvider, boolean seamless) {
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
            // totalFare 1499.9 plus convenienceFee 27.0 gives 1526.9 after rounding to two
            // decimals.
            totalFareWithDonation = totalFare + (convenienceFee);
            try {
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
     * Adds one row per stored card to savedCardsLayout2 and wires the header that toggles the
     * list. Row i is tagged "SavedCard i", the index startCardPayment later uses into
     * payuResponse.getStoredCards().
     */
    private void addSavedCards(ArrayList<StoredCard> storedCards) {

        try {
            LayoutInflater layoutInflater = (LayoutInflater) TrainTicketSummaryActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < storedCards.size(); i++) {

                final StoredCard card = storedCards.get(i);

                final View savedCardView = layoutInflater.inflate(R.layout.view_saved_card, null, false);

                savedCardView.setTag("SavedCard " + i);
                final LinearLayout cardClickLayout = savedCardView.findViewById(R.id.cardClickLayout);

                ImageView cardIcon = savedCardView.findViewById(R.id.image_card_type);
                cardIcon.setImageResource(getCardBrandIcon(card.getCardBrand()));

                // Shows the issuing bank's bundled logo when getPayuIconId finds one, and hides
                // the logo view otherwise.
                if (getPayuIconId(card.getIssuingBank()) != 0) {
                    ((ImageView) savedCardView.findViewById(R.id.imgBankLogo)).setImageResource(getPayuIconId(card.getIssuingBank()));
                } else {
                    ((ImageView) savedCardView.findViewById(R.id.imgBankLogo)).setVisibility(View.GONE);
                }

                // The visible text reads "Credit Card" or "Debit Card" for CC and DC and shows
                // other types as given; the tag keeps the raw code for getPaymentTypeKey.
                String cardType = card.getCardType();
                if (cardType.equalsIgnoreCase("CC"))
                    cardType = "Credit Card";
                else if (cardType.equalsIgnoreCase("DC"))
                    cardType = "Debit Card";
                else cardType = card.getCardType();
                ((TextView) savedCardView.findViewById(R.id.tvCardType)).setText(cardType);
                (savedCardView.findViewById(R.id.tvCardType)).setTag(card.getCardType());
                ((TextView) savedCardView.findViewById(R.id.tvCardNum)).setText((card.getMaskedCardNumber()));


                final RelativeLayout cvvLayout = savedCardView.findViewById(R.id.cvvLayoutR);
                ImageView imageView_delete = (ImageView) (savedCardView.findViewById(R.id.imgDelete));

                // The CVV field stays hidden until this card is checked.
                cvvLayout.setVisibility(View.GONE);
                final CheckedTextView cardCheck = savedCardView.findViewById(R.id.tvCardCheck);
                // Selecting a card works like setPaymentOptionListener: it clears the top list,
                // the other saved cards and the main list, then checks this card, shows its CVV
                // field and recomputes the amounts.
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
                                final CheckedTextView cardCheck = savedCardsLayout2.getChildAt(i).findViewById(R.id.tvCardCheck);
                                final RelativeLayout cvvLayout = savedCardsLayout2.getChildAt(i).findViewById(R.id.cvvLayoutR);

                                // Only cards that are both checked and showing their CVV field are
                                // reset.
                                if (cardCheck.isChecked() && cvvLayout.getVisibility() == View.VISIBLE) {
                                    cardCheck.setChecked(false);
                                    cvvLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        }

                        for (int j = 0; j < paymentModesLayout.getChildCount(); j++) {

                            ((CheckedTextView) paymentModesLayout.getChildAt(j).findViewById(R.id.tvCheckText)).setChecked(false);
                            paymentModesLayout.getChildAt(j).findViewById(R.id.layoutContainer).setVisibility(View.GONE);


                        }
                        cardCheck.setChecked(true);
                        cvvLayout.setVisibility(View.VISIBLE);
                        paymentIdentifier = savedCardView.getTag().toString();
                        payButton.setEnabled(true);
                        refreshPaymentAmounts();
                    }
                });

                // A tap anywhere on the card row acts as a tap on its check mark.
                cardClickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardCheck.performClick();
                    }
                });

                // SavedCardListener receives this activity, the card and its row.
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
                    // Each toggle turns the arrow by another 180 degrees, so it flips between the
                    // two directions.
                    ImageView arrowImg = (ImageView) (netBankingLayout.findViewById(R.id.imgArrow));
                    arrowImg.setRotation(arrowImg.getRotation() + 180);
                }
            });
            netBankingLayout.setVisibility(View.VISIBLE);


            // The list starts GONE, so this programmatic click opens it unless CollapseSavedCards
            // is set.
            if (!MainActivity.remoteConfig.getBoolean("CollapseSavedCards"))
                netBankingLayout.performClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fetches the wallet balance and decides from it how payment proceeds. If the balance covers
     * the fare with no extra charge, the wallet becomes the choice and the option list is hidden.
     * Otherwise the options stay and startPayment begins the PayU setup. A network failure takes
     * the second path without a wallet.
     */
    private void fetchWalletBalance() {
        try {
            // The user cannot cancel the dialog. If it is ever cancelled, its listener also
            // cancels the request and closes the screen.
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage(getApplicationContext().getResources().getString(R.string.pleaseWait));
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                        AppController.getInstance().cancelPendingRequests("getWalletBalance");
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            pDialog.show();
            // The balance is looked up by device id.
            String url = String.format(ApiUrls.GET_WALLET_BALANCE_URL, DeviceUtils.getDeviceId(this));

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

                                        // Both Points and Error must be present, or getString
                                        // throws and the reply is ignored.
                                        String pointsString = jsonObject.getString("Points");
                                        String errorString = jsonObject.getString("Error");

                                        if (pointsString != null && !pointsString.equals("null")) {
                                            // Points are hundredths, so "25050" becomes 250.5.
                                            Double wbal = Double.valueOf(pointsString) / 100;
                                            walletBalance = wbal;
                                            // A positive balance shows the wallet row and checks
                                            // the box, which tapping cannot undo because the box
                                            // is no longer clickable; refreshPaymentAmounts then
                                            // uses the wallet.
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
                                                    // The cnfwallet quote's total may differ from the
                                                    // base total, and the wallet counts as covering the
                                                    // fare if it reaches either one.
                                                    collectibleAmount2 = cnfWallet.getDouble("TotalCollectibleAmount");
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            // For example, totalFare 980 with a cnfwallet quote of
                                            // 950 and a balance of 960 takes this path through the
                                            // quote.
                                            if ((walletBalance >= totalFare) || (walletBalance >= collectibleAmount2)) {
                                                // wallet covers the booking amount; select it
                                                paymentIdentifier = "cnfwallet";
                                                refreshPaymentAmounts();

                                                // If the recomputed cnfwallet amounts still leave a
                                                // gateway charge above the balance, the choice is
                                                // undone: paymentIdentifier goes back to null, the
                                                // amounts are recomputed for payu-debit, the options
                                                // reappear, and startPayment fetches the PayU
                                                // details.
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

                                                    // The wallet alone pays: the options are hidden and
                                                    // no PayU setup starts, so the pay button later goes
                                                    // straight to updateFarePreBooking.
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
                                                // startPayment runs after refreshPaymentAmounts so
                                                // that amountString already holds the recomputed
                                                // sum.
                                                startPayment(actualMode);
                                            }
                                        } else {
                                            // When Points is "null", a present Error string is
                                            // logged and nothing else happens. startPayment is not
                                            // called, so the option list is not built.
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

                            // A failure logs and then goes on with the normal flow without the
                            // wallet, so the screen is not left blocked.
                            try {
                                findViewById(R.id.paymentOptionsLayout).setVisibility(View.VISIBLE);
                                refreshPaymentAmounts();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            startPayment(actualMode);
                        }
                    });

            // "getWalletBalance" is the tag that onBackPressed and the cancel listener use to
            // cancel this request.
            AppController.getInstance().addToRequestQueue(getWalletInfo, "getWalletBalance");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Adds one server mode as a row in the top list, cardsContainer.
     * onPaymentRelatedDetailsResponse uses it for the "paypal" mode when PaypalPositionV2 is -1. A
     * row whose MappingName is "Card" is built but never added.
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
            if (discountText != null && !discountText.equalsIgnoreCase("null")) {
                ((TextView) v.findViewById(R.id.tvSubText)).setText(discountText);
                v.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);

                if (data.getString("MappingName").equals("paypal")) {
                    cardCountView = v.findViewById(R.id.tvSubText);

                    // Here the sub-text hides when a positive, checked wallet is at most
                    // baseAmount, and also when the category is "others".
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
                imgLoader.displayImage(logoUrl, R.color.transparent, (ImageView) v.findViewById(R.id.imgLogo));
            }

            if (!data.getString("MappingName").equals("Card")) {
                setPaymentOptionListener(v);
                cardsContainer.addView(v);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Logs analytics for the chosen mode: a per-mode event when the identifier equals a case label
     * exactly, then add_payment_info and PaymentSelection carrying the identifier. The pay button
     * calls it only after rejecting a null identifier.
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

            try {
                Bundle paymentInfoParams = new Bundle();
                paymentInfoParams.putString("TravelType", "Train");
                paymentInfoParams.putString("PaymentMethod", paymentIdentifier);
                AppController.getInstance().logEvent("add_payment_info", paymentInfoParams, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                Bundle selectionParams = new Bundle();
                selectionParams.putString("TravelType", "Train");
                selectionParams.putString("PaymentMethod", paymentIdentifier);
                AppController.getInstance().trackEvent("PaymentSelection", selectionParams);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Logs a TicSummaryError event carrying the message. Every validation and launch failure on
     * this screen reports through it.
     */
    private void logError(String exception){
        try {
            Bundle bundle=new Bundle();
            bundle.putString("Error",exception);
            AppController.getInstance().logEvent("TicSummaryError",bundle,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Launches the PayU UPI intent flow. Like the other start*Payment methods, it sets the payment
     * hash, asks PaymentPostParams for post data in its mode (here "INTENT"), and on code 0 opens
     * Web_PayU_Payment with the config for request code 100, which onActivityResult handles.
     */
    private void startIntentPayment() {
        try {
            paymentParams.setHash(payuHashes.getPaymentHash());


            PostData postData = new PaymentPostParams(paymentParams, "INTENT").getPaymentPostParams();
            // lets set the post params and open webview activity
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                // Set after the launch, so onBackPressed ignores the back key until a successful
                // result clears it.
                paymentInProgress = true;
            } else {
                // A nonzero code carries the SDK's reason, which is shown and logged;
                // paymentInProgress stays false.
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.getResult(), Toast.LENGTH_LONG).show();
                logError(postData.getResult());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * PayLater mode "lazypay". Before the post data is built, the notify URL is set to the same
     * success URL as surl.
     */
    private void startLazypayPayment() {
        paymentParams.setHash(payuHashes.getPaymentHash());
         paymentParams.setNotifyURL(paymentParams.getSurl());



        try {
            PostData postData = new PaymentPostParams(paymentParams, "lazypay").getPaymentPostParams();
            // lets set the post params and open webview activity
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());

                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress = true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.getResult(), Toast.LENGTH_LONG).show();
                logError(postData.getResult());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Net banking mode "NB" with the chosen bank's code; position is already zero-based.
     */
    private void startNetBankingPayment(int position) {
        try {

            paymentParams.setHash(payuHashes.getPaymentHash());
            // position indexes payuResponse.getNetBanks(). An out-of-range index throws, the catch swallows
            // it, and nothing launches.
            paymentParams.setBankCode(((PaymentDetails) payuResponse.getNetBanks().get(position)).getBankCode());


            PostData postData = new PaymentPostParams(paymentParams, "NB").getPaymentPostParams();
            // lets set the post params and open webview activity
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.getResult(), Toast.LENGTH_LONG).show();
                logError(postData.getResult());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Pays with a stored card by token in mode "CC". The token, names, expiry and the entered CVV
     * go into paymentParams, with no card number. The lookups before the try are unguarded, so an
     * out-of-range index throws to the saved-card catch in updateFarePreBooking, which shows
     * ERROR_Try_other_Payment_method.
     */
    private void startCardPayment(int position, String cvv) {
        StoredCard storedCard = (StoredCard) payuResponse.getStoredCards().get(position);
        // The CVV is set both on the StoredCard object and on paymentParams below.
        storedCard.setCvv(cvv);
        paymentParams.setHash(payuHashes.getPaymentHash());
        paymentParams.setCardToken(storedCard.getCardToken());
        paymentParams.setNameOnCard(storedCard.getNameOnCard());
        paymentParams.setCardName(storedCard.getCardName());
        paymentParams.setExpiryMonth(storedCard.getExpiryMonth());
        paymentParams.setExpiryYear(storedCard.getExpiryYear());
        paymentParams.setCvv(cvv);

        try {

            // generate post data
            PostData postData = new PaymentPostParams(paymentParams, "CC").getPaymentPostParams();

            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.getResult(), Toast.LENGTH_LONG).show();
                logError(postData.getResult());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(TrainTicketSummaryActivity.instance, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            logError(getResources().getString(R.string.something_went_wrong));
        }
    }


    /**
     * Mode "TEZ", reached only when payuResponse.isGoogleTezAvailable() is true.
     */
    private void startTezPayment() {
        try {
            paymentParams.setHash(payuHashes.getPaymentHash());
            PostData postData = new PaymentPostParams(paymentParams, "TEZ").getPaymentPostParams();

            // lets set the post params and open webview activity
            if (postData.getCode() == 0) {
                payuConfig.setData(postData.getResult());
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.getResult(), Toast.LENGTH_LONG).show();
                logError(postData.getResult());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Mode "upi", using the address that updateFarePreBooking set on paymentParams after its
     * pattern check.
     */
    private void startUpiPayment() {
        try {
            paymentParams.setHash(payuHashes.getPaymentHash());

            PostData postData = new PaymentPostParams(paymentParams, "upi").getPaymentPostParams();
            // lets set the post params and open webview activity
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());

                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.getResult(), Toast.LENGTH_LONG).show();
                logError(postData.getResult());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Pays with a newly typed card in mode "CC". The inputs are trimmed, the number loses its
     * spaces, and a two-digit year YY becomes 20YY; setStoreCard(1) asks PayU to keep the card.
     */
    private void startNewCardPayment(String card_number, String name_on_card, String expiry_month, String expiry_year, String cvv, String alias, boolean saveCard) {

        if (saveCard) {
            paymentParams.setStoreCard( 1);
        } else {
            paymentParams.setStoreCard( 0);
        }
        // set the Payment Params object
        paymentParams.setHash(payuHashes.getPaymentHash());

        paymentParams.setCardNumber( card_number.trim().replace(" ", ""));
        paymentParams.setNameOnCard( name_on_card.trim());
        paymentParams.setExpiryMonth(expiry_month.trim());
        paymentParams.setExpiryYear("20" + expiry_year.trim());
        paymentParams.setCvv(cvv.trim());

        // cardName is set only when getStoreCard() returns 1. In that case a non-empty alias wins,
        // otherwise the name on the card is used.
        if (paymentParams.getStoreCard() == 1 && !alias.isEmpty()) {
            paymentParams.setCardName( alias);
        } else if (paymentParams.getStoreCard() == 1 && alias.isEmpty()) {
            paymentParams.setCardName( name_on_card);
        }

        try {

            // generate post data
            PostData postData = new PaymentPostParams(paymentParams, "CC").getPaymentPostParams();
            if (postData.getCode() == 0) {
                payuConfig.setEnvironment(payuConfig.getEnvironment());
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(TrainTicketSummaryActivity.instance, Web_PayU_Payment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("isTrainPayment", true);
                TrainTicketSummaryActivity.instance.startActivityForResult(intent, 100);
                paymentInProgress=true;
            } else {
                Toast.makeText(TrainTicketSummaryActivity.instance, postData.getResult(), Toast.LENGTH_LONG).show();
                logError(postData.getResult());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Called from onActivityResult's catch blocks with the result JSON, which may be the empty
     * object created there.
     */
    private void trackPaymentResult(JSONObject transactionDetails) {
        try {
            // The whole method is one try block, so an amount that is not a number makes the
            // parse throw and no event is logged at all. A decimal amount is logged without its
            // fraction.
            Bundle bundle=new Bundle();
            bundle.putString("content_type", "Train");
            bundle.putString("transaction_id", preBookingId);
            if(transactionDetails!=null && transactionDetails.has("amount"))
                bundle.putInt("value",(int) Double.parseDouble(transactionDetails.getString("amount")));
            bundle.putString("currency","INR");
            AppController.getInstance().logEvent("TrainPaymentResultException", bundle, true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    /**
     * Fills the trip header from the booking JSON and the extras: train name and number, first
     * availability entry, times, stations, duration, class, quota and passenger count. All reads
     * share one catch, so a missing key leaves every later field unset, including srcName and
     * dstName, which the "paypal" URL uses.
     */
    private void populateSummary(String jsonData){
        try {
            JSONObject json=new JSONObject(jsonData);
            String trainNameAndNo=json.getString("trainName")+" - "+json.getString("trainNo");
            ((TextView)findViewById(R.id.train_name)).setText(trainNameAndNo);
            JSONObject searchObj= json.getJSONArray("avlDayList").getJSONObject(0);
            String availability=searchObj.getString("availablityStatus");
            TextView tvAvailability=findViewById(R.id.availability);
            tvAvailability.setText(availability);
            // AVAILABLE statuses turn green first; the bradeVikStatus checks below may recolor the
            // text.
            if(availability.startsWith("AVAILABLE"))
                tvAvailability.setTextColor(Color.parseColor("#43A047"));

            String predictionString = searchObj.getString("bradeVikStatus");
            // The value is discarded, but a missing prediction key still throws and skips the rest
            // of the summary.
            searchObj.getString("prediction");

            // Confirm, Probable and No Chance each set their own color, compared without regard to
            // case; any other value keeps the earlier color.
            if (predictionString.equalsIgnoreCase("Confirm") ) {

                tvAvailability.setTextColor(Color.parseColor("#43A047"));

            } else if (predictionString.equalsIgnoreCase("Probable") ) {
                tvAvailability.setTextColor(Color.parseColor("#F69D00"));


            } else if (predictionString.equalsIgnoreCase("No Chance") ) {
                tvAvailability.setTextColor(Color.parseColor("#ff5252"));
            }

            String stationName,departureTime,arrivalTime,totalTime;

            // With the getDuration flag, the times come from the JSON; otherwise they come from
            // the boarding station and train parcelables. Either way, the departure time is stored
            // in the extras for savePendingTransaction.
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
            srcName=boardingStation.stationCode;

            dstName=stationName;
            String hourName,minuteName;
            // A duration of "05:30" becomes "05h 30m". Text without a colon makes timeList[1]
            // throw, and the raw text is kept.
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
            // A count of -1 means none was passed. The count and the first passenger's name then
            // come from passengerList, and stay unset if that list is missing or empty.
            int passengerCount=bookingExtras.getInt("passengerCount",-1);
            if(passengerCount!=-1) {
                passengers = String.valueOf(passengerCount);
                ((TextView)findViewById(R.id.passengers)).setText(passengers);
                // passengerName becomes the first name that startPayment sends to PayU.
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
     * Runs after a failed or cancelled payment, and only if RedirectToPaymentOnFailure is set. The
     * redirect dialog is shown on PassengerDetailsActivity.instance when it exists, else on
     * MainActivity.instance, since this activity has just finished.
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
     * Options in cardsContainer, savedCardsLayout2 and paymentModesLayout together act like one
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

                for(int i=0;i<savedCardsLayout2.getChildCount();i++)
                {
                    try {
                        CheckedTextView tvcets=savedCardsLayout2.getChildAt(i).findViewById(R.id.tvCardCheck);
                        RelativeLayout layoutCvv=savedCardsLayout2.getChildAt(i).findViewById(R.id.cvvLayoutR);

                        if(tvcets.isChecked() && layoutCvv.getVisibility()==View.VISIBLE)
                        {
                            tvcets.setChecked(false);
                            layoutCvv.setVisibility(View.GONE);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                for (int i3 = 0; i3 < paymentModesLayout.getChildCount(); i3++) {
                    ((CheckedTextView) paymentModesLayout.getChildAt(i3).findViewById(R.id.tvCheckText)).setChecked(false);
                    paymentModesLayout.getChildAt(i3).findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                }

                ((CheckedTextView) optionView.findViewById(R.id.tvCheckText)).setChecked(true);
                // The row's tag becomes the identifier, so the tag set when the row was built
                // decides which mode runs.
                paymentIdentifier = (String) optionView.getTag();
                payButton.setEnabled(true);
                // Detail panels expand only for card and net banking options, and for UPI only
                // when payuResponse.isGenericIntentAvailable() is false.
                if (paymentIdentifier.equals("Card") || paymentIdentifier.equals("Debit Card") || paymentIdentifier.equals("Credit Card") || paymentIdentifier.equals("NetBanking")) {
                    try {
                        optionView.findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {

                    }
                }else if(paymentIdentifier.equals("UPI") && !payuResponse.isGenericIntentAvailable()){
                    try {
                        optionView.findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {

                    }
                }
                // Runs after the identifier changes, so the charge reflects the new category.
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
     * Saves a snapshot of the booking to the PendingTransactions preferences under completeJson,
     * replacing any earlier snapshot. It is called on every pay tap before the mode is dispatched,
     * and nothing is saved if bookingJson lacks clientTransactionId.
     */
    public void savePendingTransaction() {
        try {


            String detailsJsonData = bookingExtras.getString("detailsJsonData");
            String key = bookingExtras.getString("fromStnCode") + "-" + bookingExtras.getString("destStnCode") + "-" + bookingExtras.getString("doj");

            JSONObject detailsJson = new JSONObject(bookingJson);
            String prebookingID = detailsJson.getString("clientTransactionId");

            JSONObject pendingTransactionJson = new JSONObject();

            pendingTransactionJson.put("data", detailsJsonData);
            pendingTransactionJson.put("bookingUrl", bookingExtras.getString("bookingUrl"));
            pendingTransactionJson.put("doj", bookingExtras.getString("doj"));
            pendingTransactionJson.put("prebookingID", prebookingID);
            pendingTransactionJson.put("src", bookingExtras.getString("fromStnCode"));
            pendingTransactionJson.put("dest", bookingExtras.getString("destStnCode"));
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

            SharedPreferences trainPreferences = getSharedPreferences("PendingTransactions", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = trainPreferences.edit();
            editor.putString("completeJson", pendingTransactionJson.toString());
            // apply writes to disk asynchronously; the in-memory preferences hold the new value at
            // once.
            editor.apply();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    /**
     * Prepares the return-ticket record passed to Web: an expiry 24 hours from now, the booking
     * details, the current identifier, and a key of source#destination#dd-MM-yyyy. It runs on a
     * pay tap only when this booking is not already a return ticket.
     */
    public void buildReturnTicketData() {
        try {
            String detailsJson = this.bookingExtras.getString("detailsJsonData");
            this.returnTicketJson = new JSONObject();
            Calendar calendar = Calendar.getInstance();
            // Field 10 is Calendar.HOUR, so this adds 24 hours.
            calendar.add(10, 24);
            this.returnTicketJson.put("ExpireDateTime", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(new Date(calendar.getTimeInMillis())));
            this.returnTicketJson.put("data", detailsJson);
            this.returnTicketJson.put("paymentIdentifier", this.paymentIdentifier);
            this.returnTicketJson.put("bookingUrl", this.bookingExtras.getString("bookingUrl"));
            this.returnTicketJson.put("doj", this.bookingExtras.getString("doj"));
            this.returnTicketJson.put("src", this.bookingExtras.getString("fromStnCode"));
            this.returnTicketJson.put("dest", this.bookingExtras.getString("destStnCode"));
            this.returnTicketJson.put("sourceName", "" + this.bookingExtras.getString("sourceName"));
            this.returnTicketJson.put("destinationName", "" + this.bookingExtras.getString("destinationName"));
            this.returnTicketJson.put("trainNo", this.bookingExtras.getString("trainNo"));
            this.returnTicketJson.put("quota", this.bookingExtras.getString("quota"));
            this.returnTicketJson.put("travelClass", this.bookingExtras.getString("travelClass"));
            this.returnTicketJson.put("trainName", this.bookingExtras.getString("trainName"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // Parsing and formatting with the same dd-MM-yyyy pattern pads single-digit days and
            // months to two digits. An unparsable doj throws, leaving returnTicketKey unset while
            // returnTicketJson keeps what was already added.
            String formattedDoj = simpleDateFormat.format(simpleDateFormat.parse(this.bookingExtras.getString("doj")));
            this.bookingExtras.getString("doj");
            this.returnTicketKey = this.bookingExtras.getString("fromStnCode") + "#" + this.bookingExtras.getString("destStnCode") + "#" + formattedDoj;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the PayU payment-details reply. In the first phase it builds the option list from
     * bookingJson's paymentMethods. Later replies, which follow the pay button's startPayment
     * call, go straight to updateFarePreBooking. A failed reply re-enables pay and shows the SDK's
     * message.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        // Stored before any check, so even a failed reply replaces the earlier one.
        this.payuResponse = payuResponse;
        if (payuResponse.isResponseAvailable() && payuResponse.getResponseStatus().getCode() == 0) {
            if (this.currentPaymentPhase.equals(this.prePaymentPhase)) {
                this.currentPaymentPhase = this.actualMode;
                ArrayList<JSONObject> paymentModeList = new ArrayList<>();
                // Ends as the index of the last "paypal" entry, or -1 if there is none.
                int defaultPaymentPos = -1;
                try {
                    JSONArray paymentMethods = new JSONObject(this.bookingJson).getJSONArray("paymentMethods");
                    defaultPaymentPos = -1;
                    for (int i = 0; i < paymentMethods.length(); i++) {
                        if (paymentMethods.getJSONObject(i).getString("MappingName").equals("paypal")) {
                            defaultPaymentPos = i;
                        }
                        paymentModeList.add(paymentMethods.getJSONObject(i));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // PaypalPositionV2 is a 1-based target for the "paypal" row. -1 moves it to the
                // top list through addPaymentOption; 0 or 1 leaves it where the server put it; a
                // larger n moves it to index n - 1, or to the end once n reaches the list size.
                // Five modes with "paypal" at index 0 and n = 3 put it at index 2. A non-numeric
                // value throws out of this method.
                int nPaypalPos = Integer.parseInt(MainActivity.remoteConfig.getString("PaypalPositionV2"));
                // Payment options are only needed when the wallet does not cover the fare
                if ((this.walletBalance != this.totalFare && this.walletBalance < this.totalFare) || this.convenienceFee > 0.0d) {
                    if (nPaypalPos == -1) {
                        JSONObject remoteConfigRecord = paymentModeList.remove(defaultPaymentPos);
                        addPaymentOption(remoteConfigRecord);
                    }
                }
                // Saved cards are added only when isStoredCardsAvailable() is true and getStoredCards() returns a non-empty list.
                if (payuResponse.isStoredCardsAvailable() && payuResponse.getStoredCards() != null && payuResponse.getStoredCards().size() > 0) {
                    if ((this.walletBalance != this.totalFare && this.walletBalance < this.totalFare) || this.convenienceFee > 0.0d) {
                        addSavedCards(payuResponse.getStoredCards());
                    }
                }
                if ((this.walletBalance != this.totalFare && this.walletBalance < this.totalFare) || this.convenienceFee > 0.0d) {
                    if (nPaypalPos != 0 && nPaypalPos != 1 && nPaypalPos != -1) {
                        try {
                            if (nPaypalPos >= paymentModeList.size()) {
                                paymentModeList.add(paymentModeList.remove(defaultPaymentPos));
                            } else {
                                paymentModeList.add(nPaypalPos - 1, paymentModeList.remove(defaultPaymentPos));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        showPaymentModes(paymentModeList);
                    } catch (Exception ignored) {
                    }
                } else {
                    // The wallet covers the whole fare and there is no fee, so the wallet is the
                    // payment method and the options are hidden.
                    this.paymentIdentifier = "cnfwallet";
                    try {
                        findViewById(R.id.paymentOptionsLayout).setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }
                try {
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.currentPaymentPhase.equals(this.actualMode)) {
                // Stored cards kept from earlier replace the ones in the new reply before the
                // payment starts.
                if (this.storedCards != null && this.storedCards.size() > 0) {
                    this.payuResponse.setStoredCards(this.storedCards);
                }

                // Reached only after a successful reply in the ACTUAL phase, so payuHashes and
                // paymentParams are the ones just built for the start*Payment call that follows
                // the server's true.
                updateFarePreBooking();
                try {
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } else {
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            // The pay button is re-enabled so the user can retry.
            enablePayButton();
            Toast.makeText(instance, "Something went wrong : " + payuResponse.getResponseStatus().getResult(), Toast.LENGTH_LONG).show();
            String errorMessage = " Something went wrong : " + payuResponse.getResponseStatus().getResult();
        }
    }


    /**
     * Builds the hash-generation request from the payment fields and runs PayuHashFetchTask on it;
     * the hashes then go to fetchPaymentDetails. Null name, email and udf fields become empty
     * strings, and null credentials become "default", the same fallback fetchPaymentDetails uses.
     */
    public void startPayuPayment(PaymentParams payment) {
        Uri.Builder appendQueryParameter = Uri.parse(ApiUrls.BASE_URL + "/api/platform/getPayuInitiateHashGeneration?").buildUpon().appendQueryParameter("txnid", payment.getTxnId()).appendQueryParameter("amount", payment.getAmount()).appendQueryParameter("productinfo", payment.getProductInfo());
        String firstName = payment.getFirstName();
        if (firstName == null) {
            firstName = "";
        }
        Uri.Builder appendQueryParameter2 = appendQueryParameter.appendQueryParameter("firstname", firstName);
        String email = payment.getEmail();
        if (email == null) {
            email = "";
        }
        Uri.Builder appendQueryParameter3 = appendQueryParameter2.appendQueryParameter("email", email).appendQueryParameter("udf1", payment.getUdf1() == null ? "" : payment.getUdf1()).appendQueryParameter("udf2", payment.getUdf2() == null ? "" : payment.getUdf2()).appendQueryParameter("udf3", payment.getUdf3() == null ? "" : payment.getUdf3()).appendQueryParameter("udf4", payment.getUdf4() == null ? "" : payment.getUdf4()).appendQueryParameter("udf5", payment.getUdf5() == null ? "" : payment.getUdf5());
        String userCredentials = payment.getUserCredentials();
        if (userCredentials == null) {
            userCredentials = "default";
        }
        String toCheckSumUrl = appendQueryParameter3.appendQueryParameter("user_credentials", userCredentials).build().toString();
        // The AsyncTask makes the HTTP call off the main thread and delivers the hashes back on
        // it.
        new PayuHashFetchTask().execute(toCheckSumUrl);
    }


    /**
     * Only shows the SDK's message; the card's row stays in the list.
     */
    @Override
    public void onDeleteCardApiResponse(PayuResponse payuResponse) {
        if (payuResponse.isResponseAvailable()) {
            Toast.makeText(instance, payuResponse.getResponseStatus().getResult(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Handles the return from Web_PayU_Payment (request code 100). A missing intent means the
     * payment was cancelled; otherwise payu_response decides. Success hands the confirmation to
     * Web and finishes, while failure finishes and offers the redirect. Every request code also
     * reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 100) {
            try {
                JSONObject resultNode;

                    if (intent != null) {
                        resultNode = new JSONObject();
                        try {
                            String responseNode = "Payu's Data : " + intent.getStringExtra("payu_response") + "\n\n\n Merchant's Data: " + intent.getStringExtra("result");
                            // Some replies wrap the fields under "result", which is unwrapped. If
                            // parsing fails, the catch passes the empty object created above to
                            // trackPaymentResult.
                            resultNode = new JSONObject(intent.getStringExtra("payu_response"));

                            if (resultNode.has("result"))
                                resultNode = resultNode.getJSONObject("result");
                            String status = resultNode.getString("status");
                            // status is compared without regard to case. Any status other than
                            // success or failure matches neither branch, and the screen stays open
                            // with paymentInProgress still set.
                            if (status.equalsIgnoreCase("success")) {
                                String transacitonID = "";
                                try {
                                    // The transaction id is "id" unless that key is missing, empty
                                    // or the text null; then "mihpayid" is used, and failing that
                                    // an empty string.
                                    if (!resultNode.has("id") || resultNode.getString("id").equals("") || resultNode.getString("id").equals("null")) {
                                        if (resultNode.has("mihpayid")) {
                                            transacitonID = resultNode.getString("mihpayid");
                                        }
                                    } else {
                                        transacitonID = resultNode.getString("id");
                                    }
                                    // A form-encoded body rebuilt from the reply's fields, which
                                    // Web posts to the success URL. Each field must exist, or
                                    // getString throws into the catch below and only the result is
                                    // tracked.
                                    String postData = "status=" + resultNode.getString("status") + "&firstname=" + resultNode.getString("firstname") + "&amount=" + resultNode.getString("amount") + "&hash=" + resultNode.getString("hash") + "&key=" + resultNode.getString("key") + "&productinfo=" + resultNode.getString("productinfo") + "&email=" + resultNode.getString("email") + "&mihpayid=" + transacitonID;
                                    Web.isPaymentFlow = true;
                                    Web.isBookingFlow = true;
                                    Web.pageTitle = "Payment";
                                    Web.pageType = 8;
                                    Web.openExternally = false;
                                    // Removes the seam marker that buildPaymentUrl added:
                                    // "&seam=true" when present, otherwise "&seam=1".
                                    String successUrl = resultNode.getString("surl");
                                    if (successUrl.contains("&seam=true")) {
                                        successUrl = successUrl.replace("&seam=true", "");
                                    } else if (successUrl.contains("&seam=1")) {
                                        successUrl = successUrl.replace("&seam=1", "");
                                    }
                                    Intent webIntent = new Intent(this, Web.class);
                                    webIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    webIntent.putExtra("url", successUrl);
                                    webIntent.putExtra("DataToPost", postData);
                                    webIntent.putExtra("PreBookingID", this.preBookingId);
                                    webIntent.putExtra("FirstTicketDOJ", this.bookingExtras.getString("FirstTicketDOJ"));
                                    webIntent.putExtra("isReturnTicket", this.bookingExtras.getBoolean("isReturnTicket", false));
                                    webIntent.putExtra("ReturnTicketKey", this.returnTicketKey);
                                    webIntent.putExtra("ReturnTicketObj", this.returnTicketJson.toString());
                                    webIntent.putExtra("Bundle", this.bookingExtras);
                                    startActivity(webIntent);
                                    this.paymentInProgress = false;
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("content_type", "Train");
                                        bundle.putString("transaction_id", this.preBookingId);
                                        if (resultNode != null) {
                                            try {
                                                if (resultNode.has("amount")) {
                                                    // Unlike trackPaymentResult, this event keeps the
                                                    // amount's fraction as a double.
                                                    bundle.putDouble("value", Double.parseDouble(resultNode.getString("amount")));
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        bundle.putString("currency", "INR");
                                        try {
                                            bundle.putString("OptedForFreeCancellation", this.bookingExtras.getString("OptedForFreeCancellation", "-"));
                                            bundle.putString("Status", this.bookingExtras.getString("Status", "-"));
                                            bundle.putString("PlanName", this.bookingExtras.getString("PlanName", "-"));
                                            bundle.putString("Passengers", this.bookingExtras.getString("Passengers", "-"));
                                            bundle.putString("FreeCancellationFee", this.bookingExtras.getString("FreeCancellationFee", "-"));
                                            bundle.putString("TotalFare", this.bookingExtras.getString("TotalFare", "-"));
                                        } catch (Exception e3) {
                                            e3.printStackTrace();
                                        }
                                        AppController.getInstance().logEvent("TrainPaymentSuccess", bundle, true);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }

                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("TravelType", "TRAIN");
                                        bundle.putString("Status", "Success");
                                        AppController.getInstance().pushEvent("PaymentStatus", bundle);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }

                                    finish();
                                    CountDownTimer countDownTimer = this.countDownTimer;
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                    trackPaymentResult(resultNode);
                                    this.paymentInProgress = false;
                                }
                            } else if (status.equalsIgnoreCase("failure")) {
                                // On failure, the error may arrive as Error_Message or as
                                // error_Message, and whichever is found first is logged.
                                Toast.makeText(instance, R.string.Transaction_failed_try_again, Toast.LENGTH_LONG).show();

                                try {
                                    Bundle bundle = new Bundle();

                                    if (resultNode.has("mode")) {
                                        bundle.putString("Mode", resultNode.getString("mode"));
                                    }

                                    if (resultNode.has("Error_Message")) {
                                        bundle.putString("Error", resultNode.getString("Error_Message"));
                                    } else if (resultNode.has("error_Message")) {
                                        bundle.putString("Error", resultNode.getString("error_Message"));
                                    }

                                    AppController.getInstance().logEvent("TransactionFailed", bundle, true);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TravelType", "TRAIN");
                                    bundle.putString("Status", "Failure");
                                    AppController.getInstance().pushEvent("PaymentStatus", bundle);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }

                                CountDownTimer countDownTimer2 = this.countDownTimer;
                                if (countDownTimer2 != null) {
                                    countDownTimer2.cancel();
                                }
                                // The screen closes, and showRedirectMessage may bring up the
                                // redirect dialog on the earlier screen.
                                instance.finish();
                                showRedirectMessage();
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                            trackPaymentResult(resultNode);
                            this.paymentInProgress = false;
                        }
                    } else {
                        // A missing intent counts as cancellation: the same close and redirect as
                        // a failure, with TrainPaymentCancelled logged.
                        Toast.makeText(instance, R.string.Payment_cancelled_try_again, Toast.LENGTH_LONG).show();
                        CountDownTimer countDownTimer3 = this.countDownTimer;
                        if (countDownTimer3 != null) {
                            countDownTimer3.cancel();
                        }

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("content_type", "Train");
                            bundle.putString("transaction_id", this.preBookingId);
                            bundle.putString("currency", "INR");
                            AppController.getInstance().logEvent("TrainPaymentCancelled", bundle, true);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("TravelType", "TRAIN");
                            bundle.putString("Status", "Cancelled");
                            AppController.getInstance().pushEvent("PaymentStatus", bundle);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        instance.finish();
                        showRedirectMessage();
                    }

            } catch (NullPointerException e7) {
                e7.printStackTrace();
            } catch (Exception e8) {
                e8.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Back is ignored while a payment is in progress. Otherwise the user confirms, and then the
     * screen closes, the timer stops and the wallet request is cancelled. If the dialog cannot be
     * built, the default back handling runs unless a payment is in progress.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.paymentInProgress) {
                return;
            }
            new AlertDialog.Builder(instance).setMessage(R.string.closebusbooking).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    TrainTicketSummaryActivity.instance.finish();
                    CountDownTimer countDownTimer = TrainTicketSummaryActivity.this.countDownTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    try {
                        AppController.getInstance().cancelPendingRequests("getWalletBalance");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
            if (!this.paymentInProgress) {
                super.onBackPressed();
            }
        }
    }


    /**
     * Sets up the screen from the "Bundle" extra and starts the payment chain. The order matters:
     * the views and fare data must exist before fetchWalletBalance, whose reply calls
     * refreshPaymentAmounts and may call startPayment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_ticket_summary);
        // Assigned right after setContentView because the helpers and callbacks below use instance
        // as their Context.
        instance = this;

        // The extra must be present, because bookingExtras is dereferenced on the next lines and
        // throughout the class.
        bookingExtras = getIntent().getBundleExtra("Bundle");

        String intentValue = "Intent Value isReturnTicket " + getIntent().getBooleanExtra("isReturnTicket", false);
        String bundleValue = "Bundle Value isReturnTicket " + bookingExtras.getBoolean("isReturnTicket", false);


        // appConfig is needed later for EnableNewSURL and for the pay button's pop-up flag.
        if (MainActivity.appConfig == null) {
            MainActivity.initAppConfig(this);
        }


        isPaymentFlagSet = bookingExtras.getBoolean("getDuration", false);
        train = bookingExtras.getParcelable("TrainObj");
        bookingJson = bookingExtras.getString("JSONResponse");
        bookingUrl = bookingExtras.getString("bookingUrl");
        boardingStation = bookingExtras.getParcelable("boardingStnDetails");
        phone = bookingExtras.getString("Phone");
        email = bookingExtras.getString("Email");
        loginId = DeviceUtils.getLoginId(instance);

        debitCardLayout = findViewById(R.id.useWalletLayout);
        debitCardLayout.setVisibility(View.GONE);
        useWalletCheckBox = findViewById(R.id.checkBoxUseWallet);
        gateWayChargeView = findViewById(R.id.tvSelectedGateWayCharge);
        gateWayChargeView.setVisibility(View.GONE);
        String bookingFlowType = bookingExtras.getString("FLOW_TYPE", "SEARCH_FLOW");

        // In the COMPLETE_PRE_BOOKING_FLOW flow, an edit link returns to the previous screen by
        // finishing this one.
        if (bookingFlowType.equals("COMPLETE_PRE_BOOKING_FLOW")) {
            findViewById(R.id.tvEditPassengers).setVisibility(View.VISIBLE);
            findViewById(R.id.tvEditPassengers).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            findViewById(R.id.tvEditPassengers).setVisibility(View.GONE);

        }
        useWalletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });


        try {
            // prebookingid is taken from bookingUrl's query: for ?a=1&prebookingid=XYZ&b=2 it is
            // XYZ. If the URL has no query or no such parameter, preBookingId stays null.
            String[] params = bookingUrl.split("\\?")[1].split("&");
            for (int i = 0; i < params.length; i++) {

                if (params[i].startsWith("prebookingid")) {
                    preBookingId = params[i].split("=")[1];
                    bookingExtras.putString("PreBookingID", preBookingId);
                    break;
                }

            }
        } catch (Exception ignored) {

        }

        SimpleDateFormat sdf9;

        // Neither of these formats sets a locale, so day and month names follow the device
        // language.
        sdf9 = new SimpleDateFormat("EEE, dd MMM");
        DateFormat weekFormat = new SimpleDateFormat("dd-MM-yyyy");


        Date date = new Date();
        try {
            // A boarding date that cannot be formatted falls back to the raw doj extra.
            boardingDateText = sdf9.format(boardingStation.boardingDate);
        } catch (Exception e) {
            e.printStackTrace();
            boardingDateText = bookingExtras.getString("doj");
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

            TextView textT = toolbar.findViewById(R.id.toolbar_title);
            textT.setText(getResources().getString(R.string.ticket_summary));

            try {
                // doj is expected as dd-MM-yyyy and is shown as EEE, dd MMM after the Journey_Date
                // label. If parsing fails, the line stays hidden.
                String doj = sdf9.format(weekFormat.parse(bookingExtras.getString("doj")));
                TextView textDate = toolbar.findViewById(R.id.toolbar_doj);
                textDate.setText(getString(R.string.Journey_Date) + doj);
                findViewById(R.id.toolbar_doj).setVisibility(View.VISIBLE);
            } catch (Exception ignored) {

            }
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    return TrainTicketSummaryActivity.this.onOptionsItemSelected(item);
                }
            });

            TextView tvBoardingDate = findViewById(R.id.tvBoardingDate);
            tvBoardingDate.setText(boardingDateText);
            // Locale.ENGLISH keeps the digits ASCII regardless of device language. The result is
            // stored in journeyDateSql, and the raw "doj" extra is used as a fallback.
            SimpleDateFormat sdf10 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            try {
                journeyDateSql = sdf10.format(boardingStation.boardingDate);

            } catch (Exception e) {
                e.printStackTrace();
                journeyDateSql = bookingExtras.getString("doj");
            }


            ImageView imageView = findViewById(R.id.callsupport);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String number = "";
                        // The support number comes from the TrainSearch preferences, and an empty
                        // string is used when none was saved.
                        SharedPreferences sp = instance.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE);
                        number = sp.getString("IRCTCBookingSupportNum", "");
                        String message = String.format(getString(R.string.call_support_train_msg), number);
                        new AlertDialog.Builder(instance).setTitle(R.string.Support).setMessage(message).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final TextView tvTimer = toolbar.findViewById(R.id.timer);
            // Counts the session down in one-second ticks. At zero it shows a dialog whose only
            // way out is its button, which closes the screen.
            countDownTimer = new CountDownTimer(sessionTimeoutMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {


                    // Minutes and seconds within the hour: 545000 ms is 9 min 5 s, shown as
                    // "09:05".
                    long min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String dispTime = (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
                    tvTimer.setText(dispTime);
                    sessionTimeoutMillis = millisUntilFinished;

                }

                @Override
                public void onFinish() {
                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance)
                                .setCancelable(false)
                                .setMessage(R.string.Ran_out_of_time)
                                .setTitle(R.string.Timeout)

                                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (dialogInterface != null) {
                                            dialogInterface.dismiss();
                                        }

                                        TrainTicketSummaryActivity.instance.finish();

                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();

        } catch (Exception e) {

        }

        // Runs after the toolbar setup. It needs bookingJson and boardingStation, and also train
        // when the getDuration flag is off.
        populateSummary(bookingJson);


        payButton = findViewById(R.id.proceed_to_payment);

        // Checks the chosen mode and starts it. cnfwallet and "paypal" go straight to
        // updateFarePreBooking. PayU modes call startPayment, whose details reply later calls
        // updateFarePreBooking, and new cards first pass through verifyCardCategory.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Disabled straight away. Each failure path below re-enables it, while successful
                // paths leave that to the later callbacks.
                disablePayButton();

                if (CommonUtils.isNetworkAvailable(TrainTicketSummaryActivity.this)) {

                    String errorMessage;
                    try {

                        if (TrainTicketSummaryActivity.instance.getCurrentFocus() != null)
                            ((InputMethodManager) TrainTicketSummaryActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(TrainTicketSummaryActivity.instance.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        if (paymentIdentifier == null) {
                            Toast.makeText(TrainTicketSummaryActivity.instance, R.string.Please_select_payment_method, Toast.LENGTH_SHORT).show();
                            errorMessage = getResources().getString(R.string.Please_select_payment_method);
                            logError(errorMessage);
                            enablePayButton();
                            return;
                        }

                        String selectedMode = "Selected Mode " + paymentIdentifier;

                        // The snapshot and the return-ticket record are written before dispatch,
                        // so they exist whichever mode is taken.
                        savePendingTransaction();

                        boolean isReturnTicket = bookingExtras.getBoolean("isReturnTicket", false);

                        if (!isReturnTicket) {
                            buildReturnTicketData();
                        }

                        trackPaymentSelection();
                        try {
                            Bundle params = new Bundle();

                            AppController.getInstance().logEvent("TrainClickedOnPay", params, true);

                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                        // The wallet path needs a positive balance. The pre-booking update alone
                        // decides the outcome, and no PayU setup is made.
                        if ((walletBalance != 0 && walletBalance > 0) && paymentIdentifier.equalsIgnoreCase("cnfwallet")) {

                            progressDialog = new ProgressDialog(instance);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                            progressDialog.show();

                            updateFarePreBooking();

                        } else if (paymentIdentifier.equals("paypal")) {
                            // With ShowPaypalCardTypePopUp on, the card type must be VISA, MASTER
                            // or AMEX before going on. Otherwise the overlay asks for it, and its
                            // proceed callback taps pay again.
                            if (MainActivity.appConfig.isEnabled("ShowPaypalCardTypePopUp")) {
                                if (cardType != null && (cardType.equals("VISA") || cardType.equals("MASTER") || cardType.equals("AMEX"))) {


                                    progressDialog = new ProgressDialog(instance);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                                    progressDialog.show();
                                    try {
                                        Bundle params = new Bundle();

                                        AppController.getInstance().logEvent("TicSummaryPayPalSelected", params, true);

                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                    updateFarePreBooking();

                                } else {
                                    showPayPalDialog();
                                    enablePayButton();
                                    return;
                                }
                            } else {
                                progressDialog = new ProgressDialog(instance);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                                progressDialog.show();

                                try {
                                    Bundle params = new Bundle();

                                    AppController.getInstance().logEvent("TicSummaryPayPalSelected", params, true);

                                } catch (Exception ignored) {
                                    ignored.printStackTrace();
                                }

                                updateFarePreBooking();
                            }
                        } else if (paymentIdentifier.contains("SavedCard")) {
                            try {
                                // The variable named cardType here is the saved card's row index
                                // taken from "SavedCard i".
                                int cardType = Integer.parseInt(paymentIdentifier.split(" ")[1]);
                                View answersView = savedCardsLayout2.findViewWithTag("SavedCard " + cardType);
                                EditText cvv = answersView.findViewById(R.id.editCVV);
                                // The same three-character CVV minimum that updateFarePreBooking
                                // checks again after the server round trip.
                                if (cvv.getText().toString().trim().length() < 3) {
                                    Toast.makeText(instance, R.string.Enter_CVV_to_proceed, Toast.LENGTH_SHORT).show();
                                    errorMessage = getResources().getString(R.string.Enter_CVV_to_proceed);
                                    logError(errorMessage);
                                    enablePayButton();
                                } else {

                                    startPayment(actualMode);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                enablePayButton();
                                Toast.makeText(instance, R.string.ERROR_Try_other_Payment_method, Toast.LENGTH_SHORT).show();
                                errorMessage = getResources().getString(R.string.ERROR_Try_other_Payment_method);
                                logError(errorMessage);
                            }
                            return;
                        } else if (paymentIdentifier.equalsIgnoreCase("PayLater")) {
                            // payuResponse here comes from the first details reply, since
                            // startPayment has not run again yet.
                            if (payuResponse.isLazyPayAvailable()) {

                                startPayment(actualMode);
                            } else {
                                String error = "LazyPay Not Available.. Please Select Other Payment Options";
                                Toast.makeText(instance, error, Toast.LENGTH_LONG).show();
                                enablePayButton();
                                logError(error);
                            }
                            return;
                        } else if (paymentIdentifier.equalsIgnoreCase("GooglePay")) {
                            if (payuResponse.isGoogleTezAvailable()) {

                                startPayment(actualMode);
                            } else {
                                String error = "GooglePay is not Available.. Please Select Other Payment Options";
                                Toast.makeText(instance, error, Toast.LENGTH_LONG).show();
                                enablePayButton();
                                logError(error);
                            }
                            return;
                        } else if (paymentIdentifier.equalsIgnoreCase("Debit Card") || paymentIdentifier.equalsIgnoreCase("Credit Card")) {

                            View debitCardLayoutRel = paymentModesLayout.findViewWithTag(paymentIdentifier);
                            EditText debitCardNumber, expiry, expiryYear, CVV, cardName, cardLabelEditText;
                            ImageView imageCardType;
                            TextView tvRequiredCardNum, tvRequiredExpiry, tvRequiredCVV, tvRequiredCardName, tvWhatCVV;
                            CheckBox saveCardCheckBox;

                            debitCardNumber = debitCardLayoutRel.findViewById(R.id.editCardNum);

                            expiry = debitCardLayoutRel.findViewById(R.id.editTextExpiry);
                            expiryYear = debitCardLayoutRel.findViewById(R.id.editTextExpiryYear);
                            CVV = debitCardLayoutRel.findViewById(R.id.editTextCVV);
                            cardName = debitCardLayoutRel.findViewById(R.id.cardNameEditText);
                            cardLabelEditText = debitCardLayoutRel.findViewById(R.id.cardLabelEditText);

                            imageCardType = debitCardLayoutRel.findViewById(R.id.image_card_type);

                            tvRequiredCardNum = debitCardLayoutRel.findViewById(R.id.tvRequiredCardNum);
                            tvRequiredExpiry = debitCardLayoutRel.findViewById(R.id.tvRequiredExpiry);
                            tvRequiredCVV = debitCardLayoutRel.findViewById(R.id.tvRequiredCVV);
                            tvRequiredCardName = debitCardLayoutRel.findViewById(R.id.tvRequiredCardName);
                            tvWhatCVV = debitCardLayoutRel.findViewById(R.id.tvWhatCvv);

                            saveCardCheckBox = debitCardLayoutRel.findViewById(R.id.saveCardCheckBox);

                            // These card checks mirror those in updateFarePreBooking. On each
                            // failure the field is outlined, its note is shown, focus moves to it
                            // and pay is re-enabled.
                            if (debitCardNumber.getText().toString().trim().length() == 0) {
                                debitCardNumber.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredCardNum.setVisibility(View.VISIBLE);
                                tvRequiredCardNum.setText(getResources().getString(R.string.required));

                                debitCardNumber.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + "Card Number";
                                logError(errorMessage);
                                return;


                            } else if (debitCardNumber.getText().toString().trim().replace(" ", "").length() < 14 || debitCardNumber.getText().toString().trim().replace(" ", "").length() > 19) {
                                debitCardNumber.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredCardNum.setVisibility(View.VISIBLE);
                                tvRequiredCardNum.setText(getResources().getString(R.string.invalid));
                                debitCardNumber.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.invalid) + " Card Number";
                                logError(errorMessage);
                                return;
                            } else if (expiry.getText().toString().trim().length() == 0) {
                                expiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredExpiry.setVisibility(View.VISIBLE);
                                tvRequiredExpiry.setText(getResources().getString(R.string.required));

                                expiry.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + " Month";
                                logError(errorMessage);
                                return;
                            } else if (expiryYear.getText().toString().trim().length() == 0) {
                                expiryYear.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredExpiry.setVisibility(View.VISIBLE);
                                tvRequiredExpiry.setText(getResources().getString(R.string.required));

                                expiryYear.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + " Year";
                                logError(errorMessage);
                                return;
                            } else if (expiry.getText().toString().trim().length() != 2) {
                                expiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredExpiry.setVisibility(View.VISIBLE);
                                tvRequiredExpiry.setText(getResources().getString(R.string.invalid));

                                expiry.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + " Month";
                                logError(errorMessage);
                                return;
                            }

                            // A month above 12 is invalid; unparsable input is left for later checks
                            try {
                                if (Integer.parseInt(expiry.getText().toString()) > 12) {
                                    expiry.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                    tvRequiredExpiry.setVisibility(View.VISIBLE);
                                    tvRequiredExpiry.setText(getResources().getString(R.string.invalid));

                                    expiry.requestFocus();
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    return;
                                }
                            } catch (Exception ignored) {

                            }

                            if (expiryYear.getText().toString().trim().length() != 2) {
                                expiryYear.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredExpiry.setVisibility(View.VISIBLE);
                                tvRequiredExpiry.setText(getResources().getString(R.string.invalid));

                                expiryYear.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.invalid) + " Year";
                                logError(errorMessage);
                                return;
                            } else if (CVV.getText().toString().trim().length() == 0) {
                                CVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredCVV.setVisibility(View.VISIBLE);
                                tvRequiredCVV.setText(getResources().getString(R.string.required));

                                CVV.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.required) + " CVV";
                                logError(errorMessage);
                                return;
                            } else if (CVV.getText().toString().trim().length() != (isAmexCard(debitCardNumber.getText().toString()) ? 4 : 3)) {
                                CVV.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
                                tvRequiredCVV.setVisibility(View.VISIBLE);
                                tvRequiredCVV.setText(getResources().getString(R.string.invalid));
                                CVV.requestFocus();
                                // Re-enable button on validation error
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.invalid) + " CVV";
                                logError(errorMessage);
                                return;
                            }


                            // Spaces are removed for the server check, and "Debit Card" maps to DC
                            // and "Credit Card" to CC.
                            String cardNum = debitCardNumber.getText().toString().trim().replace(" ", "");
                            String modeForValidation = "UNKNOWN";

                            if (paymentIdentifier.equalsIgnoreCase("Debit Card")) {
                                modeForValidation = "DC";
                            } else if (paymentIdentifier.equalsIgnoreCase("Credit Card")) {
                                modeForValidation = "CC";
                            }

                            verifyCardCategory(cardNum, modeForValidation);

                            // verifyCardCategory is asynchronous, so pay is re-enabled at once
                            // while that method's own progress dialog blocks the screen.
                            enablePayButton();

                            return;
                        } else if (paymentIdentifier.equalsIgnoreCase("NetBanking")) {
                            Spinner spinnerNetBanking;


                            View NetBankingLayoutRel = paymentModesLayout.findViewWithTag(paymentIdentifier);
                            spinnerNetBanking = NetBankingLayoutRel.findViewById(R.id.spinnerNetBanking);

                            // Position 0 is the Select hint.
                            if (spinnerNetBanking.getSelectedItemPosition() == 0) {
                                Toast.makeText(instance, R.string.select_bank, Toast.LENGTH_SHORT).show();
                                enablePayButton();
                                errorMessage = getResources().getString(R.string.select_bank);
                                logError(errorMessage);
                                return;
                            }


                            startPayment(actualMode);
                            return;

                        } else if (paymentIdentifier.equalsIgnoreCase("UPI")) {

                            // A typed address is needed only when the SDK reports no generic UPI
                            // intent.
                            if (!payuResponse.isGenericIntentAvailable()) {
                                EditText editVPA;
                                TextView errorVPA;


                                View upiView = paymentModesLayout.findViewWithTag(paymentIdentifier);
                                editVPA = upiView.findViewById(R.id.et_virtual_address);
                                errorVPA = upiView.findViewById(R.id.tvErrorVPA);

                                if (editVPA.getText() != null && (editVPA.getText().toString().trim().length() == 0)) {

                                    editVPA.requestFocus();
                                    errorVPA.setText(instance.getText(R.string.error_fill_vpa));
                                    errorVPA.setVisibility(View.VISIBLE);
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    errorMessage = getResources().getString(R.string.error_fill_vpa);
                                    logError(errorMessage);
                                    return;
                                } else if (editVPA.getText().toString().trim().length() > 50) {
                                    errorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                    errorVPA.setVisibility(View.VISIBLE);
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    errorMessage = getResources().getString(R.string.error_invalid_vpa);
                                    logError(errorMessage);
                                    return;

                                } else if (!editVPA.getText().toString().trim().contains("@")) {
                                    errorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                    errorVPA.setVisibility(View.VISIBLE);
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    errorMessage = getResources().getString(R.string.error_invalid_vpa);
                                    logError(errorMessage);
                                    return;

                                }

                                String vpa = editVPA.getText().toString().trim();
                                Pattern pattern = Pattern.compile("^([A-Za-z0-9\\.])+\\@[A-Za-z0-9]+$");
                                Matcher matcher = pattern.matcher(vpa);
                                if (matcher.matches()) {
                                    // startPayment replaces paymentParams with a new object, so
                                    // updateFarePreBooking checks and sets the address again
                                    // before startUpiPayment.
                                    paymentParams.setVpa(vpa);

                                    startPayment(actualMode);
                                } else {
                                    errorVPA.setText(instance.getText(R.string.error_invalid_vpa));
                                    errorVPA.setVisibility(View.VISIBLE);
                                    // Re-enable button on validation error
                                    enablePayButton();
                                    errorMessage = getResources().getString(R.string.error_invalid_vpa);
                                    logError(errorMessage);

                                }
                            } else {
                                startPayment(actualMode);
                            }
                            return;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a network, the tap only shows a message and re-enables pay.
                    Toast.makeText(TrainTicketSummaryActivity.this, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                    enablePayButton();
                    logError(getResources().getString(R.string.no_internet_connection_text));
                }


            }
        });
        try {
            JSONObject reader = new JSONObject(bookingJson);
            JSONObject trainInnerObject = reader.getJSONObject("fareDetails");
            // Gson supplies only the keys of fareDetails; the loop below puts the org.json objects
            // in as the values so that optString works on them.
            Map<String, JSONObject> parsedFareDetails = new Gson().fromJson(trainInnerObject.toString(), new TypeToken<Map<String, JSONObject>>() {
            }.getType());
            // Keep the JSON order of the fare entries, with their original JSON objects as values
            for (Map.Entry<String, JSONObject> e : parsedFareDetails.entrySet()) {
                fareDetails.put(e.getKey(), trainInnerObject.getJSONObject(e.getKey()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // netBankingLayout is the saved-card header (savedCardsLayoutR) and savedCardsLayout2 is
        // its list; both start hidden until addSavedCards runs.
        cardsContainer = findViewById(R.id.topPaymentModesLayout);
        savedCardsLayout = findViewById(R.id.savedCardsLayout);
        paymentModesLayout = findViewById(R.id.paymentModesLayout);
        netBankingLayout = findViewById(R.id.savedCardsLayoutR);
        netBankingLayout.setVisibility(View.GONE);

        savedCardsLayout2 = findViewById(R.id.savedCardListLayout);
        savedCardsLayout2.setVisibility(View.GONE);

        try {

            // The fare bottom sheet is built once here and shown from layoutExpandFare; its total
            // views become grandTotalView and bottomTotalView.
            final BottomSheetDialog fareDialog = new BottomSheetDialog(instance, R.style.FullDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.train_ticket_summary_bottom_dialog, null);

            JSONObject jObj = new JSONObject(bookingJson);
            String toPayLazyPay = "";
            if (jObj.has("lazypaydisplay"))
                toPayLazyPay = jObj.getString("lazypaydisplay");

            String toPay = jObj.getString("totalCollectibleAmount");
            // totalFare, collectibleAmount and collectibleAmount2 all start at
            // totalCollectibleAmount. The on-screen total and the sheet's totals show that figure
            // until refreshPaymentAmounts runs.
            totalFare = jObj.getDouble("totalCollectibleAmount");
            collectibleAmount = jObj.getDouble("totalCollectibleAmount");
            collectibleAmount2 = jObj.getDouble("totalCollectibleAmount");

            amountString = String.valueOf(totalFare);
            grandTotalView = dialogView.findViewById(R.id.grand_total);
            bottomTotalView = dialogView.findViewById(R.id.tvTotal);
            grandTotalView.setText("₹ " + toPay);
            bottomTotalView.setText("₹ " + toPay);
            passengerCountView = findViewById(R.id.tvTotal);
            passengerCountView.setText("₹ " + toPay);


            LinearLayout categoriesForDisplay = dialogView.findViewById(R.id.fare_details_layout);


            LayoutInflater vi = null;
            vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            for (Map.Entry<String, JSONObject> e : fareDetails.entrySet()) {


                String key = e.getKey();
                JSONObject obj = fareDetails.get(key);

                // A missing name or value shows as "-" or "0" instead of throwing.
                String category = obj.optString("name", "-");
                String value = obj.optString("value", "0");

                View categoryAmountElement = vi.inflate(R.layout.category_amount_childview, null);
                TextView categoryTextView = categoryAmountElement.findViewById(R.id.category);
                TextView amountTextView = categoryAmountElement.findViewById(R.id.amount);
                categoryTextView.setText(category);
                amountTextView.setText("₹ " + value);
                // Some lines also feed state. TicketFare and ZeroCancellation go into the extras
                // for the success event; ConvenienceFee sets baseServiceCharge and
                // convenienceFeeView; PaymentGatewayCharges provides baseFareView.
                // refreshPaymentAmounts writes to both views, so fareDetails needs those two keys.
                switch (key) {
                    case "TicketFare":
                        String ticketFare = "TicketFare" + value;

                        bookingExtras.putString("TotalFare", value);

                        break;
                    case "IRCTCServiceCharges":
                        String IRCTCServiceCharges = "IRCTCServiceCharges " + value;


                        break;
                    case "ConvenienceFee":
                        String ConvenienceFee = "ConvenienceFee" + value;

                        try {
                            // A non-numeric value leaves baseServiceCharge at 0.
                            baseServiceCharge = Double.parseDouble(value);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        convenienceFeeView = amountTextView;
                        categoryAmountElement.findViewById(R.id.imgInfo).setVisibility(View.VISIBLE);

                        categoryAmountElement.findViewById(R.id.imgInfo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    String message = getResources().getString(R.string.convenience_fee_discription);


                                    new AlertDialog.Builder(instance)
                                            .setTitle(getResources().getString(R.string.why_convenience_fee))
                                            .setMessage(message)
                                            .setPositiveButton(instance.getResources().getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            dialog.dismiss();
                                                        }

                                                    }).show().setCanceledOnTouchOutside(false);

                                    try {
                                        Bundle params = new Bundle();

                                        AppController.getInstance().logEvent("TicSummConvinienceFeeInfoClicked", params, true);

                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }
                                } catch (Exception ignored) {

                                }


                            }
                        });


                        break;
                    case "PaymentGatewayCharges":

                        String PaymentGatewayCharges = "PaymentGatewayCharges" + value;
                        baseFareView = amountTextView;


                        break;
                    case "ZeroCancellation":
                        String ZeroCancellation = "ZeroCancellation" + value;
                        bookingExtras.putString("FreeCancellationFee", value);
                        break;

                    case "TravelInsurancePremium":

                        String TravelInsurancePremium = "TravelInsurancePremium" + value;
                        break;


                    default:
                        break;

                }


                categoriesForDisplay.addView(categoryAmountElement);


            }


            (dialogView.findViewById(R.id.proceed_to_payment)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The sheet's pay button taps the main pay button and then closes the
                        // sheet.
                        payButton.performClick();
                        fareDialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            (dialogView.findViewById(R.id.layoutCloseFare)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        fareDialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            fareDialog.setContentView(dialogView);

            fareDialog.setCanceledOnTouchOutside(true);


            TrainTicketSummaryActivity.this.findViewById(R.id.layoutExpandFare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        fareDialog.show();
                        try {
                            Bundle params = new Bundle();

                            AppController.getInstance().logEvent("TicSummaryClickedFareDetails", params, true);

                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            JSONObject reader = new JSONObject(bookingJson);
            JSONObject trainInnerObject = reader.getJSONObject("paymentCharges");
            // Percentages per category from paymentCharges: a value of 1.8 under payu-debit makes
            // the debit charge 1.8 percent of the amount it is applied to.
            fareBreakdown = new Gson().fromJson(trainInnerObject.toString(), new TypeToken<Map<String, Double>>() {
            }.getType());


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject reader = new JSONObject(bookingJson);
            JSONObject trainInnerObject = reader.getJSONObject("svcCharges");
            // Gson supplies the svcCharges keys, and the loop replaces each value with the
            // matching org.json object, which refreshPaymentAmounts and fetchWalletBalance read
            // with getDouble. Putting values under existing keys does not change the map's
            // structure, so doing it while iterating is allowed.
            cachedResponses = new Gson().fromJson(trainInnerObject.toString(),
                    new TypeToken<Map<String, JSONObject>>() {
                    }.getType());
            for (Map.Entry<String, JSONObject> e : cachedResponses.entrySet()) {
                cachedResponses.put(e.getKey(), trainInnerObject.getJSONObject(e.getKey()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read before fetchWalletBalance, whose reply path may already call buildPaymentUrl
        // through startPayment.
        hasPendingRequest = MainActivity.appConfig.isEnabled("EnableNewSURL");


        String ToPayString = "ToPayString " + amountString;

        // Registers this activity with the PayU SDK before any PayU task is started.
        Payu.setInstance(instance);


        // Starts the chain: wallet balance first, then the amounts, then possibly startPayment and
        // the option list.
        fetchWalletBalance();


        SessionState.active = true;


    }


    /**
     * Stops the timer so that its onFinish dialog does not run after the activity is gone.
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
     * Prepares a PayU payment for the current amounts and starts the hash fetch that leads to
     * fetchPaymentDetails and onPaymentRelatedDetailsResponse. The argument only decides the txnid
     * prefix; the phase the details reply runs in is decided by currentPaymentPhase. Each call in
     * this class passes actualMode, so txnid is the bare preBookingId.
     */
    public void startPayment(String paymentMethod){
        progressDialog = new ProgressDialog(TrainTicketSummaryActivity.instance);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
        progressDialog.show();

        cardToken = "YOUR_PAYU_MERCHANT_KEY";

        // key and e-mail joined by a colon
        cardBin = cardToken + ":" + email;

        // A fresh PaymentParams on each call, so fields set on the old object, such as a VPA, are
        // dropped.
        paymentParams = new PaymentParams();

        if (paymentMethod.equals("PRE_")) {
            paymentParams.setTxnId(paymentMethod + preBookingId);
        } else {
            paymentParams.setTxnId(preBookingId);
        }
        paymentParams.setKey(cardToken);
        // amountString must already be set by refreshPaymentAmounts; before that it holds
        // String.valueOf(totalFare).
        paymentParams.setAmount(amountString);
        paymentParams.setProductInfo("train");
        paymentParams.setFirstName(passengerName);
        paymentParams.setEmail(email);
        paymentParams.setPhone(phone);

        Double finalAmount = totalFare+convenienceFee;
        try {
            finalAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", finalAmount));
        }catch (Exception e){

        }

        String paymentType = "PAYU";
        boolean createNew = true;
        // The success URL comes from buildPaymentUrl with provider PAYU and seam on;
        // onActivityResult later strips the seam marker before posting to it.
        String urlToFetchHashes = buildPaymentUrl(paymentType, createNew);

        paymentParams.setSurl(urlToFetchHashes);
        paymentParams.setFurl(ApiUrls.BASE_URL + "/Booking/irctc/payupaymentfailure.php");
        paymentParams.setUdf1("");
        paymentParams.setUdf2("");
        paymentParams.setUdf3("");
        paymentParams.setUdf4("");
        paymentParams.setUdf5("");
        paymentParams.setUserCredentials(cardBin);

        payuConfig = new PayuConfig();
        payuConfig.setEnvironment(0);

        startPayuPayment(paymentParams);
    }


    /**
     * Fetches the PayU hashes from the given URL on a background thread and passes them to
     * fetchPaymentDetails on the main thread.
     */
    private class PayuHashFetchTask extends AsyncTask<String , String, PayuHashes>{

        // Fetches the payment hashes as JSON from the given URL
        @Override
        protected PayuHashes doInBackground(String... strings) {
            PayuHashes payuHashes = new PayuHashes();

            try
            {

                String urlToFetchData = strings[0];

                StringBuffer response = new StringBuffer();
                URL obj = new URL(urlToFetchData);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                try {
                    con.setRequestMethod("GET");
                    int responseCode = con.getResponseCode();
                    System.out.println("GET Response Code :: " + responseCode);
                    // Only HTTP 200 is read. Any other code logs TicSummaryHashGenFailed with the
                    // URL and the code, after which the empty body fails to parse and an empty
                    // PayuHashes is returned.
                    if (responseCode == HttpURLConnection.HTTP_OK) { // success
                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                con.getInputStream()));
                        String inputLine;
                        response = new StringBuffer();

                        try {
                            while ((inputLine = in .readLine()) != null) {
                                response.append(inputLine);
                            }
                        } finally {
                            in .close();
                        }


                    } else {
                        try {
                            System.out.println("GET request not worked");
                            Bundle b = new Bundle();
                            b.putString("URL",urlToFetchData);
                            b.putInt("responseCode", responseCode);
                            AppController.getInstance().logEvent("TicSummaryHashGenFailed",b,true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    con.disconnect();
                }


                // Each known key fills its matching hash. Unknown keys are skipped, and a missing
                // key leaves its hash unset.
                JSONObject json = new JSONObject(response.toString());
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext())
                {
                    String key = iterator.next();

                    switch (key)
                    {
                        case "payment_hash":
                            payuHashes.setPaymentHash(json.getString(key));
                            break;
                        case "vas_for_mobile_sdk_hash":
                            payuHashes.setVasForMobileSdkHash(json.getString(key));
                            break;
                        case "payment_related_details_for_mobile_sdk_hash":
                            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(json.getString(key));
                            break;
                        case "delete_user_card_hash":
                            payuHashes.setDeleteCardHash(json.getString(key));
                            break;
                        case "get_user_cards_hash":
                            payuHashes.setStoredCardsHash(json.getString(key));
                            break;
                        case "edit_user_card_hash":
                            payuHashes.setEditCardHash(json.getString(key));
                            break;
                        case "save_user_card_hash":
                            payuHashes.setSaveCardHash(json.getString(key));
                            break;
                        case "check_offer_status_hash":
                            payuHashes.setCheckOfferStatusHash(json.getString(key));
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
            // Returned even after one of the caught errors, possibly empty, so fetchPaymentDetails
            // runs in those cases too.
            return payuHashes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(PayuHashes payuHashes) {
            super.onPostExecute(payuHashes);
            // Runs on the main thread, where fetchPaymentDetails starts the payment-details task.
            fetchPaymentDetails(payuHashes);
        }
    }
}
