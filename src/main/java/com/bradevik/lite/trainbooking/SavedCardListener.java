/*
 * Opens a confirmation dialog for removing one stored card. Each instance holds the summary
 * activity, the card and its row view, and the confirm and cancel listeners read all three back
 * through it. The builder and inflater come from the static TrainTicketSummaryActivity.instance
 * rather than the activity field, so that instance must be set at tap time.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.payu.india.Model.StoredCard;

class SavedCardListener implements View.OnClickListener {
    final TrainTicketSummaryActivity activity;
    final StoredCard card;
    final View view;

    SavedCardListener(TrainTicketSummaryActivity trainTicketSummaryActivity, StoredCard storedCard, View view) {
        this.activity = trainTicketSummaryActivity;
        this.card = storedCard;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TrainTicketSummaryActivity.instance);
        View inflate = TrainTicketSummaryActivity.instance.getLayoutInflater().inflate(R.layout.view_remove_savedcard, null);
        ((TextView) inflate.findViewById(R.id.tvCardNum)).setText(this.card.getMaskedCardNumber());
        inflate.findViewById(R.id.tvYES).setOnClickListener(new RemoveCardConfirmListener(this));
        inflate.findViewById(R.id.tvNO).setOnClickListener(new RemoveCardCancelListener(this));
        builder.setView(inflate);
        // The dialog is stored on the activity so both child listeners dismiss this same dialog.
        // Each tap overwrites the earlier reference.
        this.activity.dialog = builder.create();
        this.activity.dialog.show();
        this.activity.dialog.getWindow().setBackgroundDrawableResource(17170445);
    }
}
