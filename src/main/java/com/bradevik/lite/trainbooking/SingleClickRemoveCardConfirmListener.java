/*
 * Confirms removal of a saved card on the single-click summary screen. It drops
 * selectedPaymentMode if it names the card's row tag and removes that row from
 * savedCardListLayout. It hides savedCardsLayout once the list is empty, reloads storedCards from
 * payuResponse, passes the card to deleteSavedCard and closes paymentDialog.
 */
package com.bradevik.lite.trainbooking;

import android.view.View;

class SingleClickRemoveCardConfirmListener implements View.OnClickListener {
    final SingleClickSavedCardListener listener;

    SingleClickRemoveCardConfirmListener(SingleClickSavedCardListener singleClickSavedCardListener) {
        this.listener = singleClickSavedCardListener;
    }

    @Override
    public void onClick(View view) {
        // The comparison ignores case, so only the removed card's selection is cleared.
        if (this.listener.activity.selectedPaymentMode != null
                && this.listener.activity.selectedPaymentMode.equalsIgnoreCase(this.listener.view.getTag().toString())) {
            this.listener.activity.selectedPaymentMode = null;
        }
        // The row is found by tag, so tags must be unique within savedCardListLayout.
        this.listener.activity.savedCardListLayout.removeView(this.listener.activity.savedCardListLayout.findViewWithTag(this.listener.view.getTag()));
        // The emptiness check comes after removeView, so removing the last row collapses the
        // section.
        if (this.listener.activity.savedCardListLayout.getChildCount() == 0) {
            this.listener.activity.savedCardsLayout.setVisibility(View.GONE);
        }
        this.listener.activity.storedCards = this.listener.activity.payuResponse.getStoredCards();
        this.listener.activity.deleteSavedCard(this.listener.card);
        if (this.listener.activity.paymentDialog.isShowing()) {
            this.listener.activity.paymentDialog.dismiss();
        }
    }
}
