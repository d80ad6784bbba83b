package com.bradevik.lite.helpers;

import android.content.Context;

/** Checks the screens make before they call the servers. */
public class Helper {

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    /** The language of the app's texts (ISO 639 code), as the servers take it. */
    public static String getLanguageCode() {
        return java.util.Locale.getDefault().getLanguage();
    }
}
