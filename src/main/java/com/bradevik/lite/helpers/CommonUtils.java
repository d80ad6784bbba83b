package com.bradevik.lite.helpers;

import java.util.Date;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.app.AppController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

    /** The travel class's name for its code ("3A" gives "AC 3 Tier"); an unknown code stays as it is. */
    public static String getClassName(Context context, String classCode) {
        if (classCode == null) {
            return "";
        }
        String[] codes = context.getResources().getStringArray(R.array.train_class_codes);
        String[] names = context.getResources().getStringArray(R.array.train_class_names);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equalsIgnoreCase(classCode.trim())) {
                return names[i];
            }
        }
        return classCode;
    }

    /** The quota's name for its code ("GN" gives "General"); an unknown code stays as it is. */
    public static String getQuotaName(Context context, String quotaCode) {
        if (quotaCode == null) {
            return "";
        }
        String[] codes = context.getResources().getStringArray(R.array.train_quota_codes);
        String[] names = context.getResources().getStringArray(R.array.train_quota_names);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equalsIgnoreCase(quotaCode.trim())) {
                return names[i];
            }
        }
        return quotaCode;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The value as the booking servers take an id: Base64 of its UTF-8 bytes. */
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The berth preference's name for its code ("LB" gives "Lower"); an unknown code stays as it is. */
    public static String getBerthName(Context context, String berthCode) {
        if (berthCode == null) {
            return "";
        }
        String[] codes = context.getResources().getStringArray(R.array.train_berth_codes);
        String[] names = context.getResources().getStringArray(R.array.train_berth_names);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equalsIgnoreCase(berthCode.trim())) {
                return names[i];
            }
        }
        return berthCode;
    }

    /** Opens a page: in the app's web screen with the title, or in the phone's browser. */
    public static void openWebPage(String url, Context context, boolean inApp, String title, boolean externally) {
        Intent intent;
        if (inApp && !externally) {
            Web.pageTitle = title;
            intent = new Intent(context, Web.class).putExtra("url", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
        intent.setClassName(activity, "com.bradevik.lite.TrueCallerActivity");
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

    /** How the login screens keep a token in the user prefs: URL-encoded, ready for a request. */
    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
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

    static final String WHATSAPP_PACKAGE = "com.whatsapp";

    /** Shares the app's invitation text. */
    public static void shareApp(Context context, String text, boolean viaWhatsApp, int shareType) {
        shareText(context, text, viaWhatsApp, shareType);
    }

    /** Shares a picture with a text, through WhatsApp when asked and installed, else through the chooser. */
    public static void shareImage(Context context, Uri imageUri, String text, boolean viaWhatsApp) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, imageUri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (viaWhatsApp) {
            share.setPackage(WHATSAPP_PACKAGE);
            if (share.resolveActivity(context.getPackageManager()) == null) {
                share.setPackage(null);
            }
        }
        Intent chooser = share.getPackage() != null ? share : Intent.createChooser(share, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void shareImageOnWhatsApp(Context context, Uri imageUri, String text) {
        shareImage(context, imageUri, text, true);
    }

    /** Saves the picture to the gallery so that it can be shared; its content Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Share", null);
        return path == null ? null : Uri.parse(path);
    }

    /** Opens the page as openWebPage does (the name some screens call it by). */
    public static void openUrl(String url, Context context, boolean inApp, String title, boolean externally) {
        openWebPage(url, context, inApp, title, externally);
    }

    /** Whether the user lets the app send where their train is (setting "submitLocation", on by default). */
    public static boolean canSubmitLocation(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("submitLocation", true)
                && isNetworkAvailable(context);
    }

    /** The logged-in user's email ("" when nobody is logged in). */
    public static String getUserEmail() {
        return AppController.getInstance().getPrefs().getString("email", "");
    }

    /** Milliseconds since 1970 in the given SimpleDateFormat pattern. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public static String getAppVersion(Context context) {
        return DeviceUtils.getAppVersion(context);
    }
}
