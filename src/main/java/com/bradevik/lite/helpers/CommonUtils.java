package com.bradevik.lite.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.bradevik.lite.app.AppController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "14:05" as "02:05 PM"; text that is no HH:mm time comes back as it is. */
    public static String formatTime(String time) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(in.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /** Today as dd-MM-yyyy. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    /**
     * A train's seven run-day flags (Monday first) moved on by the given number of days: the days
     * the train is at a station it reaches that many days after the start.
     */
    public static String shiftRunDays(String runDays, int days) {
        char[] shifted = new char[7];
        int shift = ((days % 7) + 7) % 7;
        for (int i = 0; i < 7; i++) {
            shifted[(i + shift) % 7] = runDays.charAt(i);
        }
        return new String(shifted);
    }

    /** Logs that a notification opened a screen, with the notification's extras. */
    public static void logNotificationOpened(Intent intent) {
        Bundle params = new Bundle();
        params.putInt("notificationId", intent.getIntExtra("notificationId", 0));
        params.putString("screen", intent.getComponent() == null ? "" : intent.getComponent().getShortClassName());
        AppController.getInstance().logEvent("NotificationOpened", params, false);
    }

    /** Opens the login screen. */
    public static void openLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.bradevik.lite.LoginSelectionActivity");
        activity.startActivity(intent);
    }

    /** Shares a text through WhatsApp, or through any app the user picks; source names the screen for the event log. */
    public static void shareText(Context context, String text, boolean viaWhatsApp, int source) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (viaWhatsApp) {
            send.setPackage("com.whatsapp");
        }
        Bundle params = new Bundle();
        params.putInt("source", source);
        params.putBoolean("whatsApp", viaWhatsApp);
        AppController.getInstance().logEvent("ShareText", params, false);
        try {
            context.startActivity(viaWhatsApp ? send : Intent.createChooser(send, "Share via"));
        } catch (android.content.ActivityNotFoundException e) {
            context.startActivity(Intent.createChooser(send.setPackage(null), "Share via"));
        }
    }
}
