package com.bradevik.lite.helpers;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's loading dialog: a spinner with a message. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /** Shows or hides the spinner. */
    public void setProgressVisible(boolean visible) {
        setIndeterminate(visible);
        setProgressStyle(visible ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
    }

    public void setLoadingMessage(String message) {
        setMessage(message);
    }
}
