/*
 * Handles a failed menu request: it dismisses the activity's progress dialog if it is showing and
 * opens an alert whose Retry button repeats the fetch and whose cancel finishes the activity. Any
 * exception while building the alert is only printed.
 */
package com.bradevik.lite;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {
  final FoodMenuListActivity activity;
  /**
   * The train, station and date are kept exactly as given to the failed request, so
   * RetryDialogListener can resend the same query.
   */
  final String trainNumber;
  final String stationCode;
  final String date;

  ErrorListener(
      FoodMenuListActivity foodMenuListActivity, String trainNumber, String stationCode, String date) {
    this.activity = foodMenuListActivity;
    this.trainNumber = trainNumber;
    this.stationCode = stationCode;
    this.date = date;
  }

  @Override // com.android.volley.Response.ErrorListener
  public void onErrorResponse(VolleyError volleyError) {
    try {
      if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
        this.activity.progressDialog.dismiss();
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle("" + this.activity.getResources().getString(R.string.Message));
      builder.setMessage(this.activity.getResources().getString(R.string.Failed_to_get_response));
      builder.setOnCancelListener(new CancelDialogListener(this));
      builder.setPositiveButton(this.activity.getResources().getString(R.string.RETRY), new RetryDialogListener(this));
      builder.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
