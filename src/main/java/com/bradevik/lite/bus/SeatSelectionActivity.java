/*
 * Shows a bus's seat map for the lower and upper decks, lets the user pick up to six available
 * seats, choose boarding and dropping points, and then opens the passenger-details screen.
 * onCreate reads the trip values passed in the intent and the static busDetails, builds the
 * cancellation and dropping-point texts, and either starts login or calls fetchSeats. A successful
 * fetch stores seatLayout, builds the fare filter buttons, draws every seat through renderSeats
 * and fills both spinners. Seat taps change selectedSeats and refresh the fare summary, and fare
 * filter taps redraw the map with matching seats highlighted. The Book button hands selectedSeats,
 * busDetails and the chosen points to the next activity through that activity's static fields.
 */
package com.bradevik.lite.bus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.api.SeatInfoListener2;
import com.bradevik.lite.bus.model.BusDetails;
import com.bradevik.lite.bus.model.DroppingPoint;
import com.bradevik.lite.bus.model.Seat;
import com.bradevik.lite.bus.model.SeatLayout;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.moe.pushlibrary.MoEHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SeatSelectionActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used as the Context for the Book intent, the toasts, the spinner
     * adapters and the seat views, so it refers to the most recently created instance.
     */
    public static SeatSelectionActivity instance;

    /**
     * Trip date and route title read from the intent; they are shown in the toolbar subtitle and
     * forwarded to the passenger screen.
     */
    private String title, formattedDate;
    private Spinner boardingSpinner, droppingSpinner;
    private LinearLayout fareSliderLayout;
    private SlidingDrawer cancellationDrawer;
    private TextView fareText, seatNumbersText;
    private Button bookButton;
    /**
     * True while the user has been sent to login from onCreate; onResume checks it to either leave
     * the screen or load the seats.
     */
    private boolean awaitingLogin;
    /**
     * Spinner row 0 text for each spinner, loaded from resources in onCreate; the Book handler
     * treats row 0 as "nothing chosen".
     */
    private String boardingHint = "";
    private String droppingHint = "";
    /**
     * Seat name to Seat for the current selection, capped at six by bindSeatClick; the Book
     * handler passes this same map reference to the passenger screen.
     */
    HashMap selectedSeats = new HashMap<String, Seat>();
    /**
     * Static input that must be assigned before this activity starts; onCreate reads its name,
     * dropping points and partial-cancellation flag, and backs out if the toolbar setup throws.
     */
    public static BusDetails busDetails;
    /**
     * Result of the last successful fetch; the Book handler indexes its boarding and dropping
     * lists by spinner position minus one.
     */
    public static SeatLayout seatLayout;
    /**
     * Seat name to total fare text, filled by buildFareFilters only for available seats whose fare
     * is not "0".
     */
    HashMap<String, String> seatFares = new HashMap<>();
    /**
     * Used as a set of distinct fare strings: only the keys matter and every value is a single
     * space.
     */
    HashMap<String, String> fareKeys = new HashMap<>();
    /**
     * Fare string to the names of the seats at that fare, looked up by the filter buttons to fill
     * highlightedSeats.
     */
    HashMap<String, ArrayList<String>> seatsByFare = new HashMap<>();
    ArrayList<String> seatsInCategory;
    /**
     * Seat names drawn with a thick outline by renderSeats while filterActive is true.
     */
    ArrayList<String> highlightedSeats;
    /**
     * Filter buttons in display order, with "all seats" at index 0 whenever there is more than one
     * fare.
     */
    ArrayList<Button> filterButtons;
    LinearLayout filterLayout;
    String selectedFilter;
    ArrayList<String> categoryNames;
    RelativeLayout toolbarTextLayout;
    /**
     * Static request to reload: when onResume sees it true, it clears the selection, fetches again
     * and resets it, so each request triggers one reload.
     */
    public static boolean refreshSeats;
    private String cancellationPolicy;
    /**
     * True only until the first onResume ends, so the login checks in onResume skip the resume
     * that directly follows onCreate.
     */
    boolean firstResume = true;
    private String busType;
    private String departureTime;
    private String operator;
    private MoEHelper pushManager;
    DisplayMetrics displayMetrics;
    private LinearLayout.LayoutParams buttonParams;
    private ToggleButton lowerToggle, upperToggle;
    private LinearLayout deckToggleLayout;
    private RelativeLayout lowerGrid, upperGrid;
    /**
     * True while a fare button other than "all seats" is chosen; renderSeats reads it together
     * with highlightedSeats.
     */
    Boolean filterActive = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_seat_container);
        instance = this;
        // Created here so that onError and onSuccess can always test it, although fetchSeats
        // replaces it with a new dialog on each call.
        progressDialog = new ProgressDialog(this);
        boardingHint = getResources().getString(R.string.select_boarding_point);
        droppingHint = getResources().getString(R.string.select_dropping_point);
        Intent mIntent = getIntent();
        // Intent keys are read exactly as spelled, including "departurTime"; operator,
        // departureTime and busType are the arguments of the seat layout request.
        formattedDate = mIntent.getStringExtra("formattedDate");
        title = mIntent.getStringExtra("title");
        operator = mIntent.getStringExtra("Operator");
        busType = mIntent.getStringExtra("busType");
        departureTime = mIntent.getStringExtra("departurTime");
        cancellationPolicy = mIntent.getStringExtra("cancellationPolicy");
        boardingSpinner = findViewById(R.id.boardingpoints);
        droppingSpinner = findViewById(R.id.droppingpoints);
        fareSliderLayout = findViewById(R.id.faresliderlinearlayout);
        cancellationDrawer = findViewById(R.id.cancellationDrawer);
        fareText = findViewById(R.id.faretext);
        seatNumbersText = findViewById(R.id.seatnumbers);
        bookButton = findViewById(R.id.bookbutton);
        pushManager = new MoEHelper(this);
        filterLayout = findViewById(R.id.btnlayout);

        // The Book handler checks the boarding choice and, when one is set, fills the passenger
        // screen's static fields and starts it.
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(instance, BusPassengerDetailsActivity.class);
                i.putExtra("title", title);
                i.putExtra("formattedDate", formattedDate);
                // Assigned before startActivity so that the next screen can read them during its
                // own creation.
                BusPassengerDetailsActivity.busDetails = busDetails;
                BusPassengerDetailsActivity.selectedSeats = selectedSeats;
                // For an ArrayAdapter the item id equals the position, so 0 means the hint row and
                // n means list entry n - 1; for example, position 2 selects boardingPoints.get(1).
                int boardingSelected = (int) boardingSpinner.getSelectedItemId();
                int droppingSelected = (int) droppingSpinner.getSelectedItemId();
                // With no boarding point chosen, the spinner is opened and the click is marked
                // pending, so that picking a point in the spinner listener clicks Book again.
                if (boardingSelected == 0) {
                    Toast.makeText(SeatSelectionActivity.instance, getResources().getString(R.string.please_select_boarding_point_msg), Toast.LENGTH_SHORT).show();
                    boardingSpinner.requestFocus();
                    boardingSpinner.performClick();
                    bookClickPending = true;
                } else {

                    //log events
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("formattedDate", formattedDate);
                        // The map's toString is logged, so the value holds the seat names and the
                        // Seat objects' text form.
                        bundle.putString("seatNumbers", String.valueOf(selectedSeats));
                        bundle.putString("provider", "RedBus");
                        AppController.getInstance().logEvent("BusSelectionDone", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both values come from the same list entry: its id becomes the search key and
                    // the whole entry becomes the boarding details.
                    BusPassengerDetailsActivity.searchKey = seatLayout.boardingPoints.get(boardingSelected - 1).id;
                    BusPassengerDetailsActivity.boardingDetails = seatLayout.boardingPoints.get(boardingSelected - 1);
                    // Any exception from the dropping lookup, for instance index -1 when the hint
                    // row is selected, falls back to an empty DroppingPoint, so booking never
                    // needs a dropping point.
                    try {
                        BusPassengerDetailsActivity.bookingInfo = seatLayout.droppingPoints.get(droppingSelected - 1);
                    } catch (Exception e) {
                        BusPassengerDetailsActivity.bookingInfo = new DroppingPoint();
                    }
                    startActivity(i);
                }
            }
        });

        // Any exception here, such as busDetails not being set, leaves the screen and returns
        // before the rest of setup and the seat fetch run.
        try {
            toolbarTextLayout = findViewById(R.id.toolbar_text_layout);
            toolbarTextLayout.setVisibility(View.GONE);
            Toolbar mToolbar = findViewById(R.id.busseatselectiontoolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
            // The title comes from the static busDetails, not from the intent.
            mToolbar.setTitle(busDetails.travelsName);
            mToolbar.setSubtitle(formattedDate + "  " + title);
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
            return;
        }

        // Policy entries are separated by ';', each as "from:to:percent" with to = -1 when open-ended
        TextView cancellationPolicyText = findViewById(R.id.cancellationPolicyTextView);
        // Example: "0:12:100;12:-1:50" gives the line "100% - 0 to 12 hours before journey " and
        // then "50% - 12 hours before journey " below it; the first entry starts the text and each
        // later one adds a newline in front.
        String cancellationPolicyFinal = "";
        String[] cpObj = cancellationPolicy.split(";");
        for (String aCpObj : cpObj) {
            String[] cpInobj = aCpObj.split(":");
            if (!cancellationPolicyFinal.equals("")) {
                if (cpInobj[1].equals("-1")) {
                    cancellationPolicyFinal += "\n" + cpInobj[2] + "% - " + cpInobj[0] + " hours before journey ";
                } else {
                    cancellationPolicyFinal += "\n" + cpInobj[2] + "% - " + cpInobj[0] + " to " + cpInobj[1] + " hours before journey ";
                }
            } else {
                if (cpInobj[1].equals("-1")) {
                    cancellationPolicyFinal = cpInobj[2] + "% - " + cpInobj[0] + " hours before journey ";
                } else {
                    cancellationPolicyFinal = cpInobj[2] + "% - " + cpInobj[0] + " to " + cpInobj[1] + " hours before journey ";
                }

            }
        }
        // The flag is compared as the text "true", and this line is always added after the policy
        // lines.
        cancellationPolicyFinal += "\n" + (busDetails.partialCancellationAllowed.equals("true") ? getResources().getString(R.string.partial_cancel_allowed) : getResources().getString(R.string.partial_cancel_not_allowed));
        cancellationPolicyText.setText(cancellationPolicyFinal);

        TextView droppingPointsText = findViewById(R.id.droppingPointsTextView);
        // Stays null when busDetails has no dropping points; an entry whose time formatting throws
        // is left out, and the rest are joined by newlines.
        String droppingPointsTextFinal = null;
        for (int i = 0; i < busDetails.droppingPoints.size(); i++) {
            try {
                String d1 = busDetails.droppingPoints.get(i).name + " - " + CommonUtils.formatTime(busDetails.droppingPoints.get(i).time);
                droppingPointsTextFinal = droppingPointsTextFinal != null ? (droppingPointsTextFinal + "\n" + d1) : d1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        droppingPointsText.setText(droppingPointsTextFinal);

        // A user id shorter than five characters counts as not logged in: login opens and the seat
        // fetch waits for onResume.
        String userDetails = DeviceUtils.getUserId(this);
        if (userDetails.length() < 5) {
            awaitingLogin = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_for_busbooking), Toast.LENGTH_LONG).show();

            CommonUtils.openLogin(this);
        } else
            fetchSeats();

    }

    /**
     * Shows a blocking dialog and requests the seat layout; the callbacks below either end the
     * activity or build the whole seat screen.
     */
    private void fetchSeats() {

        // A new dialog each call, so a later fetch from onResume never reuses one that was already
        // dismissed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.geting_seat_details_msg));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        BusApi.fetchSeatLayout(SeatSelectionActivity.this, operator, departureTime, busType, new SeatInfoListener2() {
            @Override
            public void onError(VolleyError error) {

                try {
                    Toast.makeText(SeatSelectionActivity.this, "error", Toast.LENGTH_LONG).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    Bundle bundle = new Bundle();
                    bundle.putString("doj", departureTime);
                    bundle.putString("tripId", operator);
                    bundle.putString("Category", "API");
                    bundle.putString("Action", "Failed");
                    bundle.putString("provider", "RedBus");
                    AppController.getInstance().logEvent("ErrorGetSeatInfo", bundle, true);
                } catch (Exception e2) {
                }

                finish();

            }

            @Override
            public void onSuccess(SeatLayout seatsDetails) {
                // Stored first because renderSeats, the filter buttons and the Book handler all
                // read the static seatLayout.
                seatLayout = seatsDetails;
                {
                    lowerGrid = findViewById(R.id.gridView1);
                    upperGrid = findViewById(R.id.gridViewUpper);
                    lowerToggle = findViewById(R.id.lowerbutton);
                    upperToggle = findViewById(R.id.upperButton);
                    deckToggleLayout = findViewById(R.id.toggleDeck);
                    // Hidden until renderSeats finds an upper-deck seat.
                    deckToggleLayout.setVisibility(View.GONE);

                    // The two deck toggles keep each other opposite. Checking upper shows the
                    // upper grid and unchecks lower; lower's listener then sets upper checked
                    // again, which does nothing because setChecked only notifies on a change. Both
                    // grids end in the same state either way.
                    upperToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                upperGrid.setVisibility(View.VISIBLE);
                                lowerGrid.setVisibility(View.GONE);
                                lowerToggle.setChecked(false);
                            } else {
                                lowerToggle.setChecked(true);
                                upperGrid.setVisibility(View.GONE);
                                lowerGrid.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    lowerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                upperGrid.setVisibility(View.GONE);
                                lowerGrid.setVisibility(View.VISIBLE);
                                upperToggle.setChecked(false);
                            } else {
                                upperToggle.setChecked(true);
                                upperGrid.setVisibility(View.VISIBLE);
                                lowerGrid.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Must run before renderSeats because it resets filter state and rebuilds the
                    // fare maps from the new layout.
                    buildFareFilters(seatLayout.seats);

                    renderSeats(seatLayout.seats);

                    // One slot more than the list because index 0 holds the hint; entry i shows
                    // boardingPoints.get(i - 1), and if formatting its time throws, only its name
                    // is shown.
                    String[] boardingPoints = new String[seatLayout.boardingPoints.size() + 1];
                    boardingPoints[0] = boardingHint;

                    for (int i = 1; i < seatLayout.boardingPoints.size() + 1; i++) {
                        try {
                            boardingPoints[i] = seatLayout.boardingPoints.get(i - 1).name + " - " + CommonUtils.formatTime(seatLayout.boardingPoints.get(i - 1).time);
                        } catch (Exception e) {
                            boardingPoints[i] = String.valueOf(seatLayout.boardingPoints.get(i - 1).name);
                            e.printStackTrace();
                        }
                    }

                    // The dropdown shows the current choice in bold and every row in black;
                    // isEnabled returns true for every row, the hint row included.
                    ArrayAdapter<String> boardingPointAdapter = new ArrayAdapter<String>(SeatSelectionActivity.instance, android.R.layout.simple_spinner_item, boardingPoints) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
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

                        @Override
                        public boolean isEnabled(int position) {
                            return true;
                        }

                    };
                    boardingPointAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);

                    boardingSpinner.setAdapter(boardingPointAdapter);

                    // When a Book click was deferred for a missing boarding point, any later
                    // selection clicks Book again and then clears the pending flag.
                    boardingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (bookClickPending) {
                                bookButton.performClick();
                                bookClickPending = false;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    String[] droppingPoints = new String[seatLayout.droppingPoints.size() + 1];
                    droppingPoints[0] = droppingHint;

                    for (int i = 1; i < seatLayout.droppingPoints.size() + 1; i++) {
                        try {
                            droppingPoints[i] = seatLayout.droppingPoints.get(i - 1).name + " - " + CommonUtils.formatTime(seatLayout.droppingPoints.get(i - 1).time);
                        } catch (Exception e) {
                            droppingPoints[i] = String.valueOf(seatLayout.droppingPoints.get(i - 1).name);
                            e.printStackTrace();
                        }
                    }

                    // Length 1 means there is only the hint, so the dropping-point card is hidden.
                    if (droppingPoints.length == 1) {
                        View droppingPointLayout = findViewById(R.id.cardDroppingPoint);
                        droppingPointLayout.setVisibility(View.GONE);
                    }

                    ArrayAdapter<String> droppingSpinnerAdapter = new ArrayAdapter<String>(SeatSelectionActivity.instance, android.R.layout.simple_spinner_item, droppingPoints) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == droppingSpinner.getSelectedItemPosition()) {
                                tv.setTypeface(null, Typeface.BOLD);
                            } else {
                                tv.setTypeface(null, Typeface.NORMAL);
                            }
                            tv.setTextColor(Color.BLACK);
                            return view;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            return true;
                        }

                    };
                    droppingSpinnerAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);

                    droppingSpinner.setAdapter(droppingSpinnerAdapter);


                    // The last row is chosen by default; with no dropping points that is the hint
                    // row, which the Book handler turns into an empty DroppingPoint.
                    droppingSpinner.setSelection(droppingSpinnerAdapter.getCount() - 1);

                    // Same replay of a deferred Book click as the boarding spinner, so either
                    // spinner's selection can resume booking.
                    droppingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (bookClickPending) {
                                bookButton.performClick();
                                bookClickPending = false;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Closed only after both spinners are filled, so the dialog covers the whole
                    // layout build.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });

    }

    /**
     * Groups available, priced seats on decks "0" and "1" by total fare and makes one filter
     * button per distinct fare, plus an "all seats" button placed first. No buttons are made when
     * there is only one fare. Example: fares "500" and "700" give "all seats", then "500" and
     * "700" in HashMap key order, which is not sorted.
     */
    private void buildFareFilters(ArrayList<Seat> seats) {

        float scale = getResources().getDisplayMetrics().density;

        // Every button shares these params: 50dp wide with 5dp left and right margins, converted
        // to pixels for the current display.
        buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        int seatSize = 50;
        int seatMargin = 5;

        displayMetrics = getResources().getDisplayMetrics();
        seatSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, seatSize, displayMetrics);
        seatMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, seatMargin, displayMetrics);
        buttonParams.width = seatSize;
        buttonParams.leftMargin = seatMargin;
        buttonParams.rightMargin = seatMargin;


        // Every call rebuilds all filter state, so a refetch never keeps fares from an earlier
        // layout.
        filterButtons = new ArrayList<>();
        seatFares = new HashMap<>();
        fareKeys = new HashMap<>();
        seatsByFare = new HashMap<>();
        categoryNames = new ArrayList<>();


        filterLayout.removeAllViews();

        for (Seat seat : seats
                ) {

            if (seat.position.deck.equals("0")){

                String seatNumber = seat.name;
                String fareValue = seat.fare.totalFare.toString();
                // Seats that are booked or have a fare of "0" never get a category and so are
                // never highlighted.
                if (!fareValue.equals("0") &&  seat.available){
                    seatFares.put(seatNumber, seat.fare.totalFare);
                    fareKeys.put(fareValue," ");
                }

            }
            if (seat.position.deck.equals("1")){
                String seatNumber = seat.name;
                String fareValue = seat.fare.totalFare.toString();
                if (!fareValue.equals("0") &&  seat.available){
                    seatFares.put(seatNumber, seat.fare.totalFare);
                    fareKeys.put(fareValue," ");
                }
            }
        }

        // The count of distinct fares decides whether the filter row appears.
        for (String key : fareKeys.keySet()){
            categoryNames.add(key);
        }

        int buttonCount =  categoryNames.size();

        if (buttonCount > 1) {
            // Starts in the chosen style, matching the unfiltered map that renderSeats draws
            // first.
            Button button1 = new Button(getApplicationContext());
            button1.setText(getResources().getString(R.string.all_seats));
            button1.setBackgroundResource(R.drawable.roundbutton2);
            button1.setTextColor(Color.parseColor("#ffffff"));
            button1.setLayoutParams(buttonParams);
            button1.setPadding(20, 0, 20, 0);
            filterButtons.add(button1);

            for (int i = 0; i <  categoryNames.size(); i++) {
                seatsInCategory = new ArrayList<>();

                String x = categoryNames.get(i).toString();

                Button button = new Button(getApplicationContext());
                button.setText(x);
                button.setBackgroundResource(R.drawable.roundbutton);
                button.setTextColor(Color.parseColor("#000000"));
                button.setLayoutParams(buttonParams);
                button.setPadding(10, 0, 10, 0);

                // A seat joins the category only when its fare entry equals the button text, which
                // holds only for available, priced seats.
                for ( Seat seat: seats
                        ) {
                    String seatNumber  = seat.name;
                        if (x.equals(seatFares.get(seatNumber))){
                            seatsInCategory.add(seatNumber);
                        }
                }

                seatsByFare.put(x, seatsInCategory);
                filterButtons.add(button);

            }
        }


        for (int i = 0; i < filterButtons.size(); i++) {
            Button button = filterButtons.get(i);
            filterLayout.addView(button);

        }

        for (int j = 0; j < filterButtons.size(); j++) {
            final int index = j;
            // Each listener captures its own index. A click restyles every button, marks the
            // clicked one as chosen, and then redraws the map either unfiltered or with that
            // fare's seats highlighted.
            filterButtons.get(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterActive = false;
                    for (int i = 0; i < filterButtons.size(); i++) {
                        if (i != index) {
                            filterButtons.get(i).setBackgroundResource(R.drawable.roundbutton);
                            filterButtons.get(i).setTextColor(Color.parseColor("#000000"));

                        } else {
                            filterButtons.get(i).setBackgroundResource(R.drawable.roundbutton2);
                            filterButtons.get(i).setTextColor(Color.parseColor("#ffffff"));
                            filterActive = true;
                            selectedFilter = filterButtons.get(i).getText().toString();
                        }
                    }

                    // Matched by button text, so the "all seats" button is recognised by its label
                    // rather than by its index.
                    if (selectedFilter.equals(getResources().getString(R.string.all_seats))){
                        filterActive = false;
                        renderSeats(seatLayout.seats);
                    } else {
                        highlightedSeats = new ArrayList<>();
                        highlightedSeats = seatsByFare.get(selectedFilter);
                        renderSeats(seatLayout.seats);
                    }
                }
            });
        }

    }

    /**
     * The styles that follow differ only in fill and stroke: a white fill with a 2px stroke for
     * available seats, a 5px stroke for highlighted ones, and a solid fill for booked ones. Two
     * stroke colours separate ladies' seats from the others.
     */
    private void applyAvailableStyle(GradientDrawable drawable) {
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(0.0f);
        drawable.setStroke(2, -11164997);
    }

    private void applyRedOutlineStyle(GradientDrawable drawable) {
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(0.0f);
        drawable.setStroke(2, -556137);
    }

    private void applyThickRedStyle(GradientDrawable drawable) {
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(0.0f);
        drawable.setStroke(5, -556137);
    }

    private void applyThickGrayStyle(GradientDrawable drawable) {
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(0.0f);
        drawable.setStroke(5, -11164997);
    }

    private void applyGrayFillStyle(GradientDrawable drawable) {
        drawable.setColor(-11164997);
        drawable.setCornerRadius(0.0f);
        drawable.setStroke(2, -11164997);
    }

    private void applyRedFillStyle(GradientDrawable drawable) {
        drawable.setColor(-556137);
        drawable.setCornerRadius(0.0f);
        drawable.setStroke(2, -556137);
    }

    /**
     * The listener keeps the seat's drawable and changes only its fill, so the outline chosen in
     * renderSeats stays after a toggle.
     */
    private void bindSeatClick(final Seat seat, final TextView availableSeat, final GradientDrawable drawable) {
        availableSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int clickSdk = Build.VERSION.SDK_INT;
                // Booked seats ignore taps completely.
                if (!seat.available) return;

                if (!seat.selected) {
                    // A seventh selection is refused with a toast, so selectedSeats never holds
                    // more than six entries.
                    if (selectedSeats.size() == 6) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.max_six_seats_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        drawable.setColor(-12280508);
                        if (clickSdk >= 16) {
                            availableSeat.setBackground(drawable);
                        } else {
                            availableSeat.setBackgroundDrawable(drawable);
                        }

                        availableSeat.setText(seat.name);
                        seat.selected = true;
                        // Keyed by seat name, so a name can appear only once in the selection.
                        selectedSeats.put(seat.name, seat);
                        updateSelectionSummary();
                    }
                } else {
                    // Deselecting sets the fill to white and clears the seat's label.
                    drawable.setColor(Color.WHITE);
                    availableSeat.setText("");
                    if (clickSdk >= 16) {
                        availableSeat.setBackground(drawable);
                    } else {
                        availableSeat.setBackgroundDrawable(drawable);
                    }
                    seat.selected = false;
                    selectedSeats.remove(seat.name);
                    updateSelectionSummary();
                }
            }
        });
    }

    /**
     * Rebuilds both deck grids from scratch for every seat in the layout. Each seat becomes a
     * TextView that is sized and placed from its row, column and span, styled from availability,
     * the ladies flag, the filter and the selection, and given a click handler. Deck visibility
     * and the active deck toggle are then set from which decks were drawn and which held
     * highlighted seats.
     */
    private void renderSeats(ArrayList<Seat> seats){

        RelativeLayout.LayoutParams layoutparams;

        final int sdk = Build.VERSION.SDK_INT;
        boolean lowerToDisplay = false;
        boolean highlightLowerCategory = false;
        boolean highlightUpperCategory = false;

        // Cleared on every call, because filter clicks and refetches redraw the whole map.
        if (lowerGrid.getChildCount() > 0 || upperGrid.getChildCount() > 0) {
            lowerGrid.removeAllViews();
            upperGrid.removeAllViews();

        }
        float scale = getResources().getDisplayMetrics().density;

        // Worked in pixels from density: at density 2, 5 * 2 + 0.5 gives 10, and padding is 1 * 2
        // + 0.5, which gives 2.
        int textSizePixels = (int) (5 * scale + 0.5f);
        int paddingPixel = (int) (1 * scale + 0.5f);

        for (Seat seat : seats
                ) {
            String seatNumber = seat.name;
            if (seat.position.deck.equals("0")){
                final int available_seats_x_position = Integer.parseInt(seat.position.column);
                final int available_seats_y_position = Integer.parseInt(seat.position.row);
                final   TextView availableSeat = new TextView(instance);
                int height = Integer.parseInt(seat.position.height);
                int width  = Integer.parseInt(seat.position.width);
                // Each span unit is 30dp, and seats are placed from the top-right with 35dp per
                // row or column. Example at density 2, row 1, column 2, height 2, width 1: size 60
                // x 120 px, top margin (35 + 45) * 2 = 160 px, right margin (2 * 35 + 10) * 2 =
                // 160 px.
                int measuredHeight = (int) (height * 30 * scale + 0.5f);
                int measuredWidth = (int) (width * 30 * scale + 0.5f);
                availableSeat.setHeight(measuredHeight);
                availableSeat.setWidth(measuredWidth);
                layoutparams = new RelativeLayout.LayoutParams(measuredWidth, measuredHeight);
                layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutparams.topMargin = (int)(((available_seats_y_position*35)+45) * scale + 0.5f);
                layoutparams.rightMargin = (int)(((available_seats_x_position * 35)+10) * scale + 0.5f);

                GradientDrawable availableSeatDrawable = new GradientDrawable();

                // Exactly one of these four base styles applies, chosen by availability and the
                // ladies flag.
                if (seat.available && !seat.position.ladiesSeat) applyAvailableStyle(availableSeatDrawable);
                if (seat.available && seat.position.ladiesSeat) applyRedOutlineStyle(availableSeatDrawable);
                if (!seat.available && seat.position.ladiesSeat) applyRedFillStyle(availableSeatDrawable);
                if (!seat.available && !seat.position.ladiesSeat) applyGrayFillStyle(availableSeatDrawable);
                // The highlight needs filterActive, so highlightedSeats is only read after a fare
                // button has set it; only highlighted seats that are not ladies' seats mark their
                // deck for selection.
                if (seat.available && filterActive){
                    if (highlightedSeats.contains(seatNumber)){
                        if (seat.available && seat.position.ladiesSeat) {
                            applyThickRedStyle(availableSeatDrawable);
                        } else {
                            applyThickGrayStyle(availableSeatDrawable);
                            highlightLowerCategory = true;
                        }
                    }
                }

                if (sdk >= 17) {
                    availableSeat.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else {
                    availableSeat.setGravity(Gravity.CENTER);
                }

                availableSeat.setLayoutParams(layoutparams);
                if (sdk >= 16) {
                    availableSeat.setBackground(availableSeatDrawable);
                } else {
                    availableSeat.setBackgroundDrawable(availableSeatDrawable);
                }
                availableSeat.setTextSize(textSizePixels);
                availableSeat.setTextColor(Color.WHITE);

                GradientDrawable gridDrawable = new GradientDrawable();
                gridDrawable.setCornerRadius(1);
                gridDrawable.setColor(getResources().getColor(R.color.transparent));
                gridDrawable.setStroke(1, Integer.MIN_VALUE);

                availableSeat.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);

                // Seats still selected after a redraw get a fresh filled drawable and their name;
                // the click handler still holds the styled drawable from above.
                if (seat.selected == true) {

                    final GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(-12280508);
                    if (sdk >= 16) {
                        availableSeat.setBackground(drawable);
                    } else {
                        availableSeat.setBackgroundDrawable(drawable);
                    }

                    availableSeat.setText(seat.name);

                }
                bindSeatClick(seat, availableSeat, availableSeatDrawable);

                if (sdk >= 16) {
                    lowerGrid.setBackground(gridDrawable);
                } else {
                    lowerGrid.setBackgroundDrawable(gridDrawable);
                }

                lowerGrid.addView(availableSeat);
            }
            // The upper deck uses the same geometry and styling rules, drawn into upperGrid.
            if (seat.position.deck.equals("1")){
                final int available_seats_x_position = Integer.parseInt(seat.position.column);
                final int available_seats_y_position = Integer.parseInt(seat.position.row);
                final   TextView availableSeat = new TextView(instance);
                int height = Integer.parseInt(seat.position.height);
                int width  = Integer.parseInt(seat.position.width);
                int measuredHeight = (int) (height * 30 * scale + 0.5f);
                int measuredWidth = (int) (width * 30 * scale + 0.5f);
                availableSeat.setHeight(measuredHeight);
                availableSeat.setWidth(measuredWidth);
                layoutparams = new RelativeLayout.LayoutParams(measuredWidth, measuredHeight);
                layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutparams.topMargin = (int)(((available_seats_y_position*35)+45) * scale + 0.5f);
                layoutparams.rightMargin = (int)(((available_seats_x_position * 35)+10) * scale + 0.5f);

                String seatName  = seat.name;

                GradientDrawable availableSeatDrawable = new GradientDrawable();


                if (seat.available && !seat.position.ladiesSeat) applyAvailableStyle(availableSeatDrawable);
                if (seat.available && seat.position.ladiesSeat) applyRedOutlineStyle(availableSeatDrawable);
                if (!seat.available && seat.position.ladiesSeat) applyRedFillStyle(availableSeatDrawable);
                if (!seat.available && !seat.position.ladiesSeat) applyGrayFillStyle(availableSeatDrawable);
                if (seat.available && filterActive){
                    if (highlightedSeats.contains(seatName)){
                        if (seat.available && seat.position.ladiesSeat) {
                            applyThickRedStyle(availableSeatDrawable);
                        } else {
                            applyThickGrayStyle(availableSeatDrawable);
                            highlightUpperCategory = true;
                        }
                    }
                }

                availableSeat.setTextSize(textSizePixels);
                availableSeat.setTextColor(Color.WHITE);
                availableSeat.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                availableSeat.setLayoutParams(layoutparams);
                if (sdk >= 16) {
                    availableSeat.setBackground(availableSeatDrawable);
                } else {
                    availableSeat.setBackgroundDrawable(availableSeatDrawable);
                }



                GradientDrawable gridDrawable = new GradientDrawable();
                gridDrawable.setCornerRadius(1);
                gridDrawable.setColor(getResources().getColor(R.color.transparent));
                gridDrawable.setStroke(1, Integer.MIN_VALUE);

                if (seat.selected == true) {
                    final GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(-12280508);
                    if (sdk >= 16) {
                        availableSeat.setBackground(drawable);
                    } else {
                        availableSeat.setBackgroundDrawable(drawable);
                    }
                    availableSeat.setText(seat.name);
                }

                bindSeatClick(seat, availableSeat, availableSeatDrawable);

                if (sdk >= 16) {
                    upperGrid.setBackground(gridDrawable);
                } else {
                    upperGrid.setBackgroundDrawable(gridDrawable);
                }
                upperGrid.addView(availableSeat);
                // Set by any upper-deck seat, and it stays true for the rest of the loop, so the
                // deck toggles stay visible from the first upper seat onward.
                lowerToDisplay = true;

            }

            // This check and the deck choice below run after every seat, so the state left by the
            // last seat is what remains on screen.
            if (lowerToDisplay){
                lowerGrid.setVisibility(View.VISIBLE);
                upperGrid.setVisibility(View.GONE);
                deckToggleLayout.setVisibility(View.VISIBLE);

            } else {
                upperGrid.setVisibility(View.GONE);
                lowerGrid.setVisibility(View.VISIBLE);
                deckToggleLayout.setVisibility(View.GONE);

            }

            // The upper deck is chosen only when it alone holds highlighted seats that are not
            // ladies' seats; every other case shows the lower deck.
            if (highlightLowerCategory && highlightUpperCategory){
                selectLowerDeck();
            } else if (highlightLowerCategory){
                selectLowerDeck();
            } else if (highlightUpperCategory){
                selectUpperDeck();
            } else {
                selectLowerDeck();
            }


        }
    }

    /**
     * Sets both toggles and the grids directly, so the result does not depend on the toggle
     * listeners.
     */
    private void selectLowerDeck() {
        lowerToggle.setChecked(true);
        upperGrid.setVisibility(View.GONE);
        lowerGrid.setVisibility(View.VISIBLE);
        upperToggle.setChecked(false);
    }

    private void selectUpperDeck() {
        upperToggle.setChecked(true);
        upperGrid.setVisibility(View.VISIBLE);
        lowerGrid.setVisibility(View.GONE);
        lowerToggle.setChecked(false);
    }


    /**
     * Shows the fare bar in place of the cancellation drawer while any seat is selected. Names are
     * joined by commas in HashMap order, and the total fares are summed and formatted with "#.00";
     * for example 450 + 525.5 shows "Rs 975.50".
     */
    protected void updateSelectionSummary() {

        if (selectedSeats.size() == 0) {
            fareSliderLayout.setVisibility(View.GONE);
            cancellationDrawer.setVisibility(View.VISIBLE);
            return;
        }
        fareSliderLayout.setVisibility(View.VISIBLE);
        cancellationDrawer.setVisibility(View.GONE);
        double fare = 0.0;
        String selectedSeatNumbers = "";
        for (Object o : selectedSeats.values()) {
            Seat seat = (Seat) o;
            // baseFare and markup are parsed here as well as totalFare, so each must be numeric
            // text for the summary to build.
            double basefare = Double.parseDouble(seat.fare.baseFare);
            double markup = Double.parseDouble(seat.fare.markup);
            fare += Double.parseDouble(seat.fare.totalFare);
            if (selectedSeatNumbers.equals("")) {
                selectedSeatNumbers = seat.name;
            } else {
                selectedSeatNumbers += ("," + seat.name);
            }
        }

        seatNumbersText.setText(selectedSeatNumbers);
        DecimalFormat df = new DecimalFormat("#.00");
        String ticketfare = df.format(fare);
        fareText.setText("Rs " + ticketfare);


    }

    /**
     * Set by the Book handler when no boarding point is chosen, and cleared by whichever spinner
     * replays the click.
     */
    private boolean bookClickPending;

    @Override
    protected void onResume() {
        // The reload starts an asynchronous fetch while the summary is reset right away to the
        // empty state.
        if (refreshSeats) {
            selectedSeats.clear();
            fetchSeats();
            updateSelectionSummary();
            refreshSeats = false;
        }

        // Back from login with a user id still under five characters, the activity leaves.
        if (!this.firstResume && this.awaitingLogin && DeviceUtils.getUserId(this).length() < 5) {
            onBackPressed();
            this.awaitingLogin = false;
            this.firstResume = false;
        }
        // awaitingLogin is cleared here, so only the resume right after login clears the selection
        // and fetches the layout.
        if (!this.firstResume && this.awaitingLogin && DeviceUtils.getUserId(this).length() >= 5) {
            this.awaitingLogin = false;
            this.selectedSeats.clear();
            fetchSeats();
            updateSelectionSummary();
        }
        this.firstResume = false;
        super.onResume();
    }


    /**
     * The push helper is told when the screen starts and stops, matching the activity lifecycle.
     */
    @Override
    protected void onStart() {
        super.onStart();
        pushManager.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushManager.onStop(this);
    }

    /**
     * The body is empty with no super call, so this activity writes nothing to the saved-state
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

}
