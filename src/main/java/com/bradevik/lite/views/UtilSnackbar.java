package com.bradevik.lite.views;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** A short message at the bottom of a screen. */
public class UtilSnackbar {
    public static void show(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
