package com.bradevik.lite.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

    /** "HH:mm:ss..." to "hh:mm a"; the text itself when it is no time. */
    public static String formatTime(String time) {
        try {
            java.util.Date date = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH).parse(time);
            return new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return time;
        }
    }
}
