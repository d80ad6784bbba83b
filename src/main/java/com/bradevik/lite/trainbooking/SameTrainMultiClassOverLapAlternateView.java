/*
 * Builds a card that suggests booking one journey as two tickets. It fills station, time, class
 * and availability views from an AlternateTrain, then refreshes availability over the network. The
 * constructor runs initViews, which inflates the layout and sets the starting visibilities, and
 * then populateViews, which fills the views and issues the first availability request. That
 * response updates the first row through updateSingleTicketView; when alternateTrain.a is set, it
 * also issues a second request whose response goes to updateMultiTicketView. The order matters
 * because the second update reads the status the first one wrote into availability1. Each response
 * attaches a click listener that opens EnterIDActivity with a booking bundle and logs analytics
 * events.
 */
package com.bradevik.lite.trainbooking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BookingDefaults;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.model.AvailabilityFare;
import com.bradevik.lite.trainbooking.model.TrainAvailability;
import com.bradevik.models.AlternateTrain;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LinearLayout subclass that inflates its own content. It keeps the context to launch activities
 * and reach analytics, and it looks up every view once in initViews so the response handlers can
 * reuse them.
 */
public class SameTrainMultiClassOverLapAlternateView extends LinearLayout {
    private Context context;
    /**
     * Source of every value on the card. populateViews and both requests read it, and the click
     * listeners read it again at tap time.
     */
    private AlternateTrain alternateTrain;
    /**
     * progress1 and progress3 are hidden by the first-leg update, and progress2, progress3 and
     * progress4 by the second-leg update. pageProgress covers the card while the second request
     * runs.
     */
    private ProgressBar progress1, progress2, progress3, progress4, pageProgress;
    /**
     * tvBook books the first leg and tvBook2 the second; each gets its click listener only once
     * its own leg's response has arrived.
     */
    private TextView tvBook, tvBook2;
    private TextView refresh1, refresh2;
    private TextView availability1, availability2;
    private TextView route1, route2;
    /**
     * mainLayout starts INVISIBLE and only the response handlers show it. pageRefreshLayout is
     * shown together with pageProgress during the second request.
     */
    private LinearLayout pageRefreshLayout, mainLayout;
    private TextView stnNameA2, stnNameB2, stnNameDest2;
    private TextView stnNameA, stnNameB, stnNameSource;
    private TextView arrTimeSource, arrTimeStnA, arrTimeStnB, arrTimeDest;
    private TextView stnCodeSource, stnCodeA, stnCodeB;
    private TextView actionSource, actionStnA, actionStnB, actionDest;
    private TextView travelClassSource, travelClassStnA1, travelClassStnA2, travelClassStnB, travelClassDest;
    private TextView stnCodeDest;
    private TextView instructionText;
    private ImageView imgStn1, imgStn2, imgStn3, imgStn4;
    /**
     * Frames cycled by startSeatAnimation on imgStn2. The index wraps after the last entry, so
     * frames can be added here with no other change.
     */
    final int[] seatChangeImages = {R.drawable.seat_change_1, R.drawable.seat_change_2, R.drawable.seat_change_3};
    /**
     * layoutBookTwo starts GONE and is shown only when updateMultiTicketView finds both legs
     * bookable.
     */
    private RelativeLayout layoutBookTwo, altNotAvailableLayout;

    /**
     * Set to true by startSeatAnimation; nothing in this class sets it back to false.
     */
    public boolean animating = false;

    /**
     * initViews must run before populateViews, because populateViews writes into the views that
     * initViews looks up. The first network request is issued from inside this constructor.
     */
    public SameTrainMultiClassOverLapAlternateView(Context context, AlternateTrain alternateTrain) {
        super(context);
        this.context = context;
        this.alternateTrain = alternateTrain;
        initViews();
        populateViews();
    }

    /**
     * Requests availability and fare for one leg and updates the card from the JSON. ticketType
     * selects the handler: "SingleTicket" fills the first row and, when alternateTrain.a is set,
     * chains a "MultiTicket" request; "MultiTicket" fills the second row. Only populateViews
     * starts a SingleTicket request, and only the SingleTicket branch starts a MultiTicket one, so
     * each card issues at most two requests. A parsing failure is caught and printed, and the
     * views stay as they were.
     */
    private void fetchAvailability(final String trainNo, final String trainName, final String fromStnCode, final String destStnCode, final String doj, final String travelClass, final String quota, final String ticketType) {
        // The format arguments fill ApiUrls.availabilityFareUrl's placeholders in this order:
        // train number, class, quota, from and to station codes, journey date, device id and the
        // FreeCancellationPlanName remote config string.
        String url = String.format(ApiUrls.availabilityFareUrl, trainNo, travelClass, quota, fromStnCode, destStnCode, doj, DeviceUtils.getDeviceId(context), MainActivity.remoteConfig.getString("FreeCancellationPlanName"));
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body is ignored, so the spinners keep showing.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("baseFare");
                        // getString throws when totalCollectibleAmount is absent, which sends the
                        // whole response to the outer catch. The string appears on the book
                        // buttons and is sent with every analytics event below.
                        String totalCollectibleAmount = jsonObject.getString("totalCollectibleAmount");
                        jsonObject.getString("errorMessage");
                        final ArrayList<TrainAvailability> trainAvailabilities = new ArrayList<>();

                        // isNull is true both for a missing key and for a JSON null. Either case
                        // takes the else branch, which shows altNotAvailableLayout.
                        if (!jsonObject.isNull("avlDayList")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("avlDayList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every entry gets the same total amount and the whole response
                                // object. Only the first entry is read below, so an empty array
                                // makes get(0) throw and the outer catch drops the response.
                                trainAvailabilities.add(new TrainAvailability(jsonArray.getJSONObject(i), totalCollectibleAmount, jsonObject));
                            }

                            // populateViews passes "SingleTicket", so this branch handles the
                            // first response. The chained call below passes "MultiTicket", so the
                            // second response takes the next branch instead.
                            if (ticketType.equals("SingleTicket")) {
                                // Captured for the click listener, so the bundle carries the
                                // status as it was when this response arrived.
                                final String availability = trainAvailabilities.get(0).b;
                                updateSingleTicketView(trainAvailabilities.get(0), totalCollectibleAmount);
                                try {
                                    // The event is logged only when the status neither starts with
                                    // AVAIL, nor contains RAC, nor starts with CURR. For example,
                                    // "WL 12" is logged, while "RAC 5" and "AVAIL-0010" are not.
                                    if (!(trainAvailabilities.get(0).b.startsWith("AVAIL")) && (!trainAvailabilities.get(0).b.contains("RAC"))) {
                                        if (!trainAvailabilities.get(0).b.startsWith("CURR")) {
                                            try {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("content_type", "SameTrainAltNotAvailOnRefresh");
                                                bundle.putString("value", totalCollectibleAmount);
                                                bundle.putString("AlternateType", alternateTrain.b);
                                                bundle.putString("Availability", trainAvailabilities.get(0).b);
                                                bundle.putString("start_date", doj);
                                                bundle.putString("location", fromStnCode + " " + destStnCode);
                                                AppController.getInstance().logEvent("SameTrainAltNotAvailOnRefresh", bundle, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Built once per response and shared by the listener below, so
                                // every tap sends the same fare configuration.
                                final AvailabilityFare bookingConfig = new AvailabilityFare(jsonObject);

                                // Fetch the second leg once the first one is shown
                                if (alternateTrain.a != null) {
                                    // The card goes back behind pageProgress after
                                    // updateSingleTicketView showed it. The user sees it again
                                    // only once the second response has chosen the final layout.
                                    altNotAvailableLayout.setVisibility(GONE);
                                    mainLayout.setVisibility(View.INVISIBLE);
                                    pageProgress.setVisibility(View.VISIBLE);
                                    pageRefreshLayout.setVisibility(VISIBLE);
                                    // trainNo and trainName reuse alternateTrain.l and
                                    // alternateTrain.m, while the stations, date and class come
                                    // from alternateTrain.a.
                                    fetchAvailability(alternateTrain.l, alternateTrain.m, alternateTrain.a.p, alternateTrain.a.s, alternateTrain.a.c, alternateTrain.a.x, BookingDefaults.defaultQuota, "MultiTicket");
                                }
                                // Setting a listener makes tvBook clickable again, which is why
                                // the CURR_ check after this call turns clicking off a second
                                // time.
                                tvBook.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("trainNo", trainNo);
                                        bundle.putString("trainName", trainName);
                                        bundle.putString("travelClass", travelClass);
                                        bundle.putString("quota", quota);
                                        bundle.putString("fromStnCode", fromStnCode);
                                        bundle.putString("destStnCode", destStnCode);
                                        bundle.putString("fromStnDepartTime", alternateTrain.n);
                                        bundle.putString("doj", doj);
                                        bundle.putString("boardingPoint", alternateTrain.p);
                                        bundle.putParcelable("bookingConfig", bookingConfig);
                                        bundle.putString("availabilityStatus", availability);
                                        bundle.putBoolean("isRedirectedTCompleteBooking", true);
                                        bundle.putParcelable("selectedDayAvailability", trainAvailabilities.get(0));
                                        // FLOW_TYPE is added only when the card is hosted by
                                        // SameTrainAltSuggestionActivity; other hosts get the
                                        // bundle without it.
                                        if(SameTrainMultiClassOverLapAlternateView.this.context instanceof SameTrainAltSuggestionActivity) {
                                            bundle.putString("FLOW_TYPE", "ALTERNATE_SUGGESTION_BOOKING");
                                        }

                                        bundle.toString();
                                        // The activity starts before any analytics call, so a
                                        // failure in logging cannot block the navigation.
                                        Intent intent = new Intent(context, EnterIDActivity.class);
                                        intent.putExtra("Bundle", bundle);
                                        context.startActivity(intent);

                                        // Each analytics sink has its own try block, so one that
                                        // throws does not skip the others.
                                        try {
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("content_type", "SameTrainAltBookClicked");
                                            bundle1.putString("value", totalCollectibleAmount);
                                            bundle1.putString("AlternateType", alternateTrain.b);
                                            bundle1.putString("end_date", doj);
                                            bundle1.putString("location", fromStnCode + " " + destStnCode);
                                            AppController.getInstance().logEvent("SameTrainAltBookClicked", bundle1, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // Failures from trackEvent are swallowed without being
                                            // printed.
                                            AppController.getInstance().trackEvent("SameTrainAltBookClicked", "SameTrainAltBookClicked", "SameTrainAltBookClicked");
                                        } catch (Exception e) {
                                        }

                                        try {
                                            PayloadBuilder payloadBuilder = new PayloadBuilder();
                                            payloadBuilder.putAttrString("Train", trainName + "-" + trainNo);
                                            payloadBuilder.putAttrString("Station", fromStnCode + " - " + destStnCode);
                                            payloadBuilder.putAttrString("AlternateType", alternateTrain.b);
                                            payloadBuilder.putAttrString("Date", doj);
                                            payloadBuilder.putAttrString("TotalAmount", totalCollectibleAmount);
                                            MoEHelper.getInstance(context).trackEvent("SameTrainAltBookClicked", payloadBuilder.build());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // For a status starting with CURR_, tvBook keeps the Fare label
                                // and white background set by updateSingleTicketView. It stays
                                // unclickable here even though setOnClickListener above enabled
                                // clicking.
                                if (availability.startsWith("CURR_")) {
                                    tvBook.setClickable(false);
                                }
                            }

                            // Runs only for the chained request. By this point availability1 holds
                            // the first leg's status, which updateMultiTicketView compares
                            // against.
                            if (ticketType.equals("MultiTicket")) {
                                final String availability = trainAvailabilities.get(0).b;
                                updateMultiTicketView(trainAvailabilities.get(0), totalCollectibleAmount);

                                try {
                                    if (!(trainAvailabilities.get(0).b.startsWith("AVAIL")) && (!trainAvailabilities.get(0).b.contains("RAC"))) {
                                        if (!trainAvailabilities.get(0).b.startsWith("CURR")) {
                                            try {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("content_type", "SameTrainAltNotAvailOnRefresh");
                                                bundle.putString("value", totalCollectibleAmount);
                                                bundle.putString("AlternateType", alternateTrain.b);
                                                bundle.putString("Availability", trainAvailabilities.get(0).b);
                                                bundle.putString("start_date", doj);
                                                bundle.putString("location", fromStnCode + " " + destStnCode);
                                                AppController.getInstance().logEvent("SameTrainAltNotAvailOnRefresh", bundle, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Built from the second response, so tvBook2's bundle carries that
                                // leg's fare configuration.
                                final AvailabilityFare bookingConfig = new AvailabilityFare(jsonObject);


                                // tvBook2 books alternateTrain.a's stations, date and class. Its
                                // train number and name are the values the chained call passed,
                                // alternateTrain.l and alternateTrain.m.
                                tvBook2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("trainNo", trainNo);
                                        bundle.putString("trainName", trainName);
                                        bundle.putString("travelClass", alternateTrain.a.x);
                                        bundle.putString("quota", quota);
                                        bundle.putString("fromStnCode", alternateTrain.a.p);
                                        bundle.putString("destStnCode", alternateTrain.a.s);
                                        bundle.putString("fromStnDepartTime", alternateTrain.a.n);
                                        bundle.putString("doj", alternateTrain.a.c);
                                        bundle.putString("boardingPoint", alternateTrain.a.p);
                                        bundle.putParcelable("bookingConfig", bookingConfig);
                                        bundle.putString("availabilityStatus", availability);
                                        bundle.putBoolean("isRedirectedTCompleteBooking", true);
                                        // This is the first day entry of the second response.
                                        bundle.putParcelable("selectedDayAvailability", trainAvailabilities.get(0));
                                        if(SameTrainMultiClassOverLapAlternateView.this.context instanceof SameTrainAltSuggestionActivity) {
                                            bundle.putString("FLOW_TYPE", "ALTERNATE_SUGGESTION_BOOKING");
                                        }

                                        bundle.toString();
                                        Intent intent = new Intent(context, EnterIDActivity.class);
                                        intent.putExtra("Bundle", bundle);
                                        context.startActivity(intent);

                                        try {
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putString("content_type", "SameTrainAltBookClicked");
                                            bundle1.putString("value", totalCollectibleAmount);
                                            // AlternateType here comes from alternateTrain.a.b,
                                            // while the MoEHelper payload below uses
                                            // alternateTrain.b.
                                            bundle1.putString("AlternateType", alternateTrain.a.b);
                                            bundle1.putString("end_date", doj);
                                            bundle1.putString("location", alternateTrain.a.p + " " +alternateTrain.a.s);
                                            AppController.getInstance().logEvent("SameTrainAltBookClicked", bundle1, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            AppController.getInstance().trackEvent("SameTrainAltBookClicked", "SameTrainAltBookClicked", "SameTrainAltBookClicked");
                                        } catch (Exception e) {
                                        }

                                        try {
                                            PayloadBuilder payloadBuilder = new PayloadBuilder();
                                            payloadBuilder.putAttrString("Train", trainName + "-" + trainNo);
                                            // Inside this closure, fromStnCode, destStnCode and
                                            // doj already hold alternateTrain.a.p, a.s and a.c, so
                                            // the payload matches the bundle above.
                                            payloadBuilder.putAttrString("Station", fromStnCode + " - " + destStnCode);
                                            payloadBuilder.putAttrString("AlternateType", alternateTrain.b);
                                            payloadBuilder.putAttrString("Date", doj);
                                            payloadBuilder.putAttrString("TotalAmount", totalCollectibleAmount);
                                            MoEHelper.getInstance(context).trackEvent("SameTrainAltBookClicked", payloadBuilder.build());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            // This path serves either leg. A missing day list on the second
                            // request therefore replaces a card the first response had already
                            // filled with the not-available layout.
                            tvBook.setVisibility(GONE);
                            progress1.setVisibility(GONE);
                            progress2.setVisibility(GONE);
                            progress3.setVisibility(GONE);
                            pageProgress.setVisibility(GONE);
                            pageRefreshLayout.setVisibility(View.INVISIBLE);
                            mainLayout.setVisibility(View.INVISIBLE);
                            altNotAvailableLayout.setVisibility(VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides tvBook and logs GetSameTrainAltAvlError. A failed
                // second-leg request also clears the page spinner and shows mainLayout again;
                // otherwise spinners and layout visibility keep whatever state they had.
                try {
                    tvBook.setVisibility(GONE);
                    if (ticketType.equals("MultiTicket")) {
                        pageProgress.setVisibility(GONE);
                        pageRefreshLayout.setVisibility(GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("Error", "API Request Failed");
                        AppController.getInstance().logEvent("GetSameTrainAltAvlError", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The request goes to the app-wide queue. Its listeners run later, after the constructor
        // has returned, so every view change above happens asynchronously.
        AppController.getInstance().addToRequestQueue(request, "getAvailabilityFare");
    }

    /**
     * Matching ignores case, so "confirm" and "CONFIRM" both give the first value. Any other
     * status returns 0, the ARGB int with zero alpha, and a null status throws
     * NullPointerException.
     */
    private int statusColor(String status) {
        if (status.equalsIgnoreCase("Confirm"))
            return 0xFF35AA47;
        if (status.equalsIgnoreCase("Probable"))
            return 0xFFECBC29;
        if (status.equalsIgnoreCase("No Chance"))
            return 0xFFF3565D;
        return 0;
    }

    /**
     * Looks up the views that the other methods update and sets the starting visibilities that the
     * response handlers later change.
     */
    private void initViews() {
        // Inflating with this view as root attaches the layout as its children, so the
        // findViewById calls below search that content.
        inflate(getContext(), R.layout.train_sametrain_multiclase_alternate, this);
        LinearLayout layoutSource = (LinearLayout) findViewById(R.id.layoutSource);
        LinearLayout layoutStnA = (LinearLayout) findViewById(R.id.layoutStnA);
        LinearLayout layoutStnB = (LinearLayout) findViewById(R.id.layoutStnB);
        LinearLayout layoutDest = (LinearLayout) findViewById(R.id.layoutDest);
        ImageView arrowAfterSource = (ImageView) findViewById(R.id.arrowAfterSource);
        ImageView arrowAfterStnA = (ImageView) findViewById(R.id.arrowAfterStnA);
        ImageView arrowAfterStnB = (ImageView) findViewById(R.id.arrowAfterStnB);
        stnNameSource = (TextView) findViewById(R.id.StnNameSource);
        stnNameA = (TextView) findViewById(R.id.StnNameA);
        stnNameB = (TextView) findViewById(R.id.StnNameB);
        TextView stnNameDest = (TextView) findViewById(R.id.StnNameDest);
        arrTimeSource = (TextView) findViewById(R.id.arrTimeSource);
        arrTimeStnA = (TextView) findViewById(R.id.arrTimeStnA);
        arrTimeStnB = (TextView) findViewById(R.id.arrTimeStnB);
        arrTimeDest = (TextView) findViewById(R.id.arrTimeDest);
        stnCodeSource = (TextView) findViewById(R.id.stnCodeSource);
        stnCodeA = (TextView) findViewById(R.id.stnCodeA);
        stnCodeB = (TextView) findViewById(R.id.stnCodeB);
        stnCodeDest = (TextView) findViewById(R.id.stnCodeDest);
        imgStn1 = (ImageView) findViewById(R.id.imgStn1);
        imgStn2 = (ImageView) findViewById(R.id.imgStn2);
        imgStn3 = (ImageView) findViewById(R.id.imgStn3);
        imgStn4 = (ImageView) findViewById(R.id.imgStn4);
        actionSource = (TextView) findViewById(R.id.actionSource);
        actionStnA = (TextView) findViewById(R.id.actionStnA);
        actionStnB = (TextView) findViewById(R.id.actionStnB);
        actionDest = (TextView) findViewById(R.id.actionDest);


        ImageView arrowAfterStnA2 = (ImageView) findViewById(R.id.arrowAfterStnA2);
        ImageView arrowAfterStnB2 = (ImageView) findViewById(R.id.arrowAfterStnB2);
        TextView stnNameSource2 = (TextView) findViewById(R.id.StnNameSource2);
        stnNameA2 = (TextView) findViewById(R.id.StnNameA2);
        stnNameB2 = (TextView) findViewById(R.id.StnNameB2);
        stnNameDest2 = (TextView) findViewById(R.id.StnNameDest2);

        travelClassSource = (TextView) findViewById(R.id.travelClassSource);
        travelClassStnA1 = (TextView) findViewById(R.id.travelClassStnA1);
        travelClassStnA2 = (TextView) findViewById(R.id.travelClassStnA2);
        travelClassStnB = (TextView) findViewById(R.id.travelClassStnB);
        travelClassDest = (TextView) findViewById(R.id.travelClassDest);


        LinearLayout availabilityLayout1 = (LinearLayout) findViewById(R.id.availabilityLayout1);
        LinearLayout availabilityLayout2 = (LinearLayout) findViewById(R.id.availabilityLayout2);
        instructionText = (TextView) findViewById(R.id.instructionText);
        availability1 = (TextView) findViewById(R.id.availability1);
        availability2 = (TextView) findViewById(R.id.availability2);
        route1 = (TextView) findViewById(R.id.route1);
        route2 = (TextView) findViewById(R.id.route2);
        tvBook = (TextView) findViewById(R.id.tvBook);
        progress1 = (ProgressBar) findViewById(R.id.progress1);
        progress2 = (ProgressBar) findViewById(R.id.progress2);
        progress3 = (ProgressBar) findViewById(R.id.progress3);
        pageProgress = (ProgressBar) findViewById(R.id.pageProgress);
        refresh1 = (TextView) findViewById(R.id.refresh1);
        refresh2 = (TextView) findViewById(R.id.refresh2);
        // The refresh labels stay hidden; nothing in this class shows them again.
        refresh1.setVisibility(GONE);
        refresh2.setVisibility(GONE);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        altNotAvailableLayout = (RelativeLayout) findViewById(R.id.altNotAvailableLayout);
        pageRefreshLayout = (LinearLayout) findViewById(R.id.pageRefreshLayout);
        // INVISIBLE, unlike GONE, keeps the card's space reserved while the first request is in
        // flight.
        mainLayout.setVisibility(View.INVISIBLE);
        altNotAvailableLayout.setVisibility(GONE);


        progress4 = (ProgressBar) findViewById(R.id.progress4);
        tvBook2 = (TextView) findViewById(R.id.tvBook2);
        layoutBookTwo = (RelativeLayout) findViewById(R.id.layoutBookTwo);
        // The second book button's row appears only after both legs are found bookable.
        layoutBookTwo.setVisibility(GONE);


    }

    /**
     * Fills the static parts of the card from alternateTrain, then starts the first-leg request
     * whatever case the switch matched. Only "MultiClassNextSource" has a case; any other value
     * leaves the views as inflated. A null type makes the String switch throw NullPointerException
     * before any request is made.
     */
    private void populateViews() {
        // Computed from alternateTrain.w before the switch. It gives availability1 its first
        // colour, which the first response overwrites.
        int color = statusColor(alternateTrain.w);
        String alternateType;
        alternateType = alternateTrain.b;
        switch (alternateType) {

            case "MultiClassNextSource":
                // The first row spans alternateTrain.p to alternateTrain.s, and the second spans
                // alternateTrain.a.p to alternateTrain.a.s. route1 and route2 below show the same
                // two pairs.
                stnCodeSource.setText(alternateTrain.p);
                stnCodeA.setText(alternateTrain.a.p);
                stnCodeB.setText(alternateTrain.s);
                stnCodeDest.setText(alternateTrain.a.s);

                stnNameSource.setText(alternateTrain.q);
                stnNameA.setText(alternateTrain.a.q);
                stnNameB.setText(alternateTrain.r);

                stnNameA2.setText(alternateTrain.a.q);
                stnNameB2.setText(alternateTrain.r);
                stnNameDest2.setText(alternateTrain.a.r);

                arrTimeSource.setText(alternateTrain.n);
                arrTimeStnA.setText(alternateTrain.a.n);
                arrTimeStnB.setText(alternateTrain.o);
                arrTimeDest.setText(alternateTrain.a.o);

                // The first two class labels use alternateTrain.x and the last three use
                // alternateTrain.a.x, so the class changes at the second station.
                travelClassSource.setText(alternateTrain.x);
                travelClassStnA1.setText(alternateTrain.x);
                travelClassStnA2.setText(alternateTrain.a.x);
                travelClassStnB.setText(alternateTrain.a.x);
                travelClassDest.setText(alternateTrain.a.x);

                // The font tags colour each station and class name once Html.fromHtml turns the
                // string into styled text.
                String text = "*Book 2 tickets, from <font color = #43A047>" + alternateTrain.q + "</font> to <font color = #43A047>" + alternateTrain.r + "</font> in <font color = #43A047>" + alternateTrain.x + "</font> and from <font color = #43A047>" + alternateTrain.a.q + "</font> to <font color = #43A047>" + alternateTrain.a.r + "</font> in <font color = #43A047>" + alternateTrain.a.x + "</font>. Change your seat at <font color = #43A047>" + alternateTrain.a.q + "</font> and continue travel.";
                instructionText.setText(Html.fromHtml(text));

                // Only the second station gets an action label. INVISIBLE keeps the other three
                // labels' space in the layout.
                actionSource.setVisibility(INVISIBLE);
                actionStnA.setText("Change Seat here");
                actionStnB.setVisibility(INVISIBLE);
                actionDest.setVisibility(INVISIBLE);

                // Layout param sizes are in pixels. They are set from the constructor, before the
                // first measure pass, so they apply when the view is first laid out.
                imgStn1.getLayoutParams().height = 50;
                imgStn4.getLayoutParams().height = 50;
                imgStn3.getLayoutParams().height = 50;

                // imgStn2 is given a larger size because it holds the animated seat-change image.
                imgStn2.getLayoutParams().height = 55;
                imgStn2.getLayoutParams().width = 70;

                imgStn1.setImageResource(R.drawable.seat_with_passenger);
                imgStn2.setImageResource(R.drawable.seat_change_2);
                imgStn3.setImageResource(R.drawable.seat_with_passenger);
                imgStn4.setImageResource(R.drawable.seat_with_passenger);

                // These statuses come from alternateTrain and stay on screen until each request's
                // response replaces them.
                availability1.setText(alternateTrain.u);
                availability1.setTextColor(color);

                availability2.setText(alternateTrain.a.u);
                int colorMulti = statusColor(alternateTrain.a.w);
                availability2.setTextColor(colorMulti);

                route1.setText("(" + alternateTrain.p + " - " + alternateTrain.s + ")");
                route2.setText("(" + alternateTrain.a.p + " - " + alternateTrain.a.s + ")");

                progress3.setVisibility(GONE);

                // tvBook stays GONE through the first response, because updateSingleTicketView
                // never makes it visible. updateMultiTicketView shows it only when both legs are
                // bookable.
                tvBook.setVisibility(GONE);

                // The animation starts at once, while the requests are still pending.
                startSeatAnimation();
                break;
        }
        // In order, alternateTrain.l, m, p, s, c and x fill the train number, train name, from
        // code, to code, date and class parameters, with the default quota.
        fetchAvailability(alternateTrain.l, alternateTrain.m, alternateTrain.p, alternateTrain.s, alternateTrain.c, alternateTrain.x, BookingDefaults.defaultQuota, "SingleTicket");
    }

    /**
     * Shows the second leg's status in availability2 and picks the final layout by combining it
     * with availability1's text, so it must run after updateSingleTicketView. Any exception, such
     * as a null h field, is printed and the remaining steps are skipped, leaving the spinners as
     * they were.
     */
    private void updateMultiTicketView(TrainAvailability availability, String totalCollectibleAmount) {
        try {
            progress2.setVisibility(GONE);
            progress3.setVisibility(GONE);
            progress4.setVisibility(GONE);
            // The label is set before the status check. tvBook2's row stays GONE unless both legs
            // pass the check below.
            tvBook2.setText("Book\nRs " + totalCollectibleAmount);
            tvBook2.setVisibility(VISIBLE);
            tvBook2.setClickable(false);
            availability2.setText(availability.b);
            // Colour comes first from the h field and is then overridden by prefixes of the b
            // status. For example, h "Probable" with status "AVAIL-0004" ends with the AVAIL
            // colour. With no fallback branch, an unmatched h keeps the colour populateViews set.
            if (availability.h.equalsIgnoreCase("Confirm"))
                availability2.setTextColor(Color.parseColor("#43A047"));
            else if (availability.h.equalsIgnoreCase("Probable"))
                availability2.setTextColor(Color.parseColor("#F69D00"));
            else if (availability.h.equalsIgnoreCase("No Chance"))
                availability2.setTextColor(Color.parseColor("#ff5252"));

            if (availability.b.startsWith("AVAIL"))
                availability2.setTextColor(Color.parseColor("#43A047"));
            else if (availability.b.startsWith("NOT AVAIL") || availability.b.startsWith("TRAIN DEPARTED") || availability.b.startsWith("TRAIN CANCELLED")
                    || availability.b.startsWith("REGRET") || availability.b.startsWith("CLASS NOT EXIST") || availability.b.startsWith("RT CLS SUSPNDED")) {
                availability2.setTextColor(Color.parseColor("#F44336"));
                // A closed second leg also hides the first leg's button, and the combined check
                // below then keeps it hidden.
                tvBook.setVisibility(INVISIBLE);
            }

            pageProgress.setVisibility(GONE);
            pageRefreshLayout.setVisibility(GONE);
            // Holds the first-leg status written by updateSingleTicketView.
            String available = availability1.getText().toString();
            // Both legs must be bookable to offer the two-ticket option
            if ((availability.b.startsWith("AVAIL") || availability.b.contains("RAC") || availability.b.startsWith("CURR")) && (available.startsWith("AVAIL") || available.contains("RAC") || available.startsWith("CURR"))) {
                // For example, "RAC 3" on the first leg and "AVAIL-0012" on the second both pass,
                // so the card, tvBook and tvBook2's row are shown. "WL 12" on either leg sends the
                // card to the else branch.
                mainLayout.setVisibility(View.VISIBLE);
                tvBook.setVisibility(View.VISIBLE);
                layoutBookTwo.setVisibility(View.VISIBLE);
            } else {
                // In this branch the card ends up visible but disabled at half opacity, with
                // altNotAvailableLayout shown and layoutBookTwo left GONE from initViews.
                mainLayout.setVisibility(View.INVISIBLE);
                altNotAvailableLayout.setVisibility(VISIBLE);
                mainLayout.setEnabled(false);
                mainLayout.setAlpha((float) 0.5);

                mainLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first leg's status, fare and colour, and dims the card when the status is not
     * bookable. The empty catch means any exception, such as a null b or h field, stops the update
     * partway without a trace.
     */
    private void updateSingleTicketView(TrainAvailability availability, String totalCollectibleAmount) {
        try {
            progress1.setVisibility(GONE);
            progress3.setVisibility(GONE);
            // For example, a total of 1234 with a status starting with "CURR_" shows "Fare\nRs
            // 1234" on a white background. Any other status shows "Book\nRs 1234".
            if (availability.b.startsWith("CURR_")) {
                tvBook.setText("Fare\nRs " + totalCollectibleAmount);
                tvBook.setClickable(false);
                tvBook.setBackgroundResource(R.color.white);
            } else {
                tvBook.setText("Book\nRs " + totalCollectibleAmount);

            }
            availability1.setText(availability.b);

            // An unmatched h falls back to #565454, so the first row always gets a colour from the
            // response.
            if (availability.h.equalsIgnoreCase("Confirm"))
                availability1.setTextColor(Color.parseColor("#43A047"));
            else if (availability.h.equalsIgnoreCase("Probable"))
                availability1.setTextColor(Color.parseColor("#F69D00"));
            else if (availability.h.equalsIgnoreCase("No Chance"))
                availability1.setTextColor(Color.parseColor("#ff5252"));
            else
                availability1.setTextColor(Color.parseColor("#565454"));

            // The status prefix takes precedence over h. AVAIL forces the AVAIL colour, and the
            // listed closed states force #F44336 and hide tvBook.
            if (availability.b.startsWith("AVAIL"))
                availability1.setTextColor(Color.parseColor("#43A047"));
            else if (availability.b.startsWith("NOT AVAIL") || availability.b.startsWith("TRAIN DEPARTED") || availability.b.startsWith("TRAIN CANCELLED")
                    || availability.b.startsWith("REGRET") || availability.b.startsWith("CLASS NOT EXIST") || availability.b.startsWith("RT CLS SUSPNDED")) {
                availability1.setTextColor(Color.parseColor("#F44336"));
                tvBook.setVisibility(INVISIBLE);
            }

            pageProgress.setVisibility(GONE);
            pageRefreshLayout.setVisibility(GONE);
            // A status counts as bookable when it starts with AVAIL or CURR, or contains RAC. The
            // analytics check and updateMultiTicketView use the same test.
            if ((availability.b.startsWith("AVAIL") || availability.b.contains("RAC") || availability.b.startsWith("CURR"))) {
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                // setEnabled(false) is what blocks later taps. The listener attached in
                // fetchAvailability makes tvBook clickable again, but a disabled view does not
                // deliver clicks.
                tvBook.setClickable(false);
                tvBook.setEnabled(false);
                altNotAvailableLayout.setVisibility(VISIBLE);
                mainLayout.setEnabled(false);

                mainLayout.setAlpha((float) 0.5);

                mainLayout.setVisibility(View.VISIBLE);
            }
            String availability1Text = availability.b;
        } catch (Exception e) {
        }
    }

    /**
     * Runs an infinitely repeating animation on imgStn2 and swaps its image in onAnimationRepeat.
     * Each call creates a new listener with its counter at 0, so a restart begins from the first
     * frame.
     */
    public void startSeatAnimation() {
        Animation animSeatChange = AnimationUtils.loadAnimation(context, R.anim.none);
        animSeatChange.setAnimationListener(new Animation.AnimationListener() {
            // Index of the next frame, kept separately by each listener.
            int i = 0;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            // Cycle through the seat-change images on every repeat
            @Override
            public void onAnimationRepeat(Animation animation) {
                imgStn2.setImageResource(seatChangeImages[i]);
                i++;
                // The frames run 0, 1, 2 and then wrap to 0, because i is reset once it passes the
                // last index.
                if (i > seatChangeImages.length - 1) {
                    i = 0;
                }
            }
        });
        // With INFINITE repeats, the image cycling stops only when imgStn2's animation is cleared.
        animSeatChange.setRepeatCount(Animation.INFINITE);

        imgStn2.clearAnimation();
        imgStn2.startAnimation(animSeatChange);
        animating = true;
    }
}
