/*
 * Shows a booked train journey and files a TDR for the passengers and the reason the user picks.
 * onCreate fills the header and one checkbox row per passenger from
 * TrainBookingDetailsActivity.ticketDetails, and starts loadReasons. loadReasons fetches the
 * reason texts and then calls setupReasonSpinner, which builds the spinner. Checkbox clicks and
 * spinner picks update selectedPassengers, selectedCount and selectedReasonIndex. The file button
 * checks those fields, builds tdrString, asks for confirmation and calls submitTdr, which sends
 * the booking id and tdrString and reports the result.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.trainbooking.model.TrainPassengerStatus;
import com.bradevik.lite.trainbooking.model.TrainTicketDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Lets the user pick passengers and a reason, then files a TDR for the booking held in
 * TrainBookingDetailsActivity.ticketDetails.
 */
public class FileTdrActivity extends AppCompatActivity {
    /**
     * Set to true only when the user presses OK on the success dialog; nothing in this class
     * resets it to false.
     */
    public static boolean tdrFiled = false;
    /**
     * Taken from TrainBookingDetailsActivity's static field in onCreate, so that screen must set
     * it before this one starts.
     */
    TrainTicketDetails ticketDetails;
    FileTdrActivity activity;
    TextView trainNumberView, trainNameView, dateView, routeView;
    LinearLayout passengerLayout;
    Spinner reasonSpinner;
    String selectedReason;
    Button fileButton;
    /**
     * selectedPassengers holds the one-based indexes of checked passengers run together, in the
     * order they were checked. Checking passengers 1 then 3 gives "13". tdrString is rebuilt on
     * each file-button press and read by submitTdr.
     */
    String selectedPassengers = "", tdrString;
    /**
     * Spinner position of the chosen reason. Position 0 is the placeholder, and position i holds
     * the reason stored under JSON key i, so the value sent matches the server's key.
     */
    int selectedReasonIndex = 0;

    /**
     * Replaced with a new list once the reasons arrive; the spinner adapter uses that new list.
     */
    ArrayList<String> reasons = new ArrayList<>();

    /**
     * Parses the journey date as delivered in ticketDetails; displayDateFormat reformats it for
     * the header.
     */
    SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy");
    SimpleDateFormat searchDateFormat = new SimpleDateFormat("dd-MM-yyyy");
/**
 * Number of passenger boxes currently checked; the file button uses it to refuse an empty
 * selection.
 */
int selectedCount=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_file_tdr_activity);
        activity = this;
// Exceptions during toolbar setup are ignored, so a problem here leaves the default toolbar but
// the rest of the screen still loads.
try {

    androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setContentInsetStartWithNavigation(0);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    });
    TextView title = toolbar.findViewById(R.id.toolbar_title);
    title.setText(R.string.File_TDR);
    toolbar.setOnMenuItemClickListener(new androidx.appcompat.widget.Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Routes toolbar menu clicks through the normal options-menu handler.
            return onOptionsItemSelected(item);
        }
    });
}catch (Exception e){}
        trainNameView = findViewById(R.id.trainname);
        trainNumberView = findViewById(R.id.trainnumber);
        dateView = findViewById(R.id.tvDate);
        routeView = findViewById(R.id.tvSourceDest);
        passengerLayout = findViewById(R.id.passengerLayout);
        reasonSpinner = findViewById(R.id.spinnerReason);
        fileButton = findViewById(R.id.btnFileTdr);
        ticketDetails = TrainBookingDetailsActivity.ticketDetails;

        trainNameView.setText(ticketDetails.trainName);
        trainNumberView.setText(" - " + ticketDetails.trainNumber);
        // Asynchronous. The spinner gets no adapter until the response arrives, and a failed or
        // null response closes the screen.
        loadReasons();

        String dateString = ticketDetails.journeyDate;
        // Turns an API date into a readable weekday, day, month and year form. If parsing fails,
        // the text before the 'T' is shown instead.
        try {
            Date date = apiDateFormat.parse(dateString);
            dateString = displayDateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            dateString = dateString.split("T")[0];
        }

        dateView.setText(dateString);
        routeView.setText(ticketDetails.sourceStation + " - " + ticketDetails.destinationStation);
        TrainPassengerStatus passengerStatus;
        // Inflates one row per passenger in list order. Row i's checkbox is tagged i + 1, which
        // gives the one-based index sent to the server.
        for (int i = 0; i < ticketDetails.passengerStatusList.size(); i++) {

            passengerStatus = ticketDetails.passengerStatusList.get(i);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.train_tds_row, null);

            CheckBox checkname = row.findViewById(R.id.checkName);
            checkname.setTag(i + 1);
            checkname.setText(passengerStatus.passengerName);
            checkname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking appends the tag and unchecking removes it. With passengers 1 and 3
                    // checked ("13"), unchecking 1 leaves "3" and the count drops from 2 to 1.
                    if (isChecked) {
                        selectedCount++;
                        selectedPassengers = selectedPassengers + checkname.getTag().toString();
                    } else {
                        selectedCount--;
                        selectedPassengers = selectedPassengers.replace(checkname.getTag().toString(), "");
                    }
                }
            });

            TextView statusView = row.findViewById(R.id.tvStatus);
            statusView.setText("Booked");
            // Passengers with status "CAN" are shown as Cancelled, and their box is disabled so
            // they can't be selected.
            if (passengerStatus.currentStatus.equals("CAN")) {
                checkname.setEnabled(false);
                statusView = row.findViewById(R.id.tvStatus);
                statusView.setText("Cancelled");
            }

            passengerLayout.addView(row);
        }

        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blocks filing with no passengers checked; the toast explains why and nothing is
                // sent.
                if(selectedCount==0)
                {
                    Toast.makeText(activity,R.string.Please_Select_Passengers,Toast.LENGTH_SHORT).show();
                    return;
                }

                // The placeholder text at spinner position 0 means no reason was chosen, so filing
                // is refused.
                if(reasonSpinner.getSelectedItem().toString().equals(getString(R.string.Select_Reason)))
                {
                    Toast.makeText(activity,R.string.Please_Select_reason_for_filling_TDR,Toast.LENGTH_SHORT).show();
                    return;
                }
                String selectedPersonIndexes="";
                // Separate the selected passenger indexes with commas
                if(selectedPassengers.length()>=2){
                    // Puts a comma between the index characters, so "13" becomes "1,3". A single
                    // index such as "2" goes to the else branch unchanged.
                    char[] chars=selectedPassengers.toCharArray();
                    for(int i=0;i<chars.length;i++)
                    {
                        selectedPersonIndexes=selectedPersonIndexes+chars[i];
                        if(i!=chars.length-1)
                        {
                            selectedPersonIndexes=selectedPersonIndexes+",";
                        }

                    }
                } else {
                    selectedPersonIndexes=selectedPassengers;
                }

                tdrString="";
                // Format is indexes, a colon, then the reason position. Passengers 1 and 3 with
                // reason 2 give "1,3:2".
                tdrString = selectedPersonIndexes + ":" + Integer.toString(selectedReasonIndex);
                String msg = getString(R.string.careful_while_filing_TDR) + getString(R.string.Once_TDR_is_filed_it_cannot_be_changed);

                // Filing can't be undone, so the request waits for an explicit PROCEED. Touching
                // outside the dialog does not dismiss it.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.Warning)
                        .setMessage(msg)
                        .setPositiveButton(getString(R.string.PROCEED), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Sends the tdrString built above. Pressing the file button again
                                // rebuilds it from the current selections.
                                submitTdr();

                            }
                        }).setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show().setCanceledOnTouchOutside(false);


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Requests the reason list with a non-cancelable progress dialog shown. On success the spinner
     * is built. On a null response, bad JSON or a network error, a toast appears and the activity
     * finishes.
     */
    private void loadReasons() {
        final ProgressDialog progressDialog;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Loading_Details));
        progressDialog.show();
        progressDialog.setCancelable(false);
        String url = ApiUrls.TDR_REASONS_URL;
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog != null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                if (response != null) {
                    String reason = "";
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // The placeholder goes first at index 0, so reason n from the server lands
                        // at spinner position n.
                        reasons = new ArrayList<>();
                        reasons.add(getString(R.string.Select_Reason));
                        // Reads keys "1" through "13" in order and stops at the first one that is
                        // missing. If "1" and "2" exist but "3" does not, the spinner has three
                        // entries.
                        for (int i = 1; i < 14; i++) {
                            try {
                                reason = responseObject.getString(Integer.toString(i));
                                reasons.add(reason);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                break;
                            }
                        }
                        // Reached only if the JSON parsed. On malformed JSON the screen closes.
                        setupReasonSpinner();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only malformed JSON at the top level lands here; a missing individual
                        // key just ends the loop above.
                        Toast.makeText(activity, activity.getResources().getString(R.string.somthing_went_wrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {

                    Toast.makeText(activity, activity.getResources().getString(R.string.somthing_went_wrong), Toast.LENGTH_SHORT).show();
                    try {
                        Bundle params = new Bundle();
                        params.putString("Error", "Null Object Responce");
                        // Logs the null response through AppController. Logging errors are caught
                        // so that finish() still runs.
                        AppController.getInstance().logEvent("GetTdrReasonsError",params,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                try {
                    Bundle params = new Bundle();
                    params.putString("Error", "API Request Failed");
                    AppController.getInstance().logEvent("GetTdrReasonsError", params, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.somthing_went_wrong), Toast.LENGTH_SHORT).show();
                // Any Volley failure closes the screen, because filing needs a reason list.
                finish();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, "getReasons");
    }

    /**
     * Builds an adapter over reasons. The placeholder at position 0 is disabled and grey in the
     * dropdown, so it can't be picked again once another reason is chosen.
     */
    private void setupReasonSpinner() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_item, reasons) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Colours are set on every call because dropdown views are recycled; leaving out
                // either branch would let a recycled grey or black view keep the wrong colour.
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;

                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        spinnerArrayAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);
        reasonSpinner.setAdapter(spinnerArrayAdapter);

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedReason = reasonSpinner.getSelectedItem().toString();
                // Runs when the adapter is first set, with position 0. Until the user picks a
                // reason the index stays 0, which the file button rejects.
                selectedReasonIndex = position;

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sends the filing as a GET with bookingId and tdrString as query parameters, then reports the
     * outcome in a dialog or toast.
     */
    private void submitTdr() {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Processing_Request));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String apiUrl = ApiUrls.FILE_TDR_URL;
        // appendQueryParameter encodes the values, so the commas and colon in tdrString reach the
        // server escaped.
        String query = Uri.parse(apiUrl).buildUpon()
                .appendQueryParameter("bookingId", ticketDetails.bookingId)
                .appendQueryParameter("tdrString", tdrString)
                .build().toString();

        StringRequest fileRequest = new StringRequest(Request.Method.GET, query, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (progressDialog != null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                if (s != null) {
                    try {
                        JSONObject response = new JSONObject(s);
                        // Both "status" and "Error" must be present. If either is missing,
                        // getString throws, the catch below runs and the screen stays open with no
                        // message.
                        String status = response.getString("status");
                        String errorMsg = response.getString("Error");
                        // Success means the string "true", not a JSON boolean check.
                        if (status.equals("true")) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(getString(R.string.Message))
                                    .setMessage(R.string.TDR_filed_successfully)
                                    .setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The flag is set only when the user acknowledges
                                            // success, just before the activity closes.
                                            tdrFiled = true;
                                            dialog.dismiss();
                                            finish();

                                        }
                                    }).show().setCanceledOnTouchOutside(false);
                        } else {
                            // A failure with a null or "null" error text shows nothing and leaves
                            // the screen open. Otherwise the server text is shown and then logged.
                            if (errorMsg != null && !errorMsg.equals("null")) {
                                new AlertDialog.Builder(activity)
                                        .setTitle(getResources().getString(R.string.Error))
                                        .setMessage(errorMsg)
                                        .setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }).show().setCanceledOnTouchOutside(false);
                                try {
                                    Bundle params = new Bundle();
                                    params.putString("Error", errorMsg);
                                    AppController.getInstance().logEvent("FileTdrError", params, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are only printed, and the progress dialog is already
                        // dismissed at this point.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Bundle params = new Bundle();
                        params.putString("Error", "NULL Api Response");
                        AppController.getInstance().logEvent("FileTdrError", params, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(activity, activity.getResources().getString(R.string.somthing_went_wrong), Toast.LENGTH_SHORT).show();
                    // A null body is logged and treated like a failed request, which closes the
                    // screen.
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed inside its own try, so a failure there can't
                // stop the logging, toast and finish below.
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("Error", "API Request Failed.");
                    AppController.getInstance().logEvent("FileTdrError", params, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.somthing_went_wrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // The tag groups this request in the app-wide queue that AppController holds.
        AppController.getInstance().addToRequestQueue(fileRequest, "submitTDR");


    }


}
