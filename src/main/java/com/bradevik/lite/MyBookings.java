/*
 * Lists the user's bus bookings by merging those stored on the device with those fetched from the
 * server. onCreate checks the login token: with one of at least five characters it calls
 * loadBookings at once; otherwise it opens the login screen and sets awaitingLogin so that
 * onResume can either load bookings or leave once the user comes back. loadBookings reads the
 * local map and hands it to the fetch callback, which adds or updates entries by booking id.
 * showBookings then inflates one row per entry and writes the merged map back to local storage.
 * onStart and onStop forward lifecycle events to the MoEngage helper and EasyTracker.
 */
package com.bradevik.lite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bradevik.lite.bus.BusBookingDetailsActivity;
import com.bradevik.lite.bus.api.BusBookingsApi;
import com.bradevik.lite.helpers.BookingsCallback;
import com.bradevik.lite.helpers.LocalBookings;
import com.bradevik.lite.helpers.LoginSession;
import com.bradevik.models.BusBooking;
import com.moe.pushlibrary.MoEHelper;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookings extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout bookingsContainer;
    /**
     * Holds this activity so anonymous listeners and callbacks can use it as a Context; it is
     * assigned in onCreate before loadBookings, which needs it.
     */
    MyBookings self;
    ProgressDialog progressDialog;
    private MoEHelper moEngageHelper;

    /**
     * True only while the login screen opened by onCreate has not yet been answered; onResume
     * reads and clears it.
     */
    private boolean awaitingLogin;
    /**
     * Separates the onResume that directly follows onCreate from resumes after returning from
     * another screen.
     */
    boolean firstResume = true;

    private void loadBookings() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Checking your tickets. Please wait.");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The local map is read before the request and captured as final, so both callbacks merge
        // into and show the same map.
        final HashMap<String,BusBooking> localBookings = (HashMap)new LocalBookings(self).getBookings();
        BusBookingsApi.fetchBookings(this, new BookingsCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray bookings = response.getJSONArray("bookings");

                    // Each server entry with a new id is added whole. For an id already stored,
                    // only the status is replaced: a local "A1" marked confirmed that the server
                    // reports as cancelled keeps its local route, time and seats but shows
                    // cancelled.
                    for (int i=0; i<bookings.length(); i++) {
                        BusBooking be = new BusBooking();
                        JSONObject b = bookings.getJSONObject(i);


                        be.source = b.getString("source");
                        be.destination = b.getString("destination");
                        be.time = b.getString("time");
                        be.seats = b.getString("seats");
                        be.bookingId = b.getString("bookingid");
                        be.status = b.getString("status");
                        be.type = "BUS";

                        // Server status overrides the locally stored one
                        if(!localBookings.containsKey(be.bookingId))
                            localBookings.put(be.bookingId, be);
                        else
                            localBookings.get(be.bookingId).status = be.status;
                    }

                } catch (JSONException e) {
                    // On a parse error, entries merged before the failure stay in the map and the
                    // method still goes on to show it.
                    e.printStackTrace();
                }
                showBookings(localBookings);

                progressDialog.dismiss();
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                // A network failure still shows whatever was stored on the device.
                showBookings(localBookings);

                Toast.makeText(self, "Unable to connect. Showing only local bookings.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An empty map shows the no-bookings layout with a button to search buses and returns early,
     * so nothing is saved. Otherwise rows follow HashMap key order, which is not sorted.
     */
    final void showBookings(HashMap<String, BusBooking> bookingList) {
        LayoutInflater inflater = LayoutInflater.from(self);
        LocalBookings localBookings = new LocalBookings(self);

        if(bookingList.size() == 0)
        {
            ((LinearLayout)findViewById(R.id.nobookingsfoundlayout)).setVisibility(View.VISIBLE);
            Button bookNowButton = findViewById(R.id.booknowbutton);
            bookNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(self, FindBusActivity.class);
                    startActivity(intent);
                }
            });

            progressDialog.hide();
            return;
        }


        for (String bookingId : bookingList.keySet()) {
            final BusBooking bookingEntry = bookingList.get(bookingId);
            // attachToRoot is false so the row gets the container's layout params but is added
            // explicitly below.
            View row = inflater.inflate(R.layout.booking_row, bookingsContainer, false);

            TextView tvFrom = row.findViewById(R.id.utfrom);
            TextView tvTo = row.findViewById(R.id.utto);
            TextView tvStatus = row.findViewById(R.id.utstatus);
            TextView tvpnr = row.findViewById(R.id.utpnr);
            TextView tvdoj = row.findViewById(R.id.utdoj);
            TextView statustv = row.findViewById(R.id.bookingstatustv);

            tvFrom.setText(bookingEntry.source);
            tvTo.setText(bookingEntry.destination);
            tvdoj.setText(bookingEntry.time);
            tvStatus.setText("Seats " + bookingEntry.seats);
            tvpnr.setText(bookingEntry.bookingId);
            statustv.setText(bookingEntry.status);

            final String bookingId1 = bookingEntry.bookingId;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id reaches the details screen through a static field rather than an
                    // Intent extra, so it must be set before startActivity.
                    BusBookingDetailsActivity.bookingId = bookingId1;
                    Intent intent = new Intent(self, BusBookingDetailsActivity.class);
                    startActivity(intent);
                }
            });
            bookingsContainer.addView(row);
        }

        // Saving the merged map keeps server-only bookings available offline on later visits.
        localBookings.saveBookings(bookingList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookings);

        self = this;
        moEngageHelper = new MoEHelper(this);
        toolbar = findViewById(R.id.mybookingsLatest);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bookingsContainer = self.findViewById(R.id.myBookingsLinearLayout);

        String token = LoginSession.getToken(this);
        // A token shorter than five characters is treated as not logged in.
        if (token.length()<5)
        {
            awaitingLogin = true;
            Toast.makeText(this, "Please login to save your bookings and access anytime", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
        else
            loadBookings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_bookings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Worked case: onCreate sets awaitingLogin, and the first resume does nothing because the
        // token is still short. On returning from login, a short token closes this screen, while a
        // token of five or more characters loads bookings.
        if(!firstResume && awaitingLogin && LoginSession.getToken(this).length() < 5)
        {
            onBackPressed();
            awaitingLogin = false;
            firstResume = false;
        }
        else if (awaitingLogin && LoginSession.getToken(this).length() >= 5)
        {
            awaitingLogin = false;
            loadBookings();
        }

        // Every resume after the first clears the flag, so the login check is acted on only once.
        if (!firstResume)
            awaitingLogin = false;

        firstResume = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        moEngageHelper.onStart(this);
        EasyTracker.getInstance((Context) this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        moEngageHelper.onStop(this);
        EasyTracker.getInstance((Context) this).activityStop(this);
    }

}
