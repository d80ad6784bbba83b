/*
 * Closes the menu screen when the request-failure alert is dismissed without a choice, by
 * finishing the activity held by the ErrorListener that built it.
 */
package com.bradevik.lite;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
  final ErrorListener errorListener;

  CancelDialogListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  @Override // android.content.DialogInterface.OnCancelListener
  public void onCancel(DialogInterface dialogInterface) {
    this.errorListener.activity.finish();
  }
}
