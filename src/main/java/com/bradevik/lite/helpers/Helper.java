package com.bradevik.lite.helpers;

import android.content.Context;

/** Checks the screens make before they call the servers. */
public class Helper {

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }
}
