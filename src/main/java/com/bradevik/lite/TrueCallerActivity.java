/*
 * Signs the user in with a Truecaller profile. onCreate initializes TrueSDK with this activity as
 * its callback and, when the SDK is usable, requests the user profile; otherwise it falls back to
 * LoginSelectionActivity. The SDK also triggers that fallback when it reports a failure. A
 * successful profile is serialized to JSON, with absent fields written as JSON null, and posted
 * through Volley to the login URL while a cancelable progress dialog is shown. The reply either
 * produces a server error dialog, or it stores tokens and profile details in the
 * "com.example.mobileverification" preferences, updates analytics and MoEngage attributes,
 * refreshes the push token in the background, schedules sync and finishes. onActivityResult has to
 * forward results to the SDK for the profile callbacks to fire.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppTheme;
import com.bradevik.lite.helpers.AppFirstLaunchReceiver;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.sync.SyncScheduler;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TrueSDK;
import com.truecaller.android.sdk.TrueSdkScope;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TrueCallerActivity extends Activity implements ITrueCallback{

    /**
     * The SDK's consent screen returns here. Forwarding the result to the SDK is what leads to
     * onSuccessProfileShared or onFailureProfileShared. Exceptions are only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            TrueSDK.getInstance().onActivityResultObtained(this, resultCode, data);
        }
        catch(Exception ex){ex.printStackTrace();}
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTrueSdk();
    }

    /**
     * Passes this activity to the scope builder as both the context and the ITrueCallback. The
     * language comes from AppTheme.languageCode; if setting it fails, the SDK's default locale
     * stays.
     */
    private void initTrueSdk() {
        TrueSDK.init(new TrueSdkScope.Builder(this, this)
                .consentMode(4)
                .consentTitleOption(2)
                .footerType(2)
                .build());

        try {
            final Locale current = new Locale(AppTheme.languageCode);
            TrueSDK.getInstance().setLocale(current);
        }
        catch(Exception ex){ex.printStackTrace();}

        // isUsable gates the flow. When true, the profile request starts and two analytics events
        // are logged. When false, the user goes straight to the fallback login screen.
        if (TrueSDK.getInstance().isUsable()) {
            TrueSDK.getInstance().getUserProfile(this);
            try{
                Bundle params = new Bundle();
                AppController.getInstance().logEvent("HasTrueCaller", params, true);
                AppController.getInstance().logEvent("TrueCallerPopupShown", params, true);
            }
            catch(Exception ex){ex.printStackTrace();}
        }
        else {
            openLoginSelection();
        }
    }

    /**
     * Starts LoginSelectionActivity, reordering it to the front if it is already in the task. This
     * activity is finished 1000 ms later through a Handler on the calling thread's looper. The
     * finish is posted in its own try block, so it still runs if starting the other activity
     * throws.
     */
    private void openLoginSelection() {
        try {
            Intent mainIntent = new Intent(getApplicationContext(), LoginSelectionActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mainIntent);
        }
        catch(Exception ex){ex.printStackTrace();}

        try{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },1000);

        }
        catch (Exception ex){ex.printStackTrace();}
    }


    @Override
    public void onSuccessProfileShared(TrueProfile truecallerUser) {

        // Keys mirror the TrueProfile field names. Null fields are put as JSONObject.NULL so the
        // key stays present with a null value. Putting a plain null in org.json would remove the
        // key instead.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("email", truecallerUser.email != null ? truecallerUser.email : JSONObject.NULL);
            jsObj.put("phoneNumber", truecallerUser.phoneNumber != null ? truecallerUser.phoneNumber : JSONObject.NULL);
            jsObj.put("firstName", truecallerUser.firstName != null ? truecallerUser.firstName : JSONObject.NULL);
            jsObj.put("lastName", truecallerUser.lastName != null ? truecallerUser.lastName : JSONObject.NULL);
            jsObj.put("isTrueName", truecallerUser.isTrueName);
            jsObj.put("gender", truecallerUser.gender != null ? truecallerUser.gender : JSONObject.NULL);
            jsObj.put("avatarUrl", truecallerUser.avatarUrl != null ? truecallerUser.avatarUrl : JSONObject.NULL);
            jsObj.put("companyName", truecallerUser.companyName != null ? truecallerUser.companyName : JSONObject.NULL);
            jsObj.put("jobTitle", truecallerUser.jobTitle != null ? truecallerUser.jobTitle : JSONObject.NULL);
            jsObj.put("city", truecallerUser.city != null ? truecallerUser.city : JSONObject.NULL);
            jsObj.put("street", truecallerUser.street != null ? truecallerUser.street : JSONObject.NULL);
            jsObj.put("countryCode", truecallerUser.countryCode != null ? truecallerUser.countryCode : JSONObject.NULL);
            jsObj.put("zipcode", truecallerUser.zipcode != null ? truecallerUser.zipcode : JSONObject.NULL);
            jsObj.put("facebookId", truecallerUser.facebookId != null ? truecallerUser.facebookId : JSONObject.NULL);
            jsObj.put("twitterId", truecallerUser.twitterId != null ? truecallerUser.twitterId : JSONObject.NULL);
            jsObj.put("payload", truecallerUser.payload != null ? truecallerUser.payload : JSONObject.NULL);
            jsObj.put("signature", truecallerUser.signature != null ? truecallerUser.signature : JSONObject.NULL);
            jsObj.put("signatureAlgorithm", truecallerUser.signatureAlgorithm != null ? truecallerUser.signatureAlgorithm : JSONObject.NULL);
            jsObj.put("requestNonce", truecallerUser.requestNonce != null ? truecallerUser.requestNonce : JSONObject.NULL);
            jsObj.put("url", truecallerUser.url != null ? truecallerUser.url : JSONObject.NULL);

            jsObj.put("verificationMode", truecallerUser.verificationMode != null ? truecallerUser.verificationMode : JSONObject.NULL);
            // verificationTimestamp is a primitive long, so 0 is treated as absent and sent as
            // null.
            jsObj.put("verificationTimestamp", truecallerUser.verificationTimestamp != 0L ? truecallerUser.verificationTimestamp : JSONObject.NULL);
            jsObj.put("isAmbassador", truecallerUser.isAmbassador);
            jsObj.put("isSimChanged", truecallerUser.isSimChanged);
            jsObj.put("userLocale", truecallerUser.userLocale != null ? truecallerUser.userLocale : JSONObject.NULL);

            // The device's push token goes under "GcmToken", or null when none is available. If
            // any put throws, the partly filled object is still posted.
            String gcmToken = DeviceUtils.getPushToken(getApplicationContext());
            jsObj.put("GcmToken", gcmToken != null ? gcmToken : JSONObject.NULL);
        }
        catch(Exception ex){ex.printStackTrace();}



        postTrueCallerProfile(jsObj, truecallerUser);
    }


    /**
     * The progress dialog is shown first, then the POST is queued under the tag
     * "PostTrueCallerObject". The dialog's cancel listener uses that tag to drop the pending
     * request. If configuring or showing the dialog throws, the method returns without sending
     * anything.
     */
    private void postTrueCallerProfile(JSONObject postObj, final TrueProfile truecallerUser) {

        try {
            final String URL = ApiUrls.trueCallerLoginUrl;

            final ProgressDialog progressDialog = new ProgressDialog(TrueCallerActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);
            try {
                progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        try {
                            AppController.getInstance().cancelPendingRequests("PostTrueCallerObject");
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                progressDialog.show();
            }
            catch(Exception ex){return;}


            JsonObjectRequest postReq = new JsonObjectRequest(1 /* POST */, URL, postObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // Only an "Error" value longer than 4 characters counts as failure. For
                        // example, "Fail" (4 characters) falls through to the success path. On
                        // failure the message is logged and shown in an alert, and the return
                        // skips all storing. The finally block still dismisses the progress
                        // dialog.
                        if (response.has("Error") && response.getString("Error").length() > 4) {
                            String msg = "";
                            try {
                                Bundle errorParams=new Bundle();
                                errorParams.putString("Error", response.getString("Error"));
                                AppController.getInstance().logEvent("TrueCallerError", errorParams, true);
                            }
                            catch(Exception ex){ex.printStackTrace();}
                            try {
                                msg = response.getString("Error");
                                AlertDialog.Builder builder = new AlertDialog.Builder(TrueCallerActivity.this);
                                builder.setTitle(getResources().getString(R.string.Message)).setMessage(msg)
                                        .setPositiveButton(getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(TrueCallerActivity.this, "Failed To Login.. Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        // A field missing from the response gets a default: the tokens, phone and
                        // tracking id become "", and isExistingUser becomes false.
                        String tempToken = "", authToken = "";
                        boolean isExistingUser=false;
                        String phone="";
                        String userTrackingId = "";

                        if (response.has("authToken"))
                            authToken = response.getString("authToken");
                        else
                            authToken="";

                        if (response.has("tempToken"))
                            tempToken = response.getString("tempToken");
                        else
                            tempToken="";

                        if (response.has("isExistingUser"))
                            isExistingUser = response.getBoolean("isExistingUser");
                        else
                            isExistingUser=false;

                        if (response.has("phoneNumber"))
                            phone=response.getString("phoneNumber");
                        else
                            phone="";

                        if (response.has("userTrackingId"))
                            userTrackingId=response.getString("userTrackingId");
                        else
                            userTrackingId="";


                        // Existing users log TrueCallerLoggedIn with these params. New users log
                        // TrueCallerRegistered, with isEmailSet added.
                        Bundle params = new Bundle();
                        params.putString("FirstName", truecallerUser.firstName != null ? truecallerUser.firstName : "");
                        params.putString("LastName", truecallerUser.lastName != null ? truecallerUser.lastName : "");
                        params.putString("Email", truecallerUser.email != null ? truecallerUser.email : "");
                        params.putString("Phone", truecallerUser.phoneNumber != null ? truecallerUser.phoneNumber : "");

                        if (isExistingUser){
                            try {
                                AppController.getInstance().logEvent("TrueCallerLoggedIn", params, true);
                            }
                            catch (Exception ex){ex.printStackTrace();}
                        }
                        else {
                            try {
                                params.putBoolean("isEmailSet", truecallerUser.email != null);
                                AppController.getInstance().logEvent("TrueCallerRegistered", params, true);
                            }
                            catch (Exception ex){ex.printStackTrace();}
                        }

                        // Tokens are saved encoded through CommonUtils.encodeValue, and the raw
                        // values are also handed to DeviceUtils. Nothing reaches disk until the
                        // editor is committed after the profile fields below. An exception before
                        // that commit leaves these preferences unchanged.
                        SharedPreferences mobileverification = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mobileverification.edit();

                        editor.putString("authKey", CommonUtils.encodeValue (authToken));
                        editor.putString("tempToken", CommonUtils.encodeValue (tempToken));
                        editor.putBoolean("isConverted", true);

                        editor.putString("logedinwith", "TRUE_CALLER");

                        // The tracking id is written only when it is non-empty and not "0";
                        // otherwise any stored value is kept.
                        if (userTrackingId != null && userTrackingId.length() > 0 && !userTrackingId.equals("0"))
                            editor.putString("userTrackingId", userTrackingId);

                        DeviceUtils.setAuthToken(authToken);
                        DeviceUtils.setTempToken(tempToken);

                        try {
                            // SignUpSource is always "Android". New users get the sign-up method
                            // and today's date in dd-MM-yyyy form; existing users get the
                            // logged-in method instead. Gender is added only when the profile has
                            // one.
                            HashMap<String, String> mixpannelAttributes = new HashMap<String, String>();

                            mixpannelAttributes.put("SignUpSource", "Android");
                            if (!isExistingUser) {
                                mixpannelAttributes.put("UserSignUpMethod", "TrueCaller");
                                mixpannelAttributes.put("SignUpRegistrationDate", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
                            }
                            else
                                mixpannelAttributes.put("UserLoggedInMethod", "TrueCaller");

                            if (truecallerUser.gender != null)
                                mixpannelAttributes.put("UserGender", truecallerUser.gender);
                            AppController.getInstance().setUserProperties(mixpannelAttributes);
                        }catch (Exception ex){ ex.printStackTrace();}

                        try {
                            editor.putString("name", truecallerUser.firstName != null ? truecallerUser.firstName : "");
                            editor.putString("email", truecallerUser.email != null ? truecallerUser.email : "");

                            //validateing phone number for +91
                            if (phone != null) {
                                // "+91" is stripped only when the number is longer than 10
                                // characters and starts with it. For example, "+919876543210" (13
                                // characters) becomes "9876543210", while "9876543210" is kept as
                                // is. replace removes every occurrence of "+91", not just the
                                // leading one.
                                String localPhone = phone;
                                if(phone.length() >10 && phone.startsWith("+91")){
                                    localPhone = phone.replace("+91", "");
                                }
                                editor.putString("phone", localPhone);
                            }
                            else
                                editor.putString("phone", "");

                            editor.putString("gender", truecallerUser.gender != null ? truecallerUser.gender : "");
                            // The country code is stored as "91" whatever number the server
                            // returned.
                            editor.putString("countrycode", "91");
                            editor.putBoolean("Registered", true);

                            // The avatar is stored only when it is non-null, not the literal text
                            // "null" and not empty. Otherwise any earlier profilePicUrl is kept.
                            if (truecallerUser.avatarUrl != null && !truecallerUser.avatarUrl.equals("null") && !truecallerUser.avatarUrl.equals("")) {
                                editor.putString("profilePicUrl", truecallerUser.avatarUrl);
                            }

                            // Synchronous commit, so the preferences are on disk before the push
                            // refresh and sync scheduling below.
                            editor.commit();
                            try {
                                // The push token refresh runs on a background thread through
                                // PushTokenTask. The MoEngage attributes use the same empty-string
                                // fallbacks, and the birthday is always blank.
                                new PushTokenTask().execute();
                                MoEHelper.getInstance(TrueCallerActivity.this).setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", truecallerUser.email != null ? truecallerUser.email : "");
                                MoEHelper.getInstance(TrueCallerActivity.this).setUserAttribute("USER_ATTRIBUTE_USER_MOBILE", phone != null ? phone : "");
                                MoEHelper.getInstance(TrueCallerActivity.this).setUserAttribute("USER_ATTRIBUTE_USER_GENDER", truecallerUser.gender != null ? truecallerUser.gender : "");
                                MoEHelper.getInstance(TrueCallerActivity.this).setUserAttribute("USER_ATTRIBUTE_USER_BDAY", "");
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }

                            // Sync and the first-launch receiver are scheduled only after a
                            // successful commit. finish then closes the sign-in screen.
                            SyncScheduler.scheduleSync(getApplicationContext());
                            AppFirstLaunchReceiver.schedule(getApplicationContext());

                            finish();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                    catch (Exception ex){ex.printStackTrace();}
                    finally {
                        // Runs on every response path, including the early return for a server
                        // error, so the dialog never stays up after a reply.
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                        catch (Exception ex){ex.printStackTrace();}
                    }

                }
            }, new Response.ErrorListener() {
                // On a network or HTTP failure, a toast is shown and the dialog dismissed. The
                // activity stays open with nothing stored.
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(TrueCallerActivity.this, "Failed To Login.. Please Try Again", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }catch (Exception ex) {
                            ex.printStackTrace();
                    }
                }
            }) {
                // Request headers
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Sends a JSON content type. No auth header is added, since no token exists
                    // yet at sign-in.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            //Adding request to request queue
            AppController.getInstance().addToRequestQueue(postReq, "PostTrueCallerObject");

        }
        catch (Exception ex){ex.printStackTrace();}

    }

    /**
     * Type 14 logs only TrueCallerSignInWithOtherNum. Any other type is logged as TrueCallerError,
     * named by the switch below. In every case the backup event is then logged and the fallback
     * login opened.
     */
    @Override
    public void onFailureProfileShared(TrueError trueError) {
        try {
            String errorText = "TrueError: " + trueError.toString();
            String errorTypeText = "ErrorType: " + trueError.getErrorType();

            if(trueError.getErrorType() == 14){
                try{
                    Bundle errorahss=new Bundle();
                    AppController.getInstance().logEvent("TrueCallerSignInWithOtherNum", errorahss, true);
                }
                catch(Exception ex){ ex.printStackTrace();}
            }
            else{
                try{
                    String errorMsg = "";
                    switch (trueError.getErrorType()) {
                        case 0:
                            errorMsg = "ERROR_TYPE_INTERNAL";
                            break;
                        case 1:
                            errorMsg = "ERROR_TYPE_NETWORK";
                            break;
                        case 3:
                            errorMsg = "ERROR_TYPE_UNAUTHORIZED_PARTNER";
                            break;
                        case 4:
                            errorMsg = "ERROR_TYPE_UNAUTHORIZED_USER";
                            break;
                        case 2:
                            errorMsg = "ERROR_TYPE_USER_DENIED";
                            break;
                        case 7:
                            errorMsg = "ERROR_TYPE_POSSIBLE_REQ_CODE_COLLISION";
                            break;
                        case 10:
                            errorMsg = "ERROR_TYPE_INVALID_ACCOUNT_STATE";
                            break;
                        case 9:
                            errorMsg = "ERROR_TYPE_REQUEST_NONCE_MISMATCH";
                            break;
                        case 12:
                            errorMsg = "ERROR_TYPE_PARTNER_INFO_NULL";
                            break;
                        case 8:
                            errorMsg = "ERROR_TYPE_RESPONSE_SIGNATURE_MISMATCH";
                            break;
                        case 11:
                            errorMsg = "ERROR_TYPE_TC_NOT_INSTALLED";
                            break;
                        case 5:
                            errorMsg = "ERROR_TYPE_TRUECALLER_CLOSED_UNEXPECTEDLY";
                            break;
                        case 6:
                            errorMsg = "ERROR_TYPE_TRUESDK_TOO_OLD";
                            break;
                        case 13:
                            errorMsg = "ERROR_TYPE_USER_DENIED_WHILE_LOADING";
                            break;
                        case 14:
                            errorMsg = "ERROR_TYPE_CONTINUE_WITH_DIFFERENT_NUMBER";
                            break;
                        default:
                            break;
                    }
                    Bundle errorahss = new Bundle();
                    // For example, type 1 logs "ERROR_TYPE_NETWORK  ErrorCode : 1". A type outside
                    // the switch, such as 99, leaves the name empty and logs "  ErrorCode : 99".
                    errorahss.putString("Error", errorMsg + "  ErrorCode : " + trueError.getErrorType());
                    AppController.getInstance().logEvent("TrueCallerError", errorahss, true);
                }
                catch (Exception ex){ ex.printStackTrace();}
            }

            try{
                Bundle params=new Bundle();
                AppController.getInstance().logEvent("LoginSelectionBackupShown", params, true);
            }
            catch(Exception ex){ex.printStackTrace();}

            openLoginSelection();

        }
        catch(Exception ex){ex.printStackTrace();}
    }

    @Override
    public void onVerificationRequired() {

    }

    /**
     * Inner AsyncTask, so it holds a reference to this activity. It passes the current push token
     * to MoEngage's PushManager off the main thread.
     */
    class PushTokenTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            PushManager.getInstance().refreshToken(TrueCallerActivity.this.getApplicationContext(), DeviceUtils.getPushToken(TrueCallerActivity.this.getApplicationContext()));
            return "";
        }
    }

}
