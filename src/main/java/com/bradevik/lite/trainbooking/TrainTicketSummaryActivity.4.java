package com.bradevik.lite.trainbooking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.ImageLoader;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuResponse;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONObject;

/**
 * Booking summary screen that lists the available payment modes and collects card, net-banking or
 * UPI details. The static instance is used for the inflater and dialogs.
 */
public class TrainTicketSummaryActivity extends AppCompatActivity implements com.payu.india.a.b_2, com.payu.india.a.a_2 {
	public static TrainTicketSummaryActivity instance;
	
	private LinearLayout paymentOptionsContainer;
	private String cvv;

	double baseAmount, walletBalance;
	CheckBox useWalletCheckBox;
	
	PayuResponse payuResponse;
	private com.payu.india.b.c_2 cardTypeResolver;
	private boolean paymentInProgress = false;
	
	TrainNew train;
	TrainBoardingStation boardingStation;
	
	String trainNumber, trainName, quota, boardingDateText, paymentCategory;
	String toStation;

	int currentMonth;
	int currentYear;
	TextView paypalSubTextView;

	public CountDownTimer countDownTimer = null;
	long sessionTimeoutMillis = 600000; //10 minutes
	
	Bundle bookingExtras;

	/**
	 * Builds one row per payment mode into paymentOptionsContainer. Each mode is read from the
	 * keys MappingName, PaymentName, PaymentText, DiscountText and Logo. A missing key throws
	 * inside the per-mode try, so only that mode is dropped and the rest are still listed.
	 */
	private void showPaymentModes(ArrayList<JSONObject> paymentModes) {
		LayoutInflater inflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		ImageLoader imageLoader = new ImageLoader(instance);

		boolean showPaypalCardLogo = MainActivity.remoteConfig.getBoolean("ShowPaypalCardLogo");

		for (int i = 0; i < paymentModes.size(); i++) {
			try {
				JSONObject jsonObj = paymentModes.get(i);
				String category = jsonObj.getString("MappingName");
				View paymentOption;
				if (showPaypalCardLogo && category.equals("paypal")) {
					paymentOption = inflater.inflate(R.layout.view_select_payment_type_paypal, null, false);
				} else {
					paymentOption = inflater.inflate(R.layout.view_select_payment_type, null, false);
				}
				// The tag carries the MappingName. It is what the return-ticket preselection below
				// compares against.
				paymentOption.setTag(jsonObj.getString("MappingName"));

				// these payment modes are not listed here
				if (category.equals("Paytm") || category.equals("PhonePe") || category.equals("PayLater")) {
					continue;
				}

				if (category.equals("GooglePay")) {
					// With this flag off, Google Pay is listed without checking for the app. With
					// it on, Google Pay is listed only when that package is installed. Either
					// outcome is logged, and a logging failure is swallowed so it cannot change
					// the list.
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
				String payText = jsonObj.getString("PaymentText");
				// org.json returns a JSON null as the text "null", so that string is treated as
				// absent.
				if (payText != null && !payText.equalsIgnoreCase("null")) {
					((TextView) paymentOption.findViewById(R.id.tvSubText)).setText(payText);
					paymentOption.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);
				}

				String discountText = jsonObj.getString("DiscountText");
				// When both texts are present, the discount text replaces the payment text in the
				// same view.
				if (discountText != null && !discountText.equalsIgnoreCase("null")) {
					((TextView) paymentOption.findViewById(R.id.tvSubText)).setText(discountText);
					paymentOption.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);

					// hiding discount text for paypal option when wallet credits cover the amount or for the "others" category
					if (category.equals("paypal")) {
						paypalSubTextView = ((TextView) paymentOption.findViewById(R.id.tvSubText));
						// The PayPal discount line is hidden when a positive amount is fully
						// covered by the wallet balance and the wallet checkbox is ticked.
						if (baseAmount > 0 && baseAmount <= walletBalance && useWalletCheckBox.isChecked())
							paypalSubTextView.setVisibility(View.GONE);
						if (paymentCategory.equals("others")) {
							paypalSubTextView.setVisibility(View.GONE);
						}
					}
				}

				// With the card-logo flag on, PayPal uses its own layout and a bundled logo, and
				// any remote Logo URL is ignored.
				if (showPaypalCardLogo && category.equals("paypal")) {
					((ImageView)paymentOption.findViewById(R.id.imgLogo)).setImageDrawable(getResources().getDrawable(R.drawable.logo_paypal_cards));
				} else {
					String imgUrl = jsonObj.getString("Logo");
					if (imgUrl != null && !imgUrl.equalsIgnoreCase("null")) {
						imageLoader.loadImage(
								imgUrl,
								R.color.transparent,
								((ImageView) paymentOption.findViewById(R.id.imgLogo))
						);
					}
				}

				// One "Card" mode expands into two rows, Debit and Credit, each with its own form
				// and watchers. The Debit row is tagged "Debit Card".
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

						final EditText cardNumEditText = (EditText) paymentDetails.findViewById(R.id.editCardNum);
						final EditText expiryMonthEditText = (EditText) paymentDetails.findViewById(R.id.editTextExpiry);
						final EditText expiryYearEditText = (EditText) paymentDetails.findViewById(R.id.editTextExpiryYear);
						final EditText cvvEditText = (EditText) paymentDetails.findViewById(R.id.editTextCVV);
						final EditText cardNameEditText = (EditText) paymentDetails.findViewById(R.id.cardNameEditText);
						final EditText cardLabelEditText = (EditText) paymentDetails.findViewById(R.id.cardLabelEditText);
						final ImageView imageCardType = (ImageView) paymentDetails.findViewById(R.id.image_card_type);
						final TextView errorRequiredNum = (TextView) paymentDetails.findViewById(R.id.tvRequiredCardNum);
						final TextView errorRequiredExpiry = (TextView) paymentDetails.findViewById(R.id.tvRequiredExpiry);
						final TextView eroorRequiredCvv = (TextView) paymentDetails.findViewById(R.id.tvRequiredCVV);
						TextView errorRequiredName = (TextView) paymentDetails.findViewById(R.id.tvRequiredCardName);
						TextView whatCvvTextView = (TextView) paymentDetails.findViewById(R.id.tvWhatCvv);
						CheckBox saveCardCheckBox = (CheckBox) paymentDetails.findViewById(R.id.saveCardCheckBox);

						final AppController appController = AppController.getInstance();
						View[] views = {cardNumEditText, expiryMonthEditText, expiryYearEditText, cvvEditText, cardNameEditText};
						appController.configureViews(views);

						// Re-read for every card row; the expiry watchers compare against the
						// values captured just below.
						currentMonth = Calendar.getInstance().get(Calendar.MONTH);
						currentYear = Calendar.getInstance().get(Calendar.YEAR);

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
						cardNumEditText.addTextChangedListener(new TextWatcher() {
							String cardbrand = null;
							int p = 0;
							int MaximumCardNumberLength;

							public void onTextChanged(CharSequence s, int start, int before, int count) {

								if (s.length() > 6) {
									// The brand is resolved once, when the field first exceeds six
									// characters, and is kept until the text drops back to six or
									// fewer.
									if (cardbrand == null)
										cardbrand = cardTypeResolver.h(s.toString().replace(" ", ""));
									if (cardbrand != null && cardbrand.length() > 1) {
										p = getCardBrandIcon(cardbrand);
										imageCardType.setImageResource(p);
									}
									// AMEX takes a four-digit CVV; every other brand takes three.
									if (cardbrand == "AMEX") {
										cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
									} else {
										cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
									}
								
									if (cardbrand == "SMAE" || cardbrand == "MAES") {
										// Each filter length counts the separating spaces: 23
										// holds 19 digits, 18 holds 15, 17 holds 14 and 19 holds
										// 16.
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
									// Dropping to six characters or fewer forgets the brand,
									// resets the icon and empties the CVV, so a CVV entered under
									// another brand's length limit is not kept.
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

								// Caps the digit count at the brand's total length minus one space
								// per four digits. For example 20 allows 16 digits, 23 allows 19,
								// 18 allows 15 and 17 allows 14; anything past that is cut off.
								if (s.toString().replace(" ", "").length() > MaximumCardNumberLength - (MaximumCardNumberLength / 5) && s.toString().replace(" ", "").length() >= 6)
									s.delete(MaximumCardNumberLength - (MaximumCardNumberLength / 5), s.length());
								// drop spaces that are not at a group boundary
								for (int i = 0; i < s.length(); i++) {
									if (' ' == s.charAt(i)) {
										// A space may stay only where (i + 1) is a multiple of
										// five, that is at index 4, 9 or 14, and never as the last
										// character. The i-- re-checks the character that shifted
										// into the freed slot.
										if ((i + 1) % 5 != 0 || i + 1 == s.length()) {
											s.delete(i, i + 1);
											i--;
										}
									}
								}

								// group the digits in fours
								for (int j = 4; j < s.length(); j += 5) {
									// Puts a separator before every fifth character that is a
									// digit, so "12345678" becomes "1234 5678" and 16 digits make
									// 19 characters.
									if ("0123456789".indexOf(s.charAt(j)) >= 0)
										s.insert(j, " ");
								}
								// The required-number error clears as soon as more than five
								// characters are present.
								if (errorRequiredNum.getVisibility() == View.VISIBLE && (s.toString().trim().length() == 19 || s.toString().trim().length() > 5)) {
									cardNumEditText.setBackgroundResource(R.drawable.edit_green_border);
									errorRequiredNum.setVisibility(View.GONE);
								}

								// 19 characters means 16 digits with three spaces, so focus moves
								// on once a full-length number is typed.
								if (s.toString().trim().length() == 19)
									expiryMonthEditText.requestFocus();

							
							}
						});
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
									// Only a two-character entry is validated; it must be 1 to 12.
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
									expiryYearEditText.requestFocus();
								}

							}
						});
						// The last two digits of the four-digit year, to match the two-digit year
						// the user types.
						int year = Integer.parseInt(String.valueOf(currentYear).substring(2));
						// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 like the typed
						// month.
						int month = Integer.parseInt(String.valueOf(currentMonth))+1;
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

									// If the month field does not parse, the month counts as 0,
									// which fails the same-year check below.
									int enteredMonth = 0;
									try {
										enteredMonth = Integer.parseInt(expiryMonthEditText.getText().toString().trim());
									} catch (Exception e) {
									}
									String temp=enteredMonth+" "+month+"ShowPaymentModesOnScreen: "+num+" "+year;
									// Any earlier two-digit year is treated as expired; later
									// years pass without a month check.
									if (num < year) {
										expiryYearEditText.setBackgroundResource(R.drawable.red_border);
										errorRequiredExpiry.setText(getResources().getString(R.string.card_expired));
										errorRequiredExpiry.setVisibility(View.VISIBLE);
									} else if (num == year) {
										// In the current year the card is still valid in its
										// expiry month, so month equal to the current month
										// passes.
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
								// Only three characters clear the CVV error, so a four-digit AMEX
								// CVV clears it at its third digit.
								if (eroorRequiredCvv.getVisibility() == View.VISIBLE && s.toString().trim().length() == 3) {
									cvvEditText.setBackgroundResource(R.drawable.edit_green_border);
									eroorRequiredCvv.setVisibility(View.INVISIBLE);
								}

							}
						});

						((LinearLayout) paymentOption.findViewById(R.id.layoutContainer)).addView(paymentDetails);
						paymentOption.findViewById(R.id.layoutContainer).setVisibility(View.GONE);
						setPaymentOptionListener(paymentOption);
						paymentOptionsContainer.addView(paymentOption);
					}
					// the card options have already been added above
					continue;

				} else if (category.equals("NetBanking")) {
					View paymentDetails = inflater.inflate(R.layout.payment_select_net_bank_view, null, false);
					Spinner netBankingSpinner = (Spinner) paymentDetails.findViewById(R.id.spinnerNetBanking);

					paymentDetails.findViewById(R.id.popularBankLayout).setVisibility(View.GONE);
					// Every bank goes into the spinner. The four codes below also get a shortcut
					// layout, and the popular-bank area is shown only if at least one of them is
					// present.
					final ArrayList<PaymentDetails> banksList = payuResponse.a();
					ArrayList<String> banksNameList = new ArrayList<>();
					banksNameList.add("Select");
					paymentDetails.findViewById(R.id.popularBankLayout).setVisibility(View.GONE);
					boolean hasPopularBank = false;
					for (int k = 0; k < banksList.size(); k++) {
						banksNameList.add(banksList.get(k).b());
						switch (banksList.get(k).a()) {
							case "AXIB":
								hasPopularBank = true;
								View axisLayout = paymentDetails.findViewById(R.id.layout_axis);
								axisLayout.setVisibility(View.VISIBLE);
								// Spinner position 0 is the "Select" hint, so the bank at list
								// index k sits at spinner position k + 1. The first bank (k = 0)
								// is tagged 1.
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

					// Position 0 is shown grey and cannot be picked, so a real bank is only ever
					// at position 1 or above.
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
					netBankingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
							try {
								// A spinner change clears the background of every child in the
								// bank list. Any failure finding or walking that layout is caught
								// so it cannot break selection.
								ViewGroup bankList = (ViewGroup) instance.findViewById(R.id.banksListLayout);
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
						View paymentDetails = inflater.inflate(R.layout.payment_enter_upi_view, null, false);
						EditText edtEnterVirtualAdress = (EditText) paymentDetails.findViewById(R.id.et_virtual_address);
						TextView TV_error_vpa = (TextView) paymentDetails.findViewById(R.id.tvErrorVPA);

						edtEnterVirtualAdress.addTextChangedListener(new TextWatcher() {
							private int length_before = 0;

							public void afterTextChanged(Editable s) {
								if (s.length() > 50) {
									TV_error_vpa.setText(instance.getText(R.string.error_invalid_vpa));
									TV_error_vpa.setVisibility(View.VISIBLE);
									// setText fires this watcher again with exactly 50 characters,
									// which takes the line-break branch instead of looping.
									edtEnterVirtualAdress.setText(s.subSequence(0, 50));
									edtEnterVirtualAdress.setSelection(50);
								} else {
									// strip line breaks
									for (int k = s.length(); k > 0; k--) {
										// Walks backwards so deleting a character does not shift
										// the positions still to be checked.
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

							public void onTextChanged(CharSequence s, int start, int before, int count) {
								// During the truncating setText, 51 or more characters are
								// replaced by 50, so count is 50 and length_before is over 50.
								// That keeps the error visible; any other edit hides it.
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

				// The listener must be attached before performClick below, or the preselecting
				// click would do nothing.
				setPaymentOptionListener(paymentOption);
				try {
					// preselect the payment method used for the return ticket
					if(bookingExtras.getBoolean("isReturnTicket",false)){
						String rtpaymentMethod = bookingExtras.getString("returnTicketPaymentMethod");
						if(rtpaymentMethod != null && rtpaymentMethod.equals(paymentOption.getTag().toString())){
							paymentOption.performClick();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				paymentOptionsContainer.addView(paymentOption);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	}
