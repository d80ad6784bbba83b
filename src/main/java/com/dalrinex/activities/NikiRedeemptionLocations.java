/*
 * Shows redemption locations, received as a JSON string extra, in a list and as map markers.
 * onCreate parses the extra into the shared locations list and calls sortLocations. sortLocations
 * either sorts at once, when location permission is missing on API 23+, or builds a
 * GoogleApiClient whose onConnected first stores each location's distance from the last known fix.
 * Both paths then sort by RedeemLocations' natural order, mark index 0 selected, give the list to
 * the adapter and call initMap, which adds markers once the map is ready. Tapping a list row moves
 * the camera, and tapping a marker selects and scrolls to the matching row.
 */
package com.dalrinex.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrinex.R;
import com.dalrinex.adapters.RedeemLocationsAdapter;
import com.dalrinex.utils.Logger2;
import com.dalrinex.utils.NetworkUtil;
import com.dalrinex.models.RedeemLocations;
import com.dalrinex.widgets.NikiCustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class to display list of redeemption locations
 */

public class NikiRedeemptionLocations extends NikiBaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private ListView listView;
    private RedeemLocationsAdapter adapter;
    private GoogleMap googleMap;
    private List<RedeemLocations> locations;
    private Marker selectedMarker;
    protected GoogleApiClient apiClient;

    /**
     * Called by the adapter with a row's coordinates. The camera animates there at zoom 15 only
     * when the maps app check passes and onMapReady has already stored googleMap; otherwise the
     * tap does nothing.
     */
    RedeemLocationsAdapter.LocationSelectListener locationSelectListener = new RedeemLocationsAdapter.LocationSelectListener() {

        @Override
        public void onLocationSelected(final double latitude, final double longitude) {


            if (NetworkUtil.isAppInstalled(NikiRedeemptionLocations.this, "com.google.android.apps.maps")) {
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15f));
                }

            }

        }
    };

    /**
     * Degrees to radians, for example 180 gives PI.
     */
    private double toRadians(double degrees) {
        return (degrees * Math.PI) / 180;
    }

    /**
     * Great-circle distance in miles between two coordinates.
     */
    private double distanceMiles(double latitude_one, double longitude_one, double latitude_two, double longitude_two) {
        // Spherical law of cosines: acos gives the central angle, which is turned back to degrees
        // and scaled by 60 and 1.1515. Example: two equator points one degree of longitude apart
        // give acos(cos 1°) = 1 degree, so 1 * 60 * 1.1515 = 69.09. Identical points give acos(1)
        // = 0. If rounding pushes the argument just above 1, Math.acos returns NaN.
        return ((toDegrees(Math.acos((Math.sin(toRadians(latitude_one)) * Math.sin(toRadians(latitude_two))) + (Math.cos(toRadians(latitude_one)) * Math.cos(toRadians(latitude_two)) * Math.cos(toRadians(longitude_one - longitude_two))))) * 60.0d) * 1.1515d);

    }

    /**
     * Inverse of toRadians, for example PI gives 180.
     */
    private double toDegrees(double radians) {
        return (180 * radians) / Math.PI;
    }

    private void initMap() {
        // Expects the layout to hold a SupportMapFragment with this id. Markers are added only
        // inside the async callback, because googleMap stays null until onMapReady runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.addressMap);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                addMarkers();
            }
        });
    }

    /**
     * Adds one hue-0 default marker per location, links marker taps to list selection and centers
     * on the first location. It does nothing unless the maps app check passes and googleMap is
     * set. It must run after sorting so that index 0 is the entry already marked selected.
     */
    private void addMarkers() {

        if (NetworkUtil.isAppInstalled(NikiRedeemptionLocations.this, "com.google.android.apps.maps")) {
            if (googleMap != null) {

                for (int i = 0; i < locations.size(); i++) {

                    // Overwritten on each pass, so selectedMarker ends up holding the last
                    // location's marker.
                    selectedMarker = googleMap.addMarker(new MarkerOptions()
                            .draggable(true)
                            .position(new LatLng(locations.get(i).getLatitude(), locations
                                    .get(i).getLongitude()))
                            .icon(BitmapDescriptorFactory
                                    .defaultMarker(0.0F)));

                }

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {

                        // Markers hold no reference to their location, so the row is found by
                        // exact latitude and longitude equality. If several locations share a
                        // position, each match clears the others, so the last match stays
                        // selected.
                        for (int i = 0; i < locations.size(); i++) {

                            if (locations.get(i).getLatitude() == marker.getPosition().latitude && locations.get(i).getLongitude() == marker.getPosition().longitude) {
                                for (int j = 0; j < locations.size(); j++) {

                                    if (j != i) {
                                        locations.get(j).setSelected(false);
                                    }


                                }
                                locations.get(i).setSelected(true);
                                // Refreshes rows so the new selection shows, then scrolls the list
                                // to row i.
                                adapter.notifyDataSetChanged();
                                listView.setSelection(i);
                                listView.requestFocus();

                            }

                        }
                        // Returning false keeps the map's default marker behavior of centering the
                        // camera and showing any info window.
                        return false;
                    }
                });

                // The guard matters because addMarkers also runs when the list is empty. Index 0
                // is the entry that sorting put first and marked selected.
                if (locations.size() > 0) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locations.get(0).getLatitude(), locations
                            .get(0).getLongitude()), 15f));
                }
            }
        }

    }

    /**
     * Any exception here is printed and the list stays unsorted and out of the adapter.
     */
    private void sortLocations() {
        try {
            // The no-distance branch is taken only on API 23+ when neither fine nor coarse
            // location is granted. Otherwise the sort, adapter update and map setup wait for
            // onConnected. If that callback never comes, the list stays empty and no map is set
            // up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without location permission the list is shown without distances
                if (locations != null) {
                    if (locations.size() > 0) {
                        // No distances have been set on this path, so the order comes only from
                        // the fields Gson filled in.
                        Collections.sort(locations);
                        locations.get(0).setSelected(true);
                        adapter.setLocations(locations);
                        initMap();
                    }
                }
            } else {
                buildApiClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers this activity for connection callbacks and adds the location and places APIs.
     * connect is asynchronous, so the sort and adapter update happen later, in onConnected.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this).addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API).addApi(Places.PLACE_DETECTION_API).build();
        apiClient.connect();


    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs, and the list and map keep their current state.
        Logger2.log("onConnectionFailed", "Connection suspended");
    }

    /**
     * Runs on each successful connection, including the reconnect that onStart triggers after
     * onStop. Each run repeats the distance pass, sort, selection and initMap, and earlier
     * selected flags are not cleared.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            // Null when no fix is available; then the list is shown without distances.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    apiClient);

            if (lastLocation != null) {
                double currentLat = lastLocation.getLatitude();
                double currentLong = lastLocation.getLongitude();

                if (locations != null) {
                    if (locations.size() > 0) {

                        for (int i = 0; i < locations.size(); i++) {
                            // Distance from each location to the device fix. It is stored on the
                            // item so the sort and the adapter rows can use it.
                            double distance = distanceMiles(locations.get(i).getLatitude(), locations.get(i).getLongitude(), currentLat, currentLong);
                            Logger2.log("Distance*******", distance + "");
                            locations.get(i).setDistance(distance);
                        }

                        Collections.sort(locations);
                        locations.get(0).setSelected(true);
                        adapter.setLocations(locations);
                        initMap();
                    }
                }


            } else if (locations != null && locations.size() > 0) {
                Collections.sort(locations);
                locations.get(0).setSelected(true);
                adapter.setLocations(locations);
                initMap();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the failure, and the list is left empty.
        Logger2.log("onConnectionFailed", connectionResult.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption_locations);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A JSON array of RedeemLocations. A missing extra leaves the list empty.
        String redemptionLocations = getIntent().getStringExtra("redemptionLocations");
        NikiCustomTextView title = findViewById(R.id.title);

        toolbar.setNavigationIcon(R.drawable.ic_niki_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        listView = findViewById(R.id.redemlist);
        adapter = new RedeemLocationsAdapter(NikiRedeemptionLocations.this, locationSelectListener);
        listView.setAdapter(adapter);
        locations = new ArrayList<>();
        if (redemptionLocations != null) {
            try {
                // The anonymous TypeToken captures the generic List<RedeemLocations> type so that
                // Gson builds RedeemLocations elements.
                Type locationsList = new TypeToken<List<RedeemLocations>>() {
                }.getType();
                List<RedeemLocations> locationses = new Gson().fromJson(redemptionLocations, locationsList);
                locations.addAll(locationses);
            } catch (Exception e) {
                // addAll runs only after parsing succeeds, so a malformed string leaves the list
                // empty.
                e.printStackTrace();
            }
        }

        // Example: three parsed entries give "3 Redemption Locations", and zero entries give the
        // plain title.
        title.setText(locations != null && locations.size() > 0 ? locations.size() + " Redemption Locations" : "Redemption Locations");

        // Called last, because both sort paths hand the list to adapter, which must already exist.
        sortLocations();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // apiClient is null when sortLocations took the no-permission branch, so no connection is
        // made then.
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting here is what makes onStart's connect fire onConnected again on the next
        // start.
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

}
