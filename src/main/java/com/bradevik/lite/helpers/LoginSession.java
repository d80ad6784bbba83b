package com.bradevik.lite.helpers;

import android.content.Context;

/** Whether and as whom the user is logged in. */
public class LoginSession {

    /** The auth token of the logged-in user; a user is logged in when it is longer than 5. */
    public static String getToken(Context context) {
        return DeviceUtils.getAuthToken(context);
    }
}
