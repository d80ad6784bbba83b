/*
 * Shows the remove-card confirmation for a saved card on the single-click summary screen, with the
 * dialog kept in paymentDialog. The masked number fills tvCardNum, and the yes and no views get
 * listeners that read the activity, card and row view from this instance. Inflation and the
 * builder use the static TrainTicketSummarySingleClick.instance, so it must be set when the row is
 * tapped.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.payu.india.Model.StoredCard;

class SingleClickSavedCardListener implements View.OnClickListener {
    final TrainTicketSummarySingleClick activity;
    final StoredCard card;
    final View view;

    SingleClickSavedCardListener(TrainTicketSummarySingleClick trainTicketSummarySingleClick, StoredCard storedCard, View view) {
        this.activity = trainTicketSummarySingleClick;
        this.card = storedCard;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TrainTicketSummarySingleClick.instance);
        View inflate = TrainTicketSummarySingleClick.instance.getLayoutInflater().inflate(R.layout.view_remove_savedcard, null);
        ((TextView) inflate.findViewById(R.id.tvCardNum)).setText(this.card.getMaskedCardNumber());
        inflate.findViewById(R.id.tvYES).setOnClickListener(new SingleClickRemoveCardConfirmListener(this));
        inflate.findViewById(R.id.tvNO).setOnClickListener(new SingleClickRemoveCardCancelListener(this));
        builder.setView(inflate);
        // Kept on the activity so both child listeners dismiss this same dialog. Every tap
        // replaces the previous reference.
        this.activity.paymentDialog = builder.create();
        this.activity.paymentDialog.show();
        this.activity.paymentDialog.getWindow().setBackgroundDrawableResource(17170445);
    }
}
