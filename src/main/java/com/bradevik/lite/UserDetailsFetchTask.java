/*
 * Completes an existing user's social sign-in. It fetches the account details from the
 * user-details endpoint with the stored auth key, stages them in the listener's editor, then calls
 * LoginApi.socialLogin with the fetched name and email. A null result marks any failure in the
 * fetch, the parsing or that call. onPostExecute dismisses the dialog first, then commits and
 * leaves on success or drops the staged values and resets the keys on failure.
 */
package com.bradevik.lite;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.helpers.AppFirstLaunchReceiver;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.LoginApi;
import com.bradevik.lite.helpers.sync.SyncScheduler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class UserDetailsFetchTask extends AsyncTask<String, Void, Boolean> {
    SocialLoginResponseListener outerClass;
    SharedPreferences.Editor editor;
    String phoneNumber,authKey;

    UserDetailsFetchTask(SocialLoginResponseListener context, SharedPreferences.Editor editor, String phoneNumber,String authKey) {
        this.outerClass = context;
        this.editor = editor;
        this.phoneNumber = phoneNumber;
        this.authKey = authKey;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // This local key is the one DeviceUtils just saved. The field authKey holds the key from
        // the login response and is checked in onPostExecute.
        String authKey = DeviceUtils.getAuthKey(outerClass.activity.getApplicationContext());
        String url = ApiUrls.userDetailsUrl + authKey;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(url);
        String name;
        String email;
        try {
            HttpResponse response = httpClient.execute(getRequest);
            HttpEntity httpEntity = response.getEntity();
            if(httpEntity == null) {
                return null;
            }
            InputStream inputStream = httpEntity.getContent();
            String responseBody;
            try {
                // The stream is closed in finally even if reading fails.
                responseBody = CommonUtils.readStream(inputStream);
            } finally {
                inputStream.close();
            }
            JSONObject responseObject = new JSONObject(responseBody);

            // Each of these keys must be present, or getString throws and the task returns null.
            // PhoneNumber is required but not stored; the stored phone is the one from the login
            // response.
            name = responseObject.getString("Name");
            responseObject.getString("PhoneNumber");
            email = responseObject.getString("Email");
            String countryCode = responseObject.getString("CountryCode");
            String profileImageUrl = responseObject.getString("ProfileImage");

            editor.putString("name", name);
            editor.putString("email", email);
            editor.putString("phone", phoneNumber);

            editor.putString("countrycode", countryCode);

            editor.putBoolean("Registered",true);

            if(responseObject.has("userTrackingId"))
            {
                String userTrackingId = responseObject.getString("userTrackingId");

                if(userTrackingId!=null && userTrackingId.length()>0 && !userTrackingId.equals("0"))
                {
                    editor.putString("userTrackingId",userTrackingId);
                }
            }


            // The listener's profile picture is kept when the fetched one is empty or the text
            // null.
            if (!profileImageUrl.equals("null") && !profileImageUrl.equals("")) {
                editor.putString("profilePicUrl", profileImageUrl);
            }

        } catch (ClientProtocolException e) {

            e.printStackTrace();
            return null;

        } catch (IOException e) {

            e.printStackTrace();
            return null;
        } catch (JSONException e) {

            e.printStackTrace();
            return null;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

        try {
            // The fetched name and email replace the listener's values for this call, while age
            // and gender still come from the listener.
            return LoginApi.socialLogin(DeviceUtils.getAuthKey(outerClass.activity.getApplicationContext()), "91", phoneNumber, name, email, outerClass.age, outerClass.gender,
                    DeviceUtils.getDeviceToken(outerClass.activity.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

        try {
            // Dismissed before the result is checked, so the dialog closes even if the checks
            // below throw.
            if (outerClass.progressDialog != null && outerClass.progressDialog.isShowing()) {
                outerClass.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        try {
            // Null (any failure in doInBackground) and false both lead to the failure branch, as
            // does a response key shorter than five characters, the same rule SocialLoginTask
            // uses.
            if (aBoolean != null && aBoolean && authKey.length() >= 5) {

                if(outerClass.loginProvider.equals("fb")) {
                    Toast.makeText(LoginSelectionActivity.appContext, outerClass.activity.getResources().getString(R.string.facebookLoginSuccess), Toast.LENGTH_SHORT).show();

                    editor.putString("logedinwith", "FACEBOOK");


                }

                if(outerClass.loginProvider.equals("google")) {

                    Toast.makeText(LoginSelectionActivity.appContext, outerClass.activity.getResources().getString(R.string.googleLoginSuccess), Toast.LENGTH_SHORT).show();

                    editor.putString("logedinwith", "GOOGLE");

                }

                editor.commit();

                SyncScheduler.schedule(outerClass.activity.getApplicationContext());
                AppFirstLaunchReceiver.onUserLoggedIn(outerClass.activity.getApplicationContext());

                outerClass.activity.onBackPressed();

            } else {
                // No commit follows clear, so none of the staged values is written. The keys in
                // DeviceUtils are reset to empty.
                editor.clear();
                DeviceUtils.saveAuthKey("");
                DeviceUtils.saveTempToken("");

                Toast.makeText(LoginSelectionActivity.appContext, "Login Failed.. Please Try Again", Toast.LENGTH_SHORT).show();

                try
                {
                    if(outerClass.loginProvider.equals("google")) {
                        if (MainActivity.appConfig.isFeatureEnabled("onlygooglelogin")) {
                            outerClass.activity.finish();
                        }
                    }
                }catch (Exception ex)
                {

                }
            }
        } catch (Exception e) {
            // On an unexpected exception, the activity is still closed in onlygooglelogin mode for
            // the Google provider, as on the failure branch.
            try
            {
                if(outerClass.loginProvider.equals("google")) {
                    if (MainActivity.appConfig.isFeatureEnabled("onlygooglelogin")) {
                        outerClass.activity.finish();
                    }
                }
            }catch (Exception ex)
            {

            }
        }





    }



}
