/*
 * Shows the order summary for the food cart held in OutletMenusActivity.cartQuantities, collects
 * the mobile number, PNR, coach and seat, and posts the order as JSON through the Volley queue in
 * AppController. onCreate first reads the intent extras, then draws the summary, prefills the PNR
 * fields from BookingSession or the saved trips in BookingDatabase, and wires the field watchers,
 * the saved-PNR and saved-phone pickers and the place-order button. The button validates the
 * fields in a fixed order, copies them into the activity's fields and calls placeOrder, which
 * builds four JSON sections and queues a POST tagged "FoodBooking". A successful response hides
 * the form, shows the booking id and enables sharing. It also finishes the earlier screens of the
 * flow, opens a rating screen ten seconds later and logs purchase events to several analytics
 * libraries. A failure response shows the server's message and, for two known messages, offers to
 * go back.
 */
package com.bradevik.lite.railrestro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.RatingNpsActivity;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppTheme;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.BookingSession;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.PhoneListAdapter;
import com.bradevik.lite.helpers.SavedPnrAdapter;
import com.bradevik.lite.railrestro.models.FoodItem;
import com.bradevik.models.BookingDetails;
import com.facebook.appevents.AppEventsLogger;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodConfirmationActivity extends AppCompatActivity  {

    /**
     * Set in onCreate and used as the Context for dialogs, adapters, toasts and the database in
     * the listeners below; it holds the most recently created instance of this screen.
     */
    public static FoodConfirmationActivity instance;

    /**
     * Stays empty until a successful order response fills it with the booking summary; the share
     * icon, which stays hidden until then, appends a download line to it.
     */
    String orderDetails = "";

    private RelativeLayout mainLayout;
    private RelativeLayout orderPlacedLayout;
    private ImageView shareIcon;

    private TextView bookingIdText;
    private EditText phoneField,pnrField,coachField,seatField;
    private TextView requiredMobileText,requiredPnrText,requiredCoachText,requiredSeatText,myBookingsText;
    private Button placeOrderButton;
    private TextView choosePhoneText,toPayText,choosePnrText;
    private ScrollView scrollView;

    /**
     * Holds whichever picker dialog (saved PNRs or saved phones) was created last, so that a row
     * click inside it can dismiss it.
     */
    Dialog dialog;

    /**
     * Filled in onCreate with the saved trips for this train whose journey date is today or later;
     * its order matches the rows of SavedPnrAdapter, so a clicked row position indexes straight
     * into it.
     */
    ArrayList<BookingDetails> upcomingTrips;
    /**
     * True when at least one upcoming trip was found; when false, the PNR picker shows a toast
     * instead of opening.
     */
    boolean hasUpcomingPnr;

    private String trainNumber,trainName,dateOfJourney;
    private String  phoneNumber,email,customerName,pnr,coach,seatNumber;
    private String stationCode,stationName;
    /**
     * Both come from intent extras and default to 0; totalAmount is shown and sent as given and is
     * never recomputed from the cart.
     */
    private double totalAmount,deliveryCharges;
    /**
     * Read from the serializable extra; placeOrder reads its "OutletId", "OutletName" and
     * "ArrivalTime" keys.
     */
    private HashMap<String,String> outletInfo;

    /**
     * Taken from the extra key "fetchedFormPNR"; when true and the session PNR matches, the PNR,
     * coach and seat are prefilled from BookingSession instead of the database.
     */
    private boolean fetchedFromPnr;
    private AppEventsLogger appEventsLogger;


    /**
     * Only delegates to the default behaviour; it is also reached from the toolbar arrow and from
     * the OK button of the failed-order dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout picks it up.
        setTheme(AppTheme.currentTheme);
        setContentView(R.layout.activity_food_confirmation);

        // Assigned before anything else uses it as a Context, including initConfig below and the
        // BookingDatabase lookup during prefill.
        instance = this;

        Toolbar toolbar  = findViewById(R.id.Summary_toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.confirm_order_title);

        shareIcon = toolbar.findViewById((R.id.icon));
        // The share icon stays hidden until the order response reports success, because the text
        // it shares is only built then.
        shareIcon.setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            // The shared config is loaded lazily with this activity when it is still null; any
            // failure here, such as a missing key, leaves the default icon in place.
            if(MainActivity.config==null){
                MainActivity.initConfig(instance);
            }

            if(MainActivity.config.getBoolean("whatsApp_share_icon")) {
                shareIcon.setImageResource(R.drawable.whatsapp_logo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Must run before the summary, the to-pay text and loadUpcomingTrips, since they read
        // totalAmount, deliveryCharges and trainNumber from the fields it fills.
        readIntentExtras(getIntent());

        mainLayout = findViewById(R.id.MainLayout);
        orderPlacedLayout=findViewById(R.id.OrderPlacedLayout);
        bookingIdText = findViewById(R.id.tvBookingID);
        scrollView = findViewById(R.id.ScrollView);

        phoneField = findViewById((R.id.editTextPhone));
        pnrField = findViewById(R.id.editTextPNR);
        coachField = findViewById(R.id.editTextCoach);
        seatField = findViewById(R.id.editTextSeat);

        requiredMobileText=findViewById(R.id.tvRequiredMobile);
        requiredPnrText=findViewById(R.id.tvRequiredPNR);
        requiredCoachText=findViewById(R.id.tvRequiredCoach);
        requiredSeatText=findViewById(R.id.tvRequiredSeat);
        myBookingsText=findViewById(R.id.tvOpenMyFoodBookings);
        choosePhoneText=findViewById(R.id.tvChoosePhone);
        choosePnrText = findViewById(R.id.tvChoosePNR);

        toPayText=findViewById(R.id.tvToPay);
        // Double.toString gives the bare number, for example 245.0 for an extra of 245, without
        // the rupee sign used in the summary rows.
        toPayText.setText(Double.toString(totalAmount));

        placeOrderButton = findViewById(R.id.btnPlaceOrder);
        try{
            // Screen-open analytics event; every logging call in this class sits in its own try
            // block so that a logging failure cannot stop the screen.
            Bundle eventBundle = new Bundle();
            AppController.getInstance().logEvent("RestroPlaceOrderScreenOpen",eventBundle,true);
        }catch (Exception e){
            e.printStackTrace();
        }

        //set order Summary
        showOrderSummary(OutletMenusActivity.cartQuantities);




        //Prefill the data, for PNR.....
        try {
            //If Last search was also made through PNR
            if (fetchedFromPnr && BookingSession.pnr != null && BookingSession.pnr.equals(pnr)) {
                // Uses the first passenger of the current session booking; a missing passenger
                // list throws, which is caught and leaves the coach and seat fields empty.
                try {
                    pnrField.setText(pnr);
                    if (BookingSession.currentBooking.passengers.get(0).coach != null) {
                        coachField.setText(BookingSession.currentBooking.passengers.get(0).coach);
                    }
                    // A seat number of 0 is treated as "no seat known" and leaves the field empty.
                    if (BookingSession.currentBooking.passengers.get(0).seatNumber != 0) {
                        seatField.setText(Integer.toString(BookingSession.currentBooking.passengers.get(0).seatNumber));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { //Otherwise look up the given PNR among the saved trips
                try {

                    BookingDetails bd;
                    // The saved trip lookup runs only for a PNR of exactly 10 characters; the PNR
                    // field is filled even when no stored booking is found, and coach and seat
                    // only when one is.
                    if (pnr != null && pnr.length() == 10) {
                        BookingDatabase bookingdb = new BookingDatabase(instance);
                        bd = bookingdb.getBooking("upcomingTrips", pnr);
                        bookingdb.close();
                        pnrField.setText(pnr);
                        if (bd != null) {
                            pnrField.setText(pnr);
                            if (bd.passengers.get(0).coach != null) {
                                coachField.setText(bd.passengers.get(0).coach);
                            }
                            if (bd.passengers.get(0).seatNumber != 0) {
                                seatField.setText(Integer.toString(bd.passengers.get(0).seatNumber));
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){

        }


        // The stored profile values replace the name, email and phone read from the intent extras
        // earlier; missing keys give empty strings.
        SharedPreferences sp=getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
        customerName = sp.getString("name","");
        email = sp.getString("email","");
        phoneNumber = sp.getString("phone","");

        // The stored number is prefilled only when it has exactly 10 characters, the same length
        // the place-order check demands.
        if(phoneNumber.length()==10){
            phoneField.setText(phoneNumber);
        }

        //work on interaction....
        coachField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // Scrolls the form so its top sits 150 pixels below the bottom of the to-pay
                    // text, moving the coach field up when it gains focus; losing focus does
                    // nothing.
                    scrollView.scrollTo(toPayText.getScrollX(),toPayText.getBottom()+150);
                }
            }
        });

        seatField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // Same scroll as for the coach field, applied when the seat field gains focus.
                    scrollView.scrollTo(toPayText.getScrollX(),toPayText.getBottom()+150);
                }
            }
        });


        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing more than 2 characters clears the error border and hides the message; the
                // error is only shown again by the next place-order tap.
                if(editable.toString().trim().length()>2){
                    phoneField.setBackgroundResource(R.drawable.edittext_noborder);
                    requiredMobileText.setVisibility(View.GONE);
                }
            }
        });
        pnrField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same clearing rule as the phone field, with a 2-character threshold.
                if(editable.toString().trim().length()>2){
                    pnrField.setBackgroundResource(R.drawable.edittext_noborder);
                    requiredPnrText.setVisibility(View.GONE);


                }
                // The entered-PNR event fires every time the text reaches exactly 10 characters,
                // so deleting and retyping a character logs it again.
                if(editable.toString().trim().length()==10){
                    try{
                        Bundle eventBundle = new Bundle();
                        AppController.getInstance().logEvent("RestroOrderPnrEntered",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        coachField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Coach and seat hide their error label as INVISIBLE, which keeps its space, while
                // phone and PNR use GONE.
                if(editable.toString().trim().length()>0){
                    coachField.setBackgroundResource(R.drawable.edittext_noborder);
                    requiredCoachText.setVisibility(View.INVISIBLE);

                    try{
                        Bundle eventBundle = new Bundle();
                        // Logged after every edit that leaves non-blank text, so each keystroke in
                        // the coach field logs one event.
                        AppController.getInstance().logEvent("RestroOrderCoachEntered",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        seatField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().trim().length()>0){
                    seatField.setBackgroundResource(R.drawable.edittext_noborder);
                    requiredSeatText.setVisibility(View.INVISIBLE);

                    try{
                        Bundle eventBundle = new Bundle();
                        // Logged on every edit that leaves non-blank text, as for the coach field.
                        AppController.getInstance().logEvent("RestroOrderSeatEntered",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Checks run in this order: phone empty, phone not 10 characters, PNR empty, PNR not 10
        // characters, coach empty, seat empty; the first failure marks that field, logs
        // RestroOrderFailed with its message and returns, so only one error shows per tap.
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(phoneField.getText().toString().trim().length()==0){
                    phoneField.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredMobileText.setVisibility(View.VISIBLE);
                    requiredMobileText.setText(getResources().getString(R.string.error_field_required));

                    try{
                        String error = "Mobile Number "+getResources().getString(R.string.required);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString("Error",error);
                        AppController.getInstance().logEvent("RestroOrderFailed",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                }

                // Only the trimmed length is checked, not the characters; for example "98765"
                // fails here, while any 10 characters pass.
                if(phoneField.getText().toString().trim().length()!=10){
                    phoneField.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredMobileText.setVisibility(View.VISIBLE);
                    requiredMobileText.setText(getResources().getString(R.string.invalidphone));
                    try{
                        String error = getResources().getString(R.string.invalidphone);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString("Error",error);
                        AppController.getInstance().logEvent("RestroOrderFailed",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                }

                if(pnrField.getText().toString().trim().length()==0){
                    pnrField.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredPnrText.setVisibility(View.VISIBLE);
                    requiredPnrText.setText(getResources().getString(R.string.required));

                    try{
                        String error = "PNR "+getResources().getString(R.string.required);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString("Error",error);
                        AppController.getInstance().logEvent("RestroOrderFailed",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                }

                // As with the phone, only the length is checked; a 9-character PNR shows the
                // "invalid" message.
                if(pnrField.getText().toString().trim().length()!=10){
                    pnrField.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredPnrText.setVisibility(View.VISIBLE);
                    requiredPnrText.setText(getResources().getString(R.string.invalid));

                    try{
                        String error = "PNR "+getResources().getString(R.string.invalid);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString("Error",error);
                        AppController.getInstance().logEvent("RestroOrderFailed",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                }

                if(coachField.getText().toString().trim().length()==0){
                    coachField.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredCoachText.setVisibility(View.VISIBLE);
                    requiredCoachText.setText(getResources().getString(R.string.required));

                    try{
                        String error = "Coach Number "+getResources().getString(R.string.required);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString("Error",error);
                        AppController.getInstance().logEvent("RestroOrderFailed",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                }

                if(seatField.getText().toString().trim().length()==0){
                    seatField.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredSeatText.setVisibility(View.VISIBLE);
                    requiredSeatText.setText(getResources().getString(R.string.required));
                    try{
                        String error = "Seat Number "+getResources().getString(R.string.required);
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString("Error",error);
                        AppController.getInstance().logEvent("RestroOrderFailed",eventBundle,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                }
                //fetch data
                pnr = pnrField.getText().toString().trim();
                // Trimmed values are copied into the fields that placeOrder reads, so a number
                // picked from the saved-phone dialog is overwritten here by whatever the field now
                // holds.
                coach = coachField.getText().toString().trim();
                seatNumber = seatField.getText().toString().trim();
                phoneNumber = phoneField.getText().toString().trim();
                //make order api call
                placeOrder(OutletMenusActivity.cartQuantities);
                // placeOrder only queues the request and returns, so this click event is logged
                // before any response arrives.
                try{
                    Bundle eventBundle = new Bundle();
                    AppController.getInstance().logEvent("RestroPlaceOrderClicked",eventBundle,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        myBookingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing this screen after opening the bookings list means Back from there does
                // not return to the order form.
                Intent myFoodBookings = new Intent(instance,FoodBookingsActivity.class);
                startActivity(myFoodBookings);
                finish();
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the summary text built in the success handler, followed by the app's share
                // link.
                String shareTxt = orderDetails + "\n\nDownload now "+getResources().getString(R.string.share_app_url);
                // Reads the same config flag that chose the share icon in onCreate and passes it
                // on to CommonUtils.shareText.
                if(MainActivity.config.getBoolean("whatsApp_share_icon")) {
                    CommonUtils.shareText(instance, shareTxt, true, 0);
                }else{
                    CommonUtils.shareText(instance,shareTxt,false,0);
                }


            }
        });

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(instance,android.R.layout.select_dialog_singlechoice);

        //Get Saved PNR's and Fill the upcomingTrips list
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // Calendar instance read once; each loop pass below takes today's date from it.
        Calendar cal = Calendar.getInstance();

        // All saved trips for this train number; the loop below keeps only those dated today or
        // later.
        final ArrayList<BookingDetails> savedTrips = loadUpcomingTrips();
        Date jd;
        hasUpcomingPnr = false;
        upcomingTrips = new ArrayList<BookingDetails>();

        for (BookingDetails savedTripDetail:savedTrips) {
            try {
                // Formatting and re-parsing today with the dd-MM-yyyy pattern drops the time of
                // day, so a trip dated today compares equal (result 0) and counts as upcoming
                // while earlier dates are skipped.
                jd = formatter.parse(formatter.format(cal.getTime()));
                // Trip dates that do not match dd-MM-yyyy throw ParseException and that trip is
                // left out of the list.
                Date bookingDate = formatter.parse(savedTripDetail.dateOfJourney);
                if (bookingDate.compareTo(jd) >= 0) {
                    arrayAdapter.add(savedTripDetail.sourceStation + " - " + savedTripDetail.destinationStation + " (" + savedTripDetail.pnr +")");
                    upcomingTrips.add(savedTripDetail);
                    hasUpcomingPnr = true;

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Built once from upcomingTrips after the loop; the PNR picker reuses this adapter each
        // time it opens.
        final SavedPnrAdapter ListViewAdapter = new SavedPnrAdapter(this,upcomingTrips);

        choosePnrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The keyboard is hidden before the picker opens so the dialog is not covered.
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // With no upcoming trips a short toast is shown and no dialog is built.
                if(!hasUpcomingPnr){
                    Toast.makeText(instance,getResources().getString(R.string.no_searched_pnr),Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder arrayPNRBuilder = new AlertDialog.Builder(instance);

                arrayPNRBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Inflated fresh on each tap with a null parent, since the dialog becomes its
                // parent through setView.
                final View v = getLayoutInflater().inflate(R.layout.dialog_listview, null);

                TextView tv1 = v.findViewById(R.id.tvDialogHeading);
                tv1.setText(getResources().getString(R.string.saved_pnr));
                ListView lv = v.findViewById(R.id.listview);

                lv.setDivider(null);
                lv.setAdapter(ListViewAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The PNR comes from the clicked row's text, while coach and seat come
                        // from the first passenger of upcomingTrips at the same position, which
                        // relies on the adapter keeping that list's order.
                        pnrField.setText(((TextView)view.findViewById(R.id.tvPNR)).getText());
                        pnrField.setSelection(pnrField.getText().length());

                        if(upcomingTrips.get(i).passengers.get(0).coach!=null){
                            coachField.setText(upcomingTrips.get(i).passengers.get(0).coach);
                        }
                        // A seat number of 0 leaves the current seat text unchanged rather than
                        // clearing it.
                        if(upcomingTrips.get(i).passengers.get(0).seatNumber!=0){
                            seatField.setText(Integer.toString(upcomingTrips.get(i).passengers.get(0).seatNumber));
                        }

                        // dialog refers to the picker created in this click, because it is
                        // assigned just before show.
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });
                arrayPNRBuilder.setView(v);
                // Stored in the field before showing so that the row-click listener can dismiss
                // it.
                dialog = arrayPNRBuilder.create();

                dialog.show();
            }
        });


        choosePhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                AlertDialog.Builder arrayPhoneBuilder = new AlertDialog.Builder(instance);
                boolean phoneNumFound = false;
                final ArrayList<String> phones = new ArrayList<String>();
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance);

                // Saved contacts come from the default preferences; when none exist, the verified
                // phone is used instead, unless it is empty or "-1".
                String names = sp.getString("ContactDetails", "");
                SharedPreferences sp1 = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);

                if (names.equals("")) {
                    String phone = sp1.getString("phone", "");
                    if (!phone.equals("") && !phone.equals("-1")) {
                        names = phone;
                    }
                }

                // Saved contacts are stored as "name(number)" entries separated by commas
                for (String name : names.split(",")) {
                    // Entries of 4 characters or fewer are skipped; for an entry like
                    // "Home(9876543210)" the text between the first "(" and the next ")" is kept,
                    // and entries that lack a "(" throw and are skipped.
                    if (name.length() > 4) {
                        try {
                            phones.add(name.split("\\(")[1].split("\\)")[0]);
                            phoneNumFound = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A toast is shown instead of a dialog when no entry yielded a number.
                if(!phoneNumFound){
                    Toast.makeText(instance,getResources().getString(R.string.no_saved_contact),Toast.LENGTH_SHORT).show();
                    return;
                }

                arrayPhoneBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


                final View v = getLayoutInflater().inflate(R.layout.dialog_listview, null);

                TextView tv1 = v.findViewById(R.id.tvDialogHeading);
                tv1.setText(getResources().getString(R.string.saved_phone));
                ListView lv = v.findViewById(R.id.listview);


                final PhoneListAdapter PhoneListViewAdapter = new PhoneListAdapter(instance,phones);

                lv.setDivider(null);
                lv.setAdapter(PhoneListViewAdapter);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The number is taken from the row's tvPhone view and stored in
                        // phoneNumber, but the place-order click re-reads it from the field
                        // anyway.
                        phoneNumber=((TextView)view.findViewById(R.id.tvPhone)).getText().toString();
                        phoneField.setText(phoneNumber);
                        phoneField.setSelection(phoneField.getText().length());
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });

                arrayPhoneBuilder.setView(v);
                dialog = arrayPhoneBuilder.create();

                dialog.show();

            }
        });
    }

    /**
     * Copies the screen's inputs from the intent into fields; when the train name extra is missing
     * or empty, it is looked up by train number in BookingDatabase, and a failed lookup leaves it
     * as it was.
     */
    private void readIntentExtras(Intent intent){
        trainNumber = intent.getStringExtra("TrainNum");
        trainName = intent.getStringExtra("TrainName");

        if(trainName==null||trainName.equals("")){
            BookingDatabase sqLiteDatabase = new BookingDatabase(getApplicationContext());
            try {
                trainName = sqLiteDatabase.getTrainInfo(trainNumber).trainName;
                String s = "afterTextChanged: " + trainName;
            } catch (Exception ex) {
                String s = "getIntentData: " + trainName;
            }
            // The database is closed whether or not the lookup threw.
            sqLiteDatabase.close();
        }



        // Kept as sent by the previous screen; placeOrder rebuilds the date it sends from this
        // same extra.
        dateOfJourney = intent.getStringExtra("DOJ");
        stationCode = intent.getStringExtra("StationCode");
        stationName = intent.getStringExtra("StationName");
        // Unchecked cast of the serializable extra; it is null when the extra is absent.
        outletInfo = (HashMap<String,String>)intent.getSerializableExtra("OutletInfoHashMap");

        fetchedFromPnr = intent.getBooleanExtra("fetchedFormPNR",false);
        pnr = intent.getStringExtra("PNRString");
        customerName = intent.getStringExtra("CustomerName");
        email=intent.getStringExtra("Email");
        phoneNumber = intent.getStringExtra("PhoneNum");
        coach = intent.getStringExtra("Coach");
        seatNumber=intent.getStringExtra("SeatNo");

        // Read from the key "DeleveryCharges" as spelled; both amounts default to 0 when absent.
        deliveryCharges = intent.getDoubleExtra("DeleveryCharges",0);
        totalAmount = intent.getDoubleExtra("totalAmt",0);

    }

    /**
     * Adds one inflated row per cart item whose own getQuantity is above 0; the map's Integer
     * values are not read, and the footer totals are set from fields rather than from the rows.
     */
    private void showOrderSummary(LinkedHashMap<FoodItem,Integer> cartQuantities) {

        //Initiate Item List Layout
        LinearLayout itemListLayout = findViewById(R.id.itemsLayout);

        //initiate the other summary layout
        LinearLayout totalSummaryLayout = findViewById(R.id.totalSumryLayout);
        LinearLayout deliverySummaryLayout = findViewById(R.id.deliverySumryLayout);
        LinearLayout discountSummaryLayout = findViewById(R.id.discountSumryLayout);
        LinearLayout toPaySummaryLayout = findViewById(R.id.topaySumryLayout);


        //ItemView
        View itemView;

        //Create a layout Inflater
        LayoutInflater imInflater = (LayoutInflater)instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        double itemTotal = 0;
        for(FoodItem item:cartQuantities.keySet()){
            if(item.getQuantity()>0) {
                try {
                    itemView = imInflater.inflate(R.layout.food_summary_item, null, false);
                    ((TextView) itemView.findViewById(R.id.tvItemName)).setText(item.getItemName());
                    ((TextView) itemView.findViewById(R.id.tvItemQty)).setText(String.valueOf(item.getQuantity()));
                    // The row price is quantity times customer payable, rounded half-up to 2
                    // decimals for display; for example 2 × 45.5 shows "₹ 91.0", since
                    // String.valueOf prints the double as is.
                    double rate = item.getCustomerPayable() * item.getQuantity();
                    rate =new BigDecimal(rate).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    ((TextView) itemView.findViewById(R.id.rate)).setText("₹ "+String.valueOf(rate));
                    // The running item total adds the unrounded product, so it can differ slightly
                    // from the sum of the displayed row prices.
                    itemTotal += item.getCustomerPayable() * item.getQuantity();

                    // A row that throws while being filled is skipped and leaves the others in
                    // place.
                    itemListLayout.addView(itemView);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        ((TextView)findViewById(R.id.tvtotalValue)).setText("₹ "+ Double.toString(itemTotal));
        ((TextView)findViewById(R.id.tvDeliverValue)).setText("₹ "+Double.toString(deliveryCharges));
        ((TextView)findViewById(R.id.tvTopayValue)).setText("₹ "+Double.toString(totalAmount));

        // The delivery row is only made visible for a positive charge; otherwise it keeps the
        // visibility set in the layout.
        if(deliveryCharges>0){
            deliverySummaryLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Returns every stored trip for trainNumber, so readIntentExtras must have run first; any
     * database error yields an empty list, and the date filtering is left to the caller.
     */
    public ArrayList<BookingDetails> loadUpcomingTrips(){
        ArrayList<BookingDetails> savedTrips;
        savedTrips = new ArrayList<BookingDetails>();
        try {
            BookingDatabase bookingdb = new BookingDatabase(getApplicationContext());
            savedTrips = bookingdb.getTripsByTrain(trainNumber);
            bookingdb.close();
        } catch (Exception ex) {
        }
        return savedTrips;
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
     * Builds the order body from the cart and the form fields, shows a non-cancelable progress
     * dialog and queues the POST; the response listeners run later and update the screen.
     */
    public void placeOrder(LinkedHashMap<FoodItem,Integer> cartQuantities){
        String ITEM_ID = "itemId";
        String ITEM_NAME = "itemName";
        String ITEM_QUANTITY = "quantity";
        String ITEM_PRICE = "itemCustomerPayable";
        String ITEM_BASE_PRICE = "basePrice";
        String ITEM_DESCRIPTION = "description";
        String ITEM_CUISINE = "cuisine";
        String ITEM_TAG_TYPE = "foodType";
        String ITEM_IS_VEG = "isVegetarian";
        String ITEM_IS_NON_VEG = "isNonVegetarian";
        String ITEM_TAX = "tkServiceTax";
        String ITEM_SWACCH_BHARAT_CESS = "SwachhBharatCess";
        String ITEM_KRISHI_CESS = "KrishiKalyanCess";

        // The URL is filled with the fixed source name and this device's id.
        String urls = String.format(ApiUrls.orderFoodUrl,"RailRestro",DeviceUtils.getDeviceId(instance));

        try {
            // Splits on '-' or '/' and reverses the three parts, so dd-MM-yyyy becomes yyyy-MM-dd.
            // The field itself is rewritten, and the success handler reverses it back for display.
            // With fewer than three parts, or a null date, the exception is swallowed and the
            // value is sent unchanged.
            // Each tap starts from the intent's DOJ, so a retry after a failed order does not
            // reverse the date back.
            String[] parts = getIntent().getStringExtra("DOJ").split("-|/");
            dateOfJourney = parts[2] + '-' + parts[1] + '-' + parts[0];

        }catch (Exception e){
        }

        // jOrderObj is reused: first once per cart item, then as the order info object aliased by
        // jTrainInfoObj, which is sent under "userOrderInfo", while jUserInfoObj holds the train
        // details sent under "trainUpdateInfo".
        JSONObject jOrderObj,jUserObj,jUserInfoObj,jTrainInfoObj,jTransInfoObj;
        JSONArray jOrderItemArray = new JSONArray();
        double tkServiceTax=0,rate;
        //Prepare the Order details list
        for(FoodItem item:cartQuantities.keySet()){
            // Only items with a positive quantity are sent, the same rule the summary uses.
            int qty = item.getQuantity();
            if(qty>0){
                rate = item.getCustomerPayable();
                // Service tax is accumulated as quantity times each item's tax; for example 2
                // items at 5.0 and 1 at 2.5 give 12.5, sent as the order-level tkServiceTax.
                tkServiceTax +=qty*item.getServiceTax();

                try {
                    jOrderObj = new JSONObject();
                    jOrderObj.put(ITEM_ID,item.getItemId());
                    jOrderObj.put(ITEM_NAME,item.getItemName());
                    jOrderObj.put(ITEM_BASE_PRICE,item.getBasePrice());
                    jOrderObj.put(ITEM_DESCRIPTION,item.getDescription());
                    jOrderObj.put(ITEM_QUANTITY,item.getQuantity());
                    // The per-item entry carries the unit tax and unit customer payable, while the
                    // quantity is sent separately.
                    jOrderObj.put(ITEM_TAX,item.getServiceTax()); //Tax
                    jOrderObj.put(ITEM_PRICE,item.getCustomerPayable());
                    jOrderObj.put(ITEM_SWACCH_BHARAT_CESS,0);
                    jOrderObj.put(ITEM_KRISHI_CESS,0);
                    jOrderObj.put(ITEM_IS_VEG,item.isVegetarian());
                    jOrderObj.put(ITEM_IS_NON_VEG,item.isNonVegetarian());
                    jOrderObj.put(ITEM_TAG_TYPE,item.getFoodType());
                    jOrderObj.put(ITEM_CUISINE,item.getCuisine());
                    // An item whose fields fail to serialize is left out of the array while the
                    // rest are still sent.
                    jOrderItemArray.put(jOrderObj);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }

        //Prepare the order info object
        jOrderObj = new JSONObject();
        jTrainInfoObj = jOrderObj;
        try {
            // Delivery cost is sent as a string, while the order total and tax below are sent as
            // numbers.
            jOrderObj.put("delivery_cost",String.valueOf(deliveryCharges));
            jOrderObj.put("cod","1");
            jOrderObj.put("online_pay_status","0");
            jOrderObj.put("order_outlet_id",outletInfo.get("OutletId"));
            jOrderObj.put("discount","");
            jOrderObj.put("voucher_code","");
            jOrderObj.put("adv_option","");
            jOrderObj.put("outletName",outletInfo.get("OutletName"));
            jOrderObj.put("adv_txn_id","");
            jOrderObj.put("adv_bank","");
            jOrderObj.put("adv_pay_date","");
            // This is the date rewritten to yyyy-MM-dd by the block above.
            jOrderObj.put("date",dateOfJourney);

            // An empty PNR is replaced by a fixed value; the button path only reaches here with a
            // 10-character PNR.
            if(pnr.isEmpty() || pnr.equals("")) {
                jOrderObj.put("pnr", "1234567896");
            }else{
                jOrderObj.put("pnr",pnr);
            }
            jOrderObj.put("advance_amount","0");
            jOrderObj.put("station_code",stationCode);
            jOrderObj.put("train_no",trainNumber);
            jOrderObj.put("coach",coach);
            jOrderObj.put("seat",seatNumber);
            jOrderObj.put("customer_comment","No Comment");
            // The payable total is the amount passed in the intent, not a sum recomputed from the
            // items above.
            jOrderObj.put("totalCustomerPayable",totalAmount);
            jOrderObj.put("KrishiKalyanCess",0);
            jOrderObj.put("SwachhBharatCess",0);
            jOrderObj.put("tkServiceTax",tkServiceTax);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Prepare the userObj Object
        jUserObj = new JSONObject();
        try {
            jUserObj.put("login_id", "");
            jUserObj.put("name", customerName);
            jUserObj.put("contact_no", phoneNumber);
            jUserObj.put("mail_id", email);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Prepare the train info object
        String s = "BookFood: " + trainName;
        jUserInfoObj = new JSONObject();
        try {
            jUserInfoObj.put("train_number", trainNumber);
            jUserInfoObj.put("station_code",stationCode);
            jUserInfoObj.put("date",dateOfJourney);
            jUserInfoObj.put("trainName",trainName);
            jUserInfoObj.put("stationName",stationName);
            // Both "sta" and "eta" are set from the outlet's arrival time.
            jUserInfoObj.put("sta",outletInfo.get("ArrivalTime"));
            jUserInfoObj.put("eta",outletInfo.get("ArrivalTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Prepare the final Json object
        JSONObject jObj = new JSONObject();

        try {
            // The four sections are combined into one object, which is passed directly to the
            // request below.
            jObj.put("userOrderMenu", jOrderItemArray);
            jObj.put("userOrderInfo",jTrainInfoObj);
            jObj.put("userBasicInfo",jUserObj);
            jObj.put("trainUpdateInfo",jUserInfoObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = jObj.toString();

        // Back presses and outside touches do not dismiss the dialog; only the response or error
        // listener does.
        final ProgressDialog progress = new ProgressDialog(instance);
        progress.setTitle(getResources().getString(R.string.pleaseWait));
        progress.setMessage(getResources().getString(R.string.placing_order));
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                try {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    // Cancels the queued requests carrying the same "FoodBooking" tag used when
                    // the request is added.
                    AppController.getInstance().cancelPendingRequests("FoodBooking");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        progress.show();

        JsonObjectRequest bookingRequest = new JsonObjectRequest(Request.Method.POST, urls, jObj,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The progress dialog is dismissed first so that it never stays up, whatever
                    // the response holds.
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    try {
                        if (response != null) {
                            response.toString();

                        }

                        // getString throws when any of the three keys is missing; the outer catch
                        // then only prints the trace and nothing else is shown.
                        final String Status = response.getString("Status");
                        final String errorMessage = response.getString("Error");
                        final String bookingId = response.getString("BookingId");
                        // Success needs Status to equal "true", ignoring case; any other value
                        // goes to the failure branch.
                        if(Status.equalsIgnoreCase("true")&& bookingId!=null){
                            mainLayout.setVisibility(View.GONE);
                            orderPlacedLayout.setVisibility(View.VISIBLE);
                            bookingIdText.setText(getResources().getString(R.string.booking_id_is)+ bookingId);
                            shareIcon.setVisibility(View.VISIBLE);

                            // Reverses the yyyy-MM-dd date back to dd-MM-yyyy for display; with
                            // fewer than three parts the sent value is kept.
                            String[] parts = dateOfJourney.split("-");

                            String journeyDate = dateOfJourney;
                            try {
                                journeyDate = parts[2] + '-' + parts[1] + '-' + parts[0];
                            }catch (Exception e){}


                            // This text is what the share icon later sends; it includes the order
                            // id, station, train, date and amount.
                            orderDetails = "Your RailRestro food order details below\n";
                            orderDetails+="Order ID : "+bookingId;
                            orderDetails +="\nStation : "+stationName;
                            orderDetails +="\nTrain No. : "+trainNumber;
                            orderDetails += "\nDate : "+journeyDate;
                            orderDetails +="\nTotal Amount : Rs " + totalAmount;
                            orderDetails +="\nBooked via TrainMate App";


                            // Earlier screens of the ordering flow are finished so that Back from
                            // here does not lead into the cart again.
                            if (OutletMenusActivity.instance != null)
                                OutletMenusActivity.instance.finish();
                            if (RailRestroOutletLists.instance != null)
                                RailRestroOutletLists.instance.finish();
                            RestroEntryActivity.instance.finish();

                            try {
                                final String bid = bookingId;
                                // After 10000 ms the rating screen is started for this booking
                                // with type "Food", posted on a Handler created on the main
                                // thread.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {


                                        Intent emailIntent = new Intent(FoodConfirmationActivity.this, RatingNpsActivity.class);
                                        emailIntent.putExtra("BookingId",bid);
                                        emailIntent.putExtra("Email","");
                                        emailIntent.putExtra("Type","Food");
                                        emailIntent.putExtra("ExtraInfo","");
                                        startActivity(emailIntent);

                                    }
                                },10000);

                            }catch(Exception ex){
                                ex.printStackTrace();
                            }


                            // A purchase event with the total in INR, the booking id and the
                            // station is logged; the same purchase is also sent to the Facebook
                            // logger as a BigDecimal amount.
                            try{
                                Bundle bundle = new Bundle();
                                bundle.putString("content_type", "FoodOrder");
                                bundle.putString("transaction_id", bookingId);
                                bundle.putDouble("value", totalAmount);
                                bundle.putString("currency", "INR");
                                bundle.putString("end_date",journeyDate);
                                bundle.putString("location",stationName +" "+stationCode);

                                AppController.getInstance().logEvent("ecommerce_purchase", bundle, true);

                                Bundle params = new Bundle();
                                params.putString("fb_content_type", "FoodOrder");
                                params.putString("fb_content_id", bookingId);
                                appEventsLogger = AppEventsLogger.newLogger(FoodConfirmationActivity.this);
                                appEventsLogger.logPurchase(new BigDecimal(totalAmount), Currency.getInstance("INR"), params);
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                            try{
                                Bundle eventBundle = new Bundle();
                                eventBundle.putString("transaction_id", bookingId);
                                eventBundle.putDouble("value", totalAmount);

                                AppController.getInstance().logEvent("RestroOrderSuccessfull",eventBundle,true);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Exceptions from this tracker call are ignored without printing a
                            // trace.
                            try {
                                AppController.getInstance().trackEvent("FoodOrderSuccessfull", "FoodOrderSuccessfull", "FoodOrderSuccessfull");
                            }catch (Exception e){}

                            // The same order details go to the MoEHelper tracker as string
                            // attributes.
                            try{
                                PayloadBuilder bundle = new PayloadBuilder();
                                bundle.putAttrString("OrderID",bookingId);
                                bundle.putAttrString("Station",stationName+" "+stationCode);
                                bundle.putAttrString("Date",journeyDate);
                                bundle.putAttrString("TotalAmount", Double.toString(totalAmount));
                                MoEHelper.getInstance(instance).trackEvent("FoodOrderSuccessfull",bundle.build());
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else {
                            // The server's Error text is shown as given, before any extra dialog.
                            Toast.makeText(instance, errorMessage, Toast.LENGTH_LONG).show();

                            if(errorMessage!=null) {
                                // The two known server messages each get a dialog with a localized
                                // explanation; any other message gets only the toast.
                                if ((errorMessage.contains("Delivery time has exceeded.Please select another station.")) ||
                                        errorMessage.contains("Order cannot be placed at this location.")) {
                                    String infoMsg = "";
                                    if ((errorMessage.contains("Delivery time has exceeded.Please select another station."))) {
                                        infoMsg = getResources().getString(R.string.delivery_time_exceed_msg);
                                    } else {
                                        infoMsg = getResources().getString(R.string.change_location_msg);
                                    }

                                    AlertDialog.Builder failedDialogBuilder = new AlertDialog.Builder(instance);
                                    failedDialogBuilder.setTitle(getResources().getString(R.string.order_failed));
                                    failedDialogBuilder.setMessage(infoMsg);
                                    failedDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK finishes the menu screen and then goes back from
                                            // this one, so the user lands before the menu; Cancel
                                            // only closes the dialog.
                                            if (OutletMenusActivity.instance != null)
                                                OutletMenusActivity.instance.finish();
                                            onBackPressed();
                                        }
                                    });
                                    failedDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    failedDialogBuilder.show();

                                }

                                // Failure messages of 3 characters or fewer are not logged.
                                if(errorMessage.length()>3){
                                    try{
                                        Bundle eventBundle = new Bundle();
                                        eventBundle.putString("Error",errorMessage);
                                        AppController.getInstance().logEvent("RestroOrderFailed",eventBundle,true);

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors dismiss the progress dialog, show a generic failure
                    // toast and log Volley's message, which can be null.
                    try {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(FoodConfirmationActivity.this, getResources().getString(R.string.food_order_failed), Toast.LENGTH_LONG).show();

                        String errorMsg = error.getMessage();
                        try{
                            Bundle eventBundle = new Bundle();
                            eventBundle.putString("Error",error.getMessage());
                            AppController.getInstance().logEvent("RestroOrderFailed",eventBundle,true);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If dismissing or showing the toast throws, the method returns before the
                        // tracker call below.
                        return;
                    }
                    try {

                        AppController.getInstance().trackEvent("FoodOrderFailed","FoodOrderFailed","FoodOrderFailed");
                    }catch (Exception e){}
                }
            })
        {
            // Sends the JSON content type header with each order request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        // Queued under the "FoodBooking" tag that the progress cancel handler uses; the request
        // runs asynchronously, so this method returns at once.
        AppController.getInstance().addToRequestQueue(bookingRequest, "FoodBooking");





    }
}
