package com.bradevik.lite.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;
import com.bradevik.lite.app.AppController;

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

    /** The logged-in user's email, set when a login is saved. */
    public static String email = "";

    /** Keeps the auth key the server gave at login (the prefs keep it encoded as "authKey"). */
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

    /** The auth key of the logged-in user, "" when nobody is logged in. */
    public static String getAuthKey(Context context) {
        if (context == null) {
            context = AppController.getInstance();
        }
        return context.getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE).getString("plainAuthKey", "");
    }

    public static String getAuthToken(Context context) {
        return getAuthKey(context);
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
}
