/*
 * Shows a train ticket summary before payment, built entirely from the Intent's "Bundle" extra.
 * onCreate reads the train, boarding station, booking URL and details JSON from that bundle and
 * sets up the toolbar and two collapsible sections. It then calls populateSummary, which fills the
 * header, availability, timings, five fare rows and one row per passenger. The proceed button
 * sends analytics, saves a pending-transaction record through savePendingTransaction, opens the
 * booking URL and finishes. On API levels up to KitKat Watch it also asks Google Play services to
 * update the security provider and retries after the user returns from the resolution dialog.
 */
package com.bradevik.lite.trainbooking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bradevik.lite.R;
import com.bradevik.lite.Web;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.CityNameFormatter;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.trainbooking.model.AvailabilityFare;
import com.bradevik.lite.trainbooking.model.TrainBoardingStation;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.trainbooking.model.TrainPassengerDetail;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainTicketSummaryForOldAndroid extends AppCompatActivity implements ProviderInstaller.ProviderInstallListener {

    /**
     * Request code for the Play services error dialog. onActivityResult matches it to schedule the
     * provider retry.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;

    /**
     * Bundle passed under the "Bundle" intent key. Every other field and savePendingTransaction
     * read from it, and populateSummary writes fromStnDepartTime back into it.
     */
    Bundle extras;

    TrainNew trainObj;
    String jsonResponse;
    String bookingUrl;
    /**
     * Supplies the station code shown as the origin, the departure time when
     * useDurationFromResponse is false, and the boarding date.
     */
    TrainBoardingStation boardingStation;

    /**
     * Parsed from bookingUrl on each proceed tap and used only for the analytics event.
     */
    String prebookingId;

    /**
     * Set in onActivityResult after the resolution dialog and consumed once in onPostResume.
     */
    private boolean returnedFromProviderResolution;
    /**
     * Display date used for tvBoardingDate and the analytics event, set once in onCreate.
     */
    String journeyDate;

    /**
     * Insert index for the next fare row. populateSummary increments it after each of the five
     * rows, so they keep their order and sit ahead of any children fare_details_layout already
     * has.
     */
    int fareRowCount = 0;
    /**
     * Starts false, so the first arrow tap treats card3 as collapsed whatever the layout's initial
     * visibility is.
     */
    boolean detailsExpanded = false;

    /**
     * Read from the "getDuration" extra. When true, departure, arrival and duration come from the
     * details JSON; otherwise they come from boardingStation and trainObj.
     */
    boolean useDurationFromResponse = false;

    /**
     * Creates a view for passenger list
     * Null check not done, to be done in calling method
     *
     * @param passenger Passenger Detail
     * @param count     ArrayList order
     * @return View
     */
    private View createPassengerView(TrainPassengerDetail passenger, int count) {
        // Inflated without a parent, so the row takes its layout params from passengersDetails
        // when it is added there.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.train_passenger_added_childview, null);
        TextView txtSlNo = view.findViewById(R.id.slno);
        TextView txtName = view.findViewById(R.id.name);
        TextView txtAge = view.findViewById(R.id.age);
        TextView txtGender = view.findViewById(R.id.gender);
        TextView txtBerth = view.findViewById(R.id.berth);
        TextView txtNationality = view.findViewById(R.id.nationality);
        (view.findViewById(R.id.imgRemove)).setVisibility(View.GONE);
        // The label is the position passed in, so count 2 gives "#2".
        txtSlNo.setText(new StringBuilder("#").append(String.valueOf(count)));
        String name = CityNameFormatter.format(passenger.name);
        txtName.setText(name);
        txtAge.setText(passenger.age);
        txtGender.setText(passenger.gender);
        txtBerth.setText(CommonUtils.getBerthName(this, passenger.berthPreference));
        // "NP" replaces the looked-up berth name with a fixed label, though the child check below
        // can overwrite it again.
        if (passenger.berthPreference.trim().equals("NP")) {
            txtBerth.setText("No Pref.");
        }
        // The age must parse as an integer. A non-numeric age throws, and populateSummary's catch
        // stops adding the remaining passengers.
        int age = Integer.parseInt(passenger.age);
        AvailabilityFare fare;
        // The fare object is read again from extras for every passenger, and its childMinAge and
        // childMaxAge define the child range.
        fare = this.extras.getParcelable("availabilityFareObj");
        // Both bounds are inclusive: with childMinAge 5 and childMaxAge 11, ages 5 and 11 count as
        // children and 12 does not. Each comparison becomes 0 or 1, and the two are combined with
        // a bitwise AND.
        if (((age >= fare.childMinAge ? 1 : 0) & (age <= fare.childMaxAge ? 1 : 0)) != 0) {
            // Only the exact lowercase string "true" keeps the berth choice. Any other value shows
            // the no-berth label for a child.
            if (passenger.childBerthOpted.equals("true")) {
                txtBerth.setText(CommonUtils.getBerthName(this, passenger.berthPreference));
            } else {
                txtBerth.setText(this.getResources().getString(R.string.no_berth));
            }
        }
        txtNationality.setText(passenger.nationality);
        return view;
    }

    /**
     * populate the fields with the response data
     *
     * @param detailsResponse Details response JSON String
     */
    private void populateSummary(String detailsResponse) {
        try {
            // Any parse failure or missing key below is caught at the end and printed. Views
            // already filled keep their values, and the later sections stay empty.
            JSONObject obj = new JSONObject(detailsResponse);


            String trainName = obj.getString("trainName") + " - " + obj.getString("trainNo");
            ((TextView) findViewById(R.id.train_name)).setText(trainName);
            JSONArray availabilityJArr = obj.getJSONArray("avlDayList");
            // Only the first entry of avlDayList is shown.
            JSONObject availabiltyObj = availabilityJArr.getJSONObject(0);
            String status = availabiltyObj.getString("availablityStatus");
            TextView txtAvailability = findViewById(R.id.availability);
            txtAvailability.setText(status);
            // The colour chosen here is overridden by bradeVikStatus below. A status matching
            // none of those branches keeps this colour.
            if (status.startsWith("AVAILABLE")) {
                txtAvailability.setTextColor(Color.parseColor("#43A047"));
            }
            String bradeVikStatus = availabiltyObj.getString("bradeVikStatus");
            // Both keys are required. If either is missing, the status colour and everything after
            // it are skipped.
            String prediction = availabiltyObj.getString("prediction");
            if (bradeVikStatus.equalsIgnoreCase("Confirm")) {
                txtAvailability.setTextColor(Color.parseColor("#43A047"));
            } else if (bradeVikStatus.equalsIgnoreCase("Probable")) {
                txtAvailability.setTextColor(Color.parseColor("#F69D00"));
            } else if (bradeVikStatus.equalsIgnoreCase("No Chance")) {
                txtAvailability.setTextColor(Color.parseColor("#ff5252"));
            }


            String from_time, to_time, totalTime;
            // Both branches store the chosen departure time in extras, so savePendingTransaction
            // can save it as fromStnDepartTime.
            if (useDurationFromResponse) {
                from_time = obj.getString("departureTime");
                to_time = obj.getString("arrivalTime");
                totalTime = obj.getString("duration");
                extras.putString("fromStnDepartTime", from_time);
            } else {
                from_time = boardingStation.departureTime;
                to_time = trainObj.arrivalTime;
                totalTime = trainObj.duration;
                extras.putString("fromStnDepartTime", from_time);
            }
            ((TextView) findViewById(R.id.from_stn)).setText(boardingStation.stationCode);
            ((TextView) findViewById(R.id.from_time)).setText(from_time);
            ((TextView) findViewById(R.id.to_time)).setText(to_time);

            String to_stn = obj.getString("to");
            ((TextView) findViewById(R.id.to_stn)).setText(to_stn);
            // Expects hours and minutes separated by a colon: "05:30" becomes "05h 30m". Without a
            // colon the array has one element, indexing [1] throws, the error is printed and the
            // raw duration is shown.
            String[] timesArr = totalTime.split(":");
            try {
                totalTime = timesArr[0] + "h " + timesArr[1] + "m";
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.total_time)).setText(totalTime);


            // Class and quota codes are turned into display names by CommonUtils, and the class
            // name is shown in upper case.
            String enqClass = CommonUtils.getClassName(this, obj.getString("enqClass"));
            ((TextView) findViewById(R.id.train_class)).setText(enqClass.toUpperCase());

            String quota = CommonUtils.getQuotaName(this, obj.getString("quota"));
            ((TextView) findViewById(R.id.quota)).setText(quota);

            // The grand total is shown as received with the rupee sign. No sum is computed from
            // the fare rows below.
            String grandtotal = obj.getString("totalCollectibleAmount");
            ((TextView) findViewById(R.id.grand_total)).setText("\u20B9 " + grandtotal);


            // Five rows in a fixed order: ticket fare, insurance premium, IRCTC charge, BradeVik
            // charge and gateway charge.
            LinearLayout fareDetailsLayout = findViewById(R.id.fare_details_layout);
            // Each row is a fresh inflation of category_amount_childview. One view instance cannot
            // be added to the layout twice.
            LayoutInflater inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
            View fareDetailsChildView = inflater.inflate(R.layout.category_amount_childview, null);
            TextView txtCategory = fareDetailsChildView.findViewById(R.id.category);
            TextView txtAmount = fareDetailsChildView.findViewById(R.id.amount);
            // Each amount is shown as the raw string from the JSON, and a missing key aborts all
            // remaining rows.
            String ticketFare = obj.getString("totalFare");
            txtCategory.setText(getResources().getString(R.string.Ticket_Fare));
            txtAmount.setText("\u20B9 " + ticketFare);
            fareDetailsLayout.addView(fareDetailsChildView, fareRowCount++);

            fareDetailsChildView = inflater.inflate(R.layout.category_amount_childview, null);
            txtCategory = fareDetailsChildView.findViewById(R.id.category);
            txtAmount = fareDetailsChildView.findViewById(R.id.amount);
            String travelInsurCharge = obj.getString("travelInsuranceCharge");
            txtCategory.setText(getResources().getString(R.string.Travel_Insurance_Premium));
            txtAmount.setText("\u20B9 " + travelInsurCharge);
            fareDetailsLayout.addView(fareDetailsChildView, fareRowCount++);

            fareDetailsChildView = inflater.inflate(R.layout.category_amount_childview, null);
            txtCategory = fareDetailsChildView.findViewById(R.id.category);
            txtAmount = fareDetailsChildView.findViewById(R.id.amount);
            String irctcCharge = obj.getString("wpServiceCharge");
            txtCategory.setText(getResources().getString(R.string.IRCTC_Service_Charges));
            txtAmount.setText("\u20B9 " + irctcCharge);
            fareDetailsLayout.addView(fareDetailsChildView, fareRowCount++);

            fareDetailsChildView = inflater.inflate(R.layout.category_amount_childview, null);
            txtCategory = fareDetailsChildView.findViewById(R.id.category);
            txtAmount = fareDetailsChildView.findViewById(R.id.amount);
            // Only this service-charge row shows the info icon and responds to taps.
            fareDetailsChildView.findViewById(R.id.imgInfo).setVisibility(View.VISIBLE);
            String convCharge = obj.getString("bradeVikServiceCharge");
            txtCategory.setText(getResources().getString(R.string.BradeVik_Service_Charges));
            txtAmount.setText("\u20B9 " + convCharge);
            fareDetailsChildView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String message = getResources().getString(R.string.convenience_fee_discription);
                    // The explanation dialog ignores taps outside it, and OK dismisses it.
                    new AlertDialog.Builder(TrainTicketSummaryForOldAndroid.this)
                            .setTitle(getResources().getString(R.string.why_convenience_fee))
                            .setMessage(message)
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show().setCanceledOnTouchOutside(false);
                }
            });
            fareDetailsLayout.addView(fareDetailsChildView, fareRowCount++);

            fareDetailsChildView = inflater.inflate(R.layout.category_amount_childview, null);
            txtCategory = fareDetailsChildView.findViewById(R.id.category);
            txtAmount = fareDetailsChildView.findViewById(R.id.amount);
            String gatewayCharge = obj.getString("bradeVikGateWayCharge");
            txtCategory.setText(getResources().getString(R.string.Payment_Gateway_Charges));
            txtAmount.setText("\u20B9 " + gatewayCharge);
            fareDetailsLayout.addView(fareDetailsChildView, fareRowCount++);


            LinearLayout passengersDetailsLayout = findViewById(R.id.passengersDetails);
            // Passengers come from the bundle, not the JSON. A missing list throws here, so
            // neither the count nor any rows are shown.
            ArrayList<TrainPassengerDetail> passengerList = extras.getParcelableArrayList("passengerList");
            String passenger_count = String.valueOf(passengerList.size());
            ((TextView) findViewById(R.id.passengers)).setText(passenger_count);
            for (int i = 0; i < passengerList.size(); i++) {
                TrainPassengerDetail passenger = passengerList.get(i);
                int pos = i + 1;
                // Numbering starts at 1 for display.
                passengersDetailsLayout.addView(createPassengerView(passenger, pos));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_ticket_summary_old_android);
        // Every later field read depends on this bundle. If the Intent lacks it, the first extras
        // access below throws.
        extras = getIntent().getBundleExtra("Bundle");
        // On API 20 and below, the security provider update runs asynchronously. The result
        // arrives through onProviderInstalled or onProviderInstallFailed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }


        // Read before populateSummary, which uses it to choose the timing source.
        useDurationFromResponse = extras.getBoolean("getDuration", false);
        trainObj = (TrainNew) extras.getParcelable("TrainObj");
        jsonResponse = extras.getString("JSONResponse");
        bookingUrl = extras.getString("bookingUrl");
        boardingStation = extras.getParcelable("boardingStnDetails");
        String phone = extras.getString("Phone");
        String email = extras.getString("Email");


        // "doj" arrives as day-month-year separated by dashes and is reformatted as weekday, day
        // and short month for the toolbar subtitle.
        SimpleDateFormat passedDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM");
        Date date = new Date();
        // The journey date prefers boardingStation.boardingDate in "EEE, dd MMM" form. On any exception it
        // falls back to the raw "doj" string, left unformatted.
        try {
            // Format errors fall back to the raw "doj" string, so journeyDate may show a different
            // format from the subtitle.
            journeyDate = dateFormat.format(boardingStation.boardingDate);
        } catch (Exception e) {
            e.printStackTrace();
            journeyDate = extras.getString("doj");
        }


        // Any failure in the toolbar setup is swallowed, which can also leave tvBoardingDate
        // empty.
        try {
            Toolbar trainTicketSummaryToolBar = findViewById(R.id.trainticketsummarytoolbar);
            trainTicketSummaryToolBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            trainTicketSummaryToolBar.setContentInsetStartWithNavigation(0);
            trainTicketSummaryToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            TextView title = trainTicketSummaryToolBar.findViewById(R.id.toolbar_title);
            title.setText(getResources().getString(R.string.ticket_summary));
            // A missing or unparsable doj silently leaves the subtitle unset.
            try {
                String doj = extras.getString("doj");
                Date dojNew = passedDateFormat.parse(doj);
                String formatedDoj = dateFormat.format(dojNew);
                TextView txtJourneyDate = trainTicketSummaryToolBar.findViewById(R.id.toolbar_subtitle);
                txtJourneyDate.setText("Journey Date : " + formatedDoj);
            } catch (Exception e) {

            }

            // Toolbar menu taps are forwarded to onOptionsItemSelected, so they go through the
            // activity's normal menu handling.
            trainTicketSummaryToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    return onOptionsItemSelected(menuItem);
                }
            });

            ((TextView) findViewById(R.id.tvBoardingDate)).setText(journeyDate);

        } catch (Exception e) {
        }
        final RelativeLayout card3Layout = findViewById(R.id.card3);
        final ImageView arrowExpand = findViewById(R.id.arrow_expand);
        arrowExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, card3's visibility and the arrow angle change together, with -90 for
                // collapsed and 90 for expanded.
                if (detailsExpanded) {
                    card3Layout.setVisibility(View.GONE);
                    arrowExpand.setRotation(-90);
                    detailsExpanded = false;
                } else {
                    card3Layout.setVisibility(View.VISIBLE);
                    arrowExpand.setRotation(90);
                    detailsExpanded = true;
                }
            }
        });
        final ImageView arrowPassengerExpand = findViewById(R.id.arrow_passenger_expand);
        arrowPassengerExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike card3, this section's state is read from its current visibility, so no
                // separate flag is kept.
                View passengerLayout = findViewById(R.id.passengersSummary);
                if (passengerLayout.getVisibility() == View.GONE) {
                    passengerLayout.setVisibility(View.VISIBLE);
                } else {
                    passengerLayout.setVisibility(View.GONE);
                }
                // Adding 180 on each tap flips the arrow from whatever angle it started at.
                arrowPassengerExpand.setRotation(arrowPassengerExpand.getRotation() + 180);
            }
        });

        // Must run after extras, trainObj and boardingStation are set, because populateSummary
        // reads all three.
        populateSummary(jsonResponse);
        findViewById(R.id.proceed_to_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The JSON is parsed again on every tap. A parse failure skips analytics,
                    // saving and navigation entirely.
                    JSONObject obj = new JSONObject(jsonResponse);

                    try {
                        AppController.getInstance().trackEvent("TrainBookingProceedingToPayment", "TrainBookingProceedingToPayment", "TrainBookingProceedingToPayment");
                    } catch (Exception e) {
                    }

                    try {
                        // Finds the query pair that starts with "prebookingid": for
                        // "...?a=1&prebookingid=X" it keeps "X" and stops. With no "?" or no such
                        // key, prebookingId keeps its previous value, which is null on the first
                        // tap.
                        String[] parts = bookingUrl.split("\\?");
                        String query = parts[1];
                        String[] pairs = query.split("&");
                        for (int i = 0; i < pairs.length; i++) {
                            String p = pairs[i];
                            if (p.startsWith("prebookingid")) {
                                prebookingId = p.split("=")[1];
                                String value = prebookingId;

                                break;
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // This analytics event sends the prebooking ID from the URL, while
                        // savePendingTransaction stores clientTransactionId from the JSON instead.
                        PayloadBuilder moPro = new PayloadBuilder();
                        moPro.putAttrString("PreBookingID", prebookingId);
                        moPro.putAttrString("Station", boardingStation.stationCode + " " + obj.getString("to"));
                        moPro.putAttrString("Date", journeyDate);
                        moPro.putAttrString("TotalAmount", obj.getString("totalCollectibleAmount"));
                        MoEHelper.getInstance(TrainTicketSummaryForOldAndroid.this).trackEvent("TrainBookingProceedingToPayment", moPro.build());

                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }


                    // The record is saved and Web's static payment and booking flags are set
                    // before the page opens. finish then removes this summary from the back stack.
                    savePendingTransaction();
                    Web.isPaymentFlow = true;
                    Web.isBookingFlow = true;
                    CommonUtils.openWebPage(bookingUrl, TrainTicketSummaryForOldAndroid.this, true, "Payment", false);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Retries the install once after the resolution dialog returns. The flag is cleared on
        // every resume, so later resumes do not retry.
        if (returnedFromProviderResolution) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        returnedFromProviderResolution = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // A user-resolvable error shows Play services' dialog, whose result returns to
        // onActivityResult under ERROR_DIALOG_REQUEST_CODE. Cancelling the dialog, or an error the
        // user cannot resolve, ends in onProviderInstallAbandoned.
        GoogleApiAvailability availability = GoogleApiAvailability
                .getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(
                    this,
                    errorCode,
                    ERROR_DIALOG_REQUEST_CODE,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The user chose not to take the recovery action
                            onProviderInstallAbandoned();
                        }
                    });
        } else {
            onProviderInstallAbandoned();
        }
    }

    @Override
    public void onProviderInstalled() {
    }

    private void onProviderInstallAbandoned() {
    }

    /**
     * Builds one JSON record from bundle values plus clientTransactionId from the details JSON. It
     * writes the record under "completeJson" in the private "PendingTransactions" preferences,
     * replacing any earlier record. If jsonResponse fails to parse or lacks clientTransactionId,
     * nothing is saved.
     */
    public void savePendingTransaction() {
        try {
            String fullResponse = extras.getString("detailsJsonData");
            String tId = extras.getString("fromStnCode") + "-" + extras.getString("destStnCode") + "-" + extras.getString("doj");
            JSONObject tObj = new JSONObject(jsonResponse);
            String caPreId = tObj.getString("clientTransactionId");
            JSONObject org = new JSONObject();
            // "data" holds the detailsJsonData text as a string, so a reader must parse it again.
            org.put("data", fullResponse);
            org.put("bookingUrl", extras.getString("bookingUrl"));
            org.put("doj", extras.getString("doj"));
            org.put("prebookingID", caPreId);
            org.put("src", extras.getString("fromStnCode"));
            org.put("dest", extras.getString("destStnCode"));
            org.put("trainNo", extras.getString("trainNo"));
            org.put("quota", extras.getString("quota"));
            org.put("travelClass", extras.getString("travelClass"));
            org.put("trainName", extras.getString("trainName"));
            // This value exists only after populateSummary has stored it in extras.
            org.put("fromStnDepartTime", extras.getString("fromStnDepartTime"));
            SharedPreferences.Editor pendingTransactionsEditor = getSharedPreferences("PendingTransactions", Context.MODE_PRIVATE).edit();
            pendingTransactionsEditor.putString("completeJson", org.toString());
            org.toString();
            // apply commits to memory at once and writes to disk in the background.
            pendingTransactionsEditor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            // The provider install is retried in onPostResume()
            returnedFromProviderResolution = true;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Cancels queued requests tagged "getWalletBalance" before leaving. A failure here is
            // printed, and back navigation still proceeds.
            AppController.getInstance().cancelPendingRequests("getWalletBalance");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onBackPressed();
    }
}
