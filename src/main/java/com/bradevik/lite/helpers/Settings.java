package com.bradevik.lite.helpers;

import android.content.Context;
import android.preference.PreferenceManager;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppData;

/** The user's session as the screens read it: ids and tokens saved by the login screens. */
public class Settings {
    /** The logged-in user's email, filled by the screens that learn it. */
    public static String email = "";
    /** Where requests come from, sent with them. */
    public static String source = "android";
    public static String appVersion = AppData.appVersion;

    private static android.content.SharedPreferences userPrefs(Context context) {
        return context.getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE);
    }

    /** The server's id of the logged-in user ("" when nobody is logged in). */
    public static String getUserId(Context context) {
        return userPrefs(context).getString("userTrackingId", "");
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /** How many times the app was started before (kept by the launcher in "launchCount"). */
    public static int getLaunchCount() {
        return PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).getInt("launchCount", 0);
    }

    /** The login's auth token, under the names the screens ask for it. */
    public static String getUserKey(Context context) {
        return DeviceUtils.getAuthKey(context);
    }

    public static String getUserToken(Context context) {
        return getUserKey(context);
    }

    public static String getAccessToken(Context context) {
        return getUserKey(context);
    }

    public static String getSessionToken(Context context) {
        return getUserKey(context);
    }

    public static String getTempToken(Context context) {
        return DeviceUtils.getTempToken(context);
    }

    public static void setIrctcUserId(Context context, String irctcUserId) {
        userPrefs(context).edit().putString("irctcUserId", irctcUserId).apply();
    }

    public static String getIrctcUserId(Context context) {
        return userPrefs(context).getString("irctcUserId", "");
    }
}
