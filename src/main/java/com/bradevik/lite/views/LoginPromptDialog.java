package com.bradevik.lite.views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.lite.R;
import com.bradevik.lite.helpers.Helper;

/** Asks a signed-out user to sign in first; sign in opens the login screen. */
public class LoginPromptDialog {

    public LoginPromptDialog(Activity activity, boolean cancelable, Runnable onCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.login_to_continue)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.login, (dialog, which) -> Helper.showLoginScreen(activity))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .show();
    }
}
