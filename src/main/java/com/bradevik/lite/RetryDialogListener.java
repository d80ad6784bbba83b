/*
 * Retry button handler for the request-failure alert: it dismisses the alert and calls fetchMenu
 * again with the train number, station code and date saved in the ErrorListener, which clears the
 * cart and shows a new progress dialog.
 */
package com.bradevik.lite;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
  final ErrorListener errorListener;

  RetryDialogListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  @Override // android.content.DialogInterface.OnClickListener
  public void onClick(DialogInterface dialogInterface, int which) {
    try {
      dialogInterface.dismiss();
      ErrorListener listener = this.errorListener;
      listener.activity.fetchMenu(
          listener.trainNumber, listener.stationCode, listener.date);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
