/*
 * Shows an indeterminate, cancelable progress dialog, starts ResumeBookingPopUpActivity with the
 * pending booking as an extra, and dismisses the dialog.
 */
package com.bradevik.lite.trainbooking.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.bradevik.lite.trainbooking.ResumeBookingPopUpActivity;

/** Takes the user back to a booking left before payment. */
public class ReBookingHelper {

    public void resumeBooking(Activity activity, String message, String pendingBooking) {
        ProgressDialog progress = ProgressDialog.show(activity, null, message, true, true);
        Intent intent = new Intent(activity, ResumeBookingPopUpActivity.class);
        intent.putExtra("PendingBooking", pendingBooking);
        activity.startActivity(intent);
        // startActivity returns without waiting for the new screen, so the dialog is dismissed
        // almost at once.
        progress.dismiss();
    }
}
