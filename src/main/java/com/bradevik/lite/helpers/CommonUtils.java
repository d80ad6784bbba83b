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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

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

    static final String WHATSAPP_PACKAGE = "com.whatsapp";

    /** Shares the text, through WhatsApp when asked and installed, else through the chooser. */
    public static void shareText(Context context, String text, boolean viaWhatsApp, int shareType) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startShare(context, share, viaWhatsApp);
    }

    /** Shares the app's invitation text. */
    public static void shareApp(Context context, String text, boolean viaWhatsApp, int shareType) {
        shareText(context, text, viaWhatsApp, shareType);
    }

    /** Shares a picture with a text. */
    public static void shareImage(Context context, Uri imageUri, String text, boolean viaWhatsApp) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, imageUri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(context, share, viaWhatsApp);
    }

    public static void shareImageOnWhatsApp(Context context, Uri imageUri, String text) {
        shareImage(context, imageUri, text, true);
    }

    private static void startShare(Context context, Intent share, boolean viaWhatsApp) {
        if (viaWhatsApp) {
            share.setPackage(WHATSAPP_PACKAGE);
            if (share.resolveActivity(context.getPackageManager()) == null) {
                share.setPackage(null);
            }
        }
        Intent chooser = share.getPackage() != null ? share : Intent.createChooser(share, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Saves the picture to the gallery so that it can be shared; its content Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Share", null);
        return path == null ? null : Uri.parse(path);
    }

    /** Opens the page in the browser (title and the two flags are for an in-app view the app does not have). */
    public static void openUrl(String url, Context context, boolean inApp, String title, boolean closeOnBack) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(view);
    }

    /** Whether the user lets the app send where their train is (setting "submitLocation", on by default). */
    public static boolean canSubmitLocation(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("submitLocation", true)
                && isNetworkAvailable(context);
    }

    /** The logged-in user's email ("" when nobody is logged in). */
    public static String getUserEmail() {
        return com.bradevik.lite.app.AppController.getInstance().getPrefs().getString("email", "");
    }
}
