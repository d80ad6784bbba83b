/*
 * Dismisses the single-click screen's paymentDialog when the remove-card dialog's tvNO view is
 * tapped. The dialog is reached through the parent SingleClickSavedCardListener.
 */
package com.bradevik.lite.trainbooking;

import android.view.View;

class SingleClickRemoveCardCancelListener implements View.OnClickListener {
    final SingleClickSavedCardListener listener;

    SingleClickRemoveCardCancelListener(SingleClickSavedCardListener singleClickSavedCardListener) {
        this.listener = singleClickSavedCardListener;
    }

    @Override
    public void onClick(View view) {
        if (this.listener.activity.paymentDialog.isShowing()) {
            this.listener.activity.paymentDialog.dismiss();
        }
    }
}
