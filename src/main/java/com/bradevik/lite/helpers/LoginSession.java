package com.bradevik.lite.helpers;

import android.content.Context;

import com.bradevik.lite.app.AppController;

/** The sign-in of the user as the login screens store it. */
public class LoginSession {
    /** The auth key the login stored, "" when not signed in. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(AppController.USER_PREFS, Context.MODE_PRIVATE).getString("authKey", "");
    }
}
