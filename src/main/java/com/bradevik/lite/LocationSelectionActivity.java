/*
 * Builds a place picker on the Google Places API client. onCreate creates the client, connects the
 * autocomplete field to PlacesAutocompleteAdapter, and lists earlier searches read from
 * BookingDatabase. Choosing a suggestion stores its texts and id in fields and starts an
 * asynchronous getPlaceById lookup. placeCallback then adds the returned coordinates to those
 * fields in the result intent and finishes. Because the callback reads the fields set in
 * onItemClick for everything except the coordinates, those fields must be filled before the lookup
 * starts.
 */
package com.bradevik.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.PlacesAutocompleteAdapter;
import com.bradevik.lite.helpers.RecentSearchesAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * Lets the user choose a place through Places autocomplete. Picking a suggestion returns RESULT_OK
 * with placeid, latitude, longitude, primarytext and secondarytext. Tapping the my-location row
 * returns RESULT_FIRST_USER with no extras.
 */
public class LocationSelectionActivity extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * context and activity both point to this instance and are passed to RecentSearchesAdapter.
     */
    public Context context;
    public LocationSelectionActivity activity;
    public String primaryText;
    public String secondaryText;
    public String placeId;
    /**
     * Built in onCreate with only the Places geo data API; the autocomplete adapter and the place
     * lookup both use it.
     */
    protected GoogleApiClient apiClient;
    private AutoCompleteTextView placesInput;
    private PlacesAutocompleteAdapter adapter;
    /**
     * A rectangle from its south-west corner to its north-east corner, handed to the autocomplete
     * adapter as its bounds.
     */
    private static final LatLngBounds cityBounds = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
    private double latitude;


    private double longitude;private String placeName;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            // Negative positions are ignored, so no lookup starts without a selected row.
            if (position < 0) return;
            try {
                final AutocompletePrediction item = adapter.getItem(position);
                final String itemPlaceId = item.getPlaceId();
                // Passing null asks for plain text with no style spans, and String.valueOf turns
                // it into a String.
                primaryText = String.valueOf(item.getPrimaryText(null));
                secondaryText = String.valueOf(item.getSecondaryText(null));
                placeId = item.getPlaceId();
                // The lookup is asynchronous; its result arrives in placeCallback, which reads the
                // primaryText, secondaryText and placeId set just above.
                PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                        .getPlaceById(apiClient, itemPlaceId);
                placeResult.setResultCallback(placeCallback);
            } catch (Exception e) {
                // Any error while reading the prediction or starting the lookup is shown as a
                // toast, and the screen stays open.
                e.printStackTrace();
                Toast.makeText(LocationSelectionActivity.this,
                        "Could not look up the selected place", Toast.LENGTH_SHORT).show();
            }
        }

    };
    private ResultCallback<PlaceBuffer> placeCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(@NonNull PlaceBuffer places) {
            // On a failed lookup the buffer is released and no result is set, so the screen stays
            // open for another choice.
            if (!places.getStatus().isSuccess()) {
                places.release();
                return;
            }
            // The coordinates and name are copied out of the first place before release, because
            // Place objects from a PlaceBuffer are only valid until the buffer is released.
            final Place place = places.get(0);
            latitude = place.getLatLng().latitude;
            longitude = place.getLatLng().longitude;
            placeName = String.valueOf(place.getName())+"";
            places.release();

            Intent intent1 = new Intent();
            intent1.putExtra("placeid",placeId);
            intent1.putExtra("latitude",latitude);
            intent1.putExtra("longitude",longitude);
            intent1.putExtra("primarytext",primaryText);
            intent1.putExtra("secondarytext",secondaryText);
            // Only the place id, coordinates and the two texts go back to the caller; placeName
            // stays in this activity.
            setResult(Activity.RESULT_OK, intent1);
            finish();
        }
    };
    @Override
    public void onBackPressed() {
        // Leaving this way sets no result, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }
   
    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationselection);

        context = this;
        activity = this;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Places.GEO_DATA_API);
        apiClient = builder.build();
        placesInput = findViewById(
                R.id.autocomplete_places);

        placesInput.setOnItemClickListener(itemClickListener);

        // Set up the adapter that will retrieve suggestions from the Places
        // Geo Data API
        adapter = new PlacesAutocompleteAdapter(this, apiClient, cityBounds, null);
        placesInput.setAdapter(adapter);

        // shows previous location searches
        BookingDatabase db = new BookingDatabase(this);
        // Recent searches are read once at creation, and the database is closed before the list is
        // built.
        ArrayList rcsm = db.getRecentLocationSearches();
        db.close();


        System.out.println("sizeof(rcsm) " + rcsm.size());

        ListView lvPreviousLocationSearches = findViewById(R.id.lvPreviousLocationSearches);

        lvPreviousLocationSearches.setAdapter(new RecentSearchesAdapter(context, rcsm, activity));

        LinearLayout search_my_location = findViewById(R.id.search_my_location);
        search_my_location.setClickable(true);
        search_my_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();

                // RESULT_FIRST_USER lets the caller tell this choice apart from RESULT_OK, which
                // carries a picked place.
                LocationSelectionActivity.this.setResult(Activity.RESULT_FIRST_USER, intent1);
                finish();
            }
        });

    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Shows the connection error code in a toast; the screen stays open.
        Toast.makeText(this,
                "Could not connect to Google API Client: Error " + result.getErrorCode(),
                Toast.LENGTH_SHORT).show();
    }
}
