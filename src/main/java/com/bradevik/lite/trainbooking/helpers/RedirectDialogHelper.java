package com.bradevik.lite.trainbooking.helpers;

import android.app.AlertDialog;
import android.app.Activity;

import com.bradevik.lite.R;

/**
 * After a failed or cancelled payment: tells the user, on the screen they return to (the passenger
 * step), that they are back to complete the booking.
 */
public class RedirectDialogHelper {

    public AlertDialog show(Activity activity, boolean cancelable, String message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.okay, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
