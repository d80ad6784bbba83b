/*
 * The constructor builds and shows the AlertDialog at once and keeps no reference to it. Tapping
 * retry closes the dialog and then runs onRetry.
 */
package com.bradevik.lite.views;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.lite.R;

/** The no-connection dialog: retry runs the given action. */
public class ConfirmDialog {

    public ConfirmDialog(Context context, boolean cancelable, Runnable onRetry) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.no_internet_connection_text)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.retry, (dialog, which) -> onRetry.run())
                .show();
    }
}
