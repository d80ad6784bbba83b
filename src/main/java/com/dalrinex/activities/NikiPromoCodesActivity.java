/*
 * Lists the user's promo codes, fetched in the background, and lets the user type a code for one
 * merchant and apply it in an inline container. The adapter opens that container through
 * showPromoCodeInput, which stores merchant, domain and subdomain for the apply button to read. A
 * "promocodeData" extra opens it the same way, with the code prefilled. applyPromoCode builds a
 * JSON request plus a checksum over three sorted fields, ApplyPromoTask posts it and shows the
 * server's message, and a successful apply closes the screen a second later. A response carrying
 * isAuthorized opens a login popup that leads to a web page instead.
 */
package com.dalrinex.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrinex.R;
import com.dalrinex.adapters.PromoCodesAdapter;
import com.dalrinex.tooltip.Tooltip;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.Logger2;
import com.dalrinex.utils.NetworkUtil;
import com.dalrinex.models.PromoCode;
import com.dalrinex.webservices.ApiClient;
import com.dalrinex.webservices.ApiEndpoints;
import com.dalrinex.widgets.NikiCustomTextView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Acts as the adapter's listener, so rows can open or hide the code input and ask for the one-time
 * tooltip.
 */
public class NikiPromoCodesActivity extends NikiBaseActivity implements PromoCodesAdapter.PromoCodeActionListener {
    private RecyclerView promoCodesList;
    private PromoCodesAdapter promoCodesAdapter;
    private Tooltip tooltip;
    private NikiCustomTextView promoMessageView;
    private Button applyButton;
    private Button cancelApplyButton;
    private EditText promoCodeInput;
    private LinearLayout promoCodeContainer;
    /**
     * Written only by showPromoCodeInput and read when Apply is pressed, so they stay null until
     * the container has been opened. The extra-driven path leaves domain and subdomain null.
     */
    private String domain, subdomain;
    private String merchant;
    /**
     * Set true on the first response whose status is true and never reset; finishIfApplied checks
     * it after every apply response.
     */
    private boolean promoApplied = false;

    /**
     * The login popup appends the user id to this base URL, so the final link ends with
     * state=<userId>.
     */
    private static String uberLoginUrl = ApiEndpoints.BASE_URL + "/uber/oauth/authorize?response_type=code&client_id=YOUR_UBER_CLIENT_ID&scope=request+history+profile&state=";
    private NikiCustomTextView availableOffersButton;
    private NikiCustomTextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_promocodes);

        // Loaded once here and applied to the message, input and both buttons.
        final Typeface gothamMediumFont = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedMedium.ttf");

        setupToolbar();
        promoCodesList = findViewById(R.id.listPromoCodes);
        promoCodesList.setLayoutManager(new LinearLayoutManager(this));
        promoCodesAdapter = new PromoCodesAdapter(this);
        promoCodesList.setAdapter(promoCodesAdapter);
        availableOffersButton = findViewById(R.id.btnAvailableOffers);
        availableOffersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NikiPromoCodesActivity.this, NikiWebActivity.class);
                intent.putExtra("url_string", ApiEndpoints.BASE_URL + "/offers/");
                startActivity(intent);
            }
        });

        // The offers button shows only when a merchant-offer string is configured.
        availableOffersButton.setVisibility(AppConfig.getInstance(this).getString("niki-sdk-merchant-offer") != null ? View.VISIBLE : View.GONE);
        PromoCodesAdapter.init(this);

        /*
         * UI for entering promocode and applying it
         */
        promoCodeContainer = findViewById(R.id.promoCodeContainer);
        cancelApplyButton = findViewById(R.id.cancelApplyPromoPopup);
        // The listener reads promoCodeInput and promoMessageView, which are assigned further down;
        // this works because clicks can only come after onCreate returns. Cancel hides the
        // keyboard and clears both the message and the typed code.
        cancelApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoCodeContainer.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promoCodeInput.getWindowToken(), 0);
                promoMessageView.setText("");
                promoMessageView.setVisibility(View.GONE);
                promoCodeInput.setText("");
            }
        });
        promoCodeInput = findViewById(R.id.edtPromoCode);

        applyButton = findViewById(R.id.btnApplyPromo);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed text with the merchant, domain and subdomain saved by the most
                // recent showPromoCodeInput call.
                applyPromoCode(promoCodeInput.getText().toString().trim(), merchant, domain, subdomain);
            }
        });
        promoMessageView = findViewById(R.id.promoMessage);

        promoCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears any old server message and shows Apply as unpressed.
                // Any text keeps it pressed, so the button looks active only while there is input.
                // setText("") in showPromoCodeInput takes the empty path as well.
                if (s != null && s.length() == 0) {
                    promoMessageView.setText("");
                    promoMessageView.setVisibility(View.GONE);
                    applyButton.setPressed(false);
                } else {
                    applyButton.setPressed(true);
                }
            }
        });

        promoMessageView.setTypeface(gothamMediumFont);
        promoCodeInput.setTypeface(gothamMediumFont);
        cancelApplyButton.setTypeface(gothamMediumFont);
        applyButton.setTypeface(gothamMediumFont);
        // Runs after all views are found because showPromoCodeInput uses the container and input,
        // and its setText fires the watcher, which uses promoMessageView and applyButton. Both
        // "merchant" and "promocode" keys are required; malformed JSON is printed and ignored.
        try {
            String promodata = getIntent().getStringExtra("promocodeData");
            if (promodata != null) {
                JSONObject promoData = new JSONObject(promodata);
                if (promoData.has("merchant") && promoData.has("promocode")) {
                    String m = promoData.getString("merchant");
                    String pc = promoData.getString("promocode");
                    this.showPromoCodeInput(m, null, null, pc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list fetch starts last, after the UI and any prefilled input are in place.
        loadPromoCodes();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.niki_title);
        titleView.setText("Offers & Promocodes");
        // Same toolbar rules as the other screens: a logo only for non-CENTER gravity with a
        // non-zero resource, a configured title colour, and a fallback back icon.
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            final ImageView logImage = findViewById(R.id.niki_logo);
            logImage.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logImage.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            titleView.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }

        toolbar.setNavigationIcon(AppConfig.getInstance(this).getInt("niki-back-icon") != 0 ? AppConfig.getInstance(this).getInt("niki-back-icon") : R.drawable.ic_niki_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadPromoCodes() {
        try {
            new FetchPromoCodesTask().execute();
        } catch (Exception exc) {
            String errorMessage = exc.getMessage();
        }
    }

    @Override
    public void onShowTooltip(View target) {
        // Only the stored "tooltip_promo_code" flag gates this, and it is written right after
        // showing, so the tooltip appears once across screens that read the flag.
        if (target != null && !AppConfig.getInstance(this).getBoolean("tooltip_promo_code")) {
            showTooltip(target);
            AppConfig.getInstance(this).putBoolean("tooltip_promo_code", true);
        }
    }

    private void showTooltip(View target) {
        try {
            new Tooltip.TooltipBuilder(this)
                    .anchorView(target)
                    .text("Have a promocode? Tap 'Apply Promocode' to use")
                    .gravity(Gravity.BOTTOM)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(true)
                    .modal(true)
                    .onShowListener(new Tooltip.TooltipShowListener() {
                        @Override
                        public void onShow(Tooltip tooltip) {
                            // Keeps the shown tooltip so onUserInteraction and onDestroy can close
                            // it; the dismiss listener clears it and logs the event.
                            NikiPromoCodesActivity.this.tooltip = tooltip;
                        }
                    })
                    .onDismissListener(new Tooltip.TooltipDismissListener() {
                        @Override
                        public void onDismiss(Tooltip tooltip) {
                            Analytics.trackEvent(NikiPromoCodesActivity.this, "Tooltip disappeared");
                            NikiPromoCodesActivity.this.tooltip = null;
                        }
                    }).build()
                    .show();

            Analytics.trackEventWithValue(this, "Tooltip appeared", "Have a promocode? Tap 'Apply Promocode' to use");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissTooltip() {
        if (tooltip != null && tooltip.isShowing()) {
            tooltip.dismiss();
            // Also cleared here, so a later call does nothing even if the dismiss listener has not
            // yet run.
            tooltip = null;
        }
    }

    @Override
    public void hidePromoCodeInput() {
        // Only hides the container; the typed text and the saved merchant fields stay.
        promoCodeContainer.setVisibility(View.GONE);
    }

    @Override
    public void showPromoCodeInput(String merchant, String domain, String subdomain, String promo) {
        this.merchant = merchant;
        this.domain = domain;
        this.subdomain = subdomain;
        promoCodeContainer.setVisibility(View.VISIBLE);
        // The hint names the merchant; a null promo clears the field, and a given one prefills it.
        promoCodeInput.setHint("Enter promocode for " + merchant);
        if (promo != null) {
            promoCodeInput.setText(promo);
        } else {
            promoCodeInput.setText("");
        }
        promoCodeInput.requestFocus();
        // A failure to raise the keyboard is ignored; the field still has focus.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(promoCodeInput, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception exc) {
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        dismissTooltip();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open code container; only a second Back leaves the screen.
        if (promoCodeContainer.isShown()) {
            promoCodeContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void applyPromoCode(String promoCode, String merchantName, String domain, String subdomain) {
        try {
            // The trimmed code must be longer than one character: "A" or empty shows the toast,
            // while "AB" builds the request.
            if (promoCode.trim().length() > 1) {
                JSONObject applyRequest = new JSONObject();
                applyRequest.put("userId", AppConfig.getInstance(this).getString("niki-sdk-user-id"));
                applyRequest.put("merchant", merchantName);
                applyRequest.put("sessionId", AppConfig.getInstance(this).getString("session_id"));
                applyRequest.put("promocode", promoCode.trim());
                applyRequest.put("domain", domain);
                applyRequest.put("subdomain", subdomain);
                applyRequest.put("version", "2.31");
                applyRequest.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                applyRequest.put("sdkMerchant", AppConfig.getInstance(this).getString("niki-sdk-merchant-name"));
                applyRequest.put("platform", "mobile");
                applyRequest.put("channel", "pubnub");
                applyRequest.put("latitude", AppConfig.getInstance(this).getString("lastKnownLocation_lat"));
                applyRequest.put("longitude", AppConfig.getInstance(this).getString("lastKnownLocation_long"));
                applyRequest.put("merchantId", AppConfig.getInstance(this).getString("niki-sdk-unique-key"));

                // TreeMap orders keys alphabetically, giving promocode, sdkMerchant, userId.
                // Example: code "SAVE10", merchant "M" and user "U" produce
                // "promocode=SAVE10&sdkMerchant=M&userId=U" after the trailing "&" is removed
                // below.
                TreeMap<String, Object> paramsMap = new TreeMap<>();
                paramsMap.put("userId", AppConfig.getInstance(this).getString("niki-sdk-user-id"));
                paramsMap.put("sdkMerchant", AppConfig.getInstance(this).getString("niki-sdk-merchant-name"));
                paramsMap.put("promocode", promoCode.trim());


                StringBuffer hexString = new StringBuffer();
                Iterator iterate = paramsMap.entrySet().iterator();
                while (iterate.hasNext()) {
                    Map.Entry mEntry = (Map.Entry) iterate.next();
                    hexString.append((String) mEntry.getKey() + "=" + (String) mEntry.getValue());
                    hexString.append("&");
                }
                if (hexString.length() > 0) {
                    if (hexString.charAt(hexString.length() - 1) == '&') {
                        hexString = hexString.deleteCharAt(hexString.length() - 1);
                    }
                }
                // The checksum is added to the same JSON object before it is posted, so the server
                // receives the fields together with the checksum over three of them.
                applyRequest.put("checksum", NetworkUtil.generateChecksum(this, hexString.toString()));
                new ApplyPromoTask().execute(applyRequest);
            } else {
                Toast.makeText(this, "Enter Promo Code", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Fetches with only userId. A null response or a Gson parse failure yields null, and
     * onPostExecute adds rows only for a non-empty list, so either case leaves the list unchanged.
     */
    private class FetchPromoCodesTask extends AsyncTask<Void, List<PromoCode>, List<PromoCode>> {
        @Override
        protected List<PromoCode> doInBackground(Void... params) {
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("userId", AppConfig.getInstance(NikiPromoCodesActivity.this).getString("niki-sdk-user-id"));
            String responseString = ApiClient.get(ApiEndpoints.GET_PROMO_CODES, requestParams);
            Logger2.log("Promocodes", responseString);
            if (responseString != null) {
                Type nikiAppsType = new TypeToken<List<PromoCode>>() {
                }.getType();
                try {
                    return new Gson().fromJson(responseString, nikiAppsType);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PromoCode> promoCodes) {
            super.onPostExecute(promoCodes);
            if (promoCodes != null && promoCodes.size() > 0) {
                promoCodesAdapter.addPromoCodes(promoCodes);
            }
        }
    }

    private class ApplyPromoTask extends AsyncTask<JSONObject, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            try {
                String responseString = ApiClient.post(ApiEndpoints.APPLY_PROMO_CODE, String.valueOf(params[0]));
                Logger2.log("Promo Response", responseString);
                if (responseString != null) {
                    return new JSONObject(responseString);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject responseObject) {
            super.onPostExecute(responseObject);
            try {
                if (responseObject != null) {
                    // Needs both "status" and "message"; otherwise a generic error is shown. A
                    // null response shows nothing at all.
                    if (responseObject.has("status") && responseObject.has("message")) {
                        if (responseObject.getBoolean("status")) {
                            promoMessageView.setVisibility(View.VISIBLE);
                            promoMessageView.setText(responseObject.getString("message"));
                            promoMessageView.setTextColor(Color.parseColor("#15D300"));
                            promoApplied = true;
                        } else {
                            promoMessageView.setVisibility(View.VISIBLE);
                            promoMessageView.setText(responseObject.getString("message"));
                            promoMessageView.setTextColor(Color.parseColor("#FE6D5D"));
                        }
                        // Only the presence of "isAuthorized" is checked, not its value. It hides
                        // the message just shown, opens the login popup and hides the keyboard.
                        // promoApplied may already be true here if status was true.
                        if (responseObject.has("isAuthorized")) {
                            promoMessageView.setVisibility(View.GONE);
                            showUberLoginPopup();
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(promoCodeInput.getWindowToken(), 0);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        promoMessageView.setVisibility(View.VISIBLE);
                        promoMessageView.setText("Error applying promocode");
                        promoMessageView.setTextColor(Color.parseColor("#FE6D5D"));
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            // Called after every response, including null and failed parses; it acts only once
            // promoApplied is true.
            finishIfApplied();
        }
    }

    /**
     * Builds a title-less dialog whose button closes it and opens NikiWebActivity at uberLoginUrl
     * plus the user id.
     */
    private void showUberLoginPopup() {
        final Typeface gothamMediumFont = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedMedium.ttf");
        final Dialog dialog = new Dialog(NikiPromoCodesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.uber_login_popup, null);
        TextView infoMessage = dialogView.findViewById(R.id.tvMessage);
        infoMessage.setText("Please log in to your Uber account just only once, for applying promocodes");
        Button uberLoginButton = dialogView.findViewById(R.id.btnUberLogin);
        uberLoginButton.setTypeface(gothamMediumFont);
        uberLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String loginUrl = uberLoginUrl + AppConfig.getInstance(NikiPromoCodesActivity.this).getString("niki-sdk-user-id");
                startActivity(NikiWebActivity.newIntent(NikiPromoCodesActivity.this, loginUrl));
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
        // The window background is made transparent after show, so only the inflated layout is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void finishIfApplied() {
        if (promoApplied) {
            // The Handler is created on the main thread from onPostExecute; the 1000 ms delay
            // keeps the success message on screen before the activity closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a tooltip left open when the screen goes away.
        dismissTooltip();
    }

}
