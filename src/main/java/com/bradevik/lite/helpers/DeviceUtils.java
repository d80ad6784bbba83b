package com.bradevik.lite.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bradevik.lite.app.AppController;

import java.util.UUID;

/** The device's identity as the servers know it. */
public class DeviceUtils {

    /** An id made once per install and kept in the default prefs. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /** The IRCTC login id the user booked with last (prefs "TrainSearch"), else "". */
    public static String getLoginId(Context context) {
        return context.getSharedPreferences("TrainSearch", Context.MODE_PRIVATE).getString("IRCTCUserId", "");
    }

    /** The signed-in user's key (user prefs "userKey"), else the device id. */
    public static String getUserKey(Context context) {
        String key = context.getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE).getString("userKey", null);
        return key == null || key.isEmpty() ? getDeviceId(context) : key;
    }

    /** The signed-in user's token from the login prefs; "" when nobody is signed in. */
    public static String getAuthToken(Context context) {
        if (context == null) {
            context = AppController.getInstance();
        }
        return context.getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE)
                .getString("authKey", "");
    }

    /** Whether the screens show banner ads; off unless a config turns it on. */
    public static boolean showAds = false;

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return com.bradevik.lite.app.AppData.appVersion;
        }
    }

    /** The query parameters every app request carries: device id and app version. */
    public static String getRequestParam(Context context) {
        return "deviceId=" + getDeviceId(context) + "&appVersion=" + getAppVersion(context);
    }

    /** The logged-in user's email, set when a login is saved. */
    public static String email = "";

    /**
     * Keeps the auth key the server gave at login, at once (the login screens' "authKey" is
     * written with the rest of the profile when the login completes).
     */
    public static void saveAuthKey(String authKey) {
        AppController.getInstance().getPrefs().edit().putString("plainAuthKey", authKey).apply();
    }

    public static void saveTempToken(String tempToken) {
        AppController.getInstance().getPrefs().edit().putString("plainTempToken", tempToken).apply();
    }

    public static void setAuthToken(String authToken) {
        saveAuthKey(authToken);
    }

    public static void setTempToken(String tempToken) {
        saveTempToken(tempToken);
    }

    /** The auth key saved by saveAuthKey, "" before a login. */
    public static String getAuthKey(Context context) {
        if (context == null) {
            context = AppController.getInstance();
        }
        return context.getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE).getString("plainAuthKey", "");
    }

    public static String getTempToken(Context context) {
        return context.getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE).getString("plainTempToken", "");
    }

    /** The push token of this device (written by RegistrationIntentService), "" before one came. */
    public static String getDeviceToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pushToken", "");
    }

    public static String getPushToken(Context context) {
        return getDeviceToken(context);
    }

    public static void savePushToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pushToken", token).apply();
    }

    /** The user's tracking id that the login stored, "" when not signed in. */
    public static String getUserId(Context context) {
        return context.getSharedPreferences(com.bradevik.lite.app.AppController.USER_PREFS, Context.MODE_PRIVATE)
                .getString("userTrackingId", "");
    }
}
