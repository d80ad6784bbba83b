package com.bradevik.lite.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.util.Base64;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import java.nio.charset.StandardCharsets;

/** Small helpers the screens share. */
public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** How the login screens keep a token in the user prefs (Base64 of its UTF-8 bytes). */
    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String convertStreamToString(InputStream in) throws IOException {
        return readStream(in);
    }

    /** Google sign-in and the phone hint need Google Play services on the device. */
    public static boolean isGoogleAvailable(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }

    /** Huawei ID sign-in needs Huawei Mobile Services, which are not on this device. */
    public static boolean isHuaweiAvailable(Context context) {
        return false;
    }

    /** The query parameters every train request carries: platform and app version. */
    public static String getRequestParameter() {
        return "platform=android&appVersion=" + com.bradevik.lite.app.AppData.appVersion;
    }
}
