package com.bradevik.lite.trainbooking;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.views.LoadingOverlayView;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.StoredCard;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class TrainTicketSummaryActivity extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {

	public static TrainTicketSummaryActivity instance = null;
	Dialog dialog;
	ProgressDialog progressDialog;
	ArrayList<StoredCard> storedCards;
	PayuResponse payuResponse;
	String quota, trainName, trainNumber, toStation, bookingJson;
	String boardingDateText;
	LoadingOverlayView overlayView;
	double totalFare, walletBalance;
	Bundle bookingExtras;
	private PaymentParams paymentParams;
	private PayuHashes payuHashes;
	private String preBookingId, cardToken;
	private LinearLayout paymentOptionsLayout;
	public CountDownTimer countDownTimer = null;
	/**
	 * 10 × 60 × 1000 = 600000 ms.
	 */
	long sessionTimeoutMillis = 10 * 60 * 1000; // 10 min in ms
	TrainNew train;
	TrainBoardingStation boardingStation;
	private boolean paymentInProgress = false;
	double convenienceFee = 0;
	double baseServiceCharge = 0;
	double discountAmount = 0;
	String paymentIdentifier = null, paymentCategory;
	LinearLayout savedCardsLayout2;
	TextView convenienceFeeView;
	String email, phone;
	/**
	 * Starts empty, so "{}" is passed on when no return ticket was set.
	 */
	private JSONObject returnTicketJson = new JSONObject();
	private String returnTicketKey;

	private boolean hasPendingRequest = false;

	/**
	 * Sends the final payable amount and payment category for this pre-booking. On success it
	 * starts the payment flow selected by paymentIdentifier.
	 */
	private void updateFarePreBooking() {

		String url = ApiUrls.updateFarePreBookingUrl;
		Double totalPayableAmount = totalFare + convenienceFee;
		try {
			// Rounds to two decimals, for example 1234.5 + 23.456 = 1257.956 gives 1257.96.
			// Locale.ENGLISH keeps the decimal point a dot so parseDouble accepts it. If parsing
			// fails, the unrounded sum is used.
			totalPayableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", totalPayableAmount));
		} catch (Exception e) {
		}
		String serviceChargeText;
		// The discount is sent only when it differs from the base service charge and the category
		// is not "others"; otherwise an empty string is sent. A 15 discount is sent as "15.0".
		// paymentCategory must be non-null here.
		if (baseServiceCharge != discountAmount && !paymentCategory.equals("others")) {
			serviceChargeText = discountAmount + "";
		} else {
			serviceChargeText = "";
		}
		// The four values fill the template's placeholders in this order: amount, convenience fee,
		// category and service charge text.
		String newUrl = String.format(url, totalPayableAmount, convenienceFee, paymentCategory, serviceChargeText);

		JSONObject payload = new JSONObject();
		try {
			// If encoding fails, the body is sent as "{}" without a prebookingid.
			payload.put("prebookingid", CommonUtils.encode(preBookingId));
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		final String requestBody = payload.toString();

		// The button stays disabled while the request is in flight so repeated taps don't queue
		// duplicate fare updates. It is re-enabled after 7 s on a response or 4 s on an error.
		disablePayButton();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, newUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// Only the exact body "true" counts as success. Any other body, including
					// "false", shows the retry toast.
					if (response.equals("true")) {
						try {
							// Each analytics call has its own try, so a bad bookingJson or
							// tracking failure never blocks the payment handoff below.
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

								PayloadBuilder moEProperties = new PayloadBuilder();
								moEProperties.g("PreBookingID", preBookingId);
								moEProperties.g("Station", boardingStation.stationCode + " " + bookingRes.getString("to"));
								moEProperties.g("Date", boardingDateText);
								moEProperties.g("TotalAmount", bookingRes.getString("totalCollectibleAmount"));

								MoEHelper.getInstance(TrainTicketSummaryActivity.this)
										.G("TrainBookingProceedingToPayment", moEProperties.a());

							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Paypal handler
						if (paymentIdentifier.equals("paypal")) {
							// The amount is recomputed here because the outer totalPayableAmount
							// is reassigned after declaration, and Java lets an anonymous class
							// capture only effectively final locals. It must still match the value
							// sent in the fare update.
							Double totalPayableAmount = totalFare + convenienceFee;
							try {
								totalPayableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", totalPayableAmount));
							} catch (Exception e) {
							}
							Toast.makeText(instance, getString(R.string.Processing), Toast.LENGTH_SHORT).show();
							// These are static fields on Web, shared by every launch of it, so
							// they are set just before each payment start.
							Web.isPaymentPage = true;
							Web.isBookingFlow = true;
							Web.pageTitle = "Payment";
							Web.pageType = 8;
							Web.openExternally = false;

							Intent intent = new Intent(TrainTicketSummaryActivity.this, Web.class);
							// REORDER_TO_FRONT brings an existing Web activity forward instead of
							// stacking a second copy.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							// Every occurrence of "name" in the template is replaced, not just a
							// parameter key. The amount goes where "TOBEFILLEDZZ" stands.
							String url =
									quota.replace("TOBEFILLEDZZ", String.valueOf(totalPayableAmount)).replace("name", "firstname")
											.replace("https://www.trainbooking.example/booking/irctc/bookingsummary.php?", ApiUrls.bookingSummaryUrl) + "&userKey="
											+ DeviceUtils.getUserKey(TrainTicketSummaryActivity.this);
							url += "&src=" + trainNumber;
							url += "&dst=" + trainName;
							url += "&doj=" + toStation;
							intent.putExtra("url", url);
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

							// The session timer is cancelled before finish so its timeout can't
							// fire after this screen has handed off to payment.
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

							Double totalPayableAmount = totalFare + convenienceFee;
							try {
								totalPayableAmount = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", totalPayableAmount));
							} catch (Exception e) {
							}

							Toast.makeText(instance, getString(R.string.Processing), Toast.LENGTH_SHORT).show();
							Web.isPaymentPage = true;
							Web.isBookingFlow = true;
							Web.pageTitle = "Payment";
							Web.pageType = 8;
							Web.openExternally = false;

							Intent intent = new Intent(TrainTicketSummaryActivity.this, Web.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

							String newURL;

							// A pending request builds the wallet URL through buildPaymentUrl and
							// sends an empty DataToPost. Otherwise the quota template gets the
							// amount and a channel parameter.
							if (hasPendingRequest) {
								newURL = buildPaymentUrl("CNFWALLET", false);
								intent.putExtra("DataToPost", "");
							} else {
								newURL = quota.replace("TOBEFILLEDZZ", String.valueOf(totalPayableAmount)) + "&channel=Huawei";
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

						if (paymentIdentifier.contains("SavedCard")) {
							try {

								// The identifier has the form "SavedCard <index>", and the same
								// string is the view tag. A missing or non-numeric index throws
								// and ends in the error toast below.
								int cardIndex = Integer.parseInt(paymentIdentifier.split(" ")[1]);

								View savedCardLayout = savedCardsLayout2.findViewWithTag("SavedCard " + cardIndex);
								EditText cvvEditText = savedCardLayout.findViewById(R.id.editCVV);

								String cvvValue = cvvEditText.getText().toString();
								// A trimmed CVV shorter than three characters is rejected. Longer
								// values pass this check.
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

							if (payuResponse.f()) {
								startLazypayPayment();
							} else {

								Toast.makeText(instance, "LazyPay Not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG)
										.show();
								logError("LazyPay Not Available.. Please Select Other Payment Options");
							}

						} else if (paymentIdentifier.equalsIgnoreCase("GooglePay")) {

							if (payuResponse.e()) {
								startTezPayment();
							} else {

								Toast.makeText(instance, "GooglePay is not Available.. Please Select Other Payment Options", Toast.LENGTH_LONG)
										.show();
								logError("GooglePay is not Available.. Please Select Other Payment Options");
							}

						} else if (paymentIdentifier.equalsIgnoreCase("Debit Card") || paymentIdentifier.equalsIgnoreCase("Credit Card")) {
							View cardLayout = paymentOptionsLayout.findViewWithTag(paymentIdentifier);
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
							} else if (cardNumberView.getText().toString().trim().replace(" ", "").length() != 16) {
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
									Integer month = Integer.parseInt(expiryMonthEditText.getText().toString());
									// Only months above 12 are rejected at this step. A month that
									// fails to parse falls through to the year check.
									if (month > 12) {

										expiryMonthEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
										ybTextView.setVisibility(View.VISIBLE);
										ybTextView.setText(getResources().getString(R.string.invalid));
										expiryMonthEditText.requestFocus();
										// This branch re-enables the button itself, because a
										// return inside onResponse skips the delayed
										// enablePayButton and the dialog dismiss at the end.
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
								} else if (cvvEditText.getText().toString().trim().length() != 3) {
									cvvEditText.setBackgroundResource(R.drawable.edit_errorborder_white_bg);
									cvvTextView.setVisibility(View.VISIBLE);
									cvvTextView.setText(getResources().getString(R.string.invalid));
									cvvEditText.requestFocus();
									logError("CVV " + getResources().getString(R.string.invalid));
									return;
								} else {
									Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
									startNewCardPayment(cardNumberView.getText().toString(), cardNameEditText.getText().toString(),
											expiryMonthEditText.getText().toString(), expiryYearEditText.getText().toString(),
											cvvEditText.getText().toString(), cardLabelEditText.getText().toString(), saveCardCheckBox.isChecked());
								}
							}

						} else if (paymentIdentifier.equalsIgnoreCase("NetBanking")) {

							View bankLayout = paymentOptionsLayout.findViewWithTag(paymentIdentifier);
							Spinner spinner = (Spinner) bankLayout.findViewById(R.id.spinnerNetBanking);
							int listViewId = spinner.getSelectedItemPosition();
							// Position 0 of the spinner is the prompt, so a real bank starts at 1.
							// The index is shifted down by one before it is passed on.
							if (listViewId == 0) {
								Toast.makeText(instance, "Please select a bank", Toast.LENGTH_SHORT).show();
								logError("Please select a bank");
							} else {
								listViewId--;
								startNetBankingPayment(listViewId);
							}
						} else if (paymentIdentifier.equalsIgnoreCase("UPI") && !payuResponse.d()) {
							View upiLayout = paymentOptionsLayout.findViewWithTag(paymentIdentifier);
							EditText editVirtualAddress = (EditText) upiLayout.findViewById(R.id.et_virtual_address);
							TextView tvErrorVPA = (TextView) upiLayout.findViewById(R.id.tvErrorVPA);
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
									paymentParams.z0(vpaString);
									Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
									startUpiPayment();
								} else {
									tvErrorVPA.setText(instance.getText(R.string.error_invalid_vpa));
									tvErrorVPA.setVisibility(View.VISIBLE);
									logError(getResources().getString(R.string.error_invalid_vpa));
									return;
								}
							}
						} else if (paymentIdentifier.equalsIgnoreCase("UPI") && payuResponse.d()) {
							Toast.makeText(instance, getString(R.string.Proceeding_to_Payment), Toast.LENGTH_LONG).show();
							startIntentPayment();
						}
					} else {
						Toast.makeText(instance, "Something went wrong. Please Try Again..", Toast.LENGTH_LONG).show();
						logError("Something went wrong. Please Try Again.." + "updateFarePrebookingFailed");

					}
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
			public byte[] k() throws AuthFailureError {
				try {
					return requestBody == null ? null : requestBody.getBytes("utf-8");
				} catch (UnsupportedEncodingException uee) {
					VolleyLog.f("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
					return null;
				}
			}

			@Override
			public String l() {
				return "application/json; charset=UTF-8";
			}
		};

		// The tag lets this request be found in the queue by name.
		AppController.getInstance().addToRequestQueue(stringRequest, "updateFarePreBooking");

	}
}
