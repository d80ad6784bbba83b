package com.bradevik.lite.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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

    /** The signed-in user's token from the login prefs; "" when nobody is signed in. */
    public static String getAuthToken(Context context) {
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
}
