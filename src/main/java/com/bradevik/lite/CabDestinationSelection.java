/*
 * Lets the user pick a cab destination, either from Places autocomplete or from a list of saved
 * locations, and then books a ride from the pickup coordinates passed in the launching Intent. An
 * autocomplete choice starts an asynchronous place lookup. Its callback fills destLatitude and
 * destLongitude, marks the destination resolved and stores the place as a saved location. Tapping
 * a saved entry fills the coordinates directly and asks for confirmation. Both paths end in
 * BookingTask, which sends the request, polls the booking status in the background and, on
 * CALL_DRIVER, stores the customer address, records an analytics event and opens
 * BookingDetailsActivity.
 */
package com.bradevik.lite;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.lite.helpers.BookingDataLoader;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.CabBookingRequest;
import com.bradevik.lite.helpers.PlacesAutocompleteAdapter;
import com.bradevik.models.BookingDetails2;
import com.bradevik.models.SavedLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;

import java.util.ArrayList;
import java.util.Date;

public class CabDestinationSelection extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private AutoCompleteTextView placeAutoComplete;
    public ProgressDialog progressDialog;
    /**
     * Southwest and northeast corners of the rectangle handed to PlacesAutocompleteAdapter
     * together with the client in onCreate; being static, it is shared by every instance.
     */
    private static final LatLngBounds bounds = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
    private PlacesAutocompleteAdapter placesAdapter;
    protected GoogleApiClient googleApiClient;
    private String placeName;
    private double destLatitude;
    private double destLongitude;
    /**
     * True only after placeResultCallback has stored coordinates for the current autocomplete
     * choice; a new prediction click or any text edit sets it back to false, and the OK button
     * requires it.
     */
    private boolean destinationResolved;
    /**
     * Pickup coordinates read from the launching Intent, 0.0 when an extra is absent; BookingTask
     * sends them together with the destination.
     */
    private double latitude, longitude;
    /**
     * primaryText, secondaryText and placeId are captured when a prediction is clicked so
     * placeResultCallback can save them with the resolved coordinates; provider and displayName
     * come from the Intent and pick the booking call.
     */
    public String primaryText, secondaryText, placeId, provider, displayName;
    /**
     * Set to the current activity in onCreate; BookingTask uses it as the Context for its dialog,
     * toast, Intent, preferences and analytics.
     */
    public static CabDestinationSelection instance =null;
    public Context context;

    /**
     * Shows saved locations in the recent-search list, each row with the place's primary text
     * above its secondary text.
     */
    class RecentSearchAdapter extends ArrayAdapter<SavedLocation>{
        Context context;
        private LayoutInflater inflater=null;
        private ArrayList<SavedLocation> items;

        public RecentSearchAdapter(Context context, ArrayList<SavedLocation> items,CabDestinationSelection  instance)
        {
            super(context, R.layout.recent_location_search_item,items);
            this.context=context;
            this.items=items;
            inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parent){
            View rowView;
            // A new row is inflated on each call and filled from the item at position, so rows
            // never carry text from another entry.
            rowView=inflater.inflate(R.layout.recent_location_search_item, null);
            TextView tvPlaceName = rowView.findViewById(R.id.tvPlaceName);
            TextView tvPlaceLocation = rowView.findViewById(R.id.tvPlaceLocation);
            tvPlaceName.setText(items.get(position).primaryText);
            tvPlaceLocation.setText(items.get(position).secondaryText);

            return rowView;
        }
    }

    private AdapterView.OnItemClickListener placeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A negative position means no prediction was chosen, so there is nothing to look up.
            if (position < 0) {
                return;
            }
            try {
                // The prediction's texts and id are copied into the activity fields here because
                // placeResultCallback reads them later to build the SavedLocation.
                final AutocompletePrediction item = placesAdapter.getItem(position);
                final String placeId = item.getPlaceId();
                primaryText = String.valueOf(item.getPrimaryText(null));
                secondaryText = String.valueOf(item.getSecondaryText(null));
                CabDestinationSelection.this.placeId = item.getPlaceId();
                destinationResolved = false;

                // The lookup is asynchronous. destLatitude and destLongitude change only when
                // placeResultCallback runs, so OK is ignored until that has succeeded.
                Places.GeoDataApi
                        .getPlaceById(googleApiClient, placeId)
                        .setResultCallback(placeResultCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private ResultCallback<PlaceBuffer> placeResultCallback = new ResultCallback<PlaceBuffer>()
    {
        @Override
        public void onResult(PlaceBuffer places) {
            // On failure the buffer is released and destinationResolved stays false, so OK does
            // nothing until another prediction resolves.
            if (!places.getStatus().isSuccess()) {
                places.release();
                return;
            }
            // Only the first place in the buffer is used, and its values are copied out before
            // release because the Place belongs to the buffer.
            final Place place = places.get(0);

            destLatitude = place.getLatLng().latitude;
            destLongitude = place.getLatLng().longitude;
            destinationResolved = true;
            placeName = String.valueOf(place.getName());
            places.release();

            try{
                // Every resolved choice is written as a SavedLocation, which is how entries reach
                // the recent list; a database error is only printed and leaves the resolved
                // destination in place.
                BookingDatabase db = new BookingDatabase(CabDestinationSelection.this);

                db.addSavedLocation(new SavedLocation(placeId,primaryText,secondaryText,destLatitude,destLongitude));
                db.close();
            }catch (Exception e)
            {
                System.out.println("unable to enter into database");
                e.printStackTrace();
            }



        }
    };

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {

        // The error code from the failed connection is shown to the user; nothing else reacts to
        // the failure.
        Toast.makeText(this, "Could not connect to Google API Client: Error " + result.getErrorCode(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabdestination_selection);

        // Missing extras give 0.0 for the coordinates and null for provider and displayName.
        latitude=getIntent().getDoubleExtra("latitude", 0.0);
        longitude=getIntent().getDoubleExtra("longitude", 0.0);
        provider = getIntent().getStringExtra("provider");
        displayName=getIntent().getStringExtra("DisplayName");

        context = this;
        instance = this;


        // The client is built with only the Places geo data API and is connected later, in
        // onStart.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Places.GEO_DATA_API);
        googleApiClient = builder.build();

        placeAutoComplete = findViewById(R.id.cab_destination_autocomplete_places);

        placeAutoComplete.setOnItemClickListener(placeClickListener);
        placeAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the flag, so text typed after a lookup succeeded needs a fresh
                // prediction before OK will book.
                destinationResolved = false;
            }
        });
        placesAdapter = new PlacesAutocompleteAdapter(this, googleApiClient, bounds, null);
        placeAutoComplete.setAdapter(placesAdapter);

        // Saved locations are read once here; entries added later by placeResultCallback appear
        // only when the activity is created again.
        BookingDatabase db = new BookingDatabase(CabDestinationSelection.this);
        final ArrayList<SavedLocation> recentLocations = db.getSavedLocations();
        db.close();

        ListView destinationPreviousLocationSearches = findViewById(R.id.destinationPreviousLocationSearches);

        destinationPreviousLocationSearches.setAdapter(new RecentSearchAdapter(context, recentLocations,instance));
        destinationPreviousLocationSearches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A saved entry supplies coordinates directly, with no lookup and without touching
                // destinationResolved; booking starts only from the dialog's Confirm button.
                destLatitude = recentLocations.get(i).latitude;
                destLongitude = recentLocations.get(i).longitude;
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CabDestinationSelection.this);
                // set dialog message
                alertDialogBuilder
                        .setMessage("You are all set. Click Confirm to book ")
                        .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                BookingTask bTask = new BookingTask();
                                bTask.execute();

                            }
                        })
                        .setNegativeButton("cancel",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel in this dialog closes the whole activity, not just the
                                // dialog.
                                finish();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });

        Button cancelButton = findViewById(R.id.cab_destination_cancel_button);
        Button okButton = findViewById(R.id.cab_destination_ok_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking needs non-blank text and a resolved destination; if either is missing
                // the tap does nothing.
                if(!placeAutoComplete.getText().toString().trim().equals("") && !(placeAutoComplete.getText()==null) && destinationResolved) {
                    BookingTask bTask = new BookingTask();
                    bTask.execute();
                }

            }
        });


    }

    @Override
    public void onStart ()
    {
        super.onStart();
        // Connecting while the activity is visible gives autocomplete and getPlaceById a live
        // client; onStop disconnects it before super.onStop, mirroring this order.
        googleApiClient.connect();
    }
    @Override
    public void onStop ()
    {
        googleApiClient.disconnect();
        super.onStop();
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }


    /**
     * Runs the booking request and status polling off the main thread; onPreExecute shows the
     * progress dialog and onPostExecute chooses between the details screen and a retry toast.
     */
    private class BookingTask extends AsyncTask<String, String, BookingDetails2> {
        @Override
        protected BookingDetails2 doInBackground(String... params) {
            BookingDetails2 bookingDetails = null;
            try {
                // A displayName of Auto, in any letter case, goes through the instance method
                // requestAutoBooking; every other value uses the static requestCabBooking.
                if(displayName.equalsIgnoreCase("Auto")) {
                    CabBookingRequest bookingRequest = new CabBookingRequest(provider, latitude, longitude, destLatitude, destLongitude, displayName);

                    bookingDetails = bookingRequest.requestAutoBooking();
                }
                else {
                    new CabBookingRequest(provider, latitude, longitude, destLatitude, destLongitude, displayName);

                    bookingDetails = CabBookingRequest.requestCabBooking();
                }

                // poll the booking status until it is no longer pending
                BookingDataLoader dataLoader = new BookingDataLoader();
                dataLoader.fetchStatus();
                // The status is read from the static BookingDataLoader.bookingStatus, refreshed by
                // a new loader every 15000 ms; for example, three PENDING reads keep the thread
                // here about 45 seconds before the fourth read ends the loop.
                while (BookingDataLoader.bookingStatus.status.equals("PENDING")) {
                    Thread.sleep(15000);
                    dataLoader = new BookingDataLoader();
                    dataLoader.fetchStatus();
                }

            } catch (Exception e) {
                // Any failure, including an interrupted sleep, is printed and whatever
                // bookingDetails holds is returned, so onPostExecute still runs and dismisses the
                // dialog.
                e.printStackTrace();
            }
            return bookingDetails;
        }

        @Override
        protected void onPostExecute(BookingDetails2 bookingDetails) {
            // Success needs a booking, a booking id and a final status of CALL_DRIVER; any other
            // status that ended the polling gives the retry toast.
            if(bookingDetails==null || bookingDetails.bookingId==null || BookingDataLoader.bookingStatus==null || !("CALL_DRIVER".equals(BookingDataLoader.bookingStatus.status))){
                Toast.makeText(instance,"Allotment cancelled.Please try again", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }else if (BookingDataLoader.bookingStatus.status.equals("CALL_DRIVER")) {


                Intent intent = new Intent(CabDestinationSelection.instance,BookingDetailsActivity.class);
                // The preferences are cleared first, so CustomerAddress is the only key left, and
                // commit writes it synchronously before the details screen starts.
                SharedPreferences.Editor editor = CabDestinationSelection.instance.getSharedPreferences("CabBookingPrefs", MODE_PRIVATE).edit();
                editor.clear();
                editor.putString("CustomerAddress", CabsListActivity.getCustomerAddress(CabDestinationSelection.instance));
                editor.commit();

                //moengage
                try {
                    // Analytics failures are swallowed so that a tracking error never blocks
                    // moving on to the details screen.
                    PayloadBuilder properties = new PayloadBuilder();
                    properties.putAttrInt("quantity", 2);
                    properties.putAttrString("cabtype", bookingDetails.carModel);
                    properties.putAttrDate("bookDate", new Date());
                    properties.putAttrString("CarModel", bookingDetails.carModel);
                    properties.putAttrString("Provider", provider);
                    properties.putAttrString("currency", "INR");
                    properties.putAttrString("CustomerAddress", CabsListActivity.getCustomerAddress(CabDestinationSelection.instance));

                    MoEHelper.getInstance(CabDestinationSelection.instance).trackEvent("CabBooked", properties.build());

                } catch (Exception e) {
                }
                //moengage end

                startActivity(intent);
                // Finishing removes the destination picker from the back stack, so Back from the
                // details screen does not return here.
                finish();
                progressDialog.dismiss();

                    }



        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is shown before doInBackground starts. onPostExecute dismisses it on
            // both outcomes.
            progressDialog = new ProgressDialog(instance);
            progressDialog.setMessage("Waiting for nearby drivers to accept...");
            // Touches outside the dialog do not close it while the polling runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }


}
