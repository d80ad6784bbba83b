package com.bradevik.lite.trainbooking;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.ImageLoader;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.views.InAppUpiPaymentView;
import com.bradevik.lite.views.LoadingOverlayView;
import com.bradevik.models.PaymentMethod;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuResponse;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class TrainTicketSummarySingleClick extends AppCompatActivity implements com.payu.india.a.b_2,
        com.payu.india.a.a_2 {
    public static TrainTicketSummarySingleClick activeInstance;
    double payableAmount;
    Button payButton;
    LinearLayout summaryLayout;
    private LinearLayout paymentModesLayout;
    CheckBox useWalletCheckBox;
    Bundle extras;
    TrainNew train;
    String transactionId;
    Dialog paymentDialog;
    String fromStationName;
    String destination;
    private String merchantKeyPair;
    TrainBoardingStation boardingStation;
    PayuResponse payuResponse;
    // payment params
    private PaymentParams paymentParams;
    String journeyDate;
    private com.payu.india.b.c_2 cardTypeResolver;
    int expiryMonth;
    int expiryYear;
    TextView errorMessageView;
    String trainNumber;
    String paymentCategory;
    private List<ResolveInfo> upiApps;
    double walletAmount;
    LoadingOverlayView bookingView;
    public CountDownTimer countDownTimer = null;
    /**
     * Ten minutes: 600000 ms.
     */
    long timeoutMillis = 600000L;
    private boolean paymentInProgress = false;
    String selectedPaymentMode = null;
    private boolean inAppUpiEnabled = false;
    /**
     * Insertion order is kept. Methods that get no row are removed by addPaymentOptions.
     */
    LinkedHashMap<String, PaymentMethod> paymentMethodMap = new LinkedHashMap<>();

    /**
     * Builds one selectable row for each payment method in paymentModesLayout, in the order of the
     * list. Card expands into separate Debit and Credit rows, each with its own entry form.
     * activeInstance has to be set before this runs, because it supplies the inflater, the image
     * loader and the dialogs.
     */
    private void addPaymentOptions(ArrayList<PaymentMethod> availablePaymentOptions) {
        LayoutInflater inflater = (LayoutInflater) activeInstance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageLoader imageLoader = new ImageLoader(activeInstance);
        boolean showPaypalLogo = MainActivity.remoteConfig.getBoolean("ShowPaypalCardLogo");
        for (int j = 0; j < availablePaymentOptions.size(); j++) {
            try {
                PaymentMethod paymentsObject = availablePaymentOptions.get(j);
                String paymentMode = paymentsObject.type;
                View vw;
                // The PayPal-with-cards layout and logo are used only when the remote flag
                // ShowPaypalCardLogo is on.
                if (showPaypalLogo && paymentMode.equals("paypal"))
                    vw = inflater.inflate(R.layout.view_select_payment_type_single_click_paypal, null, false);
                else
                    vw = inflater.inflate(R.layout.view_select_payment_type_single_click, null, false);
                // The tag is the method type. It is matched against returnTicketPaymentMethod
                // below to preselect the method for a return ticket.
                vw.setTag(paymentsObject.type);

                // PayLater and NetBanking get no row. They are also removed from paymentMethodMap,
                // so the map keeps only the methods that are offered.
                if (paymentMode.equals("PayLater")) {
                    paymentMethodMap.remove(paymentMode);
                    continue;
                }
                if (paymentMode.equals("NetBanking")) {
                    paymentMethodMap.remove(paymentMode);
                    continue;
                }
                // Google Pay is hidden only when the remote flag is on and its app is not
                // installed. An event is logged in both cases, and a logging failure does not stop
                // the row from being built.
                if (paymentMode.equals("GooglePay")) {
                    if (MainActivity.remoteConfig.getBoolean("HideGooglePayIfNotInstalled")) {
                        if (!CommonUtils.isAppInstalled(activeInstance, "com.google.android.apps.nbu.paisa.user")) {
                            // Track that Google Pay was not shown
                            try {
                                Bundle bundle = new Bundle();
                                AppController.getInstance().logEvent("GooglePayNotShown", bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            paymentMethodMap.remove(paymentMode);
                            continue;
                        } else {
                            // Track that Google Pay was shown
                            try {
                                Bundle bundle = new Bundle();
                                AppController.getInstance().logEvent("GooglePayShown", bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // With in-app UPI on, Google Pay gets no separate row.
                    if (inAppUpiEnabled)
                        continue;
                }

                ((TextView) vw.findViewById(R.id.tvPaymentMode)).setText(paymentsObject.name);
                // A sub-text that is null or the literal string "null" is not shown. Logos follow
                // the same rule.
                if (paymentsObject.subText != null && !paymentsObject.subText.equalsIgnoreCase("null")) {
                    ((TextView) vw.findViewById(R.id.tvSubText)).setText(paymentsObject.subText);
                    vw.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);
                    if (paymentsObject.type.equals("paypal")) {
                        errorMessageView = (TextView) vw.findViewById(R.id.tvSubText);
                        // On the PayPal row, the sub-text is hidden when a positive wallet balance
                        // that does not exceed the payable amount is being used, or when the
                        // payment category is "others".
                        if (walletAmount > 0 && walletAmount <= payableAmount && useWalletCheckBox.isChecked())
                            errorMessageView.setVisibility(View.GONE);
                        if (paymentCategory.equals("others"))
                            errorMessageView.setVisibility(View.GONE);
                    }
                }
                paymentsObject.toString();
                if (showPaypalLogo && paymentMode.equals("paypal"))
                    ((ImageView) vw.findViewById(R.id.imgLogo)).setImageDrawable(getResources().getDrawable(R.drawable.logo_paypal_cards));
                else if (paymentsObject.logoUrl != null && !paymentsObject.logoUrl.equalsIgnoreCase("null"))
                    imageLoader.loadImage(paymentsObject.logoUrl, R.color.transparent, (ImageView) vw.findViewById(R.id.imgLogo));
                if (paymentMode.equals("Card")) {
                    ArrayList<String> cardTypes = new ArrayList<>();
                    cardTypes.add("Debit / ATM Card");
                    cardTypes.add("Credit Card");

                    for (int i = 0; i < cardTypes.size(); i++) {
                        View vwChild = inflater.inflate(R.layout.view_select_payment_type_single_click, null, false);
                        final View payment_debit_card_view = inflater.inflate(R.layout.payment_debit_card_view_single_click, null, false);
                        final EditText cardNumET = payment_debit_card_view.findViewById(R.id.editCardNum);
                        final EditText expDate = payment_debit_card_view.findViewById(R.id.editTextExpiry);
                        final EditText expDateYear = payment_debit_card_view.findViewById(R.id.editTextExpiryYear);
                        final EditText cvv = payment_debit_card_view.findViewById(R.id.editTextCVV);
                        final EditText cardName = payment_debit_card_view.findViewById(R.id.cardNameEditText);
                        final EditText cardLabelEditText = payment_debit_card_view.findViewById(R.id.cardLabelEditText);
                        final ImageView card_type = payment_debit_card_view.findViewById(R.id.image_card_type);
                        final TextView cardNumRequired = payment_debit_card_view.findViewById(R.id.tvRequiredCardNum);
                        final TextView expRequired = payment_debit_card_view.findViewById(R.id.tvRequiredExpiry);
                        final TextView cvvRequired = payment_debit_card_view.findViewById(R.id.tvRequiredCVV);
                        final TextView cardNameRequired = payment_debit_card_view.findViewById(R.id.tvRequiredCardName);
                        final TextView whatsCVV = payment_debit_card_view.findViewById(R.id.tvWhatCvv);
                        final CheckBox saveCardCheckBox = (CheckBox) payment_debit_card_view.findViewById(R.id.saveCardCheckBox);
                        Button btnCardPayment = payment_debit_card_view.findViewById(R.id.btn_dcc_card_continue);

                        // Each card row is tagged "Debit Card" or "Credit Card", and its continue
                        // button is tagged "Debit" or "Credit".
                        if (!cardTypes.get(i).startsWith("Debit")) {
                            vwChild.setTag(cardTypes.get(i));
                            btnCardPayment.setTag("Credit");
                        } else {
                            vwChild.setTag("Debit Card");
                            btnCardPayment.setTag("Debit");
                        }

                        ((TextView) vwChild.findViewById(R.id.tvPaymentMode)).setText(cardTypes.get(i));
                        if (paymentsObject.subText != null && !paymentsObject.subText.equalsIgnoreCase("null")) {
                            ((TextView) vwChild.findViewById(R.id.tvSubText)).setText(paymentsObject.subText);
                            vwChild.findViewById(R.id.tvSubText).setVisibility(View.VISIBLE);
                        }

                        AppController.getInstance().prepareInputFields(new View[]{cardNumET, expDate, expDateYear, cvv, cardName});

                        // The current month and year are read again for each card row and
                        // overwrite the fields. The final copies below capture them for this row's
                        // expiry check.
                        Calendar calendar = Calendar.getInstance();
                        expiryMonth = calendar.get(Calendar.MONTH);
                        expiryYear = calendar.get(Calendar.YEAR);

                        /** -----connect the button for continue-------*/
                        btnCardPayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The continue button inside the form uses the main pay button's
                                // handler, so both paths go through the same checks.
                                payButton.performClick();
                            }
                        });

                        whatsCVV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activeInstance);

                                alertDialogBuilder.setCancelable(true);
                                alertDialogBuilder.setView(activeInstance.getLayoutInflater().inflate(R.layout.cvv_popup, null));
                                Dialog dialog = alertDialogBuilder.create();
                                dialog.show();
                                // The window size is set after show(), so it takes effect for the
                                // dialog that is already shown.
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        });

                        saveCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The label field is shown only while the save-card box is
                                // checked.
                                if (buttonView.isChecked()) {
                                    cardLabelEditText.setVisibility(View.VISIBLE);
                                } else
                                    cardLabelEditText.setVisibility(View.GONE);
                            }
                        });

                        cardNumET.addTextChangedListener(new TextWatcher() {
                            private String cardType;
                            int maxLength, cardTypeImage;

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // onTextChanged runs before afterTextChanged, so once the text is
                                // longer than six characters, maxLength already matches the
                                // detected card type when the formatting below runs.
                                if (s.length() > 6) {
                                    // The resolved card type is cached for as long as the text
                                    // stays longer than six characters. Going back to six or fewer
                                    // resets it, restores the generic icon and clears the CVV, so
                                    // a new number is resolved again.
                                    if (cardType == null)
                                        cardType = cardTypeResolver.h(s.toString().replace(" ", ""));

                                    if (cardType != null && cardType.length() > 1) {
                                        cardTypeImage = getCardTypeIcon(cardType);
                                        card_type.setImageResource(cardTypeImage);
                                    }

                                    // Set CVV length according to card type
                                    if (cardType.equals("AMEX"))
                                        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                    else
                                        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                                    // Set card number length according to card type
                                    if (cardType.equals("SMAE") || cardType.equals("MAES")) {
                                        cardNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                                        maxLength = 23;
                                    } else if (cardType.equals("AMEX")) {
                                        cardNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                                        maxLength = 18;
                                    } else if (cardType.equals("DINR")) {
                                        cardNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                                        maxLength = 17;
                                    }
                                    else {
                                        cardNumET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                                        maxLength = 20;
                                    }
                                } else {
                                    cardType = null;
                                    card_type.setImageResource(R.drawable.payu_icon_card);
                                    cvv.getText().clear();
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The digit cap is maxLength minus maxLength / 5, because the
                                // length filter also counts the grouping spaces. 23 gives 19
                                // digits plus 4 spaces, 18 (AMEX) gives 15 digits plus 3 spaces,
                                // 17 (DINR) gives 14 digits plus 3 spaces, and the default 20
                                // gives 16 digits, which with 3 spaces fits the filter of 19.
                                // Extra characters are cut from that index to the end.
                                if (s.toString().replace(" ", "").length() > (maxLength - (maxLength / 5)) && s.toString().replace(" ", "").length() >= 6)
                                    s.delete(maxLength - (maxLength / 5), s.length());
                                // Remove spacing char
                                int index = 0;
                                while (index < s.length()) {
                                    // A space is kept only at indexes 4, 9, 14 and so on, and
                                    // never as the last character. Every other space is removed,
                                    // and the index is not advanced after a delete, so the
                                    // character that shifts into that slot is also checked.
                                    if (' ' == s.charAt(index) && ((index + 1) % 5 != 0 || (index + 1) == s.length())) {
                                        s.delete(index, index + 1);
                                    } else {
                                        index++;
                                    }
                                }

                                // Insert char where needed.
                                for (index = 4; index < s.length(); index += 5) {
                                    String s2 = "0123456789";
                                    if (s2.indexOf(s.charAt(index)) >= 0) {
                                        s.insert(index, " ");
                                    }
                                }

                                // The red required state is cleared once more than five characters
                                // are entered, which also covers a full 19.
                                if (cardNumRequired.getVisibility() == View.VISIBLE && (s.toString().trim().length() == 19 || s.toString().trim().length() > 5)) {
                                    cardNumET.setBackgroundResource(R.drawable.edit_green_border);
                                    cardNumRequired.setVisibility(View.GONE);
                                }

                                // Nineteen characters is 16 digits plus three spaces, so focus
                                // moves on to the expiry month.
                                if (s.toString().trim().length() == 19)
                                    expDate.requestFocus();

                            }
                        });

                        expDate.addTextChangedListener(new TextWatcher() {
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void afterTextChanged(Editable s) {
                                String dateStr = s.toString();
                                if (expRequired.getVisibility() == View.VISIBLE && s.toString().trim().length() == 2) {
                                    expDate.setBackgroundResource(R.drawable.edit_green_border);
                                    expRequired.setVisibility(View.INVISIBLE);
                                }
                                if (s.toString().trim().length() == 2) {
                                    int num = Integer.parseInt(dateStr);
                                    // Only 01 to 12 are accepted as a month. Focus still moves to
                                    // the year field even when the month is invalid.
                                    if (num <= 12 && num >= 1) {
                                        expDate.setBackgroundResource(R.drawable.edit_green_border);

                                        expRequired.setVisibility(View.INVISIBLE);
                                        expRequired.setText("");
                                    } else {
                                        expDate.setBackgroundResource(R.drawable.red_border);
                                        expRequired.setVisibility(View.VISIBLE);
                                        expRequired.setText(getResources().getString(R.string.invalid));
                                    }
                                    // Putting the year text back in place fires the year watcher
                                    // again, so the expiry check reruns against the month that was
                                    // just changed.
                                    if (expDateYear.getText() != null && expDateYear.getText().toString().trim().length() > 0) {
                                        String text = expDateYear.getText().toString().trim();
                                        expDateYear.setText("");
                                        expDateYear.append(text);
                                    }
                                    expDateYear.requestFocus();
                                }
                            }

                        });

                        // Keeps only the two-digit year, for example 2025 becomes 25, to compare
                        // with the two-digit year the user enters.
                        final int shortCurrentYear = Integer.parseInt(String.valueOf(expiryYear).substring(2));
                        // Calendar.MONTH is zero-based, so January is 0 here and becomes 1, which
                        // lines up with the two-digit month the user types.
                        final int currentMonth = Integer.parseInt(String.valueOf(expiryMonth)) + 1;
                        expDateYear.addTextChangedListener(new TextWatcher() {
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void afterTextChanged(Editable s) {
                                String str1 = s.toString(), str2 = s.toString();
                                if (expRequired.getVisibility() == View.VISIBLE && s.toString().trim().length() == 2) {
                                    expDateYear.setBackgroundResource(R.drawable.edit_green_border);
                                    expRequired.setVisibility(View.INVISIBLE);
                                }
                                if (s.toString().trim().length() == 2) {
                                    int year = Integer.parseInt(str2.trim());
                                    int month;
                                    try {
                                        month = Integer.parseInt(expDate.getText().toString().trim());
                                    } catch (Exception e) {
                                        month = 0;
                                    }
                                    String paymentMode2 = month + " " + currentMonth + "ShowPaymentModesOnScreen: " + year + " " + shortCurrentYear;

                                    // An earlier two-digit year is marked expired.
                                    if (year < shortCurrentYear) {
                                        expDateYear.setBackgroundResource(R.drawable.red_border);
                                        expRequired.setText(getResources().getString(R.string.card_expired));
                                        expRequired.setVisibility(View.VISIBLE);
                                    } else if (year == shortCurrentYear) {
                                        // In the current year, a card is accepted if its month is
                                        // the current month or later. A month field that does not
                                        // parse counts as 0, so the card shows as expired.
                                        if (month >= currentMonth) {
                                            cvv.requestFocus();
                                            expDateYear.setBackgroundResource(R.drawable.edit_green_border);
                                            expRequired.setVisibility(View.INVISIBLE);
                                        } else {
                                            expDateYear.setBackgroundResource(R.drawable.red_border);
                                            expRequired.setText(getResources().getString(R.string.card_expired));
                                            expRequired.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        cvv.requestFocus();
                                        expRequired.setText(getResources().getString(R.string.required));
                                        expRequired.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                        });

                        cvv.addTextChangedListener(new TextWatcher() {
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            public void afterTextChanged(Editable s) {
                                // The required marker clears only when exactly three characters
                                // are present. A four-digit AMEX CVV also passes through three
                                // while it is typed.
                                if (cvvRequired.getVisibility() == View.VISIBLE && s.toString().trim().length() == 3) {
                                    cvv.setBackgroundResource(R.drawable.edit_green_border);
                                    cvvRequired.setVisibility(View.INVISIBLE);
                                }
                            }
                        });

                        ((LinearLayout) vwChild.findViewById(R.id.layoutContainer)).addView(payment_debit_card_view);
                        // The card form is added collapsed, under its own row.
                        vwChild.findViewById(R.id.layoutContainer).setVisibility(View.GONE);

                        setupPaymentModeSelection(vwChild);
                        paymentModesLayout.addView(vwChild);
                    }

                } else if (paymentMode.equals("NetBanking")) {
                    View netBankingView = inflater.inflate(R.layout.payment_select_net_bank_single_click, null, false);
                    final Spinner spinner = (Spinner) netBankingView.findViewById(R.id.spinnerNetBanking);

                    netBankingView.findViewById(R.id.popularBankLayout).setVisibility(View.GONE);
                    ArrayList<PaymentDetails> netBanksAvailable = payuResponse.getNetBanks();

                    List<String> bankNames = new ArrayList<String>();
                    bankNames.add("Select");
                    // Remove Popular Banks  Label
                    netBankingView.findViewById(R.id.popularBankLayout).setVisibility(View.GONE);
                    boolean popularBankFound = false;

                    for (int i = 0; i < netBanksAvailable.size(); i++) {
                        // If bank is in popular bank list, show it at top as well
                        bankNames.add(netBanksAvailable.get(i).getBankName());

                        switch (netBanksAvailable.get(i).getBankCode()) {
                            case "HDFB":
                                final View hdfc = netBankingView.findViewById(R.id.layout_hdfc);
                                hdfc.setVisibility(View.VISIBLE);
                                hdfc.setTag(i + 1);
                                setupPopularBankSelection(hdfc);
                                popularBankFound = true;
                                break;

                            case "AXIB":
                                final View axis = netBankingView.findViewById(R.id.layout_axis);
                                axis.setVisibility(View.VISIBLE);
                                axis.setTag(i + 1);
                                setupPopularBankSelection(axis);
                                popularBankFound = true;
                                break;

                            case "SBIB":
                                final View sbi = netBankingView.findViewById(R.id.layout_sbi);
                                sbi.setVisibility(View.VISIBLE);
                                sbi.setTag(i + 1);
                                setupPopularBankSelection(sbi);
                                popularBankFound = true;
                                break;

                            case "ICIB":
                                final View icicic = netBankingView.findViewById(R.id.layout_icici);
                                icicic.setVisibility(View.VISIBLE);
                                icicic.setTag(i + 1);
                                setupPopularBankSelection(icicic);
                                popularBankFound = true;
                                break;
                        }
                    }

                    if (popularBankFound)
                        netBankingView.findViewById(R.id.popularBankLayout).setVisibility(View.VISIBLE);

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(TrainTicketSummarySingleClick.this, R.layout.multiline_spinner_item, bankNames) {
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
                    adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);
                    spinner.setAdapter(adapter);

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Clear other net banking Options
                            try {
                                ViewGroup banksListLayout = activeInstance.findViewById(R.id.banksListLayout);
                                for (int index = 0; index < banksListLayout.getChildCount(); index++) {
                                    View child = banksListLayout.getChildAt(index);
                                    child.setBackgroundResource(R.color.transparent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    netBankingView.findViewById(R.id.btn_net_banking_continue).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payButton.performClick();
                        }
                    });

                    ((LinearLayout) vw.findViewById(R.id.layoutContainer)).addView(netBankingView);
                    vw.findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                } else if (paymentMode.equals("UPI") && !inAppUpiEnabled){
                    try {
                        View upiView = inflater.inflate(R.layout.payment_enter_upi_view, null, false);
                        final EditText et_vpa = (EditText) upiView.findViewById(R.id.et_virtual_address);
                        final TextView tvErrorVPA = (TextView) upiView.findViewById(R.id.tvErrorVPA);
                        et_vpa.addTextChangedListener(new TextWatcher() {
                            private int previousLength;
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                previousLength = i1;
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // beforeTextChanged records how many characters were replaced. The
                                // error stays visible only when a text longer than 50 characters
                                // was just replaced by the 50-character cut below, so the error
                                // shown by afterTextChanged survives that second pass.
                                if (i2 != 50 || previousLength <= 50)
                                    tvErrorVPA.setVisibility(View.GONE);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (editable.length() > 50) {
                                    tvErrorVPA.setText(activeInstance.getText(R.string.error_invalid_vpa));
                                    tvErrorVPA.setVisibility(View.VISIBLE);
                                    // setText re-enters this watcher with exactly 50 characters,
                                    // so that pass goes to the newline-stripping branch. The
                                    // cursor is then put at the end.
                                    et_vpa.setText(editable.subSequence(0,50));
                                    et_vpa.setSelection(50);
                                } else {
                                    // The scan runs backwards so that removing a newline never
                                    // shifts a character that has not yet been checked.
                                    for (int i = editable.length(); i > 0; i--) {
                                        if (editable.subSequence(i - 1, i).toString().equals("\n")) {
                                            editable.replace(i - 1, i, "");
                                        }
                                    }
                                }
                            }
                        });
                        ((LinearLayout) vw.findViewById(R.id.layoutContainer)).addView(upiView);
                        vw.findViewById(R.id.layoutContainer).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (inAppUpiEnabled && paymentMode.equals("UPI")) {
                    vw = new InAppUpiPaymentView(this, new InAppUpiPaymentView.UpiPaymentListener() {
                        @Override
                        public void onAppSelected(String app, String packageName) {
                            try {
                                selectedPaymentMode = app;
                                payButton.performClick();
                                // performClick runs the pay button's listener right away, so that
                                // listener already sees selectedPaymentMode. The package name is
                                // handed to paymentParams only after it returns.
                                paymentParams.z0(packageName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPaymentModeSelected(String paymentProvider) {
                            try {
                                selectedPaymentMode = paymentProvider;
                                payButton.performClick();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (paymentsObject.subText != null && !paymentsObject.subText.equalsIgnoreCase("null"))
                        ((InAppUpiPaymentView)vw).setSubText(paymentsObject.subText);
                    // Keeps the UPI app list that the in-app view found.
                    upiApps = ((InAppUpiPaymentView)vw).getUpiAppList();
                }
                // Card options were added one by one above
                if (paymentsObject.type.equals("Card"))
                    continue;
                setupPaymentModeSelection(vw);
                try {
                    // For a return ticket, the method used before is selected by clicking its row
                    // before the row is added to the layout. Any failure here leaves the row
                    // unselected but still adds it.
                    if (extras.getBoolean("isReturnTicket", false)) {
                        String returnTicketPaymentMethod = extras.getString("returnTicketPaymentMethod");
                        if (returnTicketPaymentMethod != null && returnTicketPaymentMethod.equals(vw.getTag().toString()))
                            vw.performClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paymentModesLayout.addView(vw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
