/*
 * Completes a new user's social sign-in by calling LoginApi.socialLogin in the background with the
 * stored auth key, the fixed country code and the profile held by the listener. On the main thread
 * it then either commits the staged preferences with the provider recorded, starts sync and leaves
 * the screen, or drops the staged values and resets the stored keys. The listener's progress
 * dialog is dismissed at the end on every path.
 */
package com.bradevik.lite;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bradevik.lite.helpers.AppFirstLaunchReceiver;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.LoginApi;
import com.bradevik.lite.helpers.sync.SyncScheduler;

class SocialLoginTask extends AsyncTask<String, Void, Boolean> {
    SocialLoginResponseListener outerClass;
    String phoneNumber,authKey;
    SharedPreferences.Editor editor;

    SocialLoginTask(SocialLoginResponseListener context, String phoneNumber,String authKey, SharedPreferences.Editor editor) {
        this.outerClass = context;
        this.editor = editor;
        this.phoneNumber = phoneNumber;
        this.authKey = authKey;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {


           // phoneNumber is null here, because the listener reads a phone number only for existing
           // users and only new users reach this task.
           return LoginApi.socialLogin(DeviceUtils.getAuthKey(outerClass.activity.getApplicationContext()), "91", phoneNumber, outerClass.name, outerClass.email, outerClass.age, outerClass.gender,
                    DeviceUtils.getDeviceToken(outerClass.activity.getApplicationContext()));

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception counts as a failed login, so onPostExecute never receives null from
            // this task.
            return false;
        }

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        try {
            // Success needs a true result and a response key of at least five characters. Example:
            // true with a four-character key goes to the failure branch.
            if (aBoolean && authKey.length() >= 5) {

                if(outerClass.loginProvider.equals("fb"))
                {
                    Toast.makeText(LoginSelectionActivity.appContext, outerClass.activity.getResources().getString(R.string.facebookLoginSuccess), Toast.LENGTH_SHORT).show();

                    // Recorded only on success, so a failed attempt does not change the stored
                    // provider.
                    editor.putString("logedinwith", "FACEBOOK");


                }

                if(outerClass.loginProvider.equals("google"))
                {

                    Toast.makeText(LoginSelectionActivity.appContext, outerClass.activity.getResources().getString(R.string.googleLoginSuccess), Toast.LENGTH_SHORT).show();
                    editor.putString("logedinwith", "GOOGLE");
                }

                editor.commit();

                SyncScheduler.schedule(outerClass.activity.getApplicationContext());
                AppFirstLaunchReceiver.onUserLoggedIn(outerClass.activity.getApplicationContext());
                // Leaves the login screen the same way the skip link does.
                outerClass.activity.onBackPressed();

            } else {
                // clear affects only this editor, and no commit follows, so the values the
                // listener staged are not written. The raw keys in DeviceUtils are reset to empty.
                editor.clear();
                DeviceUtils.saveAuthKey("");
                DeviceUtils.saveTempToken("");

                Toast.makeText(LoginSelectionActivity.appContext, "Failed To Login.. Please Try Again", Toast.LENGTH_SHORT).show();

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
            e.printStackTrace();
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
        try {
            // Runs after either branch and after an exception, so the listener's dialog is always
            // closed.
            if (outerClass.progressDialog != null && outerClass.progressDialog.isShowing()) {
                outerClass.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


}
