/*
 * Runs the APSRTC seat-selection screen: the user picks a boarding point, dropping point and
 * traveller type, then the seat map for that trip is fetched and drawn, seats are tapped to select
 * them, a fare quote is fetched, and the choice is handed to the passenger-details screen. The
 * trip comes in through the static tripDetails field and intent extras, and is read in onCreate
 * before setupSpinners fills the spinners. onShowLayoutClicked or a spinner callback calls
 * showSeatSelection, which calls fetchSeatLayout, whose success callback runs drawSeatLayout and
 * populateCancellationPolicy. Each seat tap updates selectedSeatMap and calls
 * refreshBookingSummary, which either fetches a fare quote through fetchFareQuote or shows the
 * total through showFareSummary; openPassengerDetails reads the same map and fare.
 */
package com.bradevik.lite.bus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.api.FareListener;
import com.bradevik.lite.bus.api.SeatInfoListener;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.DroppingPoint;
import com.bradevik.lite.bus.model.Seat;
import com.bradevik.lite.bus.model.SeatLayout;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the whole booking state in fields shared by its click, spinner and network callbacks, so
 * most methods read values that another method wrote earlier in the flow.
 */
public class ApsrtcSeatSelectionActivity extends AppCompatActivity {

    /**
     * Set to the running screen in onCreate, so code elsewhere can reach the current instance.
     */
    public static ApsrtcSeatSelectionActivity instance;

    /**
     * Raw map from seat name to its Seat object; the seat click listener adds and removes entries,
     * and its size is the seat count used in every fare total. A second seat with the same name
     * would replace the first entry.
     */
    HashMap selectedSeatMap = new HashMap();
    /**
     * Must be set by the caller before the activity starts; onCreate and setupSpinners read its
     * name, points and traveller types.
     */
    public static BusDetails tripDetails;
    /**
     * Holds the last layout returned by the seat-info call; openPassengerDetails looks up the
     * chosen boarding and dropping points in it.
     */
    public static SeatLayout seatLayout;
    /**
     * Set from outside to make the next onResume clear the selection and reload the seat map.
     */
    public static boolean refreshSeats;
    /**
     * Stops the login check in onResume from acting on the resume that follows onCreate.
     */
    boolean firstResume = true;

    RelativeLayout toolbarTextLayout;

    ProgressDialog progressDialog;

    private String title;
    private String formattedDate;
    private String boardingPointId;
    private String droppingPointId;
    private String concessionId;
    private String sourceMasterId;
    private String destinationMasterId;
    private String operatorName;
    private String departureTime;
    private String busType;
    /**
     * Sent as the provider on the seat-info call and in its error event.
     */
    private String providerName = "APSRTC";
    private String cancellationPolicy;

    private int boardingIndex;
    private int droppingIndex;
    private int travellerIndex;
    /**
     * Seat limit from the loaded layout; the seat click listener refuses a new selection once
     * selectedSeatMap reaches it.
     */
    private int maxSeats;


    ArrayList<String> seatNames;

    private CardView editDetailsCard;
    private CardView boardingCard;
    private CardView droppingCard;
    private CardView travellerCard;
    private CardView seatLayoutCard;
    private CardView govIdCard;

    private Spinner boardingSpinner;
    private Spinner droppingSpinner;
    private Spinner travellerTypeSpinner;

    private RelativeLayout lowerDeckLayout;
    private RelativeLayout upperDeckLayout;
    private LinearLayout deckToggleLayout;

    private ToggleButton lowerToggle;
    private ToggleButton upperToggle;

    private Button showLayoutButton;

    private LinearLayout fareDrawerButton;
    private TextView fareText;
    private TextView seatNumbersText;
    private Button bookButton;

    private SlidingDrawer cancellationDrawer;

    /**
     * Price of one seat, worked out in fetchFareQuote as the quoted total divided by the number of
     * seats quoted; totals shown or sent on are this times the current seat count.
     */
    private double totalAmount;
    private double totalBasicFare;
    private double totalLevyFare;
    private double totalSrtFee;
    private double totalTollFee;
    private double totalServiceFee;
    private double concessionAmount;

    private EditText govIdInput;

    private boolean highlightSelected;

    /**
     * True while the login screen opened from onCreate has not yet been answered; onResume acts on
     * it.
     */
    private boolean loginPending;
    /**
     * Each awaiting flag is raised when onShowLayoutClicked opens a spinner because nothing was
     * chosen there, so that spinner's listener goes on to showSeatSelection once a choice is made.
     */
    private boolean awaitingBoarding;
    private boolean awaitingDropping;
    private boolean awaitingTravellerType;
    /**
     * False until a fare quote succeeds; while false, refreshBookingSummary asks for a new quote
     * instead of reusing totalAmount. Only resetSelection sets it back to false.
     */
    private boolean fareLoaded;

    /**
     * Text shown at position 0 of each spinner; the boarding and dropping hints are replaced with
     * string resources in onCreate.
     */
    private String boardingHintText = "";
    private String droppingHintText = "";
    private String travellerHintText = "Select Traveller Type";

    private String additionalInfo = "";

    /**
     * Reads the trip extras, finds the views and wires the buttons, sets up the toolbar from
     * tripDetails, fills the spinners, and opens the login screen when no user id of usable length
     * is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apsrtc_seat_selection);

        // Published before anything can fail, so the static reference points at this screen even
        // when the toolbar step below sends it back.
        instance = this;
        progressDialog = new ProgressDialog(this);
        boardingHintText = getResources().getString(R.string.select_boarding_point);
        droppingHintText = getResources().getString(R.string.select_dropping_point);

        // These extras are read by key; the departure time key is spelled "departurTime", so the
        // starting screen must use that same spelling.
        formattedDate = getIntent().getStringExtra("formattedDate");
        title = getIntent().getStringExtra("title");
        operatorName = getIntent().getStringExtra("Operator");
        busType = getIntent().getStringExtra("busType");
        departureTime = getIntent().getStringExtra("departurTime");
        cancellationPolicy = getIntent().getStringExtra("cancellationPolicy");
        sourceMasterId = getIntent().getStringExtra("sourceMasterId");
        destinationMasterId = getIntent().getStringExtra("destinationMasterId");

        editDetailsCard = findViewById(R.id.card_edit_details);
        boardingCard = findViewById(R.id.card_boarding_point);
        droppingCard = findViewById(R.id.cardDroppingPoint);
        travellerCard = findViewById(R.id.card_traveller_type);
        seatLayoutCard = findViewById(R.id.card_seat_layout);
        govIdCard = findViewById(R.id.card_gov_id);
        govIdInput = findViewById(R.id.et_gov_id);
        ConstraintLayout editDetailsButton = findViewById(R.id.con_edit_details);

        showLayoutButton = findViewById(R.id.btn_show_layout);

        boardingSpinner = findViewById(R.id.boardingpoints);
        droppingSpinner = findViewById(R.id.droppingpoints);
        travellerTypeSpinner = findViewById(R.id.traveller_type);

        fareDrawerButton = findViewById(R.id.faredrawerbutton);
        cancellationDrawer = findViewById(R.id.cancellationDrawer);
        fareText = findViewById(R.id.faretext);
        seatNumbersText = findViewById(R.id.seatnumbers);
        bookButton = findViewById(R.id.bookbutton);
        LinearLayout bookButtonPanel = findViewById(R.id.btnlayout);

        showLayoutButton.setOnClickListener(v -> {
            onShowLayoutClicked(v);
        });

        editDetailsCard.setOnClickListener(v -> {
            onEditDetailsClicked(v);
        });

        bookButton.setOnClickListener(v -> {
            openPassengerDetails(v);
        });

        // Reading tripDetails.travelsName throws if tripDetails was never set; in that case the
        // screen goes back and returns before setupSpinners, which also needs tripDetails.
        try {
            toolbarTextLayout = findViewById(R.id.toolbar_text_layout);
            toolbarTextLayout.setVisibility(View.GONE);
            Toolbar toolbar = findViewById(R.id.busseatselectiontoolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
            toolbar.setTitle(tripDetails.travelsName);
            toolbar.setSubtitle(formattedDate + "  " + title);
        } catch (Exception e)
        {
            e.printStackTrace();
            onBackPressed();
            return;
        }

        // Runs after the toolbar step succeeds, so tripDetails is known to be set here.
        setupSpinners();

        // A stored user id shorter than 5 characters counts as not logged in; the screen stays
        // open while the login screen runs, and onResume decides what happens next.
        if (DeviceUtils.getUserId(this).length() < 5) {
            loginPending = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_for_busbooking), Toast.LENGTH_LONG).show();
            CommonUtils.openLogin(this);
        }

    }

    /**
     * Handles two kinds of return to this screen: a reload asked for through refreshSeats, and
     * coming back from the login screen opened in onCreate.
     */
    @Override
    protected void onResume() {

        // reload the seat layout when another screen asked for it
        if (refreshSeats) {
            // The selection is cleared before the reload because the new layout can differ from
            // the old one; refreshBookingSummary then hides the fare panel, since the map is
            // empty.
            selectedSeatMap.clear();
            fetchSeatLayout();
            refreshBookingSummary();
            refreshSeats = false;

        }

        // Still no usable user id after the login screen: super.onResume is called first because
        // the framework needs it before the early return, and then the screen closes.
        if (!firstResume && loginPending && DeviceUtils.getUserId(this).length() < 5) {
            super.onResume();
            loginPending = false;
            firstResume = false;
            finish();
            return;
        } else if (!firstResume && loginPending && DeviceUtils.getUserId(this).length() > 5) {
            loginPending = false;
            if (editDetailsCard.getVisibility() == View.VISIBLE) {
                selectedSeatMap.clear();
                fetchSeatLayout();
                refreshBookingSummary();
            }
        }

        // Cleared on every resume path that does not finish, so later resumes run the login check.
        firstResume = false;
        super.onResume();
    }

    /**
     * Reports screen start and stop to Google Analytics so the visit is timed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Called by the book button. With traveller type id "3" a government id must be typed first;
     * otherwise the chosen trip, seats and points are handed to the passenger-details screen
     * through its static fields and intent extras, and a "BusSelectionDone" event is logged.
     */
    private void openPassengerDetails(View v) {


        if (concessionId.equals("3") && govIdInput.getText().toString().isEmpty()) {

            Toast.makeText(this, "Please provide a Government Id", Toast.LENGTH_LONG).show();
            govIdInput.requestFocus();

        } else {

            Intent i = new Intent(this, ApsrtcBusPassengerDetailsActivity.class);

            ApsrtcBusPassengerDetailsActivity.busDetails = tripDetails;
            ApsrtcBusPassengerDetailsActivity.selectedSeats = selectedSeatMap;

            // ArrayAdapter uses the position as the item id, so these are positions, and position
            // 0 is the hint row.
            boardingIndex = (int) boardingSpinner.getSelectedItemId();
            droppingIndex = (int) droppingSpinner.getSelectedItemId();

            ApsrtcBusPassengerDetailsActivity.boardingPointName = boardingPointId;
            ApsrtcBusPassengerDetailsActivity.droppingPointName = droppingPointId;

            ApsrtcBusPassengerDetailsActivity.routeName = sourceMasterId;
            ApsrtcBusPassengerDetailsActivity.operatorId = destinationMasterId;

            // Position minus one indexes the point lists of the loaded seatLayout; for example
            // spinner position 2 maps to list index 1.
            ApsrtcBusPassengerDetailsActivity.boardingPoint = seatLayout.boardingPoints.get(boardingIndex - 1);
            // When the dropping-point lookup throws, for instance because the index is out of
            // range, an empty DroppingPoint is handed on instead.
            try {
                ApsrtcBusPassengerDetailsActivity.busFareInfo = seatLayout.droppingPoints.get(droppingIndex - 1);
            } catch (Exception ex) {
                // no dropping point info available
                ApsrtcBusPassengerDetailsActivity.busFareInfo = new DroppingPoint();
            }

            additionalInfo = govIdInput.getText().toString();

            StringBuilder seatNumbers = new StringBuilder();
            // Builds a comma-separated list such as "A1,A2," and then drops the final comma; this
            // needs at least one selected seat, because deleting at index -1 throws.
            for (Object aSelectedSeatMap : selectedSeatMap.values()) {
                Seat s = (Seat) aSelectedSeatMap;
                seatNumbers.append(s.name).append(",");
            }

            seatNumbers.deleteCharAt(seatNumbers.length() - 1);

            i.putExtra("title", title);
            i.putExtra("formattedDate", formattedDate);
            i.putExtra("concessionId", concessionId);
            i.putExtra("additionalInfo", additionalInfo);

            i.putExtra("boardingPointId", boardingPointId);
            i.putExtra("droppingPointId", droppingPointId);
            // Total payable is seat count times the per-seat fare, e.g. 3 seats at 250.0 gives
            // 750.0.
            i.putExtra("totalAmount", selectedSeatMap.size() * totalAmount);
            i.putExtra("seatNumbers", seatNumbers.toString());

            startActivity(i);

            // The analytics event repeats the extras as strings; a failure while logging is
            // printed and does not stop the booking, since the next screen has already started.
            try {
                Bundle bundle = new Bundle();

                bundle.putString("formattedDate", formattedDate);
                bundle.putString("concessionId", concessionId);
                bundle.putString("additionalInfo", additionalInfo);
                bundle.putString("boardingPointId", boardingPointId);
                bundle.putString("droppingPointId", droppingPointId);
                bundle.putString("totalAmount", String.valueOf(selectedSeatMap.size() * totalAmount));
                bundle.putString("seatNumbers", seatNumbers.toString());
                bundle.putString("provider", "APSRTC");

                AppController.getInstance().logEvent("BusSelectionDone", bundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void onBackClicked(View v) {

        onBackPressed();
    }

    /**
     * Shows the selected seat names and the total fare, shows the fare and book controls, and
     * hides the cancellation drawer in their place.
     */
    private void showFareSummary() {
        String seatNumbers = "";

        for (Object entry : selectedSeatMap.values()) {
            Seat s = (Seat) entry;

            if (seatNumbers.equals("")) {
                seatNumbers = s.name;
            } else {
                seatNumbers = seatNumbers + "," + s.name;
            }

        }

        // Uses the per-seat fare from the last quote, so adding or removing a seat after the first
        // quote changes the total without a new request; e.g. a 900 quote for 3 seats gives 300
        // each, and 2 selected seats show "Rs 600.00".
        double totalFare = selectedSeatMap.size() * totalAmount;

        seatNumbersText.setText(seatNumbers);

        // "#.00" always prints two decimals but no leading zero for amounts below 1, e.g. 0.5
        // becomes ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        String str = df.format(totalFare);

        fareText.setText("Rs " + str);

        fareDrawerButton.setVisibility(View.VISIBLE);
        bookButton.setVisibility(View.VISIBLE);
        cancellationDrawer.setVisibility(View.GONE);
    }

    /**
     * Draws every seat as a TextView placed at absolute margins inside the lower (deck "0") or
     * upper (deck "1") RelativeLayout, styled by whether it is available and whether it is a
     * ladies seat, with a click listener attached. It also decides whether the deck toggle is
     * shown.
     */
    private void drawSeatLayout(ArrayList<Seat> seatArr) {

        int seatCount = seatArr.size();

        // Clears both decks before redrawing, so a reload does not stack a second set of seats on
        // top of the first.
        if (lowerDeckLayout.getChildCount() > 0) {
            lowerDeckLayout.removeAllViews();
            upperDeckLayout.removeAllViews();
        }

        float scale = getResources().getDisplayMetrics().density;

        // Converts dp to pixels with rounding; with density 2.0 this gives a font size of 10 and a
        // padding of 2. The font value is then passed to setTextSize, which treats it as sp.
        int fontSize = (int) ((5 * scale) + 0.5f);
        int padding = (int) ((1 * scale) + 0.5f);

        int lowerMaxY = 0;
        int upperMaxy = 0;

        lowerDeckLayout.setPadding(0, -40, -40, 60);
        upperDeckLayout.setPadding(0, -40, -40, 60);

        // First pass finds the largest column number on each deck; only the lower deck's maximum
        // is used below.
        for (Seat s : seatArr) {

            if (s.position.deck.equalsIgnoreCase("0")) {

                if (Integer.parseInt(s.position.column) > lowerMaxY) {
                    lowerMaxY = Integer.parseInt(s.position.column);
                }

            }
            if (s.position.deck.equalsIgnoreCase("1")) {

                if (Integer.parseInt(s.position.column) > upperMaxy) {
                    upperMaxy = Integer.parseInt(s.position.column);
                }
            }
        }

        // A lower deck wider than 5 columns gets a fixed 250 dp width, centred horizontally.
        if (lowerMaxY > 5) {

            int lowerWidth = (int) ((250 * getResources().getDisplayMetrics().density) + 0.5f);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lowerWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, 14, 0, 0);

            lowerDeckLayout.setLayoutParams(params);
        }

        // selectLower and selectUpper record which deck holds a highlighted seat; thereIsUpper
        // becomes true once any deck "1" seat has been drawn.
        boolean selectLower = false;
        boolean selectUpper = false;
        boolean thereIsUpper = false;

        for (Seat s : seatArr) {

            String seatName = s.name;

            // Seats are anchored to the top-right corner: the row sets the top margin and the
            // column sets the right margin, so higher columns sit further left.
            if (s.position.deck.equals("0")) {

                int seatX = Integer.parseInt(s.position.column);
                int seatY = Integer.parseInt(s.position.row);

                TextView seatButton = new TextView(this);

                // Seat size is in 30 dp units with length giving height and width giving width;
                // e.g. length 2, width 1 at density 2.0 gives 120 px tall by 60 px wide.
                int seatBlockWidth = Integer.parseInt(s.position.length);
                int seatBlockHeight = Integer.parseInt(s.position.width);

                int areaHeight = (int) ((seatBlockWidth * 30 * scale) + 0.5f);
                int areaWidth = (int) ((seatBlockHeight * 30 * scale) + 0.5f);

                seatButton.setHeight(areaHeight);
                seatButton.setWidth(areaWidth);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(areaWidth, areaHeight);

                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Grid steps are 35 dp, so at density 2.0 row 3, column 2 gives a top margin of
                // 210 px and a right margin of 140 px.
                params.topMargin = (int) (((seatY) * 35 * scale) + 0.5f);
                params.rightMargin = (int) (((seatX) * 35 * scale) + 0.5f);

                GradientDrawable background = new GradientDrawable();

                // The four checks below cover every mix of available and ladies seat, so exactly
                // one base style is applied: white with a blue edge, white with a pink edge, solid
                // pink, or solid blue.
                if (s.available && !s.position.ladiesSeat) {
                    styleAvailableSeat(background);
                }

                if (s.available && s.position.ladiesSeat) {
                    styleSeatPinkBorder(background);
                }

                if (!s.available && s.position.ladiesSeat) {
                    styleReservedSeat(background);
                }

                if (!s.available && !s.position.ladiesSeat) {
                    styleBookedSeat(background);
                }

                if (s.available && highlightSelected) {

                    if (seatNames.contains(seatName)) {
                        if (s.available && s.position.ladiesSeat) {
                            styleSeatPinkBorderThick(background);
                        } else {
                            styleSeatGrayBorderThick(background);
                            selectLower = true;
                        }
                    }

                }

                seatButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                seatButton.setLayoutParams(params);
                seatButton.setBackground(background);
                seatButton.setTextSize(fontSize);
                seatButton.setTextColor(Color.WHITE);

                GradientDrawable dashBorder = new GradientDrawable();
                dashBorder.setCornerRadius(1);
                dashBorder.setColor(getResources().getColor(R.color.transparent));
                dashBorder.setStroke(1, Integer.MIN_VALUE);

                seatButton.setPadding(padding, padding, padding, padding);

                // check if the already selected ones are intact and mark them
                if (s.selected) {
                    GradientDrawable g = new GradientDrawable();
                    g.setColor(0xff449d44);
                    seatButton.setBackground(g);
                    seatButton.setText(s.name);
                }

                // The listener changes the seat's own drawable when it toggles selection and keeps
                // selectedSeatMap in step with Seat.selected.
                bindSeatClickListener(s, seatButton, background);


                lowerDeckLayout.setBackground(dashBorder);
                lowerDeckLayout.addView(seatButton);
            }

            // Upper-deck seats are placed and styled the same way as lower-deck seats, but in
            // upperDeckLayout.
            if (s.position.deck.equals("1")) {

                int seatX = Integer.parseInt(s.position.column);
                int seatY = Integer.parseInt(s.position.row);

                TextView seatButton = new TextView(this);

                int seatBlockWidth = Integer.parseInt(s.position.length);
                int seatBlockHeight = Integer.parseInt(s.position.width);

                int areaHeight = (int) ((seatBlockWidth * 30 * scale) + 0.5f);
                int areaWidth = (int) ((seatBlockHeight * 30 * scale) + 0.5f);

                seatButton.setHeight(areaHeight);
                seatButton.setWidth(areaWidth);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(areaWidth, areaHeight);

                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.topMargin = (int) (((seatY) * 35 * scale) + 0.5f);
                params.rightMargin = (int) (((seatX) * 35 * scale) + 0.5f);

                final String upperSeatName = s.name;

                GradientDrawable background = new GradientDrawable();

                if (s.available && !s.position.ladiesSeat) {
                    styleAvailableSeat(background);
                }

                if (s.available && s.position.ladiesSeat) {
                    styleSeatPinkBorder(background);
                }

                if (!s.available && s.position.ladiesSeat) {
                    styleReservedSeat(background);
                }

                if (!s.available && !s.position.ladiesSeat) {
                    styleBookedSeat(background);
                }

                if (s.available && highlightSelected) {


                    if (seatNames.contains(upperSeatName)) {
                        if (s.available && s.position.ladiesSeat) {
                            styleSeatPinkBorderThick(background);
                        } else {
                            styleSeatGrayBorderThick(background);
                            selectUpper = true;
                        }
                    }

                }

                seatButton.setTextSize(fontSize);
                seatButton.setTextColor(Color.WHITE);
                seatButton.setPadding(padding, padding, padding, padding);

                seatButton.setLayoutParams(params);
                seatButton.setBackground(background);

                GradientDrawable dashBorder = new GradientDrawable();
                dashBorder.setCornerRadius(1);
                dashBorder.setColor(getResources().getColor(R.color.transparent));
                dashBorder.setStroke(1, Integer.MIN_VALUE);

                // Marks that the trip has an upper deck, which makes the deck toggle visible
                // below.
                thereIsUpper = true;

                // check if the already selected ones are intact and mark them
                if (s.selected) {
                    GradientDrawable g = new GradientDrawable();
                    g.setColor(0xff449d44);
                    seatButton.setBackground(g);
                    seatButton.setText(s.name);
                }

                bindSeatClickListener(s, seatButton, background);


                upperDeckLayout.setBackground(dashBorder);
                upperDeckLayout.addView(seatButton);

            }

            // This block runs inside the loop after each seat, so the state left by the last seat
            // is what stays on screen; once an upper seat has been seen the toggle stays visible.
            if (thereIsUpper) {
                lowerDeckLayout.setVisibility(View.VISIBLE);
                upperDeckLayout.setVisibility(View.GONE);
                deckToggleLayout.setVisibility(View.VISIBLE);

            } else {
                upperDeckLayout.setVisibility(View.GONE);
                lowerDeckLayout.setVisibility(View.VISIBLE);
                deckToggleLayout.setVisibility(View.GONE);
            }

            // The lower deck is shown unless only the upper deck had a highlighted seat.
            if (selectLower && selectUpper) {
                selectLowerDeck();
            } else if (selectLower) {
                selectLowerDeck();
            } else if (selectUpper) {
                selectUpperDeck();
            } else {
                selectLowerDeck();
            }


        }
    }

    /**
     * Tapping a booked seat does nothing. Tapping a free seat selects it (green, shows its name,
     * added to the map) unless maxSeats are already chosen; tapping a selected seat clears its
     * fill to white and removes it. Both ways end in refreshBookingSummary.
     */
    private void bindSeatClickListener(final Seat s, final TextView seatButton, final GradientDrawable background) {
        seatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int apiVersion = Build.VERSION.SDK_INT;

                if (!s.available) {
                    return;
                }

                if (!s.selected) {

                    // The check uses equality, so the cap holds as long as seats are added one at
                    // a time through this listener.
                    if (selectedSeatMap.size() == maxSeats) {
                        String msg = getResources().getString(R.string.max_seats_msg, (maxSeats));
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    background.setColor(0xff449d44);

                    // setBackground exists only from API 16, so older devices use the deprecated
                    // setBackgroundDrawable.
                    if (apiVersion >= 16) {
                        seatButton.setBackground(background);
                    } else {
                        seatButton.setBackgroundDrawable(background);
                    }

                    seatButton.setText(s.name);

                    s.selected = true;
                    selectedSeatMap.put(s.name, s);
                    refreshBookingSummary();
                } else {

                    // Only the fill colour is reset; the outline set by the style helper stays as
                    // it was, so a pink-edged seat keeps its pink edge.
                    background.setColor(Color.WHITE);
                    seatButton.setText("");

                    if (apiVersion >= 16) {
                        seatButton.setBackground(background);
                    } else {
                        seatButton.setBackgroundDrawable(background);
                    }

                    s.selected = false;
                    selectedSeatMap.remove(s.name);
                    refreshBookingSummary();
                }
            }
        });
    }

    /**
     * Swaps the three choice cards and the show-layout button for the edit-details card, then
     * loads the seat map for the chosen points and traveller type.
     */
    private void showSeatSelection() {
        showLayoutButton.setVisibility(View.GONE);
        editDetailsCard.setVisibility(View.VISIBLE);

        boardingCard.setVisibility(View.GONE);
        droppingCard.setVisibility(View.GONE);
        travellerCard.setVisibility(View.GONE);

        fetchSeatLayout();
    }

    /**
     * Shows the lower deck and keeps the two toggles opposite; the upper-deck version does the
     * reverse.
     */
    private void selectLowerDeck() {
        lowerToggle.setChecked(true);
        upperDeckLayout.setVisibility(View.GONE);
        lowerDeckLayout.setVisibility(View.VISIBLE);
        upperToggle.setChecked(false);
    }

    private void selectUpperDeck() {
        upperToggle.setChecked(true);
        upperDeckLayout.setVisibility(View.VISIBLE);
        lowerDeckLayout.setVisibility(View.GONE);
        lowerToggle.setChecked(false);
    }

    /**
     * Returns the screen to the point-choosing step and drops every selection. fareLoaded is
     * cleared so the next selection asks for a fresh quote, since the points or traveller type may
     * change.
     */
    private void resetSelection() {
        editDetailsCard.setVisibility(View.GONE);
        seatLayoutCard.setVisibility(View.GONE);

        boardingCard.setVisibility(View.VISIBLE);
        droppingCard.setVisibility(View.VISIBLE);
        travellerCard.setVisibility(View.VISIBLE);

        showLayoutButton.setVisibility(View.VISIBLE);

        fareDrawerButton.setVisibility(View.GONE);
        bookButton.setVisibility(View.GONE);
        cancellationDrawer.setVisibility(View.GONE);
        govIdCard.setVisibility(View.GONE);
        govIdInput.setText("");

        selectedSeatMap.clear();
        fareLoaded = false;
    }

    /**
     * Each style helper fills the given drawable in place with a colour and a square outline; the
     * thick variants use a 5 px stroke instead of 2 px.
     */
    private void styleAvailableSeat(GradientDrawable bg) {
        bg.setColor(0xffffffff);  // white background
        bg.setCornerRadius(0.0f);
        bg.setStroke(2, 0xff55a2bb); // blue outline
    }

    private void styleBookedSeat(GradientDrawable bg) {
        bg.setColor(0xff55a2bb);  // blue background
        bg.setCornerRadius(0.0f);
        bg.setStroke(2, 0xff55a2bb); // blue outline
    }

    private void styleReservedSeat(GradientDrawable bg) {
        bg.setColor(0xfff78397);  // pink background
        bg.setCornerRadius(0.0f);
        bg.setStroke(2, 0xfff78397); // pink outline
    }

    private void styleSeatPinkBorder(GradientDrawable bg) {
        bg.setColor(0xffffffff);  // white background
        bg.setCornerRadius(0.0f);
        bg.setStroke(2, 0xfff78397); // pink outline
    }

    private void styleSeatPinkBorderThick(GradientDrawable bg) {
        bg.setColor(0xffffffff);  // white background
        bg.setCornerRadius(0.0f);
        bg.setStroke(5, 0xfff78397); // thick pink outline
    }

    private void styleSeatGrayBorderThick(GradientDrawable bg) {
        bg.setColor(0xffffffff);  // white background
        bg.setCornerRadius(0.0f);
        bg.setStroke(5, 0xff55a2bb); // thick blue outline
    }

    /**
     * Called after each seat change: with no seats it hides the fare controls and shows the
     * cancellation drawer; before the first successful quote it asks for one; after that it
     * recomputes the total locally.
     */
    protected void refreshBookingSummary() {
        if (selectedSeatMap.size() == 0) {

            fareDrawerButton.setVisibility(View.GONE);
            bookButton.setVisibility(View.GONE);
            cancellationDrawer.setVisibility(View.VISIBLE);
            return;
        }

        // The quote request ends by calling showFareSummary itself, so returning here avoids
        // showing a total before a per-seat fare exists.
        if (!fareLoaded) {
            fetchFareQuote();
            return;
        }

        showFareSummary();

    }

    /**
     * Asks the bus API for the seat map of this trip with the chosen boarding, dropping and
     * traveller values behind a progress dialog; success draws the map, and both failure callbacks
     * close the screen.
     */
    private void fetchSeatLayout() {

        // A new dialog replaces the field each time, so the callbacks dismiss the one shown by
        // this call.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.geting_seat_details_msg));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        BusApi.getSeatInfo(this, operatorName, departureTime, busType, providerName, boardingPointId, droppingPointId, concessionId, new SeatInfoListener() {

            // Network error: shows a short message, logs an "ErrorGetSeatInfo" event with the trip
            // values, and closes the screen; logging failures are ignored so finish still runs.
            @Override
            public void onError(VolleyError error) {
                try {
                    Toast.makeText(ApsrtcSeatSelectionActivity.this, "error", Toast.LENGTH_LONG).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    Bundle b = new Bundle();
                    b.putString("doj", departureTime);
                    b.putString("provider", providerName);
                    b.putString("source", boardingPointId);
                    b.putString("destination", droppingPointId);
                    b.putString("tripId", operatorName);
                    b.putString("Category", "API");
                    b.putString("Action", "Failed");
                    AppController.getInstance().logEvent("ErrorGetSeatInfo", b, true);

                } catch (Exception e) {
                    //ignore
                }
                finish();
            }

            // The deck views and toggles are looked up here, not in onCreate, so drawSeatLayout
            // and the toggle methods can only run after a successful load.
            @Override
            public void onSuccess(SeatLayout SL) {

                // Traveller type id "3" needs a government id, so its input card is shown along
                // with the seat map.
                if (concessionId.equals("3")) {
                    govIdCard.setVisibility(View.VISIBLE);
                }

                seatLayoutCard.setVisibility(View.VISIBLE);
                seatLayout = SL;

                lowerDeckLayout = findViewById(R.id.gridView1);
                upperDeckLayout = findViewById(R.id.gridViewUpper);
                lowerToggle = findViewById(R.id.lowerbutton);
                upperToggle = findViewById(R.id.upperButton);
                deckToggleLayout = findViewById(R.id.toggleDeck);

                // Taken from the response each time the layout loads, so the seat cap follows the
                // latest data.
                maxSeats = SL.maxSeats;

                deckToggleLayout.setVisibility(View.GONE);

                // The two toggle listeners mirror each other so one deck is always checked:
                // checking either toggle unchecks the other, and unchecking either toggle checks
                // the other.
                upperToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            upperDeckLayout.setVisibility(View.VISIBLE);
                            lowerDeckLayout.setVisibility(View.GONE);
                            lowerToggle.setChecked(false);

                        } else {
                            lowerToggle.setChecked(true);
                            upperDeckLayout.setVisibility(View.GONE);
                            lowerDeckLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

                lowerToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            upperDeckLayout.setVisibility(View.GONE);
                            lowerDeckLayout.setVisibility(View.VISIBLE);
                            upperToggle.setChecked(false);

                        } else {
                            upperToggle.setChecked(true);
                            upperDeckLayout.setVisibility(View.VISIBLE);
                            lowerDeckLayout.setVisibility(View.GONE);
                        }

                    }
                });


                // Drawn after the toggles are wired, since drawSeatLayout calls selectLowerDeck or
                // selectUpperDeck, which use them.
                drawSeatLayout(seatLayout.seats);

                populateCancellationPolicy();

                cancellationDrawer.setVisibility(View.VISIBLE);

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {

                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // API-reported failure: shows the returned message, dismisses the dialog and closes
            // the screen.
            @Override
            public void onFailure(String msg) {
                try {
                    Toast.makeText(ApsrtcSeatSelectionActivity.this, msg, Toast.LENGTH_LONG).show();

                    if (progressDialog != null && progressDialog.isShowing()) {

                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
            }
        });

    }

    /**
     * Fills the cancellation drawer with one line per policy rule, a note on partial cancellation,
     * and the dropping points with their times.
     */
    private void populateCancellationPolicy() {

        TextView cancelText = findViewById(R.id.cancellationPolicyTextView);

        // Rules are separated by ";" and each has three ":"-separated parts used as from-hours,
        // to-hours and percentage; a rule with fewer than three parts throws on the array index.
        String[] policies = cancellationPolicy.split(";");

        String cTextVal = "";

        for (String policy : policies) {

            String[] pparts = policy.split(":");

            // The first rule starts the text and later rules go on new lines.
            if (!cTextVal.equals(""))

            {

                // A to-hours value of "-1" leaves out the upper bound, e.g. "12:-1:10" becomes
                // "10% - 12 hours before journey", while "0:12:50" becomes "50% - 0 to 12 hours
                // before journey".
                if (pparts[1].equals("-1")) {
                    cTextVal += "\n" + pparts[2] + "% - " + pparts[0] + " hours before journey ";
                } else {

                    cTextVal += "\n" + pparts[2] + "% - " + pparts[0] + " to " + pparts[1] + " hours before journey ";
                }


            } else {

                if (pparts[1].equals("-1")) {
                    cTextVal = pparts[2] + "% - " + pparts[0] + " hours before journey ";
                } else {

                    cTextVal = pparts[2] + "% - " + pparts[0] + " to " + pparts[1] + " hours before journey ";
                }

            }

        }

        // partialCancellable is compared as the string "true", so any other value, including
        // "TRUE", picks the not-allowed text.
        if (tripDetails.partialCancellable.equals("true")) {
            cTextVal += "\n" + getResources().getString(R.string.partial_cancel_allowed);
        } else {
            cTextVal += "\n" + getResources().getString(R.string.partial_cancel_not_allowed);
        }

        cancelText.setText(cTextVal);

        TextView droppingPoints = findViewById(R.id.droppingPointsTextView);

        String droppingPointsDetail = null;

        // Points are joined with newlines in list order; a point whose time fails to format is
        // skipped, and with no points the text is set to null, which leaves the view empty.
        for (int i = 0; i < tripDetails.droppingPoints.size(); i++) {
            try {

                String dpDetail = (tripDetails.droppingPoints.get(i).name + " - " + CommonUtils.formatTime(tripDetails.droppingPoints.get(i).time));

                if (droppingPointsDetail != null) {
                    dpDetail = droppingPointsDetail + "\n" + dpDetail;
                }

                droppingPointsDetail = dpDetail;

            } catch (Exception ex) {
                // BP/DPs info is empty, ignore
                ex.printStackTrace();
            }
        }

        droppingPoints.setText(droppingPointsDetail);

    }

    /**
     * Fills the boarding, dropping and traveller spinners from tripDetails, each with a hint row
     * at position 0 followed by one row per item; each listener stores the picked item's id and,
     * when onShowLayoutClicked is waiting on that spinner, moves on to the seat map once all three
     * are chosen.
     */
    private void setupSpinners() {

        // One slot more than the point count holds the hint; a point whose time fails to format
        // leaves its slot null.
        String[] boardingSpinnerArr = new String[tripDetails.boardingPoints.size() + 1];

        boardingSpinnerArr[0] = boardingHintText;
        for (int i = 1; i < tripDetails.boardingPoints.size() + 1; i++) {
            try {
                boardingSpinnerArr[i] = tripDetails.boardingPoints.get(i - 1).name + " - " + CommonUtils.formatTime(tripDetails.boardingPoints.get(i - 1).time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> bAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, boardingSpinnerArr) {
            // Every row, the hint included, can be picked; the selection listener ignores position
            // 0 when storing the id.
            @Override
            public boolean isEnabled(int position) {

                return true;
            }

            // Bolds the row that is currently selected in the open list, and draws every row in
            // black.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == boardingSpinner.getSelectedItemPosition()) {

                    tv.setTypeface(null, Typeface.BOLD);

                } else {

                    tv.setTypeface(null, Typeface.NORMAL);
                }
                tv.setTextColor(Color.BLACK);

                return view;
            }
        };

        bAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);

        boardingSpinner.setAdapter(bAdapter);
        boardingSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Position 0 is the hint, so the stored boardingPointId keeps its previous value
                // when the hint is chosen.
                if (arg2 != 0) {
                    boardingPointId = tripDetails.boardingPoints.get(arg2 - 1).id;
                }

                // The flag is cleared after one pick whether or not the other two spinners are
                // set, so a hint pick does not keep waiting.
                if (awaitingBoarding) {

                    boardingIndex = (int) boardingSpinner.getSelectedItemId();
                    droppingIndex = (int) droppingSpinner.getSelectedItemId();
                    travellerIndex = (int) travellerTypeSpinner.getSelectedItemId();

                    // All three positions must be past the hint before the seat map is requested.
                    if (boardingIndex != 0 && droppingIndex != 0 && travellerIndex != 0) {
                        showSeatSelection();
                    }

                    awaitingBoarding = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        String[] droppingSpinnerArr = new String[tripDetails.droppingPoints.size() + 1];
        droppingSpinnerArr[0] = droppingHintText;

        for (int i = 1; i < tripDetails.droppingPoints.size() + 1; i++) {

            try {
                droppingSpinnerArr[i] = tripDetails.droppingPoints.get(i - 1).name + " - " + CommonUtils.formatTime(tripDetails.droppingPoints.get(i - 1).time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no dropping points only the hint remains, so the card is hidden.
        if (droppingSpinnerArr.length == 1) {
            findViewById(R.id.cardDroppingPoint).setVisibility(View.GONE);
        }

        ArrayAdapter<String> ddAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, droppingSpinnerArr);
        ddAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        droppingSpinner.setAdapter(ddAdapter);

        // Preselects the last row, which is the last dropping point when any exist, so the user
        // does not have to pick a destination. With no points this selects the hint.
        droppingSpinner.setSelection(ddAdapter.getCount() - 1);

        droppingSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Same rule as boarding: the hint row leaves droppingPointId unchanged.
                if (arg2 != 0) {
                    droppingPointId = tripDetails.droppingPoints.get(arg2 - 1).id;
                }

                if (awaitingDropping) {

                    boardingIndex = (int) boardingSpinner.getSelectedItemId();
                    droppingIndex = (int) droppingSpinner.getSelectedItemId();
                    travellerIndex = (int) travellerTypeSpinner.getSelectedItemId();

                    if (boardingIndex != 0 && droppingIndex != 0 && travellerIndex != 0) {
                        showSeatSelection();
                    }

                    awaitingDropping = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The array holds the hint plus one row per traveller type.
        String[] travellerTypeSpinnerArr = new String[tripDetails.travellerTypes.size() + 1];

        // If reading a traveller type throws, the remaining slots stay null.
        travellerTypeSpinnerArr[0] = travellerHintText;

        try {
            for (int i = 1; i < tripDetails.travellerTypes.size() + 1; i++) {
                travellerTypeSpinnerArr[i] = tripDetails.travellerTypes.get(i - 1).name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> tAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, travellerTypeSpinnerArr) {
            @Override
            public boolean isEnabled(int position) {

                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == travellerTypeSpinner.getSelectedItemPosition()) {

                    tv.setTypeface(null, Typeface.BOLD);

                } else {

                    tv.setTypeface(null, Typeface.NORMAL);
                }
                tv.setTextColor(Color.BLACK);

                return view;
            }
        };

        tAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);

        travellerTypeSpinner.setAdapter(tAdapter);
        // Preselects the first real traveller type when one exists, otherwise the hint.
        travellerTypeSpinner.setSelection(tAdapter.getCount() > 1 ? 1 : 0);
        travellerTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // concessionId comes from here, and openPassengerDetails and fetchSeatLayout
                // depend on it; it stays null until a non-hint row has been selected.
                if (arg2 != 0) {
                    concessionId = tripDetails.travellerTypes.get(arg2 - 1).id;
                }

                // Same one-shot continuation as the other two spinners.
                if (awaitingTravellerType) {

                    boardingIndex = (int) boardingSpinner.getSelectedItemId();
                    droppingIndex = (int) droppingSpinner.getSelectedItemId();
                    travellerIndex = (int) travellerTypeSpinner.getSelectedItemId();

                    if (boardingIndex != 0 && droppingIndex != 0 && travellerIndex != 0) {
                        showSeatSelection();
                    }

                    awaitingTravellerType = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Checks the three spinners in order (boarding, dropping, traveller type); at the first still
     * on its hint, it shows a message, opens that spinner and sets its awaiting flag, so the pick
     * itself moves on. With all three set it loads the seat map.
     */
    private void onShowLayoutClicked(View view) {

        boardingIndex = (int) boardingSpinner.getSelectedItemId();
        droppingIndex = (int) droppingSpinner.getSelectedItemId();
        travellerIndex = (int) travellerTypeSpinner.getSelectedItemId();

        if (boardingIndex == 0) {

            Toast.makeText(this, getResources().getString(R.string.please_select_boarding_point_msg), Toast.LENGTH_SHORT).show();
            boardingSpinner.requestFocus();
            boardingSpinner.performClick();
            awaitingBoarding = true;
            return;
        }

        if (droppingIndex == 0) {

            Toast.makeText(this, "Please choose dropping point", Toast.LENGTH_SHORT).show();
            droppingSpinner.requestFocus();
            droppingSpinner.performClick();

            awaitingDropping = true;

            return;
        }

        if (travellerIndex == 0) {

            Toast.makeText(this, "Please choose traveller type", Toast.LENGTH_SHORT).show();
            travellerTypeSpinner.requestFocus();
            travellerTypeSpinner.performClick();

            awaitingTravellerType = true;

            return;
        }

        showSeatSelection();
    }

    /**
     * Goes back to choosing points; the current seats and fare are dropped.
     */
    private void onEditDetailsClicked(View v) {
        resetSelection();
    }

    /**
     * Asks the API for the fare of the currently selected seats and, on success, stores the
     * per-seat fare and fare parts, marks the quote loaded and shows the summary. On a network
     * error fareLoaded stays false, so the next seat change asks again.
     */
    private void fetchFareQuote() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.fetchingdata));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringBuilder seats = new StringBuilder();
        for (Object aSelectedSeatMap : selectedSeatMap.values()) {
            Seat s = (Seat) aSelectedSeatMap;
            seats.append(s.name).append(",");
        }

        // Removes the trailing comma; refreshBookingSummary only gets here with at least one
        // selected seat, so the builder is not empty.
        seats.deleteCharAt(seats.length() - 1);
        // The seat count is taken now, because the map can change before the response arrives and
        // the quote covers only these seats.
        final int quotedSeats = selectedSeatMap.size();

        BusApi.getFare(this, boardingPointId, droppingPointId, tripDetails.sourceId, tripDetails.tripId, tripDetails.destinationId, "?", seats.toString(), concessionId, new FareListener() {

            @Override
            public void onError(VolleyError error) {
                try {
                    fareLoaded = false;
                    Toast.makeText(ApsrtcSeatSelectionActivity.this, "error", Toast.LENGTH_LONG).show();

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onSuccess(JSONObject Json) {

                try {
                    fareLoaded = true;
                    // The per-seat fare is the quoted total over the seats quoted, e.g. 900.0 for
                    // 3 seats gives 300.0. The other parts are stored as the API returns them.
                    totalAmount = Json.getDouble("totalAmount") / quotedSeats;
                    totalBasicFare = Json.getDouble("totalBasicFare");
                    totalLevyFare = Json.getDouble("totalLevyFare");
                    totalSrtFee = Json.getDouble("totalSrtFee");
                    totalTollFee = Json.getDouble("totalTollFee");
                    totalServiceFee = Json.getDouble("totalServiceFee");
                    concessionAmount = Json.getDouble("concessionAmount");

                    showFareSummary();

                    if (progressDialog != null && progressDialog.isShowing()) {

                        progressDialog.dismiss();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
