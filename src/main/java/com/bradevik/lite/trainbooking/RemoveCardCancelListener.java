/*
 * Closes the summary activity's shared remove-card dialog when its tvNO view is tapped. The dialog
 * is reached through the parent SavedCardListener.
 */
package com.bradevik.lite.trainbooking;

import android.view.View;

class RemoveCardCancelListener implements View.OnClickListener {
    final SavedCardListener listener;

    RemoveCardCancelListener(SavedCardListener savedCardListener) {
        this.listener = savedCardListener;
    }

    @Override
    public void onClick(View view) {
        if (this.listener.activity.dialog.isShowing()) {
            this.listener.activity.dialog.dismiss();
        }
    }
}
