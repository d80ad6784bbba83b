/*
 * Lets the user place a marker on a map, fill in address lines, and return the result as an
 * Address. onStart calls checkPermissionsAndInitMap, which either asks for location permission
 * (request code 4) or loads the map. When the map is ready, the code stores it, setupMap adds the
 * marker listeners, and buildGoogleApiClient connects so that onConnected can move the camera to
 * the last known location. Map load, marker clicks and drag ends all pass a position to
 * reverseGeocode, which fills the location part of the shared address object. The select button
 * validates the typed fields, adds them to the same object, and finishes with RESULT_OK; onStop
 * disconnects the client.
 */
package com.dalrinex.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.dalrinex.R;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.utils.Logger2;
import com.dalrinex.utils.NetworkUtil;
import com.dalrinex.models.Address;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NikiAddNewAddressActivity extends NikiBaseActivity implements GoogleApiClient.ConnectionCallbacks {

    private EditText locationField;
    private EditText addressLine1Field;
    private EditText addressLine2Field;
    private EditText tagNameField;
    private EditText landmarkField;
    /**
     * One instance is created in onCreate and filled in two stages: reverseGeocode sets the
     * location, city, state, coordinates, pin code, user id and phone number, and the select
     * button sets the typed lines, landmark and tag. The whole object is returned in the result
     * intent.
     */
    private Address address;
    /**
     * Set when this activity's map is ready; each instance keeps its own.
     */
    private GoogleMap map;
    /**
     * Stays null until the map-loaded callback in setupMap adds the draggable marker.
     */
    private Marker marker;
    /**
     * Stays null until the map is ready, which is why onStop checks it before disconnecting.
     */
    protected GoogleApiClient apiClient;

    /**
     * Copies the first geocoder result into address. A missing city, state or pin code becomes an
     * empty string. An empty or null result list throws inside the try, and the failure is shown
     * on the location field, while address keeps its earlier values.
     */
    private void reverseGeocode(LatLng loc) {
        try {
            Geocoder gcd = new Geocoder(this, Locale.getDefault());
            // At most one result is asked for, so only the single nearest match is used.
            List<android.location.Address> addresses = gcd.getFromLocation(loc.latitude, loc.longitude, 1);

            address.setLocation(addresses.get(0).getAddressLine(0));
            address.setCity(addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : "");
            address.setState(addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() : "");
            // Coordinates are stored as strings, for example a latitude of 12.5 becomes "12.5".
            address.setLatitude(String.valueOf(loc.latitude));
            address.setLongitude(String.valueOf(loc.longitude));
            address.setPinCode(addresses.get(0).getPostalCode() != null ? addresses.get(0).getPostalCode() : "");
            // The user id and phone number are copied from AppConfig on every successful lookup,
            // so they follow the current configuration.
            address.setUserId(AppConfig.getInstance(this).getString("niki-sdk-user-id"));
            address.setPhoneNumber(AppConfig.getInstance(this).getString("niki-sdk-registered-phone-number"));
            locationField.setText(address.getLocation());
        } catch (Exception e) {
            e.printStackTrace();
            locationField.setError("Location not found");
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        NikiCustomTextView titleView = findViewById(R.id.niki_title);
        titleView.setText("Add Address");

        // The toolbar logo is shown here only when it is not configured to be centred
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            ImageView logoView = findViewById(R.id.niki_logo);
            logoView.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logoView.setVisibility(View.VISIBLE);
        }

        // A title colour of 0 means none is configured, and the layout's colour stays.
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            titleView.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }

        // Falls back to the bundled back arrow when the "niki-back-icon" key reads 0.
        toolbar.setNavigationIcon((AppConfig.getInstance(this).getInt("niki-back-icon") != 0) ? AppConfig.getInstance(this).getInt("niki-back-icon") : R.drawable.ic_niki_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupMap() {
        // Everything in this method depends on the Google Maps app being installed. Without it,
        // the map shows no my-location layer, no marker and no listeners, so reverseGeocode only
        // runs from onConnected.
        if (NetworkUtil.isAppInstalled(this, "com.google.android.apps.maps")) {
            // Callers reach this only after the location permission check, which the my-location
            // layer needs.
            map.setMyLocationEnabled(true);
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    LatLng loc = marker.getPosition();
                    reverseGeocode(loc);
                    // Returning false keeps the Maps default click behaviour, such as showing the
                    // info window, in addition to the lookup.
                    return false;
                }
            });
            map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {

                }

                @Override
                public void onMarkerDrag(Marker marker) {

                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    LatLng loc = marker.getPosition();
                    reverseGeocode(loc);
                }
            });
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    Logger2.log("TAG", map.getCameraPosition().target.toString());
                    // The first lookup uses the camera's initial target, before onConnected moves
                    // the camera to the device's location.
                    reverseGeocode(map.getCameraPosition().target);
                    // The marker is placed at the same target and made draggable; a hue of 0.0
                    // gives the default red pin.
                    marker = map.addMarker(new MarkerOptions()
                            .position(new LatLng(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude))
                            .title("Marker")
                            .draggable(true)
                            .snippet("Location")
                            .icon(BitmapDescriptorFactory.defaultMarker(0.0F)));
                }
            });
        }
    }

    private void checkPermissionsAndInitMap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made only when both fine and coarse location are denied; if either
            // one is granted, the map loads at once.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                // Request code 4 is the one onRequestPermissionsResult matches on.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 4);
            } else {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.addressMap);
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The map must be set before setupMap reads it. The client is built
                        // only after that, because onConnected moves this map's camera.
                        map = googleMap;
                        setupMap();
                        buildGoogleApiClient();
                    }
                });
            }
        } else {
                // Below API 23, location permissions are granted at install time, so the map is
                // loaded without asking.
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.addressMap);
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        setupMap();
                        buildGoogleApiClient();
                }
            });
        }
    }

    /**
     * Registers this activity for connection callbacks and adds the location and Places APIs.
     * connect() is asynchronous, and onConnected runs once the connection succeeds.
     */
    protected synchronized void buildGoogleApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API).build();
                // Because onStart leads here each time the map becomes ready, each return to the
                // foreground builds and connects a new client after onStop disconnected the old
                // one.
                apiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // The last known location can be null when the device has no fix yet; the camera and
        // address then keep the values from map load.
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (location != null) {
            double lat, lon;

            lat = location.getLatitude();
            lon = location.getLongitude();

            // A latitude or longitude of exactly 0 is treated as no usable fix, and nothing
            // changes.
            if (lat != 0 && lon != 0) {
                // Zoom level 16 shows street detail around the fix, and the address is looked up
                // for that same point.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 16));
                reverseGeocode(new LatLng(lat, lon));
                if (marker != null) {
                    MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(lat, lon));
                    marker = map.addMarker(markerOptions);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niki_activity_add_new_address);
        setupToolbar();
        // Both typefaces are loaded from the app's assets; the book weight is shared by all input
        // fields and the medium weight is used for the button.
        String fontPath = "fonts/GothamRoundedBook.ttf";
        Typeface bookFont = Typeface.createFromAsset(getAssets(), fontPath);
        address = new Address();
        locationField = findViewById(R.id.location);
        locationField.setTypeface(bookFont);
        android.widget.Button selectBtn = findViewById(R.id.selectAddress);
        addressLine1Field = findViewById(R.id.addressLine1);
        addressLine1Field.setTypeface(bookFont);
        addressLine2Field = findViewById(R.id.addressLine2);
        addressLine2Field.setTypeface(bookFont);
        landmarkField = findViewById(R.id.landmark);
        landmarkField.setTypeface(bookFont);
        tagNameField = findViewById(R.id.tagName);
        tagNameField.setTypeface(bookFont);
        selectBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedMedium.ttf"));
        // The starting intent must carry a "tag" string extra. A non-empty tag is shown in a
        // locked field the user cannot edit; an empty tag leaves the field editable.
        Bundle b = getIntent().getExtras();
        String tag = b.getString("tag");
        Log.d(tag, tag);
        if (! tag.isEmpty()) {
            tagNameField.setFocusable(false);
            tagNameField.setEnabled(false);
            tagNameField.setText(tag);
        }
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressLine1Field.getText().toString().trim().isEmpty()) {
                    addressLine1Field.setError("Enter house no.");
                }
                else {
                    address.setAddressLine1(addressLine1Field.getText().toString());
                    if (addressLine2Field.getText().toString().trim().isEmpty()) {
                        addressLine2Field.setError("Enter street");
                    }
                    else {
                        address.setAddressLine2(addressLine2Field.getText().toString());
                        address.setLandmark(landmarkField.getText().toString());

                        if (tagNameField.getText().toString().trim().isEmpty()) {
                            tagNameField.setError("Label you address");
                        }
                        else {
                            address.setTag(tagNameField.getText().toString());
                            Analytics.trackEvent(NikiAddNewAddressActivity.this, "Address Saved");
                            Intent data = new Intent();
                            // The address travels under the "address" key together with RESULT_OK,
                            // so the calling activity reads it from the returned intent.
                            data.putExtra("address", address);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * The first granted permission starts getMapAsync, which sets up the map and builds one
     * client; the rest are not looked at. If all are denied, nothing is set up.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4: {
                // permissions[i] and grantResults[i] belong to the same request, so they are read
                // by the same index.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        switch (permissions[i]) {
                            case Manifest.permission.ACCESS_FINE_LOCATION: {
                                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.addressMap);
                                mapFragment.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(GoogleMap googleMap) {
                                        map = googleMap;
                                        setupMap();
                                        buildGoogleApiClient();
                                    }
                                });
                            }
                            return;
                            case Manifest.permission.ACCESS_COARSE_LOCATION: {
                                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.addressMap);
                                mapFragment.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(GoogleMap googleMap) {
                                        map = googleMap;
                                        setupMap();
                                        buildGoogleApiClient();
                                    }
                                });
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the check on every start also re-attaches the map and client after onStop has
        // disconnected them.
        checkPermissionsAndInitMap();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting here stops the location connection while the screen is not visible; the
        // client is null if the map never became ready.
        if (apiClient != null)
            apiClient.disconnect();
    }
}
