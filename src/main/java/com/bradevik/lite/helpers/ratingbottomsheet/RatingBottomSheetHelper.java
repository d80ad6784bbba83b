package com.bradevik.lite.helpers.ratingbottomsheet;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;

/** Asks the user to rate the app from the given screen. */
public class RatingBottomSheetHelper {

    public static void show(Activity activity, String screen) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setPositiveButton(R.string.rate_now, (d, w) -> {
                    android.os.Bundle params = new android.os.Bundle();
                    params.putString("screen", screen);
                    AppController.getInstance().logEvent("RateAppClicked", params, true);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
