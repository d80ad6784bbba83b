/*
 * Shows the status of one train PNR. onCreate reads the PNR from the launching Intent and puts it
 * in the toolbar title. If the network is up it calls fetchPnrStatus; otherwise it shows a toast
 * and backs out. fetchPnrStatus shows a cancellable spinner and asks TrainPnrRequests for the
 * status. Its success callback builds pnrInfo from the JSON, and populateViews then fills the
 * journey fields and adds one table row per passenger. The same callback stores the result in
 * BookingDatabase and appends the PNR to the comma-separated "PNRHistory" preference, which the
 * search screen also edits.
 */
package com.bradevik.lite.trainbooking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.BusResponseListener;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.helpers.TrainPnrRequests;
import com.bradevik.lite.trainbooking.model.TrainPassengerStatus;
import com.bradevik.lite.trainbooking.model.TrainPnrInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class TrainPnrResultActivity extends AppCompatActivity {
    /**
     * Points at this activity; set in onCreate and used as the Context inside anonymous listeners,
     * where this would mean the listener object.
     */
    TrainPnrResultActivity activityRef;
    /**
     * Spinner shown while the request runs; created in fetchPnrStatus and dismissed on cancel,
     * error or response, each time after checking that it is still showing.
     */
    ProgressDialog progressDialog;

    /**
     * Parsed response; null until onResponse assigns it, so populateViews may only run after that
     * callback.
     */
    private TrainPnrInfo pnrInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.train_pnr_status);
        activityRef = this;

        // Either extra key may carry the PNR; if neither is set pnr stays null, and the title
        // below then ends in the text "null".
        String pnr = getIntent().getStringExtra("PNR");
        // The home screen's PNR card passes it as "pnr".
        if (pnr == null) {
            pnr = getIntent().getStringExtra("pnr");
        }
        getIntent().getBooleanExtra("needRefresh", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView toolbarTtitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTtitle.setText(getResources().getString(R.string.pnr_status) + " - "+ pnr);
        // Menu clicks are routed to onOptionsItemSelected, which this class does not override, so
        // the AppCompatActivity default handles them.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });

        // Without a connection no request is made and the screen closes at once through
        // onBackPressed.
        if(CommonUtils.isNetworkAvailable(activityRef)) {
            fetchPnrStatus(pnr);
        }else {
            Toast.makeText(activityRef, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }
    /**
     * Method to populate final pnr response data into views
     */
    private void populateViews() {
        // Server timestamps in yyyy-MM-ddTHH:mm:ss form are shown as weekday, day and month; when
        // parsing fails, the text before the first T is shown instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat neededFormat = new SimpleDateFormat("EEE, dd MMM");

        String finalDepartDate = pnrInfo.departDate;
        try {
            finalDepartDate = neededFormat.format(format.parse(pnrInfo.departDate));
        } catch (ParseException e) {
            e.printStackTrace();
            finalDepartDate = pnrInfo.departDate.split("T")[0];
        }

        String finalArrivalDate = pnrInfo.arrivalDate;
        try {
            finalArrivalDate = neededFormat.format(format.parse(pnrInfo.arrivalDate));
        } catch (ParseException e) {
            e.printStackTrace();
            finalArrivalDate = pnrInfo.arrivalDate.split("T")[0];
        }

        // Duration arrives as hours:minutes, so "05:30" becomes "05h 30m"; the literal text "null"
        // skips the split and is blanked when the view is set below.
        String finalDuration = pnrInfo.duration;
        if(!finalDuration.equals("null")) {
            String[] parts = finalDuration.split(":");
            finalDuration = parts[0] + "h " + parts[1] + "m";
        }

        TextView tvTrainNameNo = findViewById(R.id.tvTrainNameNo);
        tvTrainNameNo.setText(pnrInfo.trainName + " - " + pnrInfo.trainNo);

        TextView tvSourceName = findViewById(R.id.tvSourceName);
        tvSourceName.setText(pnrInfo.sourceName + "(" + pnrInfo.sourceCode + ")");

        TextView tvDestinationName = findViewById(R.id.tvDestinationName);
        tvDestinationName.setText(pnrInfo.destinationName + "(" + pnrInfo.destinationCode + ")");

        // When the passenger count is the text "null" it is replaced by the size of the passenger
        // list, so with three passengers the view shows "3".
        String defaultPassengerString = String.valueOf(pnrInfo.passengers.size());
        TextView tvPassengerCount = findViewById(R.id.tvPassengerCount);
        tvPassengerCount.setText(pnrInfo.passengerCount.replace("null", defaultPassengerString));

        TextView tvDepartTime = findViewById(R.id.tvDepartTime);
        tvDepartTime.setText(pnrInfo.departTime.replace("null", "-"));

        TextView tvDepartDate = findViewById(R.id.tvDepartDate);
        tvDepartDate.setText(finalDepartDate);

        //set arrival date and time
        TextView tvArrivalTime = findViewById(R.id.tvArrivalTime);
        tvArrivalTime.setText(pnrInfo.arrivalTime.replace("null", "-"));

        TextView tvArrivalDate = findViewById(R.id.tvArrivalDate);
        tvArrivalDate.setText(finalArrivalDate);

        //set duration
        TextView tvDurationTime = findViewById(R.id.tvDurationTime);
        tvDurationTime.setText(finalDuration.replace("null", ""));

        TextView tvClass = findViewById(R.id.tvClass);
        tvClass.setText(pnrInfo.travelClass.replace("null", "-"));

        TextView tvQuota = findViewById(R.id.tvQuota);
        tvQuota.setText(pnrInfo.quota.replace("null", "-"));

        TableLayout tableLayout = findViewById(R.id.tablePassenger);
        // Cleared first so that a repeated call does not append a second set of rows.
        tableLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < pnrInfo.passengers.size(); i++) {

            TrainPassengerStatus passenger = pnrInfo.passengers.get(i);

            // Each passenger gets a fresh row inflated without a parent; addView at the end of the
            // loop attaches it to the table.
            TableRow row = (TableRow) inflater.inflate(R.layout.train_pnr_table_row,null);

            TextView tvBookingStatus = row.findViewById(R.id.tvBookingStatus);
            tvBookingStatus.setText(passenger.bookingStatus);

            TextView tvCurrentStatus = row.findViewById(R.id.tvCurrentStatus);
            tvCurrentStatus.setText(passenger.currentStatus);

            // Same TextView as tvBookingStatus above: this combined status, coach and berth text
            // replaces the plain status set just before, with each "null" part shown as "-".
            TextView tvBookingStatusV1 = row.findViewById(R.id.tvBookingStatus);
            tvBookingStatusV1.setText(passenger.bookingStatus.replace("null", "-") + " " + passenger.bookingCoach.replace("null", "-") + " " + passenger.bookingBerth.replace("null", "-"));

            // For a CAN or NOSB current status only the status is shown; any other status is
            // followed by coach and berth, each shown as "-" when it is "null".
            if(passenger.currentStatus.equals("CAN") || passenger.currentStatus.equals("NOSB")) {
                TextView tvCurrentStatusV1 = row.findViewById(R.id.tvCurrentStatus);
                tvCurrentStatusV1.setText(passenger.currentStatus.replace("null", "-"));
            } else {
                TextView tvCurrentStatusV1 = row.findViewById(R.id.tvCurrentStatus);
                tvCurrentStatusV1.setText(passenger.currentStatus.replace("null", "-") + " " + passenger.currentCoach.replace("null", "-") + " " + passenger.currentBerth.replace("null", "-"));
            }

            TextView tvBradevikStatus = row.findViewById(R.id.tvBradevikStatus);
            // Shows NA when this status is the text "null".
            tvBradevikStatus.setText(passenger.bradeVikStatus.replace("null", "NA"));

            //add the row to the table
            tableLayout.addView(row);
        }

    }

    /**
     * Method to use api calls and get pnr status
     * @param pnr the PNR number to look up
     */
    private void fetchPnrStatus(String pnr) {
        String.format(ApiUrls.PNR_STATUS_URL, pnr, DeviceUtils.getRequestParam(activityRef));

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getApplicationContext().getResources().getString(R.string.getting_details));
        progressDialog.setMessage(getApplicationContext().getResources().getString(R.string.pleaseWait));
        progressDialog.setCanceledOnTouchOutside(false);
        // Back or cancel is allowed but a touch outside is not; cancelling runs the listener
        // below.
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    if(progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Cancels pending requests under the "TrainPnrRequest" tag, then finishes the
                    // screen instead of waiting for a reply.
                    AppController.getInstance().cancelPendingRequests("TrainPnrRequest");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        progressDialog.show();
        TrainPnrRequests.getPnrStatus(activityRef, pnr, new BusResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // A received HTTP status other than 502 gets the railway connection message; a
                // 502, or an error with no network response at all, gets the generic failure text.
                // Both cases close the screen.
                if (error.networkResponse != null && error.networkResponse.statusCode != 502) {
                    Toast.makeText(activityRef, "Error connecting to Indian Railways. Please try again in 15 min.", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    Toast.makeText(activityRef, getResources().getString(R.string.Failed_to_get_response), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any exception from parsing, populating or the history write lands in the
                    // outer catch, which shows the failure toast and leaves; a failure of the
                    // database save alone is logged and ignored.
                    pnrInfo = new TrainPnrInfo(response);

                    populateViews();

                    //Add to DataBase
                    try {
                        BookingDatabase db = new BookingDatabase(activityRef);
                        db.savePnr(pnrInfo);
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Save PNR History
                    SharedPreferences prefs = activityRef.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    String pnrHistoryString = prefs.getString("PNRHistory", "");
                    if (!pnrHistoryString.contains(pnrInfo.pnr)) {
                        pnrHistoryString += "," + pnrInfo.pnr;
                        editor.putString("PNRHistory", pnrHistoryString);
                        editor.commit();
                    }

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // A message longer than four characters after trimming is shown and the screen
                    // closes, even though the views were already filled and the PNR saved above.
                    if (pnrInfo.message != null && pnrInfo.message.trim().length() > 4) {
                        Toast.makeText(activityRef, pnrInfo.message, Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    response.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(activityRef, getResources().getString(R.string.Failed_to_get_response), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
