/*
 * Presents the sign-in choices (phone number with OTP, Google, Facebook and Huawei ID) and turns
 * each into a stored session. The phone path checks for ten characters, queries the register
 * endpoint in PhoneCheckTask and opens EnterOTP. Google and Facebook results arrive through
 * onActivityResult or the Facebook callback and go to sendUserDetails, whose Volley response
 * SocialLoginResponseListener handles. Huawei results are posted and stored directly in
 * handleHuaweiSignIn. The static appContext, set in onCreate, is the Context used for dialogs and
 * toasts here and in the listener and tasks. With the onlygooglelogin feature on, the layout stays
 * hidden, Google sign-in starts at once, and failure paths finish the activity.
 */
package com.bradevik.lite;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.AppFirstLaunchReceiver;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.sync.SyncScheduler;
import com.bradevik.lite.views.SessionState;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.moengage.push.PushManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views and the shared state used by every sign-in path. The request codes 101, 111 and
 * 8888 passed to startActivityForResult here are the ones onActivityResult routes to Google
 * sign-in, the phone-number hint and Huawei sign-in.
 */
public class LoginSelectionActivity extends AppCompatActivity {


    /**
     * Replaced by buildGoogleClient on every Google button tap and by the automatic start in
     * onCreate. showPhoneHint builds one only when this is still null.
     */
    private GoogleApiClient googleApiClient;

    private EditText phoneNumberEditText;
    private Button continueButton;


    private SignInButton googleSignInButton;


    /**
     * Shared by PhoneCheckTask.onPreExecute and the onlygooglelogin start in onCreate, and
     * whichever wrote last is the one dismissed. Every reader checks for null and isShowing first.
     * handleHuaweiSignIn and sendUserDetails use their own local dialogs instead.
     */
    ProgressDialog progressDialog;


    /**
     * Points at this activity from onCreate until onDestroy. SocialLoginResponseListener,
     * SocialLoginTask and UserDetailsFetchTask read it statically for toasts and MoEngage, and the
     * dialogs in this class are built on it.
     */
    static Context appContext;
    /**
     * Format string with a single %s for the mobile number, filled by PhoneCheckTask. The response
     * body is read as plain text, and a leading true marks a number that already has an account.
     */
    String registerUrl = ApiUrls.BASE_URL + "/api/platform/register?mobileNumber=%s&newOtp=true&hashOtp=true";

    /**
     * Starts true and is cleared by the first showPhoneHint call. The phone-number picker
     * therefore opens at most once per activity instance, and later taps on the field toggle the
     * keyboard instead.
     */
    boolean hintAvailable = true;



    LoginButton facebookLoginButton;

    /**
     * Created in onCreate. onActivityResult hands it every result before its own routing, which is
     * how the Facebook button's registered callback is reached.
     */
    CallbackManager callbackManager;


    private TextView skipText;
    private ScrollView scrollView;

    private LinearLayout otherOptionsLayout;
    private ImageView arrowIcon;

    /**
     * onCreate assigns 2 on both its success and exception paths, so the click handler below
     * toggles the whole otheroptionschild block.
     */
    private int optionsState = 0;    //0 - disabled,1 - short state,2 - long state

    // Huawei login

    LinearLayout huaweiSignInLayout;
    /**
     * Created only when CommonUtils.isHuaweiAvailable returns true. Its sign-in intent is started
     * with request code 8888.
     */
    HuaweiIdAuthService huaweiAuthService;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static field only while it still refers to this instance. If a newer instance
        // has already assigned itself in onCreate, that value is kept.
        if (appContext == this) {
            appContext = getApplicationContext();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the app as backgrounded in the shared SessionState whenever this screen stops.
        // Nothing shown here clears the flag.
        SessionState.isInBackground = true;
    }


    /**
     * Assigned by SocialLoginResponseListener when a social login response arrives. It logs the
     * LoginSuccess or completed-registration app event there.
     */
    AppEventsLogger facebookLogger;


    /**
     * Method for handling the GoogleSignIn Response
     *
     * @param result
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        // Reached from onActivityResult with request code 101. A successful result that has an
        // account sends name, email, photo URL and ID token to sendUserDetails as provider google,
        // with age and gender empty. A null account, an unsuccessful result or a null result logs
        // GoogleSignInFailed with the reason and shows a toast. In onlygooglelogin mode the
        // activity then finishes.
        try {
            if (result != null && result.isSuccess()) {

                GoogleSignInAccount acct = result.getSignInAccount();
                String name = "";
                String email = "";
                String profilePicUrl = "";
                if (acct != null) {

                    try {
                        String Signin = "GoogleSignInAccount " + acct.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    name = acct.getDisplayName();
                    email = acct.getEmail();

                    // A missing photo becomes an empty string, so ProfileImage is always sent as a
                    // string.
                    if (acct.getPhotoUrl() == null) profilePicUrl = "";
                    else profilePicUrl = acct.getPhotoUrl().toString();
                    String userId = acct.getId();
                    String idToken = acct.getIdToken();


                    try {
                        AppController.getInstance().trackScreen("com.bradevik.virtual.loggedin/registered");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // sendUserDetails shows its own progress dialog and passes the response to
                        // SocialLoginResponseListener. A JSONException raised while it builds the
                        // request body is caught here.
                        sendUserDetails(email, name, "", profilePicUrl, "", idToken, "google");

                        String userProfile = email + name + profilePicUrl + idToken;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("Error", "GoogleSignInAccount Object NULL");
                        AppController.getInstance().logEvent("GoogleSignInFailed", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(appContext, getResources().getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
                    try {
                        // In onlygooglelogin mode with a network connection, main_layout is never
                        // made visible. Finishing closes the activity instead of leaving it with
                        // nothing shown.
                        if (MainActivity.appConfig.isFeatureEnabled("onlygooglelogin")) {
                            finish();
                        }
                    }catch (Exception e)
                    {

                    }

                }

            } else
            {
                try {
                    Bundle bundle = new Bundle();
                    // The logged reason separates a null result from one whose isSuccess()
                    // returned false.
                    if (result == null)
                        bundle.putString("Error", "GoogleSignInResult Object NULL");
                    else
                        bundle.putString("Error", "result.isSuccess() value is " + result.isSuccess());

                    AppController.getInstance().logEvent("GoogleSignInFailed", bundle, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(appContext, getResources().getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
                if (result != null) {
                    String Failure = "failed " + result.getStatus().getStatusCode();
                }

                try {
                    if (MainActivity.appConfig.isFeatureEnabled("onlygooglelogin")) {
                        finish();
                    }
                }catch (Exception e)
                {

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void hideKeyboard() {
        // Hide the keyboard from the focused view, if any
        try {
            // The keyboard is hidden against the focused view's window token. With no focused view
            // there is no token, and the call is skipped.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Requests email, profile, an ID token for the web client id resource and one extra scope. It
     * also adds the Credentials API, which the hint picker in showPhoneHint uses. Each call
     * replaces the client held in googleApiClient.
     */
    private void buildGoogleClient() {
        GoogleSignInOptions.Builder googleSignInOptionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        googleSignInOptionsBuilder.requestEmail();
        googleSignInOptionsBuilder.requestProfile();
        // handleGoogleSignInResult reads this ID token back and sends it as ThirdPartyToken.
        googleSignInOptionsBuilder.requestIdToken(getString(R.string.default_web_client_id));
        googleSignInOptionsBuilder.requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"));

        // Build a GoogleSignInOptions object with the specified options
        GoogleSignInOptions googleSignInOptions = googleSignInOptionsBuilder.build();

        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(appContext);
        googleApiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
        googleApiClientBuilder.addApi(Auth.CREDENTIALS_API);

        googleApiClient = googleApiClientBuilder.build();
    }


    private void toggleKeyboard(View view) {
        // toggleSoftInput acts on the whole window and ignores the view passed in. If the keyboard
        // is already up, the call hides it. Failures are swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (Exception e) {
        }

    }


    /**
     * Posts the Huawei account as JSON to the authenticateHuawei endpoint and handles the reply
     * here. If the reply's Error is longer than four characters, it is shown in a dialog.
     * Otherwise the returned keys and profile go into the shared preferences, background work
     * starts, and the activity finishes. If the progress dialog cannot be created or shown, the
     * method returns without sending the request.
     */
    private void handleHuaweiSignIn(AuthHuaweiId huaweiAccount) {
        ProgressDialog progressDialog;

        try
        {
            progressDialog = new ProgressDialog(appContext, android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);
        }catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        try
        {
            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Copy captured by the cancel listener. The success and error listeners below read the
            // local progressDialog directly.
            ProgressDialog finalProgressDialog = progressDialog;
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try
                    {
                        // Uses the same tag the request is queued under below, so cancelling the
                        // dialog cancels the pending POST and Volley delivers no response to its
                        // listeners.
                        AppController.getInstance().cancelPendingRequests("PostHuaweiObject");

                        if(finalProgressDialog!=null && finalProgressDialog.isShowing())
                        {
                            finalProgressDialog.dismiss();
                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });

            progressDialog.show();

        }catch (Exception e)
        {
            return;
        }


        try {
            String url = ApiUrls.BASE_URL + "/api/platform/authenticateHuawei";


            // The request body is the account's toJsonObject() output, and getHeaders below sets
            // the Content-Type explicitly.
            JsonObjectRequest postHuaweiRequest = new JsonObjectRequest(Request.Method.POST, url, huaweiAccount.toJsonObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {


                    try {
                        // Only an Error longer than four characters counts as a failure. An Error
                        // of "Bad" (three characters) or the text null (four) goes to the success
                        // branch, just like a reply with no Error key.
                        if (response.has("Error") && response.getString("Error").length() > 4) {

                            try {
                                String Error = response.getString("Error");


                                new AlertDialog.Builder(appContext)
                                        .setTitle(getResources().getString(R.string.Message))
                                        .setMessage(Error)
                                        .setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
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

                                Toast.makeText(appContext, "Failed To Login.. Please Try Again", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // When absent, each optional string defaults to empty and
                            // isExistingUser to false. userTrackingId starts empty so the check
                            // below skips it.
                            String authKey, tempToken, PhoneNumber , userTrackingId = "";
                            boolean isExistingUser;

                            if (response.has("userKey"))
                                authKey = response.getString("userKey");
                            else authKey = "";
                            if (response.has("TempToken")) {
                                tempToken = response.getString("TempToken");
                            } else
                                tempToken = "";
                            if (response.has("isExistingUser"))
                                isExistingUser = response.getBoolean("isExistingUser");
                            else isExistingUser = false;



                            if(response.has("PhoneNumber"))
                            {

                                PhoneNumber = response.getString("PhoneNumber");

                            }
                            else PhoneNumber = "";


                            if (response.has("userTrackingId"))
                                userTrackingId = response.getString("userTrackingId");


                            // Same preferences file SocialLoginResponseListener writes. authKey
                            // and tempToken are stored through CommonUtils.encodeValue here, while
                            // DeviceUtils receives the raw values below.
                            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("authKey", CommonUtils.encodeValue(authKey));
                            editor.putString("tempToken", CommonUtils.encodeValue(tempToken));
                            editor.putBoolean("isConverted", true);
                            editor.putString("logedinwith", "HUAWEI_ID");



                            // Example: a tracking id of 0 or an empty string leaves any stored
                            // userTrackingId unchanged, while a value such as 12345 overwrites it.
                            if (userTrackingId != null && userTrackingId.length() > 0 && !userTrackingId.equals("0")) {
                                editor.putString("userTrackingId", userTrackingId);
                            }


                            DeviceUtils.saveAuthKey(authKey);
                            DeviceUtils.saveTempToken(tempToken);

                            try {
                                HashMap<String, String> properties = new HashMap<>();
                                properties.put("SignUpSource", "Android");
                                String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));

                                // New users get the sign-up method and a registration date
                                // formatted as dd-MM-yyyy in the English locale. Returning users
                                // get only the login method.
                                if(!isExistingUser)
                                {
                                    properties.put("UserSignUpMethod", "HUAWEI_ID");
                                    properties.put("SignUpRegistrationDate", currentDate);

                                }else
                                {
                                    properties.put("UserLoggedInMethod","HUAWEI_ID");
                                }

                                if (response.has("Gender") && !response.getString("Gender").equals("null"))
                                    properties.put("UserGender", response.getString("Gender"));

                                AppController.getInstance().setUserProperties(properties);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // For each profile value, a missing key and the text null both become
                            // an empty string.
                            String Age = (response.has("Age") && !response.getString("Age").equals("null")) ? response.getString("Age") : "";
                            String Gender = (response.has("Gender") && !response.getString("Gender").equals("null")) ? response.getString("Gender") : "";
                            String UserImageUrl = (response.has("ProfileImage") && !response.getString("ProfileImage").equals("null")) ? response.getString("ProfileImage") : "";
                            String userName = (response.has("Name") && !response.getString("Name").equals("null")) ? response.getString("Name") : "";
                            String userEmail = (response.has("Email") && !response.getString("Email").equals("null")) ? response.getString("Email") : "";

                            editor.putString("name", userName);
                            editor.putString("email", userEmail);


                            if(PhoneNumber!=null) {
                                // Example: +91 followed by ten digits is 13 characters, so every
                                // +91 is removed and the ten digits are stored. A value of ten
                                // characters or fewer is stored unchanged.
                                if (PhoneNumber.length() > 10 && PhoneNumber.startsWith("+91")) {
                                    PhoneNumber = PhoneNumber.replace("+91", "");
                                }

                                editor.putString("phone", PhoneNumber);
                            }else
                            {
                                editor.putString("phone", "");
                            }


                            editor.putString("age", Age);
                            editor.putString("gender", Gender);
                            // The country code is stored as the fixed "91", consistent with the
                            // prefix stripped from the phone number above.
                            editor.putString("countrycode","91");


                            editor.putBoolean("Registered", true);



                            editor.putString("profilePicUrl", UserImageUrl);

                            // commit writes synchronously on the main thread, so the session is
                            // stored before the sync scheduling and finish() below.
                            editor.commit();

                            try
                            {
                                // Refreshes the push token on a background thread, so the device
                                // token lookup does not block the response callback.
                                new PushRegistrationTask().execute();
                            }catch(Exception e)
                            {
                                e.printStackTrace();
                            }



                            try
                            {
                                // Sync and the first-launch hook start only after the session is
                                // stored. finish() sits inside this try, so an exception from an
                                // earlier call leaves the activity open.
                                SyncScheduler.schedule(getApplicationContext());

                                AppFirstLaunchReceiver.onUserLoggedIn(getApplicationContext());

                                AppController.getInstance().trackFirebaseEvent("LoginWithHUAWEI", new Bundle());

                                Toast.makeText(appContext, "Successfully Logged In with HUAWEI ID", Toast.LENGTH_SHORT).show();
                                finish();

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }



                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }




                    try {
                        // Runs after both the error-dialog and success branches, so the dialog is
                        // dismissed however the reply was handled.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try
                    {
                        // Any Volley failure (network error, timeout or error status) shows the
                        // same toast and dismisses the dialog. Nothing is stored on this path.
                        Toast.makeText(appContext, "Failed To Login.. Please Try Again", Toast.LENGTH_SHORT).show();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }

            };


            AppController.getInstance().addToRequestQueue(postHuaweiRequest, "PostHuaweiObject");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Used by both the Google and Facebook paths. It puts the profile and the provider's token
     * into a JSON body and shows a cancelable progress dialog on appContext, then queues the POST
     * with Volley. The dialog is passed to SocialLoginResponseListener, which either leaves it for
     * the follow-up task or dismisses it itself. The error listener here dismisses it. A
     * JSONException can only come from building the body, before the dialog appears.
     */
    private void sendUserDetails(String email, String name, String age, String profileUrl, String gender, String thirdPartyToken,String loginProvider) throws JSONException {

        String serviceUrl = ApiUrls.postLoginUserDetailsUrl;

        JSONObject requestObject = new JSONObject();
        requestObject.put("LoginProvider", loginProvider);
        requestObject.put("Name", name);
        requestObject.put("Email", email);
        requestObject.put("ProfileImage", profileUrl);
        requestObject.put("device", "android");
        requestObject.put("Gender", gender);
        requestObject.put("Age", age);
        requestObject.put("ThirdPartyToken", thirdPartyToken);


        String url = serviceUrl + requestObject.toString();



        final ProgressDialog dialog = new ProgressDialog(appContext);
        dialog.setMessage("Please Wait");
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, serviceUrl, requestObject, new SocialLoginResponseListener(this,loginProvider,profileUrl,email,name,gender,age,dialog), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String Error = error.toString();

                try {
                    if(loginProvider.equals("google")) {
                        if (MainActivity.appConfig.isFeatureEnabled("onlygooglelogin")) {
                            finish();
                        }
                    }
                }catch (Exception e)
                {

                }
            }
        });


        // Socket timeout of 30000 ms, zero retries and a backoff multiplier of 1.0. A slow server
        // therefore produces a single error callback after about 30 seconds instead of a repeated
        // POST.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0F));
        // The tag groups this request in AppController's queue under the same name passed to
        // addToRequestQueue.
        jsonObjectRequest.setTag("UpdateUserDetailsPostLogin");
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "UpdateUserDetailsPostLogin");

    }


    /**
     * Opens the Credentials API phone-number picker, whose result returns to onActivityResult with
     * request code 111. hintAvailable is cleared before the launch, so a failed launch is not
     * retried on the next tap. If the intent cannot be sent, focus moves to the field and the
     * keyboard is toggled so the number can be typed.
     */
    private void showPhoneHint() {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            firebaseAnalytics.logEvent("MobileNumberHintShown", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hintAvailable = false;
        // A client is built here only when none exists. buildGoogleClient is the builder that adds
        // the Credentials API.
        if (googleApiClient == null)
            buildGoogleClient();


        HintRequest.Builder hintRequestBuilder = new HintRequest.Builder();
        hintRequestBuilder.setPhoneNumberIdentifierSupported(true);
        HintRequest hintRequest = hintRequestBuilder.build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
        try {
            // Request code 111, with no fill-in intent and zero flag mask, flag values and extra
            // flags.
            startIntentSenderForResult(intent.getIntentSender(), 111, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            String message = "choosePhoneNumber: " + e.toString();

            phoneNumberEditText.requestFocus();
            toggleKeyboard(phoneNumberEditText);

            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString("Error", e.getMessage());
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                firebaseAnalytics.logEvent("MobileNumberHintError", bundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Checks the number against the register endpoint on a background thread, then opens EnterOTP
     * on the main thread. errorMessage and statusCode are written in doInBackground and read in
     * onPostExecute, and AsyncTask makes those writes visible to the main thread. The result is
     * the raw response body, or null after a network exception or an empty entity.
     */
    public class PhoneCheckTask extends AsyncTask<String, Void, String> {
        String errorMessage = null;
        int statusCode = 0;
        String phoneNumber;


        @Override
        protected String doInBackground(String... phoneno) {
            // Kept for the EnterOTP phone extra in onPostExecute.
            phoneNumber = phoneno[0];

            // registerUrl has one %s, which is filled with the number as passed in, URL-encoded.
            String phonenumberUrl = String.format(registerUrl, Uri.encode(phoneno[0]));
            // A new client is made for each check. Its connection manager is shut down in finally
            // on every path, including the return from inside the try.
            HttpClient httpClient = new DefaultHttpClient();

            HttpGet getRequest = new HttpGet(phonenumberUrl);

            try {
                HttpResponse response = httpClient.execute(getRequest);

                // The body is returned whatever the status code. onPostExecute counts only 200 as
                // success.
                statusCode = response.getStatusLine().getStatusCode();
                String HttpResponselog = "" + statusCode;
                HttpEntity httpEntity = response.getEntity();

                if (httpEntity != null) {

                    InputStream inputStream = httpEntity.getContent();
                    String responseBody = readStream(inputStream);
                    inputStream.close();
                    return responseBody;

                }

            } catch (ClientProtocolException e) {

                // Only used as a flag: when it is non-null, onPostExecute shows its own fixed
                // network-error toast.
                errorMessage = getResources().getString(R.string.networkerror);
                e.printStackTrace();

            } catch (IOException e) {
                errorMessage = getResources().getString(R.string.networkerror);
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }


            try {
                // Success needs no network exception and HTTP 200. Example: readStream turns a
                // body of true into "true\n", which still starts with true, so EnterOTP opens as a
                // login for an existing user. A body of false, or any other text, opens it as a
                // registration.
                if (errorMessage == null
                        && statusCode == 200) {
                    Intent i = new Intent(getApplicationContext(), EnterOTP.class);
                    i.putExtra("phone", phoneNumber);
                    if (result.startsWith("true")) {
                        i.putExtra("isRegistration", false);
                        i.putExtra("ExistingUser", true);

                    } else {
                        i.putExtra("isRegistration", true);
                        i.putExtra("ExistingUser", false);

                    }
                    // If an EnterOTP is already in the task, CLEAR_TOP removes the activities
                    // above it. Finishing this activity keeps it off the back stack.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    LoginSelectionActivity.this.finish();


                } else {
                    try {
                        Toast.makeText(LoginSelectionActivity.this, "Network Error. Please Try Later.", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            } catch (Exception e) {
            }


            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {

            try {
                // Unlike the other dialogs here, this one is not cancelable. It is stored in the
                // shared field so onPostExecute can dismiss it.
                progressDialog = new ProgressDialog(LoginSelectionActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPreExecute();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook CallbackManager before the request-code routing below.
        // callbackManager must already exist, which onCreate guarantees.
        callbackManager.onActivityResult(requestCode, resultCode, data);



        String logs = requestCode + " ";
        if (requestCode == 101) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            handleGoogleSignInResult(result);
        } else if (requestCode == 111) {
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                firebaseAnalytics.logEvent("MobileNumberHintClicked", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String message = "onActivityResult: " + credential.getId();
                // Drops the first three characters. Example: an id of +91 followed by ten digits
                // leaves the ten digits, which fit the ten-character rule on the continue button.
                String phoneNumber = credential.getId().substring(3).trim();

                try {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle bundle = new Bundle();
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    firebaseAnalytics.logEvent("PhoneNumberEntered", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                phoneNumberEditText.setText(phoneNumber);
                // performClick runs the continue listener, so the picked number goes through the
                // same length and network checks before PhoneCheckTask starts.
                continueButton.performClick();

            } else {
                // Any result other than RESULT_OK falls back to typing the number by hand.
                phoneNumberEditText.requestFocus();
                toggleKeyboard(phoneNumberEditText);
                try {
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle bundle = new Bundle();
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    firebaseAnalytics.logEvent("MobileNumberHintDismissed", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 8888) { // Huawei Sign In Activity Result
            try {
                // Parses the Huawei sign-in result. A successful task carries the account that
                // handleHuaweiSignIn posts to the backend.
                Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
                if (authHuaweiIdTask.isSuccessful()) {
                    AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                    handleHuaweiSignIn(huaweiAccount);
                } else {
                    Exception exception = authHuaweiIdTask.getException();

                    String failure = "sign in failed : " + ((ApiException) exception).getStatusCode();
                    Toast.makeText(appContext, getResources().getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Builds the screen in a fixed order: window setup before setContentView, then the Huawei
        // and Google buttons, the onlygooglelogin auto-start, Facebook, the other-options toggle
        // and finally the phone-number controls. main_layout starts hidden and is shown by every
        // branch except the one that launches Google sign-in automatically.
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait only below Android O. On O and later no orientation is
        // requested.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Window features must be requested before setContentView, because requesting them after
        // content is added throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // appConfig is static on MainActivity and may be unset when this screen is the first
            // one created. initConfig fills it before any isFeatureEnabled call.
            if (MainActivity.appConfig == null)
                MainActivity.initConfig(this);

            // Both this path and the catch set state 2, so the other-options block below is set up
            // in its full, collapsible form.
            optionsState = 2;
            boolean recordUxCam = MainActivity.appConfig.isFeatureEnabled("recordUxCam");
        } catch (Exception e) {
            e.printStackTrace();
            optionsState = 2;
        }
        // The layout's Facebook LoginButton needs the SDK started (a no-op once its provider has).
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login_selectionv2);
        // Full width, with height wrapping the content, so the window is only as tall as the
        // layout needs.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // Assigned before the provider setup below, which builds services, dialogs and
        // availability checks on this reference.
        appContext = LoginSelectionActivity.this;
        findViewById(R.id.main_layout).setVisibility(View.GONE);


        try {
            Bundle bundle = new Bundle();
            AppController.getInstance().logEvent("LoginSelection", bundle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Huawei login

        try {
            huaweiSignInLayout = findViewById(R.id.btnHuaweiSignIn);
            String  manufacturer = Build.MANUFACTURER;


                // The button is shown and wired only when Huawei services are available. Otherwise
                // it is hidden and huaweiAuthService stays null.
                if (CommonUtils.isHuaweiAvailable(appContext)) {
                    huaweiSignInLayout.setVisibility(View.VISIBLE);


                    // Requests an ID token and email along with the default authorization
                    // parameters.
                    HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setEmail().createParams();

                    huaweiAuthService = HuaweiIdAuthManager.getService(appContext, authParams);

                    // Signs out, then cancels authorization once sign-out completes, which clears
                    // any earlier Huawei session before the user taps the button. Neither outcome
                    // is acted on, so the button is wired whatever these calls return.
                    huaweiAuthService.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            huaweiAuthService.cancelAuthorization().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        // Authorization cancellation succeeded.
                                    } else {
                                        Exception exception = task.getException();
                                        if (exception instanceof ApiException) {
                                            String failure = "cancelAuthorization Failure: " + ((ApiException) exception).getStatusCode();
                                        }
                                    }
                                }
                            });
                        }
                    });


                    huaweiSignInLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivityForResult(huaweiAuthService.getSignInIntent(), 8888);
                        }
                    });
                } else {
                    huaweiSignInLayout.setVisibility(View.GONE);
                }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        googleSignInButton = findViewById(R.id.sign_in_button);
        // Without Google services the button is hidden and never wired, so request code 101 is
        // only started from here or from the auto-start below.
        if(CommonUtils.isGoogleAvailable(appContext)) {
            setGoogleButtonText(googleSignInButton, getString(R.string.sign_in_google));
            googleSignInButton.setOnClickListener(new View.OnClickListener() {
                //this is the listener for googlesignin button
                @Override
                public void onClick(View v) {

                    boolean connected = CommonUtils.isNetworkAvailable(appContext);

                    // With no network, only a toast is shown and sign-in is not started.
                    if (connected == false) {
                        Toast.makeText(appContext, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                    } else {

                        try {
                            AppController.getInstance().trackEvent("GoogleLogin", "GoogleLoginClicked", "GoogleLogin");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Bundle bundle = new Bundle();
                            AppController.getInstance().logEvent("LoginWithGoogle", bundle, true);
                            AppController.getInstance().trackFirebaseEvent("LoginWithGoogle", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // A fresh client for each tap, including the Credentials API. The sign-in
                        // intent comes from that new client.
                        buildGoogleClient();
                        Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                        startActivityForResult(intent, 101);
                    }
                }
            });
        }
        else
        {
            googleSignInButton.setVisibility(View.GONE);
        }


        try {
            if (MainActivity.appConfig == null)
                MainActivity.initConfig(this);
            // Auto-start needs both the feature flag and available Google services. Otherwise the
            // normal layout is shown.
            if (MainActivity.appConfig.isFeatureEnabled("onlygooglelogin") && CommonUtils.isGoogleAvailable(appContext)) {



                boolean connected = CommonUtils.isNetworkAvailable(appContext);

                if (connected == false) {
                    Toast.makeText(appContext, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                    findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                } else {
                    setTheme(R.style.AppThemeFullTransparent);

                    try {
                        progressDialog = new ProgressDialog(LoginSelectionActivity.this);
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        AppController.getInstance().trackEvent("GoogleLoginAutomated", "GoogleLoginClicked", "GoogleLogin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Same sign-in options as buildGoogleClient, but this client registers only
                    // the sign-in API, without the Credentials API.
                    GoogleSignInOptions.Builder googleSignInOptionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    googleSignInOptionsBuilder.requestEmail();
                    googleSignInOptionsBuilder.requestProfile();
                    googleSignInOptionsBuilder.requestIdToken(getString(R.string.default_web_client_id));
                    googleSignInOptionsBuilder.requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"));

                    // Build a GoogleSignInOptions object with the specified options
                    GoogleSignInOptions googleSignInOptions = googleSignInOptionsBuilder.build();

                    GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(appContext);
                    googleApiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
                    googleApiClient = googleApiClientBuilder.build();
                    Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(intent, 101);

                    try {
                        // Dismisses the loading dialog after 4000 ms whether or not sign-in has
                        // returned. handleGoogleSignInResult does not dismiss it.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } else {
                findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // If the feature check fails, the screen falls back to the dialog theme and a visible
            // layout, so the other sign-in options stay usable.
            setTheme(R.style.LoginDialog);
            findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            e.printStackTrace();
        }


      facebookLoginButton = findViewById(R.id.login_button);


        // Set permissions
        facebookLoginButton.setReadPermissions("public_profile");
        facebookLoginButton.setReadPermissions("email");

        skipText = findViewById(R.id.tvSkip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Bundle bundle = new Bundle();
                    AppController.getInstance().logEvent("LoginSkip",bundle,true);
                    AppController.getInstance().trackFirebaseEvent("LoginSkip",bundle);

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Skipping logs the event and leaves through onBackPressed, the same exit the
                // social login tasks use after success.
                onBackPressed();
            }
        });





        // This listener only logs analytics. The sign-in outcome arrives through the callback
        // registered with callbackManager below.
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    AppController.getInstance().trackEvent("FacebookLogin", "FacebookLoginClicked", "FacebookLogin");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Bundle bundle = new Bundle();
                    AppController.getInstance().logEvent("LoginWithFacebook", bundle, true);
                    AppController.getInstance().trackFirebaseEvent("LoginWithFacebook", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        scrollView  = findViewById(R.id.scrollView);

        // optionsState is 2 by this point on both onCreate paths, so this block runs. The posted
        // runnable scrolls to the top once layout has happened.
        if(optionsState>0) {
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });

            otherOptionsLayout =  findViewById(R.id.otheroptions);
            arrowIcon =  findViewById(R.id.arrowicon);

            otherOptionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // State 1 toggles only the Facebook button and its disclaimer, while state
                        // 2 toggles the whole otheroptionschild container. In both, the arrow
                        // turns to 180 when expanded and 0 when collapsed, and the scroll view
                        // jumps to the bottom or the top to match.
                        if (optionsState == 1) {
                            if (facebookLoginButton.getVisibility() == View.VISIBLE) {
                                facebookLoginButton.setVisibility(View.GONE);
                                findViewById(R.id.fbdisclaimer).setVisibility(View.GONE);
                                arrowIcon.setRotation(0);

                                try {
                                    scrollView.post(new Runnable() {
                                        public void run() {
                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    });
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            } else {
                                facebookLoginButton.setVisibility(View.VISIBLE);
                                findViewById(R.id.fbdisclaimer).setVisibility(View.VISIBLE);
                                arrowIcon.setRotation(180);
                                try {
                                    scrollView.post(new Runnable() {
                                        public void run() {
                                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                Bundle bundle = new Bundle();
                                // Logged after the toggle, so Command reports the new visibility.
                                bundle.putString("Command",facebookLoginButton.getVisibility() == View.VISIBLE?"show":"hide");
                                AppController.getInstance().logEvent("OtherLoginOptionsClicked", bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if(optionsState == 2){
                            if (findViewById(R.id.otheroptionschild).getVisibility() == View.VISIBLE) {
                                findViewById(R.id.otheroptionschild).setVisibility(View.GONE);
                                arrowIcon.setRotation(0);
                                try {
                                    scrollView.post(new Runnable() {
                                        public void run() {
                                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    });
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            } else {
                                findViewById(R.id.otheroptionschild).setVisibility(View.VISIBLE);
                                arrowIcon.setRotation(180);
                                try {
                                    scrollView.post(new Runnable() {
                                        public void run() {
                                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("Command",findViewById(R.id.otheroptionschild).getVisibility() == View.VISIBLE?"show":"hide");
                                AppController.getInstance().logEvent("OtherLoginOptionsClicked", bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }

         // Must be created before registerCallback, and before any result reaches
         // onActivityResult, which uses it without a null check.
         callbackManager = CallbackManager.Factory.create();





        // Callback registration
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Asks the Graph API for the current user's profile with the new access token.
                // onCompleted runs with the parsed object when the call returns.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {


                        try {
                            String fbResponseDescription = "GraphResponse " + response.getRawResponse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            String userName, userEmail, age = null, gender = null, profilePicUrl, token;

                            // getString throws when email is absent, sending control to the catch
                            // below, which logs the reason, revokes permissions and logs out. An
                            // empty email, or the text null, only logs an event, and login
                            // continues with that value.
                            userEmail = object.getString("email");

                            if ((userEmail == null || userEmail.equalsIgnoreCase("") || userEmail.equalsIgnoreCase("null"))) {

                                try {
                                    Bundle bundle = new Bundle();
                                    AppController.getInstance().logEvent("FacebookLoginNoEmailIDPresent", bundle, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            userName = object.getString("name");

                            // The profile picture URL is built from the returned id, not taken
                            // from the response.
                            profilePicUrl = "https://graph.facebook.com/" + object.getString("id") + "/picture?type=large";

                            try {
                                // age is the min of age_range, or null when the range or its min
                                // is missing. gender is handled the same way below.
                                age = object.has("age_range") ? object.getJSONObject("age_range").getString("min") : null;
                            } catch (Exception e) {
                            }

                            try {
                                gender = object.has("gender") ? object.getString("gender") : null;
                            } catch (Exception e) {
                            }

                            // The current access token is sent as ThirdPartyToken, so the backend
                            // receives the same token the Graph request used.
                            token = AccessToken.getCurrentAccessToken().getToken();
                            try
                            {
                                AppController.getInstance().trackScreen("com.bradevik.virtual.loggedin/registered");
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            sendUserDetails(userEmail, userName, age, profilePicUrl, gender, token, "fb");


                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Bundle bundle = new Bundle();
                                if (object == null)
                                    bundle.putString("Error", "Facebook Response Object NULL");
                                else if (!object.has("email"))
                                    bundle.putString("Error", "No Email on Facebook");
                                else {
                                    if (object.get("email") == null)
                                        bundle.putString("Error", "No Email on Facebook");
                                }
                                AppController.getInstance().logEvent("FacebookSignInFailed", bundle, true);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            Toast.makeText(appContext, getResources().getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
                            // With no current token there is nothing to revoke, so the method
                            // stops after the toast.
                            if (AccessToken.getCurrentAccessToken() == null) {
                                return;
                            }

                            // Deletes the app's granted permissions, then logs out in the
                            // completion callback, so the next attempt asks for permissions again.
                            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    com.facebook.login.LoginManager.getInstance().logOut();

                                }
                            }).executeAsync();
                        }

                    }


                });
                Bundle parameters = new Bundle();
                // Limits the Graph response to the fields read above.
                parameters.putString("fields", "name, email, age_range, gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {

                try {
                    // A failure with no network gets the no-connection toast, and any other
                    // failure gets the generic sign-in-failed toast.
                    boolean connected = CommonUtils.isNetworkAvailable(LoginSelectionActivity.this);

                    if (connected == false) {
                        Toast.makeText(appContext, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(appContext, getResources().getString(R.string.sign_in_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }


            }
        });


        final RelativeLayout rootLayout = findViewById(R.id.main_layout);
        phoneNumberEditText = findViewById(R.id.phoneNumberEditText);

        // Focus never raises the keyboard and the cursor starts hidden. The click listener chooses
        // between the hint picker and toggling the keyboard, and the layout listener shows the
        // cursor once the keyboard is up.
        phoneNumberEditText.setShowSoftInputOnFocus(false);

        phoneNumberEditText.setCursorVisible(false);

        phoneNumberEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is offered only on the first tap and only when Google services exist.
                // After that, taps focus the field and toggle the keyboard.
                if (hintAvailable && CommonUtils.isGoogleAvailable(LoginSelectionActivity.this)) {
                    showPhoneHint();
                } else {
                    phoneNumberEditText.requestFocus();
                    toggleKeyboard(phoneNumberEditText);
                }


            }
        });


        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The keyboard counts as open when the root view is more than 50 pixels taller
                // than main_layout. Example: root 1920 and layout 1100 give 820, so the cursor is
                // shown and the view scrolls.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > 50) {
                    // keyboard is open
                    phoneNumberEditText.setCursorVisible(true);
                    // Scrolls 100 pixels past the scroll view's bottom edge, which brings the
                    // lowest content, including the field, above the keyboard.
                    scrollView.smoothScrollTo(phoneNumberEditText.getScrollX(), scrollView.getBottom() + 100);
                    String keyboardOpen = "keyboard opened " + heightDiff;

                }
            }
        });


        continueButton = findViewById(R.id.login_continue);

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Exactly ten characters are required after trimming. The text passed to
                // PhoneCheckTask below is the trimmed field content.
                if (phoneNumberEditText.getText().toString().trim().length() != 10) {
                    phoneNumberEditText.setBackgroundResource(R.drawable.edittext_errorborder);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterphoneno), Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        // If the connectivity check itself throws, the exception is ignored and
                        // the request goes ahead.
                        boolean connected = CommonUtils.isNetworkAvailable(appContext);

                        if (connected == false) {
                            Toast.makeText(appContext, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {

                    }

                    try {
                        Bundle bundle = new Bundle();
                        AppController.getInstance().logEvent("Phonenumber_Entered", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs on the thread pool executor rather than AsyncTask's default serial
                    // executor, so other queued tasks do not delay the check.
                    new PhoneCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneNumberEditText.getText().toString().trim());

                }
            }
        });


        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            //this is the textwacher for edittext,its invoked after phonenumber is typed

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit. Whenever the trimmed text has ten characters, it restores
                // the normal border that the continue button may have replaced and logs
                // PhoneNumberEntered, so the event can fire more than once.
                if (s.toString().trim().length() == 10) {
                    phoneNumberEditText.setBackgroundResource(R.drawable.edittextborder);


                    try {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(LoginSelectionActivity.this);
                        Bundle bundle = new Bundle();
                        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                        firebaseAnalytics.logEvent("PhoneNumberEntered", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }


        });


    }

    /**
     * Styles and relabels only the first TextView child of the button. If the button has no
     * TextView child, nothing changes.
     */
    protected void setGoogleButtonText(SignInButton signInButton, String buttonText) {
        // Search all child views of SignInButton and find TextView
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(15);
                tv.setPadding(0, 5, 10, 5);
                tv.setTypeface(null, Typeface.BOLD);
                // Update text & return
                tv.setText(buttonText);
                return;
            }
        }

    }

    /**
     * Refreshes the MoEngage push token with the device token off the main thread.
     * SocialLoginResponseListener creates it through the activity instance, as do the Huawei
     * success path here.
     */
    class PushRegistrationTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String registration_id = DeviceUtils.getDeviceToken(getApplicationContext());
            PushManager.getInstance().refreshToken(getApplicationContext(), registration_id);
            return "";
        }

    }


    /**
     * Reads the whole stream with the platform default charset, adds a newline after every line
     * including the last, and closes the stream in finally. Example: a body of true becomes
     * "true\n". An IOException mid-read returns the text read so far.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
