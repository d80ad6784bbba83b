package com.bradevik.lite.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;

/** The signed-in session as the login screens store it (prefs "com.example.mobileverification"). */
public class Settings {
    public static String email = "";
    public static String source = "android";
    public static String appVersion = AppData.appVersion;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE);
    }

    public static String getSessionToken(Context context) {
        return prefs(context).getString("authKey", "");
    }

    public static String getUserKey(Context context) {
        return getSessionToken(context);
    }

    public static String getUserToken(Context context) {
        return getSessionToken(context);
    }

    public static String getAccessToken(Context context) {
        return getSessionToken(context);
    }

    public static String getTempToken(Context context) {
        return prefs(context).getString("tempToken", "");
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("userTrackingId", "");
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /** How often the app was opened (kept by the home in its "HomePage" prefs). */
    public static int getLaunchCount() {
        return AppController.getInstance().getSharedPreferences("HomePage", Context.MODE_PRIVATE).getInt("RATECOUNT", 0);
    }
}
