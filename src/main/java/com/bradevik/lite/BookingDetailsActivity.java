/*
 * Shows a live view of a booked cab: driver and vehicle details, the pickup address, a map with
 * the driver's position, and buttons to call the driver or cancel the ride. onCreate copies ride
 * data from the static BookingDataLoader.bookingData and sets the title from the ride status. Once
 * the map is ready it draws the markers and starts a loop that runs RefreshBookingTask every 30
 * seconds while the screen is resumed. Each refresh reloads the booking, updates the title and the
 * visible sections, and redraws the map through updateMap; a completed ride with a fare shows a
 * fare breakup dialog.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BookingCanceller;
import com.bradevik.lite.helpers.BookingDataLoader;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.FareBreakupAdapter;
import com.bradevik.models.BookingDetails2;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class BookingDetailsActivity extends AppCompatActivity {
    /**
     * Set in onCreate and used as the Context for dialogs and geocoding; CancelBookingTask also
     * closes the screen through it.
     */
    private static BookingDetailsActivity instance;
    /**
     * Pickup point for the client marker and the camera; onCreate replaces this starting value
     * with the ride's pickup coordinates before the map callback is registered.
     */
    static LatLng clientLocation = new LatLng(53.551, 9.993);

    private static String TAG = BookingDetailsActivity.class.getName();
    BookingDetails2 booking = new BookingDetails2();
    String status;
    private GoogleMap map;
    /**
     * Exists only while the status is CALL_DRIVER; updateMap removes it and sets it back to null
     * for any other status.
     */
    private Marker clientMarker = null;
    private Handler refreshHandler;
    private Runnable refreshRunnable;
    /**
     * Result limit passed to the Geocoder; getPickupAddress reads only the first result anyway.
     */
    int maxGeocodeResults = 1;
    /**
     * Created by the first updateMap call and only moved afterwards, so repeated refreshes keep a
     * single driver marker.
     */
    Marker driverMarker = null;

    /**
     * Renders a view that is not attached to any window into a bitmap. The view is measured and
     * laid out against the display size, then drawn onto an ARGB_8888 bitmap of its measured size.
     * updateMap uses this to turn the ETA pin layout into a marker icon. The context is cast to
     * Activity, so another kind of Context would throw.
     */
    public static Bitmap viewToBitmap(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cabdetails);
        instance = this;


        Toolbar mtoolbar = findViewById(R.id.webtoolbar);
        mtoolbar.inflateMenu(R.menu.cabbookingdetail_menu);
        // remoteConfig is a static field on MainActivity that can still be null when this screen
        // opens first, so it is initialised here before the share icon flag is read.
        if (MainActivity.remoteConfig == null)
            MainActivity.initRemoteConfig(this);

        // Any failure reading the flag leaves the toolbar's default share icon in place.
        try {
            if (MainActivity.remoteConfig.getBoolean("whatsApp_share_icon"))
                mtoolbar.getMenu().findItem(R.id.share).setIcon(R.drawable.whatsappmenu);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        TextView tv_title = mtoolbar.findViewById(R.id.toolbar_title);

        mtoolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });


        tv_title.setText("Cab Details");

        getIntent().getStringExtra("AuthToken");

        SharedPreferences cabPrefs = getSharedPreferences("CabBookingPrefs", Context.MODE_PRIVATE);


        // bookingData and its rideInfo are read without a null check, so the booking must already
        // be loaded before this activity starts.
        booking.id = BookingDataLoader.bookingData.rideInfo.id;
        booking.carNumber = BookingDataLoader.bookingData.rideInfo.carNumber;
        booking.vehicleType = BookingDataLoader.bookingData.rideInfo.vehicleType;
        // For an auto, the vehicle type itself is shown as the model and the title reads Auto
        // Details; the status checks below can still overwrite that title.
        if (booking.vehicleType.equals("auto")) {
            booking.carModel = booking.vehicleType;
            tv_title.setText("Auto Details");
        } else {
            booking.carModel = BookingDataLoader.bookingData.rideInfo.carModel;
        }
        // With no driver position (null or the text "null") there is nothing to place on the map,
        // so the screen closes and the rest of setup is skipped.
        if (BookingDataLoader.bookingData.rideInfo.driverLat == null || BookingDataLoader.bookingData.rideInfo.driverLat.equals("null")) {
            onBackPressed();
            return;
        }
        booking.latitude = Double.valueOf(BookingDataLoader.bookingData.rideInfo.driverLat);
        booking.longitude = Double.valueOf(BookingDataLoader.bookingData.rideInfo.driverLng);
        booking.driverName = BookingDataLoader.bookingData.rideInfo.driverName;
        booking.driverPhone = BookingDataLoader.bookingData.rideInfo.driverPhone;
        booking.eta = BookingDataLoader.bookingData.rideInfo.eta;
        // Each active status gets its own toolbar title; any status not listed keeps the title set
        // above.
        if (BookingDataLoader.bookingData != null) {
            status = BookingDataLoader.bookingData.status;
            if (status.equals("IN_PROGRESS")) {
                tv_title.setText("Ride in progress");
                booking.latitude = Double.valueOf(BookingDataLoader.bookingData.rideInfo.driverLat);
                booking.longitude = Double.valueOf(BookingDataLoader.bookingData.rideInfo.driverLng);
            }
            if (status.equals("COMPLETED")) {
                tv_title.setText("Ride Completed");
            }
            if (status.equals("CLIENT_LOCATED")) {
                tv_title.setText("Driver Reached");
                booking.latitude = Double.valueOf(BookingDataLoader.bookingData.rideInfo.driverLat);
                booking.longitude = Double.valueOf(BookingDataLoader.bookingData.rideInfo.driverLng);

            }
        }

        // Pickup coordinates arrive as strings; a value that is not numeric throws
        // NumberFormatException out of onCreate.
        Double origLat = Double.valueOf(BookingDataLoader.bookingData.rideInfo.pickupLat);
        Double origLng = Double.valueOf(BookingDataLoader.bookingData.rideInfo.pickupLng);
        clientLocation = new LatLng(origLat, origLng);
        // A CustomerAddress saved in CabBookingPrefs is shown directly; the reverse geocoding
        // below runs only when nothing is saved.
        String customerAddress = cabPrefs.getString("CustomerAddress", null);
        TextView pickUpPoint = this.findViewById(R.id.driverpickuppoint);
        if (customerAddress == null) {
            // The lookup can go to the network, so it runs off the main thread and the result is
            // shown when it arrives.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return getPickupAddress(instance);
                }

                @Override
                protected void onPostExecute(String address) {
                    pickUpPoint.setText(address);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pickUpPoint.setText(customerAddress);
        }
        TextView driverName = findViewById(R.id.drivername);
        TextView carModel = findViewById(R.id.carmodel);
        TextView carNumber = findViewById(R.id.carNumber);

        driverName.setText(booking.driverName);
        carModel.setText(booking.carModel);
        carNumber.setText(booking.carNumber);

        Button callDriverButton = this.findViewById(R.id.callDriverButton);
        callDriverButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_DIAL opens the dialer with the driver's number filled in and needs no
                // call permission; the user still has to place the call.
                String uri = "tel:" + booking.driverPhone;
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(uri));
                try {
                    AppController.getInstance().trackEvent("Cabs", "CallDriverClicked", status);
                } catch (Exception e) {
                    // Analytics errors are ignored
                }

                startActivity(callIntent);

            }
        });


        Button cancelCabButton = this.findViewById(R.id.cancelCabButton);
        cancelCabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(instance)
                        .setTitle("Cancel Ride!")
                        .setMessage("Are you sure you want to cancel this ride?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The offline check only warns the user; the cancel task is
                                // started either way and reports its own failure.
                                if (!CommonUtils.isNetworkAvailable(instance)) {
                                    Toast.makeText(instance, getResources().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();
                                }

                                try {
                                    AppController.getInstance().trackEvent("Cabs", "CancelCabYesClicked", status);
                                } catch (Exception e) {
                                    // Analytics errors are ignored
                                }
                                new CancelBookingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                try {
                                    AppController.getInstance().trackEvent("Cabs", "CancelCabNoClicked", status);
                                } catch (Exception e) {
                                    // Analytics errors are ignored
                                }
                            }
                        }).show();
            }
        });

        // Map setup is asynchronous: map, refreshHandler and refreshRunnable stay null until
        // onMapReady runs, which is why onPause and onResume check the handler for null.
        MapFragment m = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        m.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                // The ETA gets a " min" suffix here, so an eta of 5 is shown as "5 min".
                updateMap(new LatLng(booking.latitude, booking.longitude), booking.eta + " min");

                refreshHandler = new Handler();
                // Each run schedules the next one 30,000 ms later. Posted below and in onResume;
                // removal happens in onPause and when a ride is completed.
                refreshRunnable = new Runnable() {
                    @Override
                    public void run() {
                        new RefreshBookingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        refreshHandler.postDelayed(refreshRunnable, 30 * 1000);

                    }
                };
                // onResume usually runs before the map is ready and finds no handler, so a screen
                // that is already resumed starts the loop here.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    refreshHandler.postDelayed(refreshRunnable, 30 * 1000);
            }
        });


    }


    /**
     * Home goes back, refresh runs a single RefreshBookingTask outside the timer, and share builds
     * a text with the car and driver details. Every path returns true, so menu items that match
     * none of these are also reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.refresh) {
            new RefreshBookingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        }

        if (item.getItemId() == R.id.share) {
            try {
                AppController.getInstance().trackEvent("Share", "ShareAppBookingDetailsActivity", "Share");
            } catch (Exception e) {
                // Analytics errors are ignored
            }

            // The text joins the car model, car number, driver name and driver phone with the
            // share link taken from string resources.
            String share_text = "Cab details : " + booking.carModel + " " + booking.carNumber + ",\nDriver:" + booking.driverName + " " + booking.driverPhone + " .\nBooked using Railnook app. Download now " + getResources().getString(R.string.share_app_url);
            // The same remote flag that chose the share icon in onCreate decides which share
            // variant CommonUtils.shareText uses.
            if (MainActivity.remoteConfig.getBoolean("whatsApp_share_icon"))
                CommonUtils.shareText(instance, share_text, true, 2);
            else
                CommonUtils.shareText(instance, share_text, false, 2);

            return true;
        }

        return true;
    }

    /**
     * Removes the pending refresh so no task is posted while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);

        }

    }

    /**
     * Restarts the loop after a pause; the first refresh comes 30 seconds later, not immediately.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (refreshHandler != null) {
            refreshHandler.postDelayed(refreshRunnable, 30 * 1000);

        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Joins up to the first three address lines of the first geocoder result with ", ": lines "A"
     * and "B" with no third line give "A, B". Returns null when geocoding fails or finds nothing,
     * and onPostExecute then sets that null as the text. It blocks on the geocoder, so onCreate
     * calls it off the main thread.
     */
    public String getPickupAddress(Context context) {
        List<Address> foundAddresses = geocodeLocation(context);
        if (foundAddresses != null) {
            if (foundAddresses.size() > 0) {
                Address add = foundAddresses.get(0);

                String addressResult = add.getAddressLine(0);
                String addr2 = add.getAddressLine(1);
                String addr3 = add.getAddressLine(2);

                if (addr2 != null)
                    addressResult += ", " + addr2;
                if (addr3 != null)
                    addressResult += ", " + addr3;
                return addressResult;

            }
        }
        return null;
    }

    /**
     * Reverse-geocodes the ride's pickup coordinates with English results. An IOException from the
     * network or the geocoding service is turned into null, which getPickupAddress treats as no
     * address.
     */
    public List<Address> geocodeLocation(Context context) {

        Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
        try {
            return geocoder.getFromLocation(Double.valueOf(BookingDataLoader.bookingData.rideInfo.pickupLat), Double.valueOf(BookingDataLoader.bookingData.rideInfo.pickupLng), maxGeocodeResults);
        } catch (IOException ioEx) {
            return null;
        }

    }

    /**
     * The driver marker is moved to location, or created on the first call. The current status
     * then decides what else is shown. For CALL_DRIVER a pickup marker carries the ETA pin.
     * Otherwise the pickup marker is removed and, unless the status is CLIENT_LOCATED, the cab
     * options and pickup sections are hidden. The camera centres on the pickup point while the
     * status is CALL_DRIVER and on the driver otherwise, then zooms to 15 over two seconds.
     */
    public void updateMap(LatLng location, String minutes) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The ETA pin is inflated on every call, but its text only reaches the map when a new
        // pickup marker is created; an existing marker is only moved.
        View pinpointEtaView = inflater.inflate(R.layout.pinpoint_with_eta, null);
        TextView etaTextView = pinpointEtaView.findViewById(R.id.tvPinETA);
        etaTextView.setText(minutes);
        MarkerOptions m;
        System.out.println("updating driver location");
        if (driverMarker != null) {
            driverMarker.setPosition(location);
        }
        else {
            m = new MarkerOptions();
            m.position(location);
            m.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cab_top_view));
            m.title("Driver");
            driverMarker = map.addMarker(m);
        }

        // The status is re-read from the loader here, so the field also feeds the latest value to
        // the analytics labels in the button handlers.
        status = BookingDataLoader.bookingData.status;
        if (status.equals("CALL_DRIVER")) {
            if (clientMarker == null) {
                m = new MarkerOptions();
                m.position(clientLocation);
                m.title("You");
                m.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(this, pinpointEtaView)));
                clientMarker = map.addMarker(m);
            }
            else {
                clientMarker.setPosition(clientLocation);
            }
        } else {
            if (!status.equals("CLIENT_LOCATED")) {
                LinearLayout layout = findViewById(R.id.caboptions);
                layout.setVisibility(View.GONE);
                layout = findViewById(R.id.pickupdetails);
                layout.setVisibility(View.GONE);
            }
            if (clientMarker != null) {
                clientMarker.remove();
                clientMarker = null;
            }

        }
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        System.out.println("updating driver location 1");
        System.out.println("updating driver location 2");

        if (status.equals("CALL_DRIVER")) {
            // The map clamps a zoom of 30 to its maximum; the animated zoomTo(15) below sets the
            // level that remains.
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(clientLocation, 30);
            map.moveCamera(cu);
        } else {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, 30);
            map.moveCamera(cu);
        }

        System.out.println("updating driver location 3");

        // Zoom in, animating the camera.
        map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

    }


    /**
     * Runs BookingDataLoader.refresh off the main thread, which updates the static bookingData
     * that the rest of the activity reads. Any exception becomes false, and the post-execute step
     * then only prints a line.
     */
    private class RefreshBookingTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                BookingDataLoader bookingLoader = new BookingDataLoader();
                bookingLoader.refresh();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            super.onPostExecute(isSuccessful);
            if (isSuccessful) {

                // Only CALL_DRIVER and CLIENT_LOCATED keep the call and cancel options and the
                // pickup details visible; any other status hides both sections.
                if (BookingDataLoader.bookingData.status.equals("CALL_DRIVER") || BookingDataLoader.bookingData.status.equals("CLIENT_LOCATED")) {
                } else {
                    LinearLayout layout = findViewById(R.id.caboptions);
                    layout.setVisibility(View.GONE);
                    layout = findViewById(R.id.pickupdetails);
                    layout.setVisibility(View.GONE);

                }
                if (BookingDataLoader.bookingData.status.equals("IN_PROGRESS")) {

                    TextView tv_title = findViewById(R.id.toolbar_title);
                    tv_title.setText("Ride in progress");
                } else if (BookingDataLoader.bookingData.status.equals("COMPLETED")) {
                    TextView tv_title = findViewById(R.id.toolbar_title);
                    tv_title.setText("Ride completed");
                    // A missing or unparsable totalFare leaves the fare at 0.0. A zero fare then
                    // returns before the dialog and before the timer is removed, so refreshes keep
                    // running.
                    double fare = 0.0;
                    try {
                        fare = Double.valueOf(BookingDataLoader.bookingData.fareInfo.totalFare);
                    } catch (Exception ex) {
                        // An unparsable fare is treated as no fare
                    }
                    if (fare == 0.0) {
                        return;
                    }

                    // The fare dialog reuses a breakup layout: its rows come from
                    // fareInfo.fareBreakup, and it shows the total fare and the payable amount as
                    // rupee strings.
                    AlertDialog.Builder alert = new AlertDialog.Builder(BookingDetailsActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.fare_breakup, null);
                    alert.setView(dialogView);


                    ListView fareBreakUpList = dialogView.findViewById(R.id.listviewFareBreakUp);
                    fareBreakUpList.setAdapter(new FareBreakupAdapter(getApplicationContext(), BookingDataLoader.bookingData.fareInfo.fareBreakup));
                    TextView textTitleText = dialogView.findViewById(R.id.TXT_TITLE_TEXT);
                    textTitleText.setText("Ride Fare");
                    TextView textCateringText = dialogView.findViewById(R.id.TXT_CATERING_TEXT);
                    textCateringText.setText("Total");
                    TextView textNetAmount = dialogView.findViewById(R.id.TXT_NET_AMOUNT);
                    textNetAmount.setText("Rs " + BookingDataLoader.bookingData.fareInfo.totalFare);
                    LinearLayout payableAmountLayout = dialogView.findViewById(R.id.PAYABLE_AMOUNT_LAYOUT);
                    payableAmountLayout.setVisibility(View.VISIBLE);
                    TextView payableAmount = dialogView.findViewById(R.id.PAYABLE_AMOUNT);
                    payableAmount.setText("Rs " + BookingDataLoader.bookingData.fareInfo.payableAmount);
                    Button cssCancelFare = dialogView.findViewById(R.id.IMG_CANCEL_FARE);
                    cssCancelFare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the fare dialog with its cancel button also closes this
                            // screen.
                            finish();

                        }
                    });


                    alert.show();
                    // Once the fare is shown the timer is stopped, so a completed ride is not
                    // refreshed again; COMPLETED is also absent from the map update condition
                    // below.
                    refreshHandler.removeCallbacks(refreshRunnable);
                } else if (BookingDataLoader.bookingData.status.equals("CLIENT_LOCATED")) {
                    TextView tv_title = findViewById(R.id.toolbar_title);
                    tv_title.setText("Driver Reached");
                }
                // The driver's position is redrawn only for the statuses in which the ride is
                // still active.
                if (BookingDataLoader.bookingData.status.equals("CALL_DRIVER") || BookingDataLoader.bookingData.status.equals("IN_PROGRESS") || BookingDataLoader.bookingData.status.equals("CLIENT_LOCATED")) {

                    updateMap(new LatLng(Double.valueOf(BookingDataLoader.bookingData.rideInfo.driverLat), Double.valueOf(BookingDataLoader.bookingData.rideInfo.driverLng)), BookingDataLoader.bookingData.rideInfo.eta);
                }


            } else {
                System.out.println("Something went wrong here");
            }


        }

    }


    /**
     * Shows a progress dialog and calls BookingCanceller.cancelBooking in the background. On
     * success it closes the screen through the static instance. On failure it shows a toast and
     * logs an analytics error event.
     */
    private class CancelBookingTask extends AsyncTask<String, String, Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                BookingCanceller.cancelBooking();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            super.onPostExecute(isSuccessful);
            progressDialog.hide();
            if (isSuccessful) {
                Toast.makeText(getApplicationContext(),
                        "Your booking has been cancelled successfully", Toast.LENGTH_SHORT).show();
                BookingDetailsActivity.instance.onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(),
                        "Error in Cancelling booking", Toast.LENGTH_SHORT).show();
                try {
                    AppController.getInstance().trackEvent("Error Event", "Error in Cancelling booking", "Error");
                } catch (Exception e) {
                    // Analytics errors are ignored
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute on the main thread before doInBackground starts, so
            // onPostExecute always has a dialog to hide.
            progressDialog = new ProgressDialog(instance);
            progressDialog.setMessage("Cancelling Cab..Please Wait");
            progressDialog.show();

        }


    }
}
