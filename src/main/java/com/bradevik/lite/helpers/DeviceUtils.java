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

    /** The user's tracking id that the login stored, "" when not signed in. */
    public static String getUserId(Context context) {
        return context.getSharedPreferences(com.bradevik.lite.app.AppController.USER_PREFS, Context.MODE_PRIVATE)
                .getString("userTrackingId", "");
    }
}
