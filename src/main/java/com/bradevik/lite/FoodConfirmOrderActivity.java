/*
 * Runs the final confirmation screen of a food order placed for a train journey. onCreate reads
 * the order context from the launching Intent and shows the cart summary, then prefills the PNR,
 * coach, seat and phone fields from the current booking session, the local booking database or
 * shared preferences. The place-order button validates those fields, copies them into the
 * activity's fields, and calls placeOrder. placeOrder turns the cart and those fields into one
 * JSON body and posts it through the app's Volley queue. A successful response swaps the form for
 * a booking-confirmation layout, closes the earlier food screens, logs analytics and opens a
 * rating screen after ten seconds.
 */
package com.bradevik.lite;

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
import android.view.MenuItem;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.BookingSession;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.helpers.PhoneListAdapter;
import com.bradevik.lite.helpers.SavedPnrAdapter;
import com.bradevik.models.BookingDetails;
import com.bradevik.models.CartItem;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on FoodMenuListActivity.cartItems still holding the cart, and on the earlier food
 * screens publishing their static instance fields, because placing an order reads the cart and
 * finishes those screens through them.
 */
public class FoodConfirmOrderActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used as the Context for inflaters, dialogs, toasts and the device-id
     * lookup, so those calls need onCreate to have run first.
     */
    public static FoodConfirmOrderActivity instance = null;
    /**
     * Filled only after a successful order, so sharing before that sends just the download line
     * appended in the share click handler.
     */
    String shareText = "";
    private String trainNumber;
    private String stationCode;
    private String stationName;
    private String date;
    private String customerName;
    private String email;
    private String pnr;
    private String phone;
    private String coach;
    private String seatNo;
    /**
     * Read from the Intent in onCreate; a missing extra defaults to 0, which keeps the delivery
     * row hidden in showOrderSummary.
     */
    private double deliveryCharges;
    /**
     * The payable total passed in by the previous screen, not the sum computed in
     * showOrderSummary; it is what gets sent as totalCustomerPayable, shared and logged.
     */
    private double totalAmount;

    /**
     * Holds the outlet values from the Intent; placeOrder reads the "OutletId" and "ArrivalTime"
     * keys from it.
     */
    private HashMap<String,String> outletInfo;

    private RelativeLayout mainLayout;
    private RelativeLayout orderPlacedLayout;
    private TextView bookingIdView;
    private ScrollView scrollView;

    private EditText pnrEditText;
    private EditText phoneEditText;
    private EditText coachEditText;
    private EditText seatEditText;

    private TextView requiredPhoneView;
    private TextView requiredPnrView;
    private TextView requiredSeatView;
    private TextView requiredCoachView;
    private TextView toPayView;
    private TextView choosePhoneView;
    /**
     * When true, coach and seat are prefilled from BookingSession.currentBooking instead of the
     * local booking database.
     */
    private boolean fetchedFromPnr;
    private TextView choosePnrView;
    /**
     * Shared by the saved-PNR and saved-phone pickers; each picker replaces it when it opens, and
     * its item click handler dismisses whichever dialog is current.
     */
    Dialog dialog;
    /**
     * Upcoming trips for this train in the same order as the saved-PNR list rows, so a clicked row
     * position indexes straight into this list.
     */
    ArrayList<BookingDetails> trips;
    /**
     * True when at least one trip for this train has a journey date of today or later; it decides
     * whether the PNR picker opens or shows a toast instead.
     */
    boolean hasTrips;
    private ImageView shareImageView;
    private Button placeOrderButton;private AppEventsLogger eventLogger;
    private TextView myBookingsView;



    /**
     * Adds one inflated row per cart entry to the items layout and fills the total, delivery and
     * to-pay text views. Each row's amount is price times quantity, printed with Double.toString,
     * so a price of 50 and quantity 2 shows "₹ 100.0". An entry that throws while being inflated
     * or filled is skipped and does not count toward the displayed total.
     */
    private void showOrderSummary(HashMap<Integer, CartItem> cartItems) {
        LinearLayout addedItemsLayout = findViewById(R.id.itemsLayout);
        LinearLayout totalLayout = findViewById(R.id.totalSumryLayout);
        LinearLayout deliverLayout = findViewById(R.id.deliverySumryLayout);
        LinearLayout discountLayout = findViewById(R.id.discountSumryLayout);
        LinearLayout topayLayout = findViewById(R.id.topaySumryLayout);

        LayoutInflater inflater = (LayoutInflater) instance
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This local sum only feeds the total row; the to-pay text below uses the totalAmount
        // field from the Intent instead.
        double totalAmount = 0;

        for (Map.Entry<Integer, CartItem> entry : cartItems.entrySet()) {
            Integer key = entry.getKey();
            CartItem cItem = entry.getValue();

            try {
                View addedItemView = inflater.inflate(R.layout.food_summary_item, null, false);

                ((TextView) addedItemView.findViewById(R.id.tvItemName)).setText(cItem.getMenuItem().name);
                ((TextView) addedItemView.findViewById(R.id.tvItemQty)).setText(Integer.toString(cItem.getQuantity()));
                ((TextView) addedItemView.findViewById(R.id.rate)).setText("\u20B9 " + Double.toString(cItem.getMenuItem().price * cItem.getQuantity()));

                // Added only after the row's views are filled, so an exception while filling a row
                // leaves that entry out of the sum.
                totalAmount = totalAmount + (cItem.getMenuItem().price * cItem.getQuantity());
                try {
                    addedItemsLayout.addView(addedItemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ((TextView) findViewById(R.id.tvtotalValue)).setText("\u20B9 " + Double.toString(totalAmount));
        ((TextView) findViewById(R.id.tvDeliverValue)).setText("\u20B9 " + Double.toString(deliveryCharges));
        ((TextView) findViewById(R.id.tvTopayValue)).setText("\u20B9 " + Double.toString(this.totalAmount));

        // The delivery row's visibility changes only when the charge is positive, so a zero charge
        // keeps the layout's default visibility.
        if (deliveryCharges > 0) deliverLayout.setVisibility(View.VISIBLE);
        // The to-pay row is hidden even though its value was just set.
        topayLayout.setVisibility(View.GONE);

    }

    /**
     * Returns the saved trips for the current trainNumber. Any exception while opening or querying
     * the database gives an empty list, so callers never get null.
     */
    public ArrayList<BookingDetails> loadTrips() {
        ArrayList<BookingDetails> trips = new ArrayList<>();
        try {
            BookingDatabase db = new BookingDatabase(getApplicationContext());
            trips = db.getTripsByTrain(trainNumber);
            db.close();
        } catch (Exception e) {
        }
        return trips;
    }

    /**
     * Builds the order body from the cart and the activity's fields, then posts it with a blocking
     * progress dialog. The body has four sections: userOrderMenu (one object per cart item),
     * userOrderInfo (payment, train, seat and totals), userBasicInfo (contact details) and
     * trainUpdateInfo (station and arrival time). The click handler has to copy the form fields
     * into pnr, coach, seatNo and phone before calling this. The request is tagged "FoodBooking",
     * the tag the cancel listener uses with cancelPendingRequests.
     */
    public void placeOrder(HashMap<Integer, CartItem> cItems) {

        // The device id fills the format placeholder in the order URL.
        String url = String.format(ApiUrls.FOOD_ORDER_URL, DeviceUtils.getDeviceId(FoodConfirmOrderActivity.instance));

        JSONArray mainMenu = new JSONArray();
        // Each cart item becomes one JSON object. A JSONException on one item drops only that
        // item, and the request is still sent.
        for (Map.Entry<Integer, CartItem> entry : cItems.entrySet()) {
            Integer key = entry.getKey();
            CartItem cItem = entry.getValue();

            try {
                JSONObject itemObj = new JSONObject();
                // The item id is sent as a string, while quantity and price keep their numeric
                // types.
                itemObj.put("itemId", Integer.toString(cItem.getMenuItem().id));
                itemObj.put("quantity", cItem.getQuantity());
                itemObj.put("tkServiceTax", cItem.getMenuItem().serviceTax);
                itemObj.put("itemCustomerPayable", cItem.getMenuItem().price);
                itemObj.put("SwachhBharatCess", 0);
                itemObj.put("KrishiKalyanCess", 0);

                mainMenu.put(itemObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject userOrderInfo = new JSONObject();
        try {
            // Marks the order as cash on delivery with no advance payment, so the payment, voucher
            // and advance fields are left empty or zero.
            userOrderInfo.put("delivery_cost", deliveryCharges);
            userOrderInfo.put("cod", "1");
            userOrderInfo.put("online_pay_status", "0");
            userOrderInfo.put("order_outlet_id", outletInfo.get("OutletId"));
            userOrderInfo.put("discount", "");
            userOrderInfo.put("voucher_code", "");
            userOrderInfo.put("adv_option", "");
            userOrderInfo.put("adv_txn_id", "");
            userOrderInfo.put("adv_bank", "");
            userOrderInfo.put("adv_pay_date", "");
            userOrderInfo.put("date", date);
            // Calls pnr.isEmpty(), so pnr must be non-null here; the click handler sets it from
            // the trimmed PNR field before this runs.
            if (pnr.isEmpty() || pnr.equals("")) {
                userOrderInfo.put("pnr", "1234567896");
            } else userOrderInfo.put("pnr", pnr);
            userOrderInfo.put("advance_amount", "0");
            userOrderInfo.put("station_code", stationCode);
            userOrderInfo.put("train_no", trainNumber);
            userOrderInfo.put("coach", coach);
            userOrderInfo.put("seat", seatNo);
            userOrderInfo.put("customer_comment", "No Comment");
            // Sends the total received from the previous screen, not a total recomputed from the
            // cart here.
            userOrderInfo.put("totalCustomerPayable", totalAmount);
            userOrderInfo.put("KrishiKalyanCess", 0);
            userOrderInfo.put("SwachhBharatCess", 0);
            userOrderInfo.put("tkServiceTax", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject userBasicInfo = new JSONObject();
        try {
            userBasicInfo.put("login_id", "");
            userBasicInfo.put("name", customerName);
            userBasicInfo.put("contact_no", phone);
            userBasicInfo.put("mail_id", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject trainUpdateInfo = new JSONObject();
        try {
            trainUpdateInfo.put("train_number", trainNumber);
            trainUpdateInfo.put("station_code", stationCode);
            trainUpdateInfo.put("date", date);
            // Both the scheduled and expected arrival times take the outlet's single "ArrivalTime"
            // value.
            trainUpdateInfo.put("sta", outletInfo.get("ArrivalTime"));
            trainUpdateInfo.put("eta", outletInfo.get("ArrivalTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject order = new JSONObject();
        try {

            order.put("userOrderMenu", mainMenu);
            order.put("userOrderInfo", userOrderInfo);
            order.put("userBasicInfo", userBasicInfo);
            order.put("trainUpdateInfo", trainUpdateInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the order JSONObject itself is passed to the request below.
        String jsonString = order.toString();

        // The dialog cannot be cancelled by back press or an outside touch, so in practice it
        // closes only from the response or error callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(instance);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Placing Your Order");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // If the dialog is ever cancelled, this also drops any queued request with the same
        // "FoodBooking" tag.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AppController.getInstance().cancelPendingRequests("FoodBooking");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        progressDialog.show();


        // Volley sends the order object as the POST body and delivers the parsed JSON reply to one
        // of the two listeners below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                url, order,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        String status = "";
                        String message = "";
                        final String bookingId;
                        // Starts as the raw journey date, so analytics and sharing use it
                        // unchanged if reordering below fails.
                        String dateStringFormatted=date;
                        try {

                            if (response!=null)
                            {
                                String responseStr = response.toString();
                            }

                            status = response.getString("Status");
                            message = response.getString("Error");
                            bookingId = response.getString("BookingId");
                            // Status is compared to "true" ignoring case, so "TRUE" also counts as
                            // success.
                            if (status.equalsIgnoreCase("true") && bookingId != null) {
                                // Hides the form and shows the confirmation layout with the
                                // booking id, and enables sharing from the toolbar.
                                mainLayout.setVisibility(View.GONE);
                                orderPlacedLayout.setVisibility(View.VISIBLE);
                                bookingIdView.setText("Booking ID is " + bookingId);
                                shareImageView.setVisibility(View.VISIBLE);

                                // Splits the date on '-' and reverses its three parts, so A-B-C
                                // becomes C-B-A. With fewer than three parts the index throws, the
                                // exception is ignored, and the original string stays.
                                String[] dateDivs = date.split("-");
                                dateStringFormatted=date;
                                try{
                                    dateStringFormatted = dateDivs[2] + "-" + dateDivs[1] + "-" + dateDivs[0];
                                }
                                catch (Exception ignored)
                                {}

                                // This text is what the share button sends, followed by the app
                                // download line.
                                shareText = "Your Travel Khana food order details below\n";
                                shareText += "Order ID : " + bookingId;
                                shareText += "\nStation : " + stationName;
                                shareText += "\nTrain No. : " + trainNumber;
                                shareText += "\nDate : " + dateStringFormatted;
                                shareText += "\nTotal Amount : Rs " + totalAmount;
                                shareText += "\nBooked via RailBuddy App";

                                // Closes the earlier food screens so that going back does not
                                // return to a cart that has already been ordered. The cart screen
                                // is checked for null first; the menu and entry screens are
                                // finished without a null check.
                                if (FoodCartActivity.instance != null)
                                    FoodCartActivity.instance.finish();
                                FoodMenuListActivity.instance.finish();
                                FoodBookingEntryActivity.instance.finish();


                                try {
                                    // After ten seconds, opens the rating screen for this booking
                                    // with type "Food", using a Handler on the current thread. The
                                    // handler still fires if the user has left this screen in the
                                    // meantime.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent ratingIntent = new Intent(FoodConfirmOrderActivity.this, RatingNpsActivity.class);
                                            ratingIntent.putExtra("BookingId", bookingId);
                                            ratingIntent.putExtra("Email", "");
                                            ratingIntent.putExtra("Type", "Food");
                                            ratingIntent.putExtra("ExtraInfo", "");
                                            FoodConfirmOrderActivity.this.startActivity(ratingIntent);
                                        }
                                    }, 10 * 1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //Log successful ecommerce_purchase event
                                try {
                                    // The app-level analytics event counts the order with a value
                                    // of 1, and the Facebook purchase log below records the real
                                    // totalAmount in INR.
                                    Bundle params = new Bundle();
                                    params.putString("content_type", "FoodOrder");
                                    params.putString("transaction_id", bookingId);
                                    params.putInt("value", 1);
                                    params.putString("currency", "INR");
                                    params.putString("end_date", dateStringFormatted);
                                    params.putString("location", stationName + " " + stationCode);
                                    AppController.getInstance().logEvent("ecommerce_purchase", params, true);

                                    Bundle paramsFb = new Bundle();
                                    paramsFb.putString("fb_content_type", "FoodOrder");
                                    paramsFb.putString("fb_content_id", bookingId);
                                    eventLogger = AppEventsLogger.newLogger(FoodConfirmOrderActivity.this);
                                    // new BigDecimal(double) keeps the exact binary value of
                                    // totalAmount, so a total such as 0.1 is logged with many
                                    // decimal digits.
                                    eventLogger.logPurchase(new BigDecimal(totalAmount), Currency.getInstance("INR"), paramsFb);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    AppController.getInstance().trackEvent("FoodOrderSuccessfull", "FoodOrderSuccessfull", "FoodOrderSuccessfull");
                                } catch (Exception ignored) {
                                }

                                //MoEngage analytics
                                try {
                                    // Sends the same order id, station, date and amount to
                                    // MoEngage as a "FoodOrderSuccessfull" event; a failure here
                                    // is printed and does not affect the confirmation already
                                    // shown.
                                    com.moe.pushlibrary.PayloadBuilder moEProperties = new com.moe.pushlibrary.PayloadBuilder();
                                    moEProperties.putAttrString("OrderID", bookingId);
                                    moEProperties.putAttrString("Station", stationName + " " + stationCode);
                                    moEProperties.putAttrString("Date", dateStringFormatted);
                                    moEProperties.putAttrString("TotalAmount", Double.toString(totalAmount));
                                    com.moe.pushlibrary.MoEHelper.getInstance(instance).trackEvent("FoodOrderSuccessfull", moEProperties.build());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // The server's Error text is always toasted on failure, and two
                                // known messages also get a follow-up dialog.
                                Toast.makeText(instance, message, Toast.LENGTH_LONG).show();

                                // Matches exact server phrases with contains, so any change in the
                                // server wording skips the dialog and leaves only the toast.
                                if (message != null && (message.contains("Delivery time has exceeded.Please select another station.") || message.contains("Order cannot be placed at this location."))) {
                                    String failMessage;
                                    if (message.contains("Delivery time has exceeded.Please select another station.")) {
                                        failMessage = getResources().getString(R.string.delivery_time_exceed_msg);
                                    } else {
                                        failMessage = getResources().getString(R.string.change_location_msg);
                                    }

                                    final String failMsg = failMessage;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                                    builder.setTitle(getResources().getString(R.string.order_failed))
                                            .setMessage(failMsg)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (FoodCartActivity.instance != null)
                                                        FoodCartActivity.instance.finish();
                                                    FoodConfirmOrderActivity.this.onBackPressed();
                                                }
                                            })
                                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .show();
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
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(FoodConfirmOrderActivity.this, getResources().getString(R.string.food_order_failed), Toast.LENGTH_LONG).show();
                            String errorStr = error.getMessage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            AppController.getInstance().trackEvent("FoodOrderFailed", "FoodOrderFailed", "FoodOrderFailed");
                        } catch (Exception ignored) {
                        }
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The tag must match the one in the cancel listener for that cancellation to reach this
        // request.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "FoodBooking");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_order_summary_activity);
        // Must be assigned before any code below that uses instance as a Context, such as
        // showOrderSummary and the booking database lookup.
        instance = this;

        //Setup toolbar
        Toolbar toolbar = findViewById(R.id.Summary_toolbar);

        TextView tvtoolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        shareImageView = toolbar.findViewById(R.id.imgShare);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sends toolbar menu clicks through the normal options-item path.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });

        Intent myIntent = getIntent();
        trainNumber = myIntent.getStringExtra("TrainNum");
        date = myIntent.getStringExtra("DOJ");
        stationCode = myIntent.getStringExtra("StationCode");
        stationName = myIntent.getStringExtra("StationName");
        outletInfo = (HashMap<String, String>) myIntent.getSerializableExtra("OutletInfoHashMap");
        // A missing extra gives false, which sends prefilling to the local-database branch.
        fetchedFromPnr = myIntent.getBooleanExtra("fetchedFormPNR", false);
        pnr = myIntent.getStringExtra("PNRString");
        // The customer name, email and phone read here are replaced a few lines later by the
        // values saved in shared preferences.
        customerName = myIntent.getStringExtra("CustomerName");
        email = myIntent.getStringExtra("Email");
        phone = myIntent.getStringExtra("PhoneNum");
        coach = myIntent.getStringExtra("Coach");
        seatNo = myIntent.getStringExtra("SeatNo");
        // The extra keys must match the ones the previous screen writes, spelling included, or the
        // default 0 is used.
        deliveryCharges = myIntent.getDoubleExtra("DeleveryCharges", 0);
        totalAmount = myIntent.getDoubleExtra("totalAmt", 0);


        mainLayout = findViewById(R.id.MainLayout);
        orderPlacedLayout = findViewById(R.id.OrderPlacedLayout);
        bookingIdView = findViewById(R.id.tvBookingID);
        scrollView = findViewById(R.id.ScrollView);
        phoneEditText = findViewById(R.id.editTextPhone);
        pnrEditText = findViewById(R.id.editTextPNR);
        coachEditText = findViewById(R.id.editTextCoach);
        seatEditText = findViewById(R.id.editTextSeat);
        requiredPhoneView = findViewById(R.id.tvRequiredMobile);
        requiredPnrView = findViewById(R.id.tvRequiredPNR);
        requiredCoachView = findViewById(R.id.tvRequiredCoach);
        requiredSeatView = findViewById(R.id.tvRequiredSeat);
        myBookingsView=findViewById(R.id.tvOpenMyFoodBookings);


        choosePhoneView=findViewById(R.id.tvChoosePhone);
        choosePnrView=findViewById(R.id.tvChoosePNR);


        toPayView = findViewById(R.id.tvToPay);
        toPayView.setText(Double.toString(totalAmount));
        placeOrderButton = findViewById(R.id.btnPlaceOrder);

        // Reads the cart from the menu screen's static map, so that screen's cart must still be
        // populated.
        showOrderSummary(FoodMenuListActivity.cartItems);

        // Prefills from the current booking session when the order came from a PNR lookup. The
        // first passenger supplies coach and seat, and a seat number of 0 counts as unknown and
        // leaves the field empty. Any exception, such as a missing session or an empty passenger
        // list, is printed and the fields stay as they are.
        if (fetchedFromPnr) {
            try {
                pnrEditText.setText(pnr);

                if (BookingSession.currentBooking.passengers.get(0).coach != null)
                    coachEditText.setText(BookingSession.currentBooking.passengers.get(0).coach);
                if (BookingSession.currentBooking.passengers.get(0).seatNumber != 0)
                    seatEditText.setText(Integer.toString(BookingSession.currentBooking.passengers.get(0).seatNumber));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Only a 10-character PNR is looked up in the "upcomingTrips" table. If no trip is
                // found the PNR is still shown, but coach and seat stay empty.
                if (pnr != null && pnr.length() == 10) {
                    BookingDatabase db = new BookingDatabase(instance);
                    BookingDetails trip;

                    trip = db.getBooking("upcomingTrips", pnr);

                    db.close();


                    pnrEditText.setText(pnr);
                    if(trip!=null) {

                        pnrEditText.setText(pnr);

                        if (trip.passengers.get(0).coach != null)
                            coachEditText.setText(trip.passengers.get(0).coach);
                        if (trip.passengers.get(0).seatNumber != 0)
                            seatEditText.setText(Integer.toString(trip.passengers.get(0).seatNumber));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These saved details always replace the Intent values, even when the preference is absent
        // and the default is an empty string. The phone field is filled only when the saved number
        // has exactly 10 characters.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
        customerName = sp.getString("name", "");
        email = sp.getString("email", "");
        phone = sp.getString("phone", "");
        if (phone.length() == 10)
            phoneEditText.setText(phone);

        // Scrolls the form to 150 pixels below the bottom of the to-pay view when coach or seat
        // gains focus, so the field is not hidden behind the keyboard.
        coachEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.scrollTo(toPayView.getScrollX(), toPayView.getBottom() + 150);
                }
            }
        });
        seatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.scrollTo(toPayView.getScrollX(), toPayView.getBottom() + 150);
                }
            }
        });


        // Clears the phone error once more than two non-space characters are typed; the field is
        // fully checked again on the next order tap.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() > 2) {
                    phoneEditText.setBackgroundResource(R.drawable.edittext_noborder);
                    requiredPhoneView.setVisibility(View.GONE);
                }
            }
        });
        pnrEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() > 2) {
                    pnrEditText.setBackgroundResource(R.drawable.edittext_noborder);
                    requiredPnrView.setVisibility(View.GONE);
                }
            }
        });
        // Coach and seat clear their errors after one character, and their error views become
        // INVISIBLE rather than GONE, so they keep their space in the layout.
        coachEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() > 0) {
                    coachEditText.setBackgroundResource(R.drawable.edittext_noborder);
                    requiredCoachView.setVisibility(View.INVISIBLE);
                }
            }
        });
        seatEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.length() > 0) {
                    seatEditText.setBackgroundResource(R.drawable.edittext_noborder);
                    requiredSeatView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Checks the fields in a fixed order: phone, then PNR, then coach, then seat. Because it
        // is an else-if chain, only the first failing field is marked on each tap. Phone and PNR
        // must be exactly 10 characters after trimming, while coach and seat only need to be
        // non-empty.
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean proceed = true;
                if (phoneEditText.getText().toString().trim().length() == 0) {
                    phoneEditText.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredPhoneView.setVisibility(View.VISIBLE);
                    requiredPhoneView.setText(getResources().getString(R.string.error_field_required));
                    proceed = false;
                } else if (phoneEditText.getText().toString().trim().length() != 10) {
                    phoneEditText.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredPhoneView.setVisibility(View.VISIBLE);
                    requiredPhoneView.setText(getResources().getString(R.string.invalidphone));
                    proceed = false;
                }
                else if (pnrEditText.getText().toString().trim().length() == 0) {
                    pnrEditText.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredPnrView.setVisibility(View.VISIBLE);
                    requiredPnrView.setText(getResources().getString(R.string.required));
                    proceed = false;
                } else if (pnrEditText.getText().toString().trim().length() != 10) {
                    pnrEditText.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredPnrView.setVisibility(View.VISIBLE);
                    requiredPnrView.setText(getResources().getString(R.string.invalid));
                    proceed = false;
                } else if (coachEditText.getText().toString().trim().length() == 0) {
                    coachEditText.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredCoachView.setVisibility(View.VISIBLE);
                    requiredCoachView.setText(getResources().getString(R.string.required));
                    proceed = false;
                } else if (seatEditText.getText().toString().trim().length() == 0) {
                    seatEditText.setBackgroundResource(R.drawable.edittext_errorborder);
                    requiredSeatView.setVisibility(View.VISIBLE);
                    requiredSeatView.setText(getResources().getString(R.string.required));
                    proceed = false;
                }

                // The trimmed values are copied into the fields because placeOrder builds the
                // request from the fields, not from the views.
                if (proceed) {
                    pnr = pnrEditText.getText().toString().trim();
                    coach = coachEditText.getText().toString().trim();
                    seatNo = seatEditText.getText().toString().trim();
                    phone = phoneEditText.getText().toString().trim();

                    placeOrder(FoodMenuListActivity.cartItems);
                }

            }
        });

        // Opens the user's food bookings and closes this screen.
        myBookingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent foodHist=new Intent(FoodConfirmOrderActivity.instance,FoodMyBookingsActivity.class);
                startActivity(foodHist);

                FoodConfirmOrderActivity.this.finish();

            }
        });


        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Adds the app download line from resources to the order text.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText + "\n\nDownload now "+getResources().getString(R.string.share_app_url));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        ArrayAdapter<String> arrayAdapter ;
        final SavedPnrAdapter savedPnrAdapter;

        arrayAdapter = new ArrayAdapter<String>(instance,android.R.layout.select_dialog_singlechoice);

        // Dates are compared at day precision. Today's date is formatted and parsed back as
        // dd-MM-yyyy, which drops the time of day, so a trip dated today still counts as upcoming.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar c=Calendar.getInstance();

        ArrayList<BookingDetails> allTrips=loadTrips();
        Date todaysDate = null;
        hasTrips=false;
        try {
            todaysDate=myFormat.parse(myFormat.format(c.getTime()));
        }catch (Exception p){}
        trips = new ArrayList<BookingDetails>();
        // Keeps trips whose dateOfJourney, parsed as dd-MM-yyyy, is today or later. A date that
        // cannot be parsed skips that trip and prints the error.
        for (BookingDetails tr : allTrips) {
            try {
                Date tripDate = myFormat.parse(tr.dateOfJourney);
                if (tripDate.compareTo(todaysDate) >= 0) {
                    arrayAdapter.add(tr.sourceStation + " - " + tr.destinationStation + " (" + tr.pnr + ")");
                    trips.add(tr);
                    hasTrips=true;
                }
            }
            catch(ParseException pe){
                pe.printStackTrace();
            }
        }

        // Built once from the filtered trips, so the picker shows the state at screen creation and
        // does not pick up trips saved later.
        savedPnrAdapter=new SavedPnrAdapter(FoodConfirmOrderActivity.this,trips);

        choosePnrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Hide Keyboard
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
                if(!hasTrips)
                {
                    Toast.makeText(instance,getResources().getString(R.string.no_searched_pnr),Toast.LENGTH_SHORT).show();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                    LayoutInflater inflater = getLayoutInflater();
                    final View convertView = inflater.inflate(R.layout.dialog_listview, null);
                    ((TextView) convertView.findViewById(R.id.tvDialogHeading)).setText(getResources().getString(R.string.saved_pnr));
                    ListView lv = convertView.findViewById(R.id.listview);
                    lv.setDivider(null);
                    lv.setAdapter(savedPnrAdapter);
                    // Copies the PNR from the clicked row, and the coach and seat from the
                    // matching trip's first passenger. A seat of 0 leaves the seat field as it
                    // was, and the cursor is moved to the end of the PNR.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            pnrEditText.setText(((TextView) view.findViewById(R.id.tvPNR)).getText());
                            pnrEditText.setSelection(pnrEditText.getText().length());
                            if (trips.get(i).passengers.get(0).coach != null)
                                coachEditText.setText(trips.get(i).passengers.get(0).coach);
                            if (trips.get(i).passengers.get(0).seatNumber != 0)
                                seatEditText.setText(Integer.toString(trips.get(i).passengers.get(0).seatNumber));
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    });

                    builder.setView(convertView);
                    // Kept in the shared dialog field so the item click handler above can dismiss
                    // it.
                    dialog = builder.create();
                    dialog.show();
                }
            }
        });


        // Lists saved phone numbers from the "ContactDetails" preference. When that preference is
        // empty, it falls back to the single verified phone unless that is empty or "-1". Only the
        // fallback is used in that case, and the toast appears when no number can be extracted.
        choosePhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Hide Keyboard
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                ArrayList<String> phoneList = new ArrayList<>();
                boolean hasContact = false;

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance);
                String details = sp.getString("ContactDetails", "");

                String currentPhone;
                String[] phones;

                SharedPreferences sPreferences = getApplicationContext().getSharedPreferences("com.example.mobileverification", Context.MODE_PRIVATE);
                if (details.equals("")) {
                    currentPhone = sPreferences.getString("phone", "");
                    if (!currentPhone.equals("") && !currentPhone.equals("-1"))
                        details = currentPhone;
                }


                // Each comma-separated entry longer than four characters yields the text between
                // its first '(' and the next ')'. For example, "Home (0123456789)" gives
                // "0123456789". A plain number with no parentheses throws on phDivs[1], is caught
                // and skipped, so the fallback number is only listed if it contains a bracketed
                // part.
                phones = details.split(",");
                for (String ph : phones) {
                    if (ph.length() > 4) {
                        currentPhone = "";
                        try {
                            String[] phDivs = ph.split("\\(");
                            currentPhone = phDivs[1];
                            phDivs = currentPhone.split("\\)");
                            currentPhone = phDivs[0];

                            phoneList.add(currentPhone);

                            hasContact = true;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!hasContact) {
                    Toast.makeText(instance, getResources().getString(R.string.no_saved_contact), Toast.LENGTH_SHORT).show();
                } else {
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                    LayoutInflater inflater = getLayoutInflater();
                    final View convertView = inflater.inflate(R.layout.dialog_listview, null);
                    ((TextView) convertView.findViewById(R.id.tvDialogHeading)).setText(getResources().getString(R.string.saved_phone));
                    ListView lv = convertView.findViewById(R.id.listview);
                    PhoneListAdapter phoneListAdapter = new PhoneListAdapter(
                            instance, phoneList);
                    lv.setDivider(null);
                    lv.setAdapter(phoneListAdapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            phone = ((TextView) view.findViewById(R.id.tvPhone)).getText().toString();
                            phoneEditText.setText(phone);
                            phoneEditText.setSelection(phoneEditText.getText().length());
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    });

                    builder.setView(convertView);
                    dialog = builder.create();
                    dialog.show();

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
