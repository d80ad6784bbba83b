/*
 * Checks the OTP the user types against the server and, on success, stores the session. onCreate
 * reads the phone number and the optional profile fields from the Intent. verify checks the input
 * length and the network, then posts everything to the verify endpoint with the button disabled
 * until an answer comes. A successful answer goes to saveLogin, which writes the tokens and
 * profile to the user preferences, updates DeviceUtils, schedules sync and finishes with
 * RESULT_OK. resend asks the server for a fresh code for the same phone.
 */
package com.bradevik.lite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.AppFirstLaunchReceiver;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.sync.SyncScheduler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of the phone login and of the registration form: the OTP the register call sent
 * to "phone" is checked by the server, which answers the user's tokens. They are saved like the
 * other logins do (prefs com.example.mobileverification) and the screen closes.
 * Extras: phone, isRegistration, ExistingUser, and from the form name, email, age, gender, countrycode.
 */
public class EnterOTP extends AppCompatActivity {
    /**
     * The exact length verify accepts after trimming; shorter or longer input shows the enter-OTP
     * error and sends nothing.
     */
    static final int OTP_LENGTH = 4;

    private EditText otpEditText;
    private TextView errorText;
    private Button verifyButton;
    /**
     * name, email, age and gender are null when the Intent lacks them, as on a plain phone login;
     * verify then sends them as empty strings.
     */
    private String phone, name, email, age, gender, countryCode;
    private boolean isRegistration, existingUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        age = getIntent().getStringExtra("age");
        gender = getIntent().getStringExtra("gender");
        countryCode = getIntent().getStringExtra("countrycode");
        // An Intent without a country code falls back to "91", and that value is also sent to the
        // server and stored.
        if (countryCode == null) {
            countryCode = "91";
        }
        isRegistration = getIntent().getBooleanExtra("isRegistration", false);
        existingUser = getIntent().getBooleanExtra("ExistingUser", false);

        ((TextView) findViewById(R.id.otpSentText)).setText(getString(R.string.otp_sent_to, countryCode, phone));
        otpEditText = findViewById(R.id.otpEditText);
        errorText = findViewById(R.id.otpErrorText);
        verifyButton = findViewById(R.id.verifyOtpButton);
        verifyButton.setOnClickListener(v -> verify());
        findViewById(R.id.resendOtpText).setOnClickListener(v -> resend());
        AppController.getInstance().trackScreen("com.bradevik.virtual.EnterOtp");
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        otpEditText.setBackgroundResource(R.drawable.edittext_errorborder);
    }

    private void verify() {
        String otp = otpEditText.getText().toString().trim();
        // For example, " 1234 " is trimmed to "1234" and passes, while "123" stops here.
        if (otp.length() != OTP_LENGTH) {
            showError(getString(R.string.enter_otp));
            return;
        }
        if (!CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("PhoneNumber", phone);
            body.put("Otp", otp);
            body.put("CountryCode", countryCode);
            body.put("IsRegistration", isRegistration);
            body.put("ExistingUser", existingUser);
            body.put("Name", name == null ? "" : name);
            body.put("Email", email == null ? "" : email);
            body.put("Age", age == null ? "" : age);
            body.put("Gender", gender == null ? "" : gender);
            body.put("GcmToken", DeviceUtils.getPushToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The button is disabled while the request runs and re-enabled in both listeners, so a
        // second tap cannot start a second verify call in the meantime.
        verifyButton.setEnabled(false);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.verifyOtpUrl, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        verifyButton.setEnabled(true);
                        // An "Error" value longer than four characters counts as a failure; a
                        // missing key gives "", which reaches saveLogin.
                        if (response.optString("Error").length() > 4) {
                            showError(response.optString("Error"));
                            AppController.getInstance().logEvent("OtpVerificationFailed", new Bundle(), true);
                            return;
                        }
                        saveLogin(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        verifyButton.setEnabled(true);
                        showError(getString(R.string.networkerror));
                    }
                });
        AppController.getInstance().addToRequestQueue(request, "VerifyOtp");
    }

    /** Stores the tokens and profile under the keys the other login paths use, then closes. */
    private void saveLogin(JSONObject response) {
        String authToken = response.optString("authToken");
        String tempToken = response.optString("tempToken");
        // The server's Name and Email take priority; when a key is missing, the value from the
        // Intent is kept.
        String userName = response.optString("Name", name);
        String userEmail = response.optString("Email", email);
        SharedPreferences.Editor editor = getSharedPreferences(AppController.USER_PREFS, MODE_PRIVATE).edit();
        // The preferences get the token encoded by CommonUtils.encodeValue, while DeviceUtils
        // below receives the raw token.
        editor.putString("authKey", CommonUtils.encodeValue(authToken));
        editor.putString("tempToken", CommonUtils.encodeValue(tempToken));
        editor.putBoolean("isConverted", true);
        editor.putString("logedinwith", "PHONE");
        String userTrackingId = response.optString("userTrackingId");
        // An empty or "0" id is not written, so any tracking id stored earlier stays in place.
        if (userTrackingId.length() > 0 && !userTrackingId.equals("0")) {
            editor.putString("userTrackingId", userTrackingId);
        }
        editor.putString("name", userName);
        editor.putString("email", userEmail);
        editor.putString("phone", phone);
        editor.putString("age", response.optString("Age", age == null ? "" : age));
        editor.putString("gender", response.optString("Gender", gender == null ? "" : gender));
        editor.putString("countrycode", countryCode);
        editor.putBoolean("Registered", true);
        // commit writes synchronously, so the login is on disk before sync is scheduled and the
        // screen finishes.
        editor.commit();
        DeviceUtils.saveAuthKey(authToken);
        DeviceUtils.saveTempToken(tempToken);
        DeviceUtils.email = userEmail;

        Bundle params = new Bundle();
        params.putBoolean("isRegistration", isRegistration);
        // The event name follows the server's isExistingUser flag, not the ExistingUser extra this
        // screen was started with.
        AppController.getInstance().logEvent(response.optBoolean("isExistingUser") ? "PhoneLoggedIn" : "PhoneRegistered", params, true);
        SyncScheduler.schedule(getApplicationContext());
        AppFirstLaunchReceiver.onUserLoggedIn(getApplicationContext());
        Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the screen that started this one that the login succeeded.
        setResult(RESULT_OK);
        finish();
    }

    /** Asks the register endpoint to send the OTP again. */
    private void resend() {
        // Reuses the register endpoint with newOtp=true and the phone number alone, without the
        // country code.
        StringRequest request = new StringRequest(Request.Method.GET,
                String.format(ApiUrls.BASE_URL + "/api/platform/register?mobileNumber=%s&newOtp=true", phone),
                response -> Toast.makeText(EnterOTP.this, getString(R.string.otp_resent), Toast.LENGTH_SHORT).show(),
                error -> showError(getString(R.string.networkerror)));
        AppController.getInstance().addToRequestQueue(request, "ResendOtp");
    }
}
