/*
 * Collects a dialog's title, message, button text and confirm callback through a chainable
 * builder. It then shows them as an AlertDialog whose Cancel button only closes the dialog.
 */
package com.bradevik.lite.trainbooking.views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** A confirm dialog of the train booking screens: title, message and one button. */
public class TrainBookingDialog {

    /**
     * Runs when the positive button is tapped; Cancel never calls it.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public static class TrainBookingDialogBuilder {
        private final Activity activity;
        private String title;
        private String message;
        private String buttonText;
        private OnConfirmListener listener;

        public TrainBookingDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public TrainBookingDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TrainBookingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public TrainBookingDialogBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public TrainBookingDialogBuilder setOnConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each show builds a new AlertDialog from the current fields, and unset text passes as
         * null. The positive click calls the listener directly, so setOnConfirmListener must be
         * called before that button can be tapped.
         */
        public void show() {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonText, (d, w) -> listener.onConfirm())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
