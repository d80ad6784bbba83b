/*
 * Handles the tvYES tap in the dialog built by SavedCardListener. It clears paymentIdentifier if
 * it names the removed card's row tag and removes that row from savedCardsLayout2. It then
 * refreshes storedCards, passes the card to deleteSavedCard and closes the dialog.
 */
package com.bradevik.lite.trainbooking;

import android.view.View;

class RemoveCardConfirmListener implements View.OnClickListener {
    final SavedCardListener listener;

    RemoveCardConfirmListener(SavedCardListener savedCardListener) {
        this.listener = savedCardListener;
    }

    @Override
    public void onClick(View view) {
        // The match ignores case, so a different selected card stays selected.
        if (this.listener.activity.paymentIdentifier != null
                && this.listener.activity.paymentIdentifier.equalsIgnoreCase(this.listener.view.getTag().toString())) {
            this.listener.activity.paymentIdentifier = null;
        }
        this.listener.activity.savedCardsLayout2.removeView(this.listener.activity.savedCardsLayout2.findViewWithTag(this.listener.view.getTag()));
        // This is checked after the removal, so deleting the last row hides the whole saved-cards
        // section.
        if (this.listener.activity.savedCardsLayout2.getChildCount() == 0) {
            this.listener.activity.savedCardsLayout.setVisibility(View.GONE);
        }
        this.listener.activity.storedCards = this.listener.activity.payuResponse.getStoredCards();
        this.listener.activity.deleteSavedCard(this.listener.card);
        if (this.listener.activity.dialog.isShowing()) {
            this.listener.activity.dialog.dismiss();
        }
    }
}
