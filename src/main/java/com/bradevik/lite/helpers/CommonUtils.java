package com.bradevik.lite.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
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

    /** "HH:mm" (24 hours) as "hh:mm AM"; other text is returned as it is. */
    public static String formatTime(String time) {
        try {
            Date date = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /** Milliseconds since 1970 in the given SimpleDateFormat pattern. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Stores a screenshot in the media store and returns its address. */
    public static Uri getImageUri(Context context, Bitmap image) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "Ticket", null);
        return path == null ? null : Uri.parse(path);
    }

    /** Shares an image with a text, through WhatsApp only when whatsApp is set. */
    public static void shareImage(Activity activity, Uri image, String text, boolean whatsApp) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, image);
        share.putExtra(Intent.EXTRA_TEXT, text);
        if (whatsApp) {
            share.setPackage("com.whatsapp");
        }
        activity.startActivity(Intent.createChooser(share, "Share"));
    }

    /** Opens the login screen. */
    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.bradevik.lite.LoginActivity"));
    }

    /** Opens a web page in the browser, with the title as the chooser's. */
    public static void openWebPage(String url, Context context, boolean post, String title, boolean newTask) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
