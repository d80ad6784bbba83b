/*
 * Shows the details of one bus booking, or of two when the booking ID holds a comma-separated
 * pair, fetched from the server through BusApi. The screen also lets the user share a screenshot,
 * email or call support, resend the ticket and cancel seats. onCreate shows a progress dialog and
 * calls loadBooking once per ID. Each response is parsed into BusBookingData, kept as the primary
 * or secondary booking, and handed to the matching bind method, which fills that card's views.
 * When the screen opens right after a purchase, the primary response also logs purchase events,
 * schedules a sync and queues the rating screen five seconds later. The public static fields
 * bookingId, busProvider and emailId, and the analyticsPending flag, are read whenever requests or
 * local records are built.
 */
package com.bradevik.lite.bus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.RatingNpsActivity;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.bus.api.BusApi;
import com.bradevik.lite.bus.model.BusBookingData;
import com.bradevik.lite.bus.model.BusPassenger;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.sync.SyncScheduler;
import com.bradevik.lite.helpers.BusResponseListener;
import com.bradevik.lite.helpers.SmsResponseListener;
import com.bradevik.lite.views.SessionState;
import com.bradevik.models.BookingRecord;
import com.bradevik.models.BookingFlags;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BusBookingDetailsActivity extends AppCompatActivity {
    /**
     * One checkbox per passenger of the primary booking, shown in the cancel dialog. The list is
     * cleared and refilled each time that dialog opens, and each box's text is later parsed back
     * into a seat name.
     */
    private ArrayList<CheckBox> seatCheckBoxes;
    /**
     * Static, so it is shared with other screens and outlives this activity. After a booking it
     * may hold a comma-separated pair such as "123,456". Resend, cancellation and the support
     * email subject all use this value as it stands, unsplit.
     */
    public static String bookingId;
    /**
     * Sent with every BusApi request. A case-insensitive match against the "APSRTC" code decides
     * three things: whether a cancelled booking closes the screen, whether an extra success event
     * is logged, and whether cancellation charges are subtracted from the shown refund.
     */
    public static String busProvider;
    /**
     * Sent with the details, resend and cancel requests, and stored in the local record written
     * for the primary booking.
     */
    public static String emailId;
    /**
     * Alias for this, used as the Context inside the many anonymous listeners below.
     */
    private BusBookingDetailsActivity activity;
    private AppEventsLogger appEventsLogger;
    /**
     * Set only inside the loadBooking response callback. secondaryBooking stays null unless two
     * IDs were given.
     */
    private BusBookingData primaryBooking, secondaryBooking;
    /**
     * True when two bookings are shown; bindPrimaryBooking then hides the cancel button.
     */
    private boolean multiBooking;
    /**
     * The dialog shown while details load, dismissed by the first response or error. The cancel
     * flow replaces it with a new instance, and later callbacks in that flow reuse whatever
     * instance the field then holds.
     */
    private ProgressDialog progressDialog;
    /**
     * Runs the delayed rating-screen launch. onDestroy removes its callbacks so the rating screen
     * is not started after this activity is gone.
     */
    private final Handler ratingHandler = new Handler();
    /**
     * Read from the intent in onCreate. When true, the primary response triggers the rating
     * screen, purchase analytics and a sync.
     */
    private boolean loadedAfterBooking;
    /**
     * When true, the next bind method to run writes one BookingRecord to BookingDatabase and sets
     * it back to false. With two bookings, only the card bound first while the flag is set gets
     * stored.
     */
    public static boolean analyticsPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking_details);
        activity = this;
        // Shown before any request is made. Whichever response or error arrives first dismisses
        // it, so with two bookings it can close before the second card is filled.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.getting_details));
        progressDialog.show();
        Toolbar toolbar = findViewById(R.id.busbookingdetailstoolbar);
        toolbar.inflateMenu(R.menu.menu_my_booking_details);
        // The share-icon flag below, and the share handler, read remoteConfig, so it is
        // initialised here if needed.
        if (MainActivity.remoteConfig == null) {
            MainActivity.initRemoteConfig(this);
        }
        // If reading the flag throws, the menu keeps its default share icon.
        try {
            if (MainActivity.remoteConfig.getBoolean("whatsApp_share_icon")) {
                toolbar.getMenu().findItem(R.id.shareBooking).setIcon(R.drawable.whatsappmenu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        /**
         * Listener for when one of our toolbar app bar action items is selected
         */
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onOptionsItemSelected(menuItem);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.Booking_details);

        // Defaults to false, so an intent without this extra takes the plain single-booking path.
        loadedAfterBooking = getIntent().getBooleanExtra("loadedAfterBooking", false);

        if (loadedAfterBooking) {
            // The extra replaces the static bookingId only when it is present, non-null and not
            // the text "null". Otherwise the value already in the static field is used.
            if (getIntent().hasExtra("bookingId") && getIntent().getStringExtra("bookingId") != null && !getIntent().getStringExtra("bookingId").equals("null")) {
                bookingId = getIntent().getStringExtra("bookingId");
            }
            try {
                if (bookingId != null) {
                    // For example, "123,456" splits into two IDs: 123 loads as the primary booking
                    // and 456 as the secondary one. A plain "123" gives length 1 and loads as the
                    // primary only. IDs past the second are ignored.
                    String[] ids = bookingId.split(",");
                    if (ids.length > 1) {
                        //multiple booking
                        multiBooking = true;

                        loadBooking(ids[0], false);
                        loadBooking(ids[1], true);//secondary booking
                    } else
                        loadBooking(bookingId, false);//primary booking
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Outside the after-booking path, the static bookingId is loaded as one primary
            // booking and is never split.
            loadBooking(bookingId, false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share captures the screen as a bitmap, turns it into a content Uri through CommonUtils,
        // and shares it with a download-link text. The remote-config flag is passed on as the last
        // argument. OutOfMemoryError is caught as well because three full-screen ARGB bitmaps are
        // allocated. Any failure shows a toast, and the item is reported as handled either way.
        switch (item.getItemId()) {
            case R.id.shareBooking:
                try {
                    // A tracking failure is ignored so that it cannot block the share.
                    AppController.getInstance().trackEvent("Share", "ShareBookingDetails", "Share");
                } catch (Exception e) {
                }
                try {
                    Bitmap screenShot = captureBookingImage();
                    Uri screenShotUri = CommonUtils.getImageUri(getApplicationContext(), screenShot);
                    if (MainActivity.remoteConfig.getBoolean("whatsApp_share_icon")) {
                        CommonUtils.shareImage(BusBookingDetailsActivity.this, screenShotUri, "\n\nDownload now " + getResources().getString(R.string.share_app_url), true);
                    } else {
                        CommonUtils.shareImage(BusBookingDetailsActivity.this, screenShotUri, "\n\nDownload now " + getResources().getString(R.string.share_app_url), false);
                    }
                } catch (Exception | OutOfMemoryError e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_to_capture), Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending rating Runnable before the activity is torn down.
        ratingHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Fills the "_2" card for the second booking and makes the divider and both cards visible. It
     * is called only from loadBooking after secondaryBooking has been set.
     */
    private void bindSecondaryBooking() {
        View view_divider = findViewById(R.id.view_divider);
        View card_1 = findViewById(R.id.card_1);
        View card_2 = findViewById(R.id.card_2);
        TextView ticketStatusTV = findViewById(R.id.ticketStatus_2);
        TextView ticketDateTV = findViewById(R.id.ticketDate_2);
        TextView fromTV = findViewById(R.id.fromTV_2);
        TextView toTV = findViewById(R.id.toTV_2);
        TextView boardingTimeTV = findViewById(R.id.boardingTime_2);
        TextView boardingPointTV = findViewById(R.id.boardingPointTV_2);
        TextView travelsTV = findViewById(R.id.travelsTV_2);
        TextView busTypeTV = findViewById(R.id.busTypeTV_2);
        TextView boardingPointDetailsTV = findViewById(R.id.boardingPointDetailsTV_2);
        TextView ticketNumberTV = findViewById(R.id.ticketNumber_2);
        TextView totalFareTV = findViewById(R.id.totalFare_2);
        TextView pnrNumberTV = findViewById(R.id.pnrNumber_2);
        view_divider.setVisibility(View.VISIBLE);
        card_1.setVisibility(View.VISIBLE);
        card_2.setVisibility(View.VISIBLE);
        LinearLayout seatsLayout = findViewById(R.id.seatsLL_2);
        // Builds a comma-joined seat list, for example seats A1 and A2 give "A1,A2". It is stored
        // only in the local record.
        String seatNos = "";

        for (int i = 0; i < secondaryBooking.passengers.size(); i++) {

            View passengerInf = LayoutInflater.from(BusBookingDetailsActivity.this).inflate(R.layout.bus_passenger_row, seatsLayout, false);
            TextView tvSeatNo = passengerInf.findViewById(R.id.seatNameTV);
            TextView tvPassengerName = passengerInf.findViewById(R.id.passengerNameTV);
            if (seatNos == "")
                seatNos = secondaryBooking.passengers.get(i).seatName;
            else
                seatNos += "," + secondaryBooking.passengers.get(i).seatName;
            tvSeatNo.setText(secondaryBooking.passengers.get(i).seatName);
            tvPassengerName.setText(secondaryBooking.passengers.get(i).details.name);
            seatsLayout.addView(passengerInf);
        }
        // The trailing ", " separates the status from the date text shown after it.
        ticketStatusTV.setText(secondaryBooking.status + ", ");
        // For the "APSRTC" travels value, journeyDate is shown as received. For any other value it
        // must be epoch milliseconds; a parse failure shows a toast, leaves the screen and returns
        // before the rest of the card is filled.
        long busJourneyDateInMillis = 0;
        try {
            if (secondaryBooking.travels.equalsIgnoreCase("APSRTC")) {
                ticketDateTV.setText(secondaryBooking.journeyDate);
            } else {
                busJourneyDateInMillis = Long.parseLong(secondaryBooking.journeyDate);
            }
        } catch (Exception e) {
            Toast.makeText(activity, getResources().getString(R.string.couldnot_get_details), Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }
        if (!secondaryBooking.travels.equalsIgnoreCase("APSRTC")) {
            // Formats the millis with the pattern "EEE,d MMM, yyyy", giving a short weekday, the
            // day, the month and the year.
            String busJourneyDateInString = CommonUtils.formatDate(busJourneyDateInMillis, "EEE,d MMM, yyyy");
            ticketDateTV.setText(busJourneyDateInString);
        }
        fromTV.setText(secondaryBooking.source);
        toTV.setText(secondaryBooking.destination);
        // Other travels values send the boarding time as minutes since midnight. For example "570"
        // becomes "9:30" through minutesToTime, is parsed as HH:mm and is shown as "09:30 AM". If
        // that fails, CommonUtils.formatTime is tried, and the raw string is the last fallback,
        // for example when the value is not numeric.
        try {
            if (secondaryBooking.travels.equalsIgnoreCase("APSRTC")) {
                boardingTimeTV.setText(secondaryBooking.boardingTime);
            } else {
                boardingTimeTV.setText(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(
                        new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(minutesToTime(secondaryBooking.boardingTime))));
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                boardingTimeTV.setText(CommonUtils.formatTime(minutesToTime(secondaryBooking.boardingTime)));
            } catch (Exception e2) {
                boardingTimeTV.setText(secondaryBooking.boardingTime);
            }
        }
        travelsTV.setText(secondaryBooking.travels);
        busTypeTV.setText(secondaryBooking.busType);

        // Both branches show the boarding point name. The details line uses the point name for
        // "APSRTC" and the boarding address for every other value, each followed by the phone
        // number.
        if (secondaryBooking.travels.equalsIgnoreCase("APSRTC")) {
            boardingPointDetailsTV.setText(secondaryBooking.boardingPoint + ", " + "Ph:" + secondaryBooking.boardingPhone);
            boardingPointTV.setText(secondaryBooking.boardingPoint);

        } else {
            boardingPointDetailsTV.setText(secondaryBooking.boardingAddress + ", " + "Ph:" + secondaryBooking.boardingPhone);
            boardingPointTV.setText(secondaryBooking.boardingPoint);
        }

        ticketNumberTV.setText(secondaryBooking.ticketNumber);
        totalFareTV.setText(secondaryBooking.totalFare);
        pnrNumberTV.setText(secondaryBooking.pnr);
        // Store the booking locally once
        if (analyticsPending) {
            BookingDatabase bookingDatabase = new BookingDatabase(activity);
            BookingRecord booking = new BookingRecord();
            booking.bookingId = secondaryBooking.bookingId;
            booking.date = CommonUtils.formatDate(busJourneyDateInMillis, "dd/MM/yyyy");
            booking.source = secondaryBooking.source;
            booking.destination = secondaryBooking.destination;
            booking.status = secondaryBooking.status;
            booking.seats = seatNos;
            booking.type = "BUS";
            booking.provider = busProvider;
            bookingDatabase.addBooking(booking);
            analyticsPending = false;
        }
    }

    // Converts minutes since midnight into "H:mm"
    private static String minutesToTime(String s) {
        // Hours wrap past a day: "1505" gives 1505/60 = 25, and 25 % 24 = 1, with 1505 % 60 = 5,
        // so the result is "1:05". The cast applies before the modulo. Non-numeric input throws
        // NumberFormatException, which both callers catch.
        long lm = Long.parseLong(s);
        int hours = (int) (lm / 60) % 24;
        int minutes = (int) (lm % 60);

        String min = Integer.toString(minutes);

        // Minutes below ten are zero-padded so the result fits the "HH:mm" parser, for example 5
        // becomes "05".
        if (minutes < 10) {
            min = "0" + min;
        }

        return hours + ":" + min;
    }

    /**
     * Requests one booking's details and, in the success callback, parses the response, stores it
     * as the primary or secondary booking and binds it. The id passed in is written onto the
     * parsed object, overriding any ID the response carries, so later requests and records use
     * exactly the ID that was requested.
     */
    private void loadBooking(final String id, final boolean secondary) {
        BusApi.getBookingDetails(this, id, busProvider, emailId, new BusResponseListener() {
            @Override
            public void onResponse(JSONObject o) {
                o.toString();
                if (secondary) {
                    secondaryBooking = new BusBookingData(o);
                    secondaryBooking.bookingId = id;
                } else {
                    primaryBooking = new BusBookingData(o);
                    primaryBooking.bookingId = id;
                    // A primary booking that comes back cancelled for the "APSRTC" provider shows
                    // the server's status message and finishes the activity. finish() does not
                    // leave this callback, so the steps below still run.
                    if (primaryBooking.status.equalsIgnoreCase("CANCELLED"))
                        if (busProvider != null && busProvider.equalsIgnoreCase("APSRTC")) {
                            Toast.makeText(BusBookingDetailsActivity.this, primaryBooking.statusMessage, Toast.LENGTH_LONG).show();
                            finish();
                        }
                }
                // Runs once per screen, for the primary response only, right after a purchase.
                // SessionState.ratingShown is set at once, and the rating screen opens 5000 ms
                // later with the booking ID and type "Bus".
                if (loadedAfterBooking && !secondary) {

                    SessionState.ratingShown = true;

                    try {
                        ratingHandler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(BusBookingDetailsActivity.this, RatingNpsActivity.class);
                                intent.putExtra("BookingId", primaryBooking.bookingId);
                                intent.putExtra("Email", "");
                                intent.putExtra("Type", "Bus");
                                intent.putExtra("ExtraInfo", "");
                                startActivity(intent);
                            }
                        }, 5000);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Logs the purchase to the app's analytics with value 1 in INR, then to the
                    // Facebook logger with the fare as the amount. A fare that is not a number
                    // makes new BigDecimal throw; the first event has then already been logged and
                    // only the Facebook purchase is skipped.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("content_type", "BUS");
                        bundle.putString("transaction_id", primaryBooking.bookingId);
                        bundle.putInt("value", 1);
                        bundle.putString("currency", "INR");
                        bundle.putString("origin", primaryBooking.source);
                        bundle.putString("destination", primaryBooking.destination);
                        AppController.getInstance().logEvent("ecommerce_purchase", bundle, true);
                        Bundle params = new Bundle();
                        params.putString("fb_content_type", "bus");
                        params.putString("fb_content_id", primaryBooking.bookingId);
                        appEventsLogger = AppEventsLogger.newLogger(activity);
                        appEventsLogger.logPurchase(
                                new BigDecimal(primaryBooking.totalFare), Currency.getInstance("INR"), params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The success event is logged for every provider; the one below only when the
                    // provider matches "APSRTC". Failures of either are ignored.
                    try {
                        Bundle bundle = new Bundle();
                        AppController.getInstance().logEvent("BusBookingSuccess", bundle, true);
                    } catch (Exception e) {
                    }
                    if (busProvider != null && busProvider.equalsIgnoreCase("APSRTC")) {
                        try {
                            Bundle bundle = new Bundle();
                            AppController.getInstance().logEvent("APSRTCBusBookingSuccess", bundle, true);
                        } catch (Exception e) {
                        }
                    }
                    // Asks SyncScheduler to schedule a sync after the new booking. A failure is
                    // only printed and does not affect the screen.
                    try {
                        SyncScheduler.scheduleSync(getApplicationContext());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                // Binding happens after the field has been set, because each bind method reads the
                // booking from its field.
                if (secondary)
                    bindSecondaryBooking();
                else
                    bindPrimaryBooking();
                // Closes the loading dialog. With two bookings, the later response finds it
                // already closed, and the isShowing check skips it.
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(VolleyError error) {
                try {
                    if (progressDialog != null)
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                } catch (Exception e) {
                }
                Bundle bundle = new Bundle();
                bundle.putString("Category", "API");
                bundle.putString("Action", "Failed");
                bundle.putString("bookingId", id);
                bundle.putString("busProvider", busProvider);
                bundle.putString("emailId", emailId);
                AppController.getInstance().logEvent("GetBookingDetailsFailed", bundle, true);
                Toast.makeText(BusBookingDetailsActivity.this, R.string.Error_retrieving_booking_details, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Fills the primary card and wires the support email, call and resend actions, plus the
     * three-step cancel flow. It finishes by writing the local record when analyticsPending is
     * set. It is called from loadBooking once primaryBooking holds the response.
     */
    protected void bindPrimaryBooking() {

        final TextView ticketStatusTV = findViewById(R.id.ticketStatus);
        TextView ticketDateTV = findViewById(R.id.ticketDate);
        TextView fromTV = findViewById(R.id.fromTV);
        TextView toTV = findViewById(R.id.toTV);
        TextView boardingTimeTV = findViewById(R.id.boardingTime);
        TextView boardingPointTV = findViewById(R.id.boardingPointTV);
        TextView travelsTV = findViewById(R.id.travelsTV);
        TextView busTypeTV = findViewById(R.id.busTypeTV);
        TextView boardingPointDetailsTV = findViewById(R.id.boardingPointDetailsTV);
        TextView ticketNumberTV = findViewById(R.id.ticketNumber);
        TextView totalFareTV = findViewById(R.id.totalFare);
        TextView pnrNumberTV = findViewById(R.id.pnrNumber);
        TextView emailSupportTV = findViewById(R.id.emailSupport);
        TextView callSupportTV = findViewById(R.id.callSupport);
        TextView resendSmsTV = findViewById(R.id.resendSms);
        // Opens an email chooser addressed to the booking's supportEmail. The subject holds the
        // app version and the static bookingId, and the body holds OS and device details. If
        // building the extras throws, the chooser still opens without them.
        emailSupportTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", primaryBooking.supportEmail, null));

                try {
                    String info = "Debug-infos:";

                    info += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";

                    info += "\n OS API Level: " + Build.VERSION.SDK_INT;
                    info += "\n Device: " + Build.DEVICE;
                    info += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";

                    String appversion = CommonUtils.getAppVersion(MainActivity.appContext);
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support Android App" + " " + appversion + "." + "Booking Id:" + BusBookingDetailsActivity.bookingId);
                    i.putExtra(android.content.Intent.EXTRA_TEXT, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(Intent.createChooser(i, "Send email..."));

            }
        });
        // ACTION_DIAL only opens the dialer with the support number filled in, so the user must
        // place the call and no call permission is needed.
        callSupportTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + primaryBooking.supportPhone));
                startActivity(callIntent);
            }
        });
        resendSmsTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks the server to resend the ticket for the static bookingId. Success is shown
                // only when the response body is exactly "true"; any other body shows the failure
                // toast but still logs BusResendSmsEmail. Network errors log
                // ErrorBusResendSmsEmail instead.
                BusApi.resendTicket(activity, bookingId, busProvider, emailId, new SmsResponseListener() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        Toast.makeText(activity,
                                getString(R.string.Unable_to_send_sms), Toast.LENGTH_SHORT).show();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("Category", "API");
                            bundle.putString("Action", "Failed");
                            bundle.putString("bookingId", bookingId);
                            bundle.putString("busProvider", busProvider);
                            bundle.putString("emailId", emailId);
                            AppController.getInstance().logEvent("ErrorBusResendSmsEmail", bundle, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {

                        if (response.equals("true"))
                            Toast.makeText(activity, getString(R.string.Sent_SMS_and_Email_Successfully), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(activity, getString(R.string.Unable_to_send_sms), Toast.LENGTH_SHORT).show();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("Category", "Bus");
                            bundle.putString("Action", "Clicked");
                            bundle.putString("bookingId", bookingId);
                            bundle.putString("busProvider", busProvider);
                            bundle.putString("emailId", emailId);
                            AppController.getInstance().logEvent("BusResendSmsEmail", bundle, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Cancelling is offered only when a single booking is shown; it is hidden as well, further
        // down, once the status reads cancelled in any letter case.
        final Button cancelButton = findViewById(R.id.cancel);
        if (multiBooking)
            cancelButton.setVisibility(View.GONE);
        LinearLayout seatsLayout = findViewById(R.id.seatsLL);
        String seatNo = "";
        for (int i = 0; i < primaryBooking.passengers.size(); i++) {
            View passengerInf = LayoutInflater.from(BusBookingDetailsActivity.this).inflate(R.layout.bus_passenger_row, seatsLayout, false);
            TextView tvSeatNo = passengerInf.findViewById(R.id.seatNameTV);
            TextView tvPassengerName = passengerInf.findViewById(R.id.passengerNameTV);
            // Same comma-joined seat list as in the secondary card, stored only in the local
            // record.
            if (seatNo == "")
                seatNo = primaryBooking.passengers.get(i).seatName;
            else
                seatNo += "," + primaryBooking.passengers.get(i).seatName;
            tvSeatNo.setText(primaryBooking.passengers.get(i).seatName);
            tvPassengerName.setText(primaryBooking.passengers.get(i).details.name);
            seatsLayout.addView(passengerInf);
        }
        ticketStatusTV.setText(primaryBooking.status + ", ");
        long busJourneyDateInMillis = 0;
        try {
            if (primaryBooking.travels.equalsIgnoreCase("APSRTC")) {
                ticketDateTV.setText(primaryBooking.journeyDate);
            } else {
                busJourneyDateInMillis = Long.parseLong(primaryBooking.journeyDate);
            }
        } catch (Exception e) {
            // Unlike the secondary card, a bad journey date here leaves the screen without a
            // toast. Returning early also skips wiring the cancel button and writing the local
            // record.
            onBackPressed();
            return;
        }
        if (!primaryBooking.travels.equalsIgnoreCase("APSRTC")) {
            String busJourneyDateInString = CommonUtils.formatDate(busJourneyDateInMillis, "EEE,d MMM, yyyy");
            ticketDateTV.setText(busJourneyDateInString);
        }
        fromTV.setText(primaryBooking.source);
        toTV.setText(primaryBooking.destination);
        try {
            if (primaryBooking.travels.equalsIgnoreCase("APSRTC")) {
                boardingTimeTV.setText(primaryBooking.boardingTime);
            } else {
                boardingTimeTV.setText(new SimpleDateFormat("hh:mm a",
                        Locale.ENGLISH).format(
                        new SimpleDateFormat("HH:mm", Locale.ENGLISH)
                                .parse(minutesToTime(primaryBooking.boardingTime))));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                boardingTimeTV.setText(CommonUtils.formatTime(minutesToTime(primaryBooking.boardingTime)));
            } catch (Exception e2) {
                boardingTimeTV.setText(primaryBooking.boardingTime);
            }
        }
        travelsTV.setText(primaryBooking.travels);
        busTypeTV.setText(primaryBooking.busType);

        if (primaryBooking.travels.equalsIgnoreCase("APSRTC")) {
            boardingPointDetailsTV.setText(primaryBooking.boardingPoint + ", " + "Ph:" + primaryBooking.boardingPhone);
            boardingPointTV.setText(primaryBooking.boardingPoint);
        } else {
            boardingPointDetailsTV.setText(primaryBooking.boardingAddress + ", " + "Ph:" + primaryBooking.boardingPhone);
            boardingPointTV.setText(primaryBooking.boardingPoint);
        }

        ticketNumberTV.setText(primaryBooking.ticketNumber);
        totalFareTV.setText(primaryBooking.totalFare);
        pnrNumberTV.setText(primaryBooking.pnr);

        if (primaryBooking.status.toLowerCase().equals("cancelled")) {
            cancelButton.setVisibility(View.GONE);
        }
        // Created once per bind; the cancel click handler clears and refills it each time the
        // dialog opens.
        seatCheckBoxes = new ArrayList<>();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The positive button gets an empty listener only so that the dialog creates the
                // button; onShow then replaces its click handler. The negative button only tracks
                // the click and lets the dialog close.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(getResources().getString(R.string.Cancel_ticket))
                        .setMessage(getString(R.string.Pleas_select_passengers))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    AppController.getInstance().trackEvent("Bus", "BusCancelNoClicked", "BusCancelNo");
                                } catch (Exception e) {
                                }
                            }
                        });
                // The row layout is inflated without a parent because it becomes the dialog's
                // content view.
                final View layout = getLayoutInflater().inflate(R.layout.cancel_seat_bus_passenger_row, null, false);
                LinearLayout seatsLayout = layout.findViewById(R.id.cancelSeatLinearLayout);
                seatCheckBoxes.clear();
                for (BusPassenger bp : primaryBooking.passengers) {
                    CheckBox chk = new CheckBox(activity);
                    // The text format "name seat-X" is parsed later: splitting on '-' and taking
                    // the last piece gives the seat, so "Passenger seat-12" yields "12".
                    chk.setText(bp.details.name + " seat-" + bp.seatName);
                    seatsLayout.addView(chk);
                    seatCheckBoxes.add(chk);
                }
                builder.setView(layout);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Replace the positive button handler so the dialog stays open until refund details arrive
                        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!CommonUtils.isNetworkAvailable(activity)) {
                                    Toast.makeText(activity, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                                }
                                try {
                                    AppController.getInstance().trackEvent("Bus", "BusCancelYesClicked", "BusCancelYes");
                                } catch (Exception e) {

                                }
                                // Assigns a new dialog to the shared field; the refund and cancel
                                // callbacks below dismiss and reuse this instance.
                                progressDialog = new ProgressDialog(activity);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setMessage("Checking refund details. Please wait");
                                progressDialog.show();
                                final ArrayList<String> allSeats = new ArrayList<String>();
                                String seats = "";
                                // Collects the checked seats both as a list and as a comma-joined
                                // string. For example, seats 12 and 14 checked give the list [12,
                                // 14] and the string "12,14".
                                for (CheckBox c : seatCheckBoxes) {
                                    if (c.isChecked()) {
                                        final String[] seatsArray = c.getText().toString().split("-");
                                        final String seat = seatsArray[seatsArray.length - 1];
                                        allSeats.add(seat);
                                        if (seats.equals(""))
                                            seats = seat;
                                        else
                                            seats += "," + seat;
                                    }
                                }
                                // With nothing checked, the dialog stays open and only a toast
                                // asks the user to pick seats.
                                if (seats.equals("")) {
                                    Toast.makeText(activity, "Please select seats that you wish to cancel.", Toast.LENGTH_SHORT).show();
                                    try {
                                        if (progressDialog != null)
                                            if (progressDialog.isShowing()) progressDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    return;
                                }
                                final String seatsToCancel = seats;
                                // Fetches refund data for the whole booking; only the booking ID
                                // and provider are sent. The response's "fares" and
                                // "cancellationCharges" objects are read by seat name.
                                BusApi.getCancellationDetails(activity, bookingId, busProvider, new BusResponseListener() {
                                    @Override
                                    public void onError(VolleyError error) {
                                        try {
                                            if (progressDialog != null)
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                        Toast.makeText(activity, getString(R.string.Unable_to_cancel), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(JSONObject o) {
                                        try {
                                            if (progressDialog != null)
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                        try {
                                            // Selected seats can be cancelled when the booking
                                            // allows partial cancellation, or when every
                                            // passenger's seat is selected. For example, 2 of 3
                                            // seats on a booking that is not partially cancellable
                                            // shows the not-allowed toast.
                                            if (o.getBoolean("partiallyCancellable") || allSeats.size() == primaryBooking.passengers.size()) {
                                                // Sums the fares and the charges of the selected
                                                // seats. With fares 500 and 450 and charges 100 and
                                                // 90, the charges total 190. The refund shown is 760
                                                // for most providers, or 950 when the provider
                                                // matches "APSRTC", whose charges are not
                                                // subtracted. A seat missing from either object
                                                // throws a JSONException, caught below.
                                                Double total = 0.0, cancellationCharges = 0.0;
                                                final JSONObject fares = o.getJSONObject("fares");
                                                final JSONObject cancellationFares = o.getJSONObject("cancellationCharges");
                                                for (BusPassenger bp : primaryBooking.passengers) {
                                                    if (allSeats.contains(bp.seatName))
                                                        total += fares.getDouble(bp.seatName);
                                                }
                                                for (String seat : allSeats) {
                                                    cancellationCharges += cancellationFares.getDouble(seat);
                                                }

                                                if (busProvider == null || !busProvider.equalsIgnoreCase("APSRTC"))
                                                    total -= cancellationCharges;
                                                // The seat picker closes only once refund figures
                                                // exist; the confirmation dialog below cannot be
                                                // dismissed by tapping outside.
                                                dialog.dismiss();
                                                AlertDialog.Builder cancelERefundDialog = new AlertDialog.Builder(activity);
                                                cancelERefundDialog.setTitle(R.string.Refund_details);
                                                cancelERefundDialog.setMessage("Total cancellation charge:" + cancellationCharges + ",\nAmount to be refunded:" + total + ".\n" + "Do you wish to cancel?")
                                                        .setCancelable(false)
                                                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                progressDialog.setMessage(getString(R.string.Canceling_ticket_Please_wait));
                                                                progressDialog.show();
                                                                // Sends the comma-joined seat string chosen earlier,
                                                                // captured as seatsToCancel, together with the
                                                                // booking ID, provider and email.
                                                                BusApi.cancelTicket(activity, bookingId, seatsToCancel,
                                                                        busProvider, emailId, new BusResponseListener() {
                                                                            @Override
                                                                            public void onError(VolleyError error) {
                                                                                try {
                                                                                    if (progressDialog != null)
                                                                                        if (progressDialog.isShowing())
                                                                                            progressDialog.dismiss();
                                                                                } catch (Exception e) {

                                                                                }
                                                                                Toast.makeText(activity, getString(R.string.Unable_to_cancel), Toast.LENGTH_SHORT).
                                                                                        show();
                                                                            }

                                                                            @Override
                                                                            public void onResponse(JSONObject o) {
                                                                                try {
                                                                                    if (progressDialog != null)
                                                                                        if (progressDialog.isShowing())
                                                                                            progressDialog.dismiss();
                                                                                } catch (Exception e) {

                                                                                }
                                                                                // Marks the saved bookings as changed as soon as any
                                                                                // cancel response arrives, before the response is
                                                                                // checked for an error.
                                                                                BookingFlags.bookingsChanged = true;
                                                                                // An "Error" value longer than five characters and
                                                                                // not the text "null" is shown and stops here.
                                                                                // Shorter values fall through to the success path.
                                                                                if (o.has("Error")) {
                                                                                    try {
                                                                                        if (o.getString("Error").length() > 5 && !o.getString("Error").equals("null")) {
                                                                                            Toast.makeText(activity, o.getString("Error"), Toast.LENGTH_SHORT).show();
                                                                                            return;
                                                                                        }
                                                                                    } catch (JSONException e) {
                                                                                        Toast.makeText(activity, getString(R.string.ticket_cancel_failed), Toast.LENGTH_SHORT).show();
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                                Toast.makeText(activity, getString(R.string.Ticket_cancelled_successfully), Toast.LENGTH_SHORT).show();
                                                                                // Updates only the in-memory booking and this
                                                                                // screen; the booking is not fetched again from the
                                                                                // server.
                                                                                primaryBooking.status = "CANCELLED, ";
                                                                                ticketStatusTV.setText("CANCELLED");
                                                                                cancelButton.setVisibility(View.GONE);
                                                                            }
                                                                        });
                                                            }
                                                        })
                                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {

                                                            }
                                                        });
                                                final AlertDialog alertDialog = cancelERefundDialog.create();
                                                alertDialog.show();
                                            } else {
                                                Toast.makeText(activity, R.string.Partial_cancellation_not_allowed, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(activity, getString(R.string.ticket_cancel_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });

                dialog.show();
            }
        });

        // Store the booking locally once
        if (analyticsPending) {
            BookingDatabase bookingDatabase = new BookingDatabase(activity);
            BookingRecord booking = new BookingRecord();
            booking.bookingId = primaryBooking.bookingId;
            booking.date = CommonUtils.formatDate(busJourneyDateInMillis, "dd/MM/yyyy");
            booking.source = primaryBooking.source;
            booking.destination = primaryBooking.destination;
            booking.status = primaryBooking.status;
            booking.seats = seatNo;
            booking.type = "BUS";
            booking.provider = busProvider;
            booking.email = emailId;
            bookingDatabase.addBooking(booking);
            analyticsPending = false;
        }
    }

    /**
     * Draw the logo view into a bitmap of the given width.
     */
    public Bitmap createLogoBitmap(int width) {
        // The inflated logo view is not attached to any window, so it is measured at the exact
        // given width with unbounded height and laid out by hand before drawing. The bitmap takes
        // the height the layout asks for at that width.
        View viewLogo = LayoutInflater.from(getApplicationContext()).inflate(R.layout.logo_name, null);
        viewLogo.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        viewLogo.layout(0, 0, viewLogo.getMeasuredWidth(), viewLogo.getMeasuredHeight());

        Bitmap bmpLogo = Bitmap.createBitmap(viewLogo.getMeasuredWidth(), viewLogo.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvasLogo = new Canvas(bmpLogo);
        viewLogo.draw(canvasLogo);

        return bmpLogo;
    }

    /**
     * Draw the view into a bitmap.
     */
    public Bitmap drawViewToBitmap(View view) {

        // The view must already be laid out: a width or height of 0 makes createBitmap throw an
        // IllegalArgumentException, which the share handler turns into a failure toast.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    public Bitmap mergeVertically(Bitmap b1, Bitmap b2) {

        // The height is the sum of both heights and the width is the larger width. For example,
        // 1080x150 over 1080x1800 gives 1080x1950. A narrower bitmap sits at the left, and the
        // rest of its row stays transparent.
        int mergedHeight = b1.getHeight() + b2.getHeight();
        int mergedWidth = b1.getWidth() > b2.getWidth() ? b1.getWidth() : b2.getWidth();

        //create a bitmap with the merged bounds
        Bitmap mergedBmp = Bitmap.createBitmap(mergedWidth, mergedHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mergedBmp);

        // draw both bitmaps, the second below the first
        canvas.drawBitmap(b1, 0, 0, null);
        canvas.drawBitmap(b2, 0, b1.getHeight(), null);
        return mergedBmp;
    }

    /**
     * Capture the booking detail to bitmap.
     */
    public Bitmap captureBookingImage() {

        // Builds the share image top to bottom from the toolbar, then the details body, then the
        // logo. The logo is measured to the width of the merged image so it spans it.
        Bitmap headerBmp, bodyBmp, shareLogoBmp, full;
        headerBmp = drawViewToBitmap(findViewById(R.id.busbookingdetailstoolbar));
        View bodyView = findViewById(R.id.busBookingDetailsLayout);
        bodyBmp = Bitmap.createBitmap(bodyView.getWidth(),
                bodyView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bodyBmp);
        // The body is drawn onto an opaque white background, so any transparent areas of the
        // layout do not stay transparent in the shared image.
        canvas.drawColor(Color.WHITE);
        // Lays the body out at its current size, at the origin, before drawing it onto the canvas.
        bodyView.layout(0, 0, bodyView.getWidth(), bodyView.getHeight());
        bodyView.draw(canvas);
        full = mergeVertically(headerBmp, bodyBmp);
        shareLogoBmp = createLogoBitmap(full.getWidth());
        return mergeVertically(full, shareLogoBmp);
    }

}
