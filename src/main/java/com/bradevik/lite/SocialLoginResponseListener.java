/*
 * Handles a successful reply to the post-login user-details request for the Google and Facebook
 * paths. It reads the session tokens and the existing-user flag, then logs analytics and Facebook
 * app events by provider and by new or returning user. It stages profile and token values in a
 * SharedPreferences editor without committing it, and hands that editor to UserDetailsFetchTask
 * for existing users or SocialLoginTask for new ones, which commit or discard it. The progress
 * dialog stays open for that task to dismiss, unless reading the reply throws, in which case it is
 * dismissed here.
 */
package com.bradevik.lite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.volley.Response;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moe.pushlibrary.MoEHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

class SocialLoginResponseListener implements Response.Listener<JSONObject> {
    LoginSelectionActivity activity;
    /**
     * Profile values captured when the request was sent. The follow-up tasks read loginProvider,
     * name, email, age and gender from these fields, and progressDialog is dismissed by them or by
     * the fallback below.
     */
    String loginProvider,profileImage,email,name,gender,age;
    ProgressDialog progressDialog;

    SocialLoginResponseListener(LoginSelectionActivity context,String loginProvider,String profileImage,String email,String name,String gender,String age,ProgressDialog progressDialog) {
        this.activity = context;
        this.loginProvider = loginProvider;
        this.profileImage = profileImage;
        this.email = email;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Bundle bundle = new Bundle();
            // Created on the activity's field before either branch logs through it.
            activity.facebookLogger = AppEventsLogger.newLogger(LoginSelectionActivity.appContext);
            String responseString = response.toString();

            boolean isExistingUser;

            // All three fields are required. If any is missing, getString or getBoolean throws,
            // the rest is skipped, and control reaches the dialog and finish handling after the
            // catch.
            String authKey = response.getString("bradevik-token");
            String tempToken = response.getString("tempToken");
            isExistingUser = response.getBoolean("isExistingUser");


            String userTrackingId = response.has("userTrackingId") ? response.getString("userTrackingId") : null;


            String phoneNumber = null;

            if (isExistingUser) {
                // login_method starts as GOOGLE and is overwritten with FACEBOOK for the fb
                // provider. Any other provider keeps GOOGLE in the LoginSuccess event.
                bundle.putString("login_method", "GOOGLE");


                // Existing users must have a phone number in the response. For new users
                // phoneNumber stays null, which later decides whether the phone and MoEngage
                // mobile attribute are stored.
                phoneNumber = response.getString("phone-number");

                if (loginProvider.equals("google")) {

                    try {
                        AppController.getInstance().trackEvent("GoogleLogin", "GoogleLoginSuccess", "GoogleLogin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try
                    {
                        Bundle googlebundle = new Bundle();
                        AppController.getInstance().logEvent("LoggedInWithGoogle",googlebundle,true);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    try {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("SignUpSource", "Android");
                        properties.put("UserLoggedInMethod", "Google");

                        AppController.getInstance().setUserProperties(properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (loginProvider.equals("fb")) {

                    bundle.putString("login_method", "FACEBOOK");

                    try {
                        AppController.getInstance().trackEvent("FacebookLogin", "FacebookLoginSuccess", "FacebookLogin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    try
                    {
                        Bundle facebookBundle = new Bundle();
                        AppController.getInstance().logEvent("LoggedInWithFacebook",facebookBundle,true);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    try {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("SignUpSource", "Android");
                        properties.put("UserLoggedInMethod", "Facebook");

                        AppController.getInstance().setUserProperties(properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                activity.facebookLogger.logEvent("LoginSuccess", bundle);

            } else {

                if (loginProvider.equals("google")) {

                    try {
                        bundle.putString("fb_registration_method", "GOOGLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try
                    {
                        Bundle googlebundle = new Bundle();
                        AppController.getInstance().logEvent("RegisteredWithGoogle",googlebundle,true);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    try {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("SignUpSource", "Android");
                        properties.put("UserSignUpMethod", "Google");

                        String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
                        properties.put("SignUpRegistrationDate", currentDate);


                        AppController.getInstance().setUserProperties(properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (loginProvider.equals("fb")) {

                    try {
                        bundle.putString("fb_registration_method", "FACEBOOK");


                        try
                        {
                            Bundle facebookBundle = new Bundle();
                            AppController.getInstance().logEvent("RegisteredWithFacebook",facebookBundle,true);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                        try {
                            HashMap<String, String> properties = new HashMap<>();
                            properties.put("SignUpSource", "Android");
                            properties.put("UserSignUpMethod", "Facebook");

                            String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
                            properties.put("SignUpRegistrationDate", currentDate);


                            AppController.getInstance().setUserProperties(properties);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // New users are logged as a completed registration, returning users as
                // LoginSuccess above.
                activity.facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, bundle);
            }


            // These values are only staged. The editor is committed or discarded by the follow-up
            // task.
            SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("authKey", CommonUtils.encodeValue(authKey));
            editor.putString("tempToken", CommonUtils.encodeValue(tempToken));
            editor.putBoolean("isConverted", true);
            editor.putString("profilePicUrl",profileImage);

            // Stored only when non-empty and not 0. Example: 0 keeps any earlier value.
            if (userTrackingId != null && userTrackingId.length() > 0 && !userTrackingId.equals("0")) {
                editor.putString("userTrackingId", userTrackingId);
            }

            // DeviceUtils gets the raw keys now. Both follow-up tasks read the auth key back
            // through DeviceUtils.getAuthKey and reset both keys to empty on failure.
            DeviceUtils.saveAuthKey(authKey);
            DeviceUtils.saveTempToken(tempToken);

            if (!isExistingUser) {
                // first-time login

                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_email", email);
                    params.put("user_authkey", DeviceUtils.getAuthKey(activity.getApplicationContext()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Bundle bundle1 = new Bundle();
                    // The SIGN_UP event's method parameter is the provider string passed in,
                    // google or fb.
                    bundle1.putString(FirebaseAnalytics.Param.METHOD, loginProvider);
                    AppController.getInstance().logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle1, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            editor.putString("name", name);
            editor.putString("email", email);

            // Set only for existing users, since phoneNumber is read only in that branch.
            if (phoneNumber != null) {

                editor.putString("phone", phoneNumber);
                editor.putBoolean("Registered", true);

                MoEHelper.getInstance(LoginSelectionActivity.appContext).setUserAttribute("USER_ATTRIBUTE_USER_MOBILE", phoneNumber);
            }

            MoEHelper.getInstance(LoginSelectionActivity.appContext).setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", email);
            MoEHelper.getInstance(LoginSelectionActivity.appContext).setUserAttribute("USER_ATTRIBUTE_USER_GENDER", gender);
            MoEHelper.getInstance(LoginSelectionActivity.appContext).setUserAttribute("USER_ATTRIBUTE_USER_BDAY", age);

            // Refreshes the push token through the activity's inner task while the follow-up task
            // runs.
            activity.new PushRegistrationTask().execute();

            editor.putString("age", age);
            editor.putString("gender", gender);
            editor.putBoolean("Registered", true);

            // Existing users go through UserDetailsFetchTask on AsyncTask's default serial
            // executor. New users go through SocialLoginTask on the thread pool.
            if (isExistingUser) {

                try {
                    new UserDetailsFetchTask(this, editor, phoneNumber, authKey).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new SocialLoginTask(this, phoneNumber, authKey,editor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Returns so the dialog stays up until the follow-up task dismisses it. Only an
            // exception above falls through to the cleanup below.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }



        // In onlygooglelogin mode the activity has no visible layout, so a failed Google response
        // closes it.
        try {
            if(loginProvider.equals("google")) {
                if (MainActivity.appConfig.isFeatureEnabled("onlygooglelogin")) {
                    activity.finish();
                }
            }
        }catch (Exception e)
        {

        }
    }
}
