/*
 * Collects a train journey so the user can order food on board, either from a 10-character PNR or
 * from a 5-digit train number plus boarding station and journey date, and then opens
 * RailRestroOutletLists with the result. On the train-number path, typing five digits loads the
 * schedule from BookingDatabase or from the schedule API. That schedule fills the station spinner
 * with "NAME - CODE" items and fills stationDayMap with per-station weekday flags, and the
 * Continue button checks the chosen date against those flags. On the PNR path, a stored upcoming
 * booking is used when one exists; otherwise BookingSession fetches the PNR status. Both paths end
 * in openOutletLists, which reads the shared fields trainName, pnrNumber and pnrFetched, so those
 * fields must be set before it is called. onCreate wires every listener and finishes by passing
 * the launch intent to onNewIntent, so a "pnr" extra starts a fetch at once.
 */
package com.bradevik.lite.railrestro;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.DatePickerFragment;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppTheme;
import com.bradevik.lite.helpers.CityNameFormatter;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.BookingSession;
import com.bradevik.lite.helpers.PnrCallback;
import com.bradevik.lite.helpers.RecentTrainStore;
import com.bradevik.lite.helpers.SavedPnrAdapter;
import com.bradevik.lite.helpers.TrainTagAdapter;
import com.bradevik.lite.helpers.VoiceInputHandler;
import com.bradevik.lite.trainbooking.model.TrainTag;
import com.bradevik.models.BookingDetails;
import com.bradevik.models.SavedTrip;
import com.bradevik.models.StationInfo;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static instance field is the Context that the listeners, dialogs, toasts and adapters below
 * use. It is assigned in onCreate before any of them can run.
 */
public class RestroEntryActivity extends AppCompatActivity {

    /**
     * Holds the most recently created instance of this activity. It is reassigned on every
     * onCreate.
     */
    public static RestroEntryActivity instance;
    public static boolean isForeground;
    /**
     * onCreate configures this picker with journeyDateText as its date view and "railRestro" as
     * its caller name. The chosen date comes back through onDateSelected or onDatePicked, which
     * set journeyDate.
     */
    final DatePickerFragment datePicker = new DatePickerFragment();
    ProgressDialog progressDialog = null;
    Dialog savedPnrDialog;
    TextView choosePnrText;
    /**
     * Holds only upcoming-trip bookings whose journey date is today or later; onCreate filters
     * them once. hasSavedPnr is true exactly when at least one booking passed that filter.
     */
    ArrayList<BookingDetails> savedPnrs;
    boolean hasSavedPnr;
    /**
     * Forwarded to the outlet list by openOutletLists. It is filled from the cached trip, the
     * schedule response, a stored booking or a fetched PNR, whichever path ran last.
     */
    String trainName;
    /**
     * Seven '1'/'0' flags, Monday first, in the format isRunningOnDate reads. For example,
     * "1010100" means the train runs on Monday, Wednesday and Friday.
     */
    String runDays;
    ArrayList<StationInfo> stations;
    /**
     * Read by the Continue button once journeyDateText is non-empty. onDatePicked sets this field
     * and the text together.
     */
    Date journeyDate;
    private TrainTagAdapter trainAdapter;
    private LinearLayout stationsLayout;
    private String trainNo;
    private String boardingCode;
    private String boardingName;
    private EditText pnrEdit;
    private AutoCompleteTextView trainNumEdit;
    private Button fetchPnrButton;
    private Button continueButton;
    private Spinner stationSpinner;
    private TextView journeyDateText;
    private TextView requiredDateText;
    private LinearLayout dateLayout;
    private LinearLayout spinnerLayout;
    private RelativeLayout myOrdersLayout;
    private ScrollView scrollView;
    private ImageView voiceButton;
    /**
     * Maps each station code to the run-day flags returned by CommonUtils.shiftRunDays for that
     * station's day count. isRunningOnDate checks the boarding station's entry, not the train's
     * origin flags.
     */
    private HashMap<String, String> stationDayMap;
    private ArrayList<TrainTag> savedTrains = new ArrayList<TrainTag>();
    /**
     * pnrNumber and pnrFetched travel to the outlet list as "pnrString" and "isPNRFetched". The
     * Continue path resets them to "" and false so a train-number search is not reported as a PNR
     * search.
     */
    private String pnrNumber = "";
    private boolean pnrFetched = false;
    /**
     * dd-MM-yyyy is the format of the doj extra and of PNR dates. yyyy-MM-dd is used only for the
     * round trip into isRunningOnDate. Locale.ENGLISH keeps the digits and separators fixed
     * whatever the device locale.
     */
    final SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    final SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Handles a tap on the recent-train dropdown. It writes the chosen number into trainNumEdit,
     * and that text change then drives the schedule lookup in afterTextChanged.
     */
    AdapterView.OnItemClickListener trainItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String trainNum = "";

            // Items that are not a TrainTag give only a number through toString, and trainName
            // keeps its previous value.
            if (trainAdapter.getItem(position) instanceof TrainTag) {
                TrainTag trainTag = (TrainTag) trainAdapter.getItem(position);
                trainNum = trainTag.getTrainNumber().trim();
                trainName = trainTag.getTrainName().trim();
            } else {
                trainNum = trainAdapter.getItem(position).toString();
            }

            // Left-pads with zeros to five characters. For "123" the pattern becomes "%02d%s", so
            // format(…, 0, "123") gives "00123". An empty string becomes "00000".
            if (trainNum.length() < 5) {
                trainNum = String.format("%0" + (5 - trainNum.length()) + "d%s", 0, trainNum);
            }

            // Non-digits are removed after padding, so a padded value containing letters can end
            // up shorter than five. Setting the text fires afterTextChanged, which starts the
            // schedule lookup only at exactly five numeric characters.
            trainNumEdit.setText(trainNum.replaceAll("\\D+", ""));
            trainNumEdit.setSelection(trainNumEdit.getText().length());
            trainNumEdit.dismissDropDown();

        }
    };

    public RestroEntryActivity() {
        new SimpleDateFormat("EEE,dd MMM yyyy", Locale.ENGLISH);
        new SimpleDateFormat("dd MMMM, EEEE", Locale.ENGLISH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(AppTheme.currentTheme);
        setContentView(R.layout.restro_entry_activity);

        // Assigned before any listener is created, because the click handlers and callbacks use
        // instance as their Context.
        instance = this;

        // Initialises shared app data only when it is still null. A failure is only logged, and
        // setup continues.
        try {
            if (MainActivity.appData == null) {
                MainActivity.initAppData(RestroEntryActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar bookingToolbar = findViewById(R.id.foodBookingEntry_toolbar);
        TextView toolbarText = bookingToolbar.findViewById(R.id.toolbar_title);
        toolbarText.setText(R.string.order_food_title);
        bookingToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        bookingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pnrEdit = findViewById(R.id.EditTextPNR);
        trainNumEdit = findViewById(R.id.EditTextTrainNum);
        fetchPnrButton = findViewById(R.id.btnFetchFromPNR);
        continueButton = findViewById(R.id.btnContinue);
        stationSpinner = findViewById(R.id.spinnerStationName);
        journeyDateText = findViewById(R.id.tvJourneyDate);
        requiredDateText = findViewById(R.id.tvRequiredDate);
        dateLayout = findViewById(R.id.dateLayout);
        spinnerLayout = findViewById(R.id.spinnerLayout);
        scrollView = findViewById(R.id.scrollView);
        choosePnrText = findViewById(R.id.tvChoosePNR);
        stationsLayout = findViewById(R.id.stationsLayout);
        myOrdersLayout = findViewById(R.id.myorders);

        myOrdersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iStart = new Intent(instance, FoodBookingsActivity.class);
                startActivity(iStart);
            }
        });

        voiceButton = findViewById(R.id.voiceui);
        voiceButton.setVisibility(View.GONE);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceSearch();
            }
        });

        final Calendar calendarInstance = Calendar.getInstance();

        // Recent trains are read once per creation and closed straight away. The one-character
        // dropdown in afterTextChanged shows this snapshot.
        RecentTrainStore recentTrainStore = new RecentTrainStore(this);
        savedTrains = recentTrainStore.getRecentTrains();
        recentTrainStore.close();

        String minDate = dateFormat3.format(calendarInstance.getTime());

        // Starting with empty text makes the Continue button demand a date until one is picked.
        journeyDateText.setText("");

        Bundle b = new Bundle();
        b.putString("activity", "railRestro");

        datePicker.setArguments(b);
        datePicker.setDateView(journeyDateText);
        datePicker.setCallerName("railRestro");

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips show while the fragment is already added, so repeated taps do not add the
                // picker twice.
                if (datePicker != null && !datePicker.isAdded())
                    datePicker.show(instance.getSupportFragmentManager(), "datePicker");

            }
        });

        // Toggles between the train-number and PNR layouts. The label then names the mode the user
        // can switch to. Only the switch to train search is logged, and both directions clear the
        // train info panel.
        findViewById(R.id.tvSearchBy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (findViewById(R.id.searchByTrainLayout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.searchByTrainLayout).setVisibility(View.GONE);
                    findViewById(R.id.searchByPnrLayout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvSearchBy)).setText(getResources().getString(R.string.search_with_train));
                } else {
                    findViewById(R.id.searchByTrainLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.searchByPnrLayout).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tvSearchBy)).setText(getResources().getString(R.string.search_with_pnr));

                    try {
                        Bundle bundle = new Bundle();
                        AppController.getInstance().logEvent("RestroSearchByTrainClick", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                clearTrainInfo();
            }
        });

        stationSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view,
                                               int i, long l) {

                        // Position 0 is the "select station" hint, which populateStationSpinner
                        // disables. A new adapter lands on position 0, so it is ignored here
                        // rather than parsed.
                        if (i != 0) {
                            try {
                                // Items are built as "NAME - CODE" at 393 and 986. The text before
                                // the last '-' is the name and the text after it is the code. An
                                // item with no '-' throws and is caught below, which leaves the
                                // previous boardingName and boardingCode in place.
                                String selectedItem = stationSpinner.getSelectedItem().toString();
                                boardingName = selectedItem
                                        .substring(0, selectedItem.lastIndexOf("-")).trim();

                                boardingCode = selectedItem
                                        .substring(selectedItem.lastIndexOf("-") + 1).trim();

                                // Removes the error border that the Continue button sets when no
                                // station has been chosen.
                                spinnerLayout
                                        .setBackgroundResource(R.drawable.edittext_noborder);

                                clearTrainInfo();

                                try {
                                    Bundle bundle = new Bundle();
                                    AppController.getInstance().logEvent("RestroBoardPointSelected", bundle, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        pnrEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables fetching at exactly ten trimmed characters. The fetch click handler
                // still rejects text shorter than ten on its own.
                if (s.toString().trim().length() == 10) {
                    fetchPnrButton.setEnabled(true);
                    try {
                        Bundle bundle = new Bundle();
                        AppController.getInstance().logEvent("RestroSearchPnrEntered", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // The autocomplete dropdown starts filtering after two typed characters.
        trainNumEdit.setThreshold(2);

        trainNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, scrolls so the top of the view sits at the bottom edge of the station
                // spinner layout.
                if (hasFocus)
                    scrollView.scrollTo(trainNumEdit.getScrollX(),
                            spinnerLayout.getBottom());
            }
        });

        trainNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // Five numeric characters count as a complete train number. isNumeric also
                    // accepts a leading minus or a decimal point, so "-1234" passes this check.
                    if (s.length() == 5 && isNumeric(s.toString())) {

                        try {
                            Bundle bundle = new Bundle();
                            AppController.getInstance().logEvent("RestroTrainNumEntered", bundle, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Hides the soft keyboard so the station spinner and date row, which
                        // appear next, are not covered.
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        trainNumEdit.dismissDropDown();
                        trainNo = trainNumEdit.getText().toString().trim();

                        // Opened only for this lookup and closed after the try block, whichever
                        // branch ran.
                        BookingDatabase bookingDatabase = new BookingDatabase(getApplicationContext());

                        try {
                            // Any exception from here to the end of this try, such as a missing
                            // trip or a non-numeric day count, is caught silently below. In that
                            // case neither the cached list nor a fetch fills the spinner.
                            SavedTrip savedTrip = bookingDatabase.getTrainInfo(trainNo);

                            runDays = savedTrip.runDays;
                            trainName = savedTrip.trainName;

                            String tag = "afterTextChanged: " + trainName;

                            // Use the cached schedule when it is stored, otherwise load it
                            if (bookingDatabase.hasSchedule(trainNo)) {
                                // Builds the same spinner items and stationDayMap that
                                // fetchTrainSchedule builds from a network response, but from the
                                // stored stations.
                                stations = new ArrayList<StationInfo>();
                                stations = new ArrayList<StationInfo>(bookingDatabase.getStations(trainNo).values());

                                ArrayList<String> stationName = new ArrayList<String>();
                                stationDayMap = new HashMap<String, String>();

                                stationName.add(getResources().getString(R.string.selectstation));

                                for (int i = 0; i < stations.size(); i++) {
                                    stationName.add(stations.get(i).stationName.toUpperCase()
                                            + " - " + stations.get(i).stationCode);
                                    // Integer.parseInt needs dayCount to be digits. Otherwise the
                                    // whole cached branch falls through to the catch.
                                    String daysOfRun = CommonUtils.shiftRunDays(runDays,
                                            Integer.parseInt(stations.get(i).dayCount));

                                    stationDayMap.put(stations.get(i).stationCode, daysOfRun);

                                }

                                populateStationSpinner(stationName);
                            } else {
                                fetchTrainSchedule(trainNo);
                            }
                        } catch (Exception e) {
                            String tag = "afterTextChanged: " + e.toString();

                        }

                        bookingDatabase.close();

                        // Only warns about the missing connection; a cached schedule has already
                        // been shown at this point.
                        if (!CommonUtils.isNetworkAvailable(instance)) {
                            Toast.makeText(
                                    instance,
                                    getResources().getString(
                                            R.string.no_internet_connection_text),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (s.length() == 1) {

                        // With no recent trains there is nothing to suggest, so the method returns
                        // without setting an adapter.
                        if (savedTrains.size() == 0 || savedTrains == null)
                            return;

                        // The adapter is rebuilt from savedTrains on each first keystroke and
                        // installed together with the click listener that pads and strips the
                        // chosen number.
                        trainAdapter = new TrainTagAdapter(instance, R.layout.train_tag, savedTrains, true);
                        trainNumEdit.setAdapter(trainAdapter);
                        trainNumEdit.setOnItemClickListener(trainItemClickListener);

                        trainNumEdit.showDropDown();

                        trainNumEdit.setSelection(trainNumEdit.getText().length());
                    } else if (s.length() < 5) {
                        stationSpinner.setAdapter(null);
                        findViewById(R.id.boardingStationLayout).setVisibility(
                                View.GONE);
                        findViewById(R.id.boardingDateLayout).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        trainNumEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Returns false in every case, so the system's default editor action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    if (trainNumEdit.length() == 5) {

                    }

                }
                return false;
            }
        });

        // Checks run in a fixed order: train number length, station chosen (position 0 is the
        // hint), network, and then a non-empty date. Only after all four pass is the weekday check
        // run and the outlet list opened.
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(RestroEntryActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if (trainNumEdit.getText().toString().length() < 5) {
                    Toast.makeText(
                            instance,
                            getResources().getString(R.string.enter_valid_trainno),
                            Toast.LENGTH_SHORT).show();
                } else if (stationSpinner.getSelectedItemPosition() == 0) {
                    spinnerLayout
                            .setBackgroundResource(R.drawable.edittext_errorborder);
                } else {
                    if (!CommonUtils.isNetworkAvailable(instance)) {
                        Toast.makeText(
                                instance,
                                getResources().getString(
                                        R.string.no_internet_connection_text),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The date is required here by its display text; journeyDate is set alongside
                    // that text in onDatePicked.
                    if (journeyDateText.getText().toString().equals("")) {
                        requiredDateText.setVisibility(View.VISIBLE);
                        requiredDateText.setText(getResources().getString(
                                R.string.required));
                        dateLayout
                                .setBackgroundResource(R.drawable.edittext_errorborder);
                    } else {
                        clearTrainInfo();

                        Date date = journeyDate;

                        // boardingCode comes from the spinner's selected item, and its run-day
                        // flags come from stationDayMap. On a mismatch, isRunningOnDate shows its
                        // own dialog and nothing is opened.
                        if (isRunningOnDate(stationDayMap.get(boardingCode),
                                dateFormat3.format(date))) {
                            // Clears PNR state and re-reads the train number from the field,
                            // because openOutletLists forwards these values.
                            pnrNumber = "";
                            pnrFetched = false;
                            trainNo = trainNumEdit.getText().toString().trim();

                            String doj = dateFormat2.format(date);

                            openOutletLists(trainNo, doj, boardingCode);
                            try {
                                Bundle bundle = new Bundle();
                                AppController.getInstance().logEvent("RestroContinueClick", bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            }

        });

        // Rejects input when there is no network or the PNR is shorter than ten characters.
        // Otherwise a stored booking in "upcomingTrips" is preferred over a network fetch.
        fetchPnrButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(RestroEntryActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if (!CommonUtils.isNetworkAvailable(instance)) {
                    Toast.makeText(
                            instance,
                            getResources().getString(
                                    R.string.no_internet_connection_text),
                            Toast.LENGTH_SHORT).show();
                } else if (pnrEdit.getText().toString().length() < 10) {
                    Toast.makeText(
                            instance,
                            getResources().getString(R.string.validpnr),
                            Toast.LENGTH_SHORT).show();
                } else {
                    clearTrainInfo();

                    // On the stored-booking path pnrFetched keeps its previous value.
                    // fetchPnrDetails' success callback and onNewIntent are where it is set to
                    // true.
                    pnrNumber = pnrEdit.getText().toString();
                    BookingDetails bookingDetails = null;

                    BookingDatabase bookingDatabase = new BookingDatabase(getApplicationContext());
                    bookingDetails = bookingDatabase.getBooking("upcomingTrips", pnrNumber);
                    bookingDatabase.close();

                    // A stored booking supplies the train number, journey date and boarding code
                    // directly, so no request is made.
                    if (bookingDetails != null) {
                        trainName = bookingDetails.trainName;
                        openOutletLists(bookingDetails.trainNumber,
                                bookingDetails.dateOfJourney, bookingDetails.boardingStationCode);
                    } else {
                        fetchPnrDetails(pnrNumber);
                    }

                    try {
                        Bundle bundle = new Bundle();
                        AppController.getInstance().logEvent("RestroFetchFromPNRClick", bundle, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        });

        // Builds savedPnrs from stored upcoming trips, keeping a booking when its journey date is
        // today or later. Formatting and re-parsing today drops the time of day, so a booking
        // dated today compares as 0 and is kept, while yesterday's compares as -1 and is dropped.
        SimpleDateFormat sdfBookingDB = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        Calendar c = Calendar.getInstance();

        ArrayList<BookingDetails> bookingDetails = loadUpcomingTrips();

        hasSavedPnr = false;
        savedPnrs = new ArrayList<>();

        for (BookingDetails booking : bookingDetails) {

            try {

                // Today's date with the time part dropped
                Date journeyDate = sdfBookingDB.parse(sdfBookingDB.format(c.getTime()));

                // Journey date of the saved booking
                Date bookingDate = sdfBookingDB.parse(booking.dateOfJourney);

                if (bookingDate.compareTo(journeyDate) >= 0) {
                    savedPnrs.add(booking);
                    hasSavedPnr = true;
                }

            } catch (ParseException e) {
                // A booking whose date does not parse as dd-MM-yyyy is left out of the list.
                e.printStackTrace();
            }

        }

        // Built once from the filtered list. The dialog shows this same list for as long as the
        // activity lives.
        final SavedPnrAdapter savedPnrAdapter = new SavedPnrAdapter(
                instance, savedPnrs);

        choosePnrText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(RestroEntryActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // With no upcoming saved PNR, a toast replaces the chooser dialog.
                if (!hasSavedPnr) {
                    Toast.makeText(
                            instance,
                            getResources()
                                    .getString(R.string.no_searched_pnr),
                            Toast.LENGTH_SHORT).show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            instance);
                    builder.setNegativeButton(getResources()
                            .getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    dialog.dismiss();
                                }
                            });

                    View dialogview = getLayoutInflater().inflate(
                            R.layout.dialog_listview, null);

                    ((TextView) dialogview
                            .findViewById(R.id.tvDialogHeading))
                            .setText(getResources().getString(
                                    R.string.saved_pnr));

                    ListView listview = (ListView) dialogview
                            .findViewById(R.id.listview);

                    listview.setDivider(null);
                    listview.setAdapter(savedPnrAdapter);

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view,
                                                int arg2, long arg3) {
                            // Copies the row's PNR into the field and then runs the fetch button's
                            // handler. That handler re-reads the field into pnrNumber and chooses
                            // between a stored booking and a network fetch.
                            pnrEdit.setText(((TextView) view.findViewById(R.id.tvPNR)).getText());
                            pnrEdit.setSelection(pnrEdit.getText().length());

                            pnrNumber = savedPnrs.get(arg2).pnr;
                            fetchPnrButton.performClick();

                            try {
                                Bundle bundle = new Bundle();
                                AppController.getInstance().logEvent("RestroPnrFilledFrmChoose", bundle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // savedPnrDialog is assigned before the dialog is shown, so it is set
                            // whenever a row can be tapped.
                            if (savedPnrDialog != null
                                    && savedPnrDialog.isShowing())
                                savedPnrDialog.dismiss();
                        }
                    });

                    builder.setView(dialogview);

                    savedPnrDialog = builder.create();
                    savedPnrDialog.show();

                }

            }
        });

        // A non-zero "notificationId" extra means the screen was opened from a notification. The
        // open is logged and that notification is cancelled; failures are ignored.
        if (getIntent().getIntExtra("notificationId", 0) != 0) {
            try {

                CommonUtils.logNotificationOpened(getIntent());

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(getIntent().getIntExtra("notificationId", 0));
            } catch (Exception e) {

            }
        }

        // Runs the launch intent through the same handler as later intents, so a "pnr" extra at
        // startup triggers a fetch.
        onNewIntent(getIntent());
    }

    /**
     * Starts RailRestroOutletLists with the train number, journey date and station code it is
     * given. trainName, pnrFetched and pnrNumber are read from the fields, so callers set those
     * first.
     */
    private void openOutletLists(String trainNo, String doj, String stationCode) {
        String tag = "callIntent: " + trainName;
        final Intent iCallOtlLists = new Intent(instance,
                RailRestroOutletLists.class);
        Bundle extras = new Bundle();
        extras.putString("trainNo", trainNo);
        extras.putString("trainName", trainName);
        extras.putString("doj", doj);
        extras.putString("stationCode", stationCode);


        extras.putBoolean("isPNRFetched", pnrFetched);
        extras.putString("pnrString", pnrNumber);
        iCallOtlLists.putExtras(extras);
        startActivity(iCallOtlLists);
    }

    /**
     * Asks a speech recogniser for free-form English input under request code 111, which
     * onActivityResult matches. A toast is shown when no recogniser activity exists.
     */
    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        try {
            startActivityForResult(intent, 111);
        } catch (ActivityNotFoundException e) {
            Toast t = Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.nospeechtext),
                    Toast.LENGTH_SHORT);
            t.show();
        }
    }

    /**
     * Hides the train info panel and removes all station rows. This is called before every new
     * search or selection.
     */
    private void clearTrainInfo() {
        findViewById(R.id.trainInfoLayout).setVisibility(View.GONE);
        stationsLayout.removeAllViews();
    }

    // daysOfRun holds one '1'/'0' flag per weekday, Monday first
    private boolean isRunningOnDate(String daysOfRun, String reservationDate) {
        // Maps DAY_OF_WEEK to a flag index, Monday 0 through Sunday 6. For example, a Saturday
        // date with "0000011" reads index 5, finds '1', and returns true. A null or short flag
        // string throws and counts as not running. If the date fails to parse, c keeps the current
        // time, so today's weekday is checked.
        boolean isRunning = false;

        Calendar c = Calendar.getInstance();

        try {
            c.setTime(dateFormat3.parse(reservationDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
                    && daysOfRun.charAt(0) == '1') {
                isRunning = true;
            }

            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY
                    && daysOfRun.charAt(1) == '1') {
                isRunning = true;
            }

            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY
                    && daysOfRun.charAt(2) == '1') {
                isRunning = true;
            }

            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY
                    && daysOfRun.charAt(3) == '1') {
                isRunning = true;
            }

            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY
                    && daysOfRun.charAt(4) == '1') {
                isRunning = true;
            }

            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    && daysOfRun.charAt(5) == '1') {
                isRunning = true;
            }

            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                    && daysOfRun.charAt(6) == '1') {
                isRunning = true;
            }

        } catch (Exception e) {
            isRunning = false;
            e.printStackTrace();
        }

        if (isRunning) {
            return true;

        } else {
            // The dialog names the boarding station and the weekday. The OK button only closes it,
            // and the same text is logged as "RestroTrainDontRunError" before returning false.
            AlertDialog.Builder builder = new AlertDialog.Builder(instance);

            builder.setTitle("");
            builder.setMessage("\nTrain does not run from "
                    + boardingName
                    + " on "
                    + c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
                    Locale.ENGLISH) + "\n" + "\n" + " Please select a correct date");

            builder.setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.show();
            try {
                String error = "Train does not run from " + boardingName
                        + " on "
                        + c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
                        Locale.ENGLISH);
                Bundle bundle = new Bundle();
                bundle.putString("Error", error);
                AppController.getInstance().logEvent("RestroTrainDontRunError", bundle, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

    }


    private boolean isNumeric(String str) {
        // Matches an optional minus, digits and an optional decimal part. "12345", "-1234" and
        // "12.34" all match, while "" and "12a45" do not.
        return str.matches("-?\\d+(\\.\\d+)?"); // match a number with optional decimal.
    }

    /**
     * Repeats the network and length checks because it can be reached without the button. Every
     * path returns false, so the outcome is seen only through the callbacks.
     */
    private boolean fetchPnrDetails(String pnr) {

        if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
            return false;
        } else if (pnr.length() < 10) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.validpnr), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Stored before the request; the success callback reads BookingSession.pnr when it adds to
        // the PNR history.
        BookingSession.pnr = pnr;

        // Kept in the field so the callbacks can hide or dismiss it. Back cancels it, but a touch
        // outside does not.
        progressDialog = new ProgressDialog(instance);
        progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
        progressDialog.setMessage(getResources().getString(R.string.getting_details));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        BookingSession.fetchPnrStatus(instance, "GET", new PnrCallback() {

            @Override
            public void onError(VolleyError volleyError) {
                try {
                    progressDialog.hide();
                    Toast.makeText(instance, getResources().getString(R.string.networkerror_generic), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(BookingDetails bd) {
                try {
                    // An errorMessage that is the literal text "null" is treated the same as no
                    // error.
                    if (bd.errorMessage != null && !bd.errorMessage.equals("null")) {

                        String toastText = bd.errorMessage;

                        Toast.makeText(instance, toastText, Toast.LENGTH_SHORT).show();
                        try {
                            AppController.getInstance().trackEvent("Error Event", bd.errorMessage, null);
                        } catch (Exception e) {

                        }

                        progressDialog.hide();

                    } else {

                        // PNR history is one comma-joined string in "MyPref", added to only when
                        // the PNR is not already a substring of it. For example, an empty history
                        // becomes ",P", and adding Q then gives ",P,Q".
                        SharedPreferences shared = instance.getSharedPreferences("MyPref",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        String pnrlist = shared.getString("PNRHistory", "");

                        if (!pnrlist.contains(BookingSession.pnr)) {
                            pnrlist = pnrlist + "," + BookingSession.pnr;
                            editor.putString("PNRHistory", pnrlist);
                            editor.commit();
                        }
                        progressDialog.dismiss();

                        // Removes spaces and zero-pads one-digit day and month fields so the date
                        // fits dd-MM-yyyy. For example, "5-3-yyyy" becomes "05-3-yyyy" and then
                        // "05-03-yyyy".
                        String dateString = bd.dateOfJourney.replace(" ", "");

                        if (dateString.charAt(1) == '-') {
                            dateString = "0" + dateString;
                        }
                        if (dateString.charAt(4) == '-') {
                            dateString = dateString.substring(0, 3) + "0"
                                    + dateString.substring(3);
                        }

                        Calendar c = Calendar.getInstance();
                        Date doj = c.getTime();

                        // If parsing fails, this is only logged; the normalised string is what
                        // gets forwarded either way.
                        try {
                            c.setTime(dateFormat2.parse(dateString));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        doj = c.getTime();

                        // These fields are set before openOutletLists because that method reads
                        // them for its extras.
                        pnrFetched = true;
                        pnrNumber = bd.pnr;

                        trainName = bd.trainName;

                        openOutletLists(bd.trainNumber, dateString, bd.boardingStationCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return false;
    }

    /**
     * Loads a train's schedule from the API, fills the spinner and stationDayMap, and replaces the
     * cached copy in BookingDatabase. The local progressDialog shadows the field, so both
     * callbacks close this dialog rather than the PNR one.
     */
    private void fetchTrainSchedule(final String trainNo) {
        final ProgressDialog progressDialog = new ProgressDialog(instance);
        progressDialog.setTitle(getResources().getString(R.string.pleaseWait));
        progressDialog.setMessage(getResources().getString(R.string.getting_details));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The schedule URL template is filled with an empty first value, the train number and the
        // current date, in that order.
        String url = String.format(ApiUrls.trainScheduleUrl, "", trainNo, CommonUtils.getCurrentDate());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                            String webData = "Response - " + response.toString();
                            // The field trainName is set here, and that field is what
                            // openOutletLists sends.
                            trainName = response.getString("TrainName");
                            JSONArray schedule = new JSONArray();

                            schedule = response.getJSONArray("Schedule");
                            runDays = "";
                            try {
                                JSONObject daysOfRun = response.getJSONObject("DaysOfRun");
                                // Converts the Mon..Sun booleans into the Monday-first flag
                                // string. For example, Mon, Wed and Fri true gives "1010100". If
                                // "DaysOfRun" is missing, the result is "0000000", which
                                // isRunningOnDate reports as not running on any day.
                                runDays = (daysOfRun.getBoolean("Mon") ? "1" : "0")
                                        + (daysOfRun.getBoolean("Tue") ? "1" : "0")
                                        + (daysOfRun.getBoolean("Wed") ? "1" : "0")
                                        + (daysOfRun.getBoolean("Thu") ? "1" : "0")
                                        + (daysOfRun.getBoolean("Fri") ? "1" : "0")
                                        + (daysOfRun.getBoolean("Sat") ? "1" : "0")
                                        + (daysOfRun.getBoolean("Sun") ? "1" : "0");
                            } catch (JSONException exDays) {
                                runDays = "0000000";
                            }

                            stations = new ArrayList<>();
                            stationDayMap = new HashMap<String, String>();
                            ArrayList<String> stationName;
                            stationName = new ArrayList<String>();
                            stationName.add(getResources()
                                    .getString(R.string.selectstation));

                            for (int i = 0; i < schedule.length(); i++) {
                                JSONObject job = schedule.getJSONObject(i);
                                StationInfo station = new StationInfo(job, trainName, trainNo);
                                stations.add(station);
                                stationName.add(station.stationName.toUpperCase() + " - " + station.stationCode);
                                String daysOfRun = CommonUtils.shiftRunDays(runDays, Integer.parseInt(station.dayCount));

                                stationDayMap.put(station.stationCode, daysOfRun);
                            }

                            // Classes are optional. A missing or malformed array is logged, and an
                            // empty list is stored with the trip.
                            ArrayList<String> classes = new ArrayList<>();

                            try {
                                JSONArray cls = response.getJSONArray("Classes");

                                for (int i = 0; i < cls.length(); i++) {
                                    classes.add(cls.getString(i));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The spinner is filled before the database writes, so a failure while
                            // caching still leaves the stations on screen.
                            populateStationSpinner(stationName);

                            BookingDatabase bookingDatabase = new BookingDatabase(getApplicationContext());

                            // Delete-then-insert replaces any older cached stations and trip. The
                            // next time this train number is typed, hasSchedule can take the
                            // cached branch. The trip stores a CityNameFormatter version of the
                            // name, while the trainName field keeps the raw response value.
                            bookingDatabase.deleteStations(trainNo);
                            bookingDatabase.insertStations(stations);
                            bookingDatabase.deleteTrainInfo(trainNo);
                            SavedTrip savedTrip = new SavedTrip(trainNo, CityNameFormatter.format(trainName), runDays, classes);
                            bookingDatabase.insertTrainInfo(savedTrip);

                            bookingDatabase.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(instance, getResources().getString(R.string.networkerror_generic), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                });

        // Queued on the shared Volley queue under the "GetSchedule" tag; the listeners above run
        // when it completes.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "GetSchedule");
    }


    /**
     * Installs the station list with item 0 as a disabled, gray hint. The currently selected item
     * is bold in the dropdown. The method then reveals the station and date rows, which the
     * two-to-four-character branch hides.
     */
    private void populateStationSpinner(ArrayList<String> stationName) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(instance,
                android.R.layout.simple_spinner_item, stationName) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == stationSpinner.getSelectedItemPosition()) {
                    // Highlight the selected station
                    tv.setTypeface(null, Typeface.BOLD);
                } else {
                    tv.setTypeface(null, Typeface.NORMAL);
                }

                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        dataAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown);

        stationSpinner.setAdapter(dataAdapter);

        findViewById(R.id.boardingStationLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.boardingDateLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Records the chosen date and clears the "required" error once the date text is longer than
     * five characters. It also logs the selection.
     */
    public void onDateSelected(Date date) {
        journeyDate = date;
        if (journeyDateText.getText().toString().length() > 5) {
            requiredDateText.setVisibility(View.GONE);
            dateLayout.setBackgroundResource(R.drawable.edittext_noborder);
        }

        try {
            Bundle b = new Bundle();
            AppController.getInstance().logEvent("RestroBoardDateSelected", b, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the database cannot be opened or read, so onCreate's filter loop
     * simply finds nothing.
     */
    public ArrayList<BookingDetails> loadUpcomingTrips() {

        // Declare upcomingTrips to store upcoming trip objects.

        ArrayList<BookingDetails> upcomingTrips = new ArrayList<BookingDetails>();
        try {
            // Create an instance of the BookingDatabase class to access the database.

            BookingDatabase bookingDatabase = new BookingDatabase(getApplicationContext());
            // Get the list of upcoming trips from the database.

            upcomingTrips = bookingDatabase.getBookings("upcomingTrips");
            // Close the database after accessing it.

            bookingDatabase.close();
        } catch (Exception e) {

        }

        // Return the list of upcoming booking details.

        return upcomingTrips;
    }

    /**
     * A valid pick sets journeyDate and shows it as "dd MMMM, EEEE" in the device's default
     * locale. An invalid pick keeps the previous date and shows dateText in a snackbar.
     */
    public void onDatePicked(Date date, boolean isValid, String dateText) {
        if (isValid) {
            journeyDate = date;
            DateFormat df = new SimpleDateFormat("dd MMMM, EEEE");
            journeyDateText.setText(df.format(date.getTime()));
        } else {
            Snackbar.make(findViewById(android.R.id.content), dateText, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only results for request code 111 that succeeded with data. The results are
        // passed to VoiceInputHandler. If that throws, the voice date error is shown through
        // onDatePicked's invalid branch.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            try {
                VoiceInputHandler voiceInputHandler = new VoiceInputHandler(this, data, "railRestroActivity");
            } catch (Exception e) {
                e.printStackTrace();
                onDatePicked(null, false, getString(R.string.voice_date_error));
            }
        }
    }

    /**
     * A "pnr" extra of exactly ten trimmed characters fills the PNR field and marks the search as
     * PNR-based. Unless the network is down, it hides the train-search controls and runs the fetch
     * button's handler. Any other intent leaves the screen unchanged.
     */
    @Override
    public void onNewIntent(Intent intent) {
        try {


            String browserPnr = intent.getStringExtra("pnr");
            String browserTrainNo = intent.getStringExtra("TrainNo");

            if (browserPnr != null && browserPnr.trim().length() == 10) {
                //Fill PNR and Fetch
                pnrEdit.setText(browserPnr);
                pnrEdit.setSelection(pnrEdit.length());

                pnrFetched = true;
                pnrNumber = browserPnr;

                if (!CommonUtils.isNetworkAvailable(instance)) {
                    Toast.makeText(instance, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                    return;
                }

                findViewById(R.id.tvSearchBy).setVisibility(View.GONE);
                findViewById(R.id.layoutOR).setVisibility(View.GONE);
                findViewById(R.id.searchByTrainLayout).setVisibility(View.GONE);
                findViewById(R.id.searchByPnrLayout).setVisibility(View.VISIBLE);

                fetchPnrButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
