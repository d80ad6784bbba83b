package com.bradevik.lite.helpers;

import com.bradevik.lite.Web;
import android.net.Uri;
import android.content.Intent;
import android.app.Activity;
import com.bradevik.lite.R;
import java.nio.charset.StandardCharsets;
import android.util.Base64;
import android.content.pm.PackageManager;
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
}
