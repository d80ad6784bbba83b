/*
 * Shows an AlertDialog with one checkbox item, WhatsApp, and share and cancel buttons. The
 * checkbox state lives in a one-element array that the item handler writes and the share button
 * reads. The listener receives the wrapper so it can dismiss the dialog, and it must be set before
 * a button is pressed.
 */
package com.bradevik.lite.views;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.lite.R;

/** Asks the user to share the app; the box sends the share straight to WhatsApp. */
public class ShareAppDialog {

    public interface Listener {
        void onShare(ShareAppDialog dialog, boolean selected);

        void onClose(ShareAppDialog dialog);
    }

    private Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
        private Listener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public ShareAppDialog show() {
            ShareAppDialog share = new ShareAppDialog();
            // A one-element array, because lambdas can only capture effectively final locals. It
            // is also the dialog's initial checked state, so the box starts unchecked and onShare
            // gets false unless it is ticked.
            boolean[] whatsApp = {false};
            share.dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.share_app_title)
                    .setMultiChoiceItems(new CharSequence[]{"WhatsApp"}, whatsApp, (d, which, checked) -> whatsApp[0] = checked)
                    .setPositiveButton(R.string.share, (d, w) -> listener.onShare(share, whatsApp[0]))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onClose(share))
                    .show();
            // The dialog is already showing and stored in share.dialog, so the caller can dismiss
            // it at once.
            return share;
        }
    }
}
