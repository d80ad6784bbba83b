package com.bradevik.lite.pwa;

import android.content.Context;

import com.bradevik.lite.helpers.Helper;

/** Opens a progressive web app page in the app's web screen. */
public class PwaLauncher {
    private static PwaLauncher instance;

    public static synchronized PwaLauncher getInstance() {
        if (instance == null) {
            instance = new PwaLauncher();
        }
        return instance;
    }

    public void open(String url, Context context) {
        Helper.openWebPage(url, context, "", "pwa", "pwa");
    }
}
