/*
 * Shows one train booking, identified by the static bookingId, and lets the user cancel
 * passengers, file a TDR, book a return trip or call for help. onCreate shows a progress dialog,
 * wires the buttons, then calls TrainBookingApiHelper.getBookingDetails; its response fills the
 * text views, builds the passenger table, and stores the passengers array and the static
 * ticketDetails. The cancel dialog builds one checkbox per entry of that passengers array, so it
 * relies on the details response having arrived first. The ticked boxes become a Y/N string that
 * is sent to TrainBookingApiHelper.cancelTicket.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.bradevik.lite.R;
import com.bradevik.lite.RatingNpsActivity;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BusResponseListener;
import com.bradevik.lite.trainbooking.helpers.TrainBookingApiHelper;
import com.bradevik.lite.trainbooking.model.TrainTicketDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainBookingDetailsActivity extends AppCompatActivity {
  /**
   * Holds this activity so the anonymous listeners can pass it as a Context without writing
   * TrainBookingDetailsActivity.this.
   */
  private TrainBookingDetailsActivity activity;
  /**
   * A single dialog reused for the initial load and for cancellation; its message is changed
   * before each show.
   */
  private ProgressDialog progressDialog;
  /**
   * The "psgnDtlList" array from the details response. The cancel dialog reads it to build its
   * checkboxes, in the same order as the Y/N selection string.
   */
  private JSONArray passengers;
  /**
   * Keeps the whole details response once it arrives.
   */
  private JSONObject bookingDetails;
  /**
   * Static, so it is shared by every instance and keeps its last value between launches. onCreate
   * overwrites it only when the intent carries a "bookingId" extra.
   */
  public static String bookingId = "FXCdsdsde";
  /** The booking last loaded, for FileTdrActivity. */
  public static TrainTicketDetails ticketDetails;

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers that pass the booking as the extra "bookingId" instead of setting the static.
        if (getIntent().getStringExtra("bookingId") != null) {
            // This must run before getBookingDetails below, which reads the static.
            bookingId = getIntent().getStringExtra("bookingId");
        }
        activity = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Checking details. Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog stays up until the details response is handled, because the view fills in
        // only after that.
        progressDialog.show();

        setContentView(R.layout.activity_train_booking_details);

        Button bookreturn = findViewById(R.id.bookreturn);
        bookreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(TrainBookingDetailsActivity.this,TrainsSearchActivity.class);
                TrainBookingDetailsActivity.this.startActivity(myIntent);
            }
        });

        Button helpbutton = findViewById(R.id.helpbutton);
        helpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:05550100000"));
                startActivity(intent);
            }
        });
        // Shared between the cancel button's handler, which refills it each time the dialog opens,
        // and the "Yes" handler, which reads the checked state.
        final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        findViewById(R.id.filetdr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TrainBookingDetailsActivity.this, FileTdrActivity.class));
            }
        });

        Button cancelticket = findViewById(R.id.cancelticket);
        cancelticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("Cancel ticket!")
                        .setMessage("Please select passengers.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Builds the selection string from the checkboxes in list order,
                                // which matches the order of passengers.
                                ArrayList<String> selectedSeats = new ArrayList<String>();
                                // One character per passenger: "Y" to cancel, "N" to keep
                                String seatSelection = "";
                                for (CheckBox ch : checkBoxes) {
                                    if(ch.isChecked()) {
                                        seatSelection += "Y";
                                    } else {
                                        seatSelection += "N";
                                    }
                                }
                               // The string is empty only when there were no passengers and so no
                               // checkboxes. In that case the user is told and no request is sent.
                               if(seatSelection.equals("")){
                                   Toast.makeText(activity,"Please select seats that you wish to cancel.",Toast.LENGTH_SHORT).show();
                                   progressDialog.hide();
                                   return;
                               }
                               // Pads short selections with "N" to six characters. For example,
                               // with two passengers and only the first ticked, "YN" becomes
                               // "YNNNNNNNNNN" and then "YNNNNN". Seven or more passengers give a
                               // string that is left at its full length.
                               if(seatSelection.length()<6){
                                   seatSelection = (seatSelection+"NNNNNNNNN").substring(0,6);
                               }

                                progressDialog.setMessage("Cancelling ticket. Please wait");
                                progressDialog.show();


                                // The booking id and the padded Y/N string are the inputs to the
                                // cancel request. The result is shown as a toast.
                                TrainBookingApiHelper.cancelTicket(TrainBookingDetailsActivity.this, bookingId, seatSelection, false, new BusResponseListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                     try {
                                         // The dialog is hidden before the message is read, so it
                                         // is already gone if "message" is missing and a
                                         // JSONException is thrown.
                                         progressDialog.hide();
                                         Toast.makeText(TrainBookingDetailsActivity.this,response.getString("message").toString(),Toast.LENGTH_SHORT).show();
                                     }catch (JSONException e) {
                                         e.printStackTrace();
                                     }
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                    // On a network error the dialog is hidden and the user sees
                                    // nothing else.
                                    progressDialog.hide();
                                    }
                                });
                                progressDialog.setMessage("Canceling ticket. Please wait");
                                progressDialog.show();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try{
                                    // Analytics only records that the user declined. Any exception
                                    // it throws is swallowed so that it cannot affect the dialog.
                                    AppController.getInstance().trackEvent("Train","TrainCancelNoClicked","TrainCancelNo");
                                }catch (Exception ex){

                                }
                            }
                        });

                LayoutInflater inflater = getLayoutInflater();

                // The row layout acts as the dialog body. Its cancelSeatLinearLayout container
                // gets the checkboxes added below.
                View dialogView = inflater.inflate(R.layout.cancel_seat_bus_passenger_row, null, false);
                LinearLayout linearLayout = dialogView.findViewById(R.id.cancelSeatLinearLayout);


                // Each tap builds a fresh dialog, so the checkboxes from the previous one are
                // dropped. Otherwise the selection string would grow by one set each time.
                checkBoxes.clear();
                for(int i=0; i<passengers.length(); i++) {
                    CheckBox ch = new CheckBox(activity);
                    try {
                        // If passengerName is missing, the checkbox is still added with no label.
                        // This keeps the checkbox count equal to the passenger count.
                        ch.setText(((JSONObject) passengers.get(i)).getString("passengerName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    linearLayout.addView(ch);
                    checkBoxes.add(ch);
                }
                // The builder carries the view with the freshly built checkboxes, so the dialog it
                // shows lists the current passengers.
                builder.setView(dialogView);
                final AlertDialog alert = builder.create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                    }
                });
                builder.show();
            }
        });

        // Runs the details request once per onCreate, after every button is wired. The callback
        // below runs when the response or an error arrives.
        TrainBookingApiHelper.getBookingDetails(TrainBookingDetailsActivity.this, bookingId, new BusResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    bookingDetails = response;
                    // Built from the raw response before any field is read, so it is stored even
                    // if a later field lookup fails.
                    ticketDetails = new TrainTicketDetails(bookingId, response);
                    // All scalar fields are read before any view is set. A single missing key
                    // throws to the catch and leaves every text view unchanged.
                    String pnrNumber = response.getString("pnrNumber");
                    String boardingStn = response.getString("boardingStn");
                    String destStn = response.getString("destStn");
                    String departureTime = response.getString("departureTime");
                    String boardingDate = response.getString("boardingDate");
                    // Keeps only the part before the first "T", which drops the time from a
                    // date-time value. A value without "T" is kept whole.
                    boardingDate = boardingDate.split("T")[0];
                    String journeyClass = response.getString("journeyClass");
                    String serviceTax = response.getString("serviceTax");
                    String totalFare = response.getString("totalFare");
                    String totalCollectibleAmount = response.getString("totalCollectibleAmount");
                    String bradeVikGateWayCharge = response.getString("bradeVikGateWayCharge");
                    String bradeVikServiceCharge = response.getString("bradeVikServiceCharge");
                    String wpServiceCharge = response.getString("wpServiceCharge");
                    String trainNumber = response.getString("trainNumber");
                    String trainName = response.getString("trainName");

                    ((TextView)findViewById(R.id.pnrnumber)).setText(pnrNumber);
                    ((TextView)findViewById(R.id.sourceId)).setText(boardingStn+"("+departureTime+")");
                    ((TextView)findViewById(R.id.destinationId)).setText(destStn);
                    ((TextView)findViewById(R.id.journeydate)).setText(boardingDate);
                    ((TextView)findViewById(R.id.pnrnumber)).setText(pnrNumber);
                    ((TextView)findViewById(R.id.journeyClass)).setText(journeyClass);
                    ((TextView)findViewById(R.id.fare)).setText(totalFare);
                    ((TextView)findViewById(R.id.irctcservicecharge)).setText(wpServiceCharge);
                    ((TextView)findViewById(R.id.bradevikServiceCharge)).setText(bradeVikServiceCharge);
                    ((TextView)findViewById(R.id.pgCharge)).setText(bradeVikGateWayCharge);
                    ((TextView)findViewById(R.id.totalCollectibleAmount)).setText(totalCollectibleAmount);
                    ((TextView)findViewById(R.id.TrainDetails)).setText(trainNumber+" "+trainName);
                    ((TextView)findViewById(R.id.confirmtktbookingid)).setText(bookingId);

                    // Stored in the field for the cancel dialog. Rows are then appended one
                    // passenger at a time, so if a passenger fails to parse, the rows added before
                    // it remain.
                    passengers = response.getJSONArray("psgnDtlList");
                    TableLayout tableLayout = ((TableLayout)findViewById(R.id.passengerstable));
                    // Each row has four columns: serial number, name, booking status and current
                    // status.
                    for (int i=0; i<passengers.length(); i++) {
                        JSONObject passengerDetails = (JSONObject) passengers.get(i);
                        TableRow tableRow = new TableRow(TrainBookingDetailsActivity.this);

                        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

                        tableRow.setLayoutParams(layoutParams);

                        TextView serialNo = new TextView(TrainBookingDetailsActivity.this);
                        serialNo.setText(passengerDetails.getString("passengerSerialNumber"));
                        serialNo.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        tableRow.addView(serialNo);

                        TextView passengerName = new TextView(TrainBookingDetailsActivity.this);
                        passengerName.setText(passengerDetails.getString("passengerName"));
                        passengerName.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        tableRow.addView(passengerName);

                        TextView bookingStatus = new TextView(TrainBookingDetailsActivity.this);
                        bookingStatus.setText(passengerDetails.getString("bookingStatus"));
                        bookingStatus.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        tableRow.addView(bookingStatus);

                        TextView currStatus = new TextView(TrainBookingDetailsActivity.this);
                         // A passenger whose current status is "CAN" shows only that status. There
                         // is no coach or berth line.
                         if(passengerDetails.getString("currentStatus").equals("CAN")){
                             currStatus.setText(passengerDetails.getString("currentStatus"));
                         }else{
                             // For example, status "CNF", coach "S1", berth "12" and code "LB"
                             // give "CNF\nS1 12 LB". A coach given as the string "null" is
                             // blanked, giving "CNF\n 12 LB".
                             currStatus.setText(passengerDetails.getString("currentStatus") + "\n" +
                                     (passengerDetails.getString("currentCoachId").equals("null") ? "" : passengerDetails.getString("currentCoachId")) + " " +
                                            (passengerDetails.getString("currentBerthNo")) + " " +
                                             passengerDetails.getString("currentBerthCode"));
                         }

                        currStatus.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        tableRow.addView(currStatus);

                        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        tableLayout.addView(tableRow,tableLayoutParams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This block sits outside the try, so the rating and analytics steps run even when
                // parsing failed.
                Intent i = getIntent();
                // Only a launch flagged as coming straight after a booking asks for a rating.
                if(i.getBooleanExtra("loadedAfterBooking", false)) {
                    //Ask inapp rating
                    try {
                        Handler h = new Handler();
                        // Opens the rating screen 5000 ms after the details load, passing the
                        // booking id with empty email and extra info. The Handler is created in
                        // this callback and posts to the thread it was created on.
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(TrainBookingDetailsActivity.this, RatingNpsActivity.class);
                                i.putExtra("BookingId", bookingId);
                                i.putExtra("Email", "");
                                i.putExtra("Type", "Train");
                                i.putExtra("ExtraInfo", "");
                                TrainBookingDetailsActivity.this.startActivity(i);
                            }
                        }, 5000);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(TrainBookingDetailsActivity.this.activity);
                        Bundle bundle = new Bundle();
                        analytics.setAnalyticsCollectionEnabled(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The loading dialog is hidden last, whether or not parsing succeeded.
                progressDialog.hide();
            }

            @Override
            public void onError(VolleyError error) {
                // With no details to show, the screen is closed after the error toast.
                Toast.makeText(TrainBookingDetailsActivity.this, "Error retrieving booking details ", Toast.LENGTH_LONG).show();
                TrainBookingDetailsActivity.this.finish();
            }
        });
    }
}
