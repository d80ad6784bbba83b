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
}
