/*
 * Collects a delivery address and hands it back to the caller as JSON under the "address" result
 * extra. onCreate puts the entry form in the list header, reverse-geocodes the incoming
 * coordinates into the location field, and asks AddressService for the user's saved addresses,
 * which reach the list through addressCallback. When a saved row is selected, the save button
 * returns that address. Typing a house number clears any selection, and the save button then
 * checks the form, builds a new Address from it and the geocoded fields, passes its JSON to
 * AddressService and returns it.
 */
package com.dalrinex.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalrinex.R;
import com.dalrinex.adapters.AddressAdapter;
import com.dalrinex.models.Address;
import com.dalrinex.utils.Analytics;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.webservices.AddressService;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.List;
import java.util.Locale;

/**
 * <h1>Niki Address Activity.</h1>
 * <p>This activity lets the user add a new address or select one of the saved addresses.
 * </p>
 */
public class NikiAddressActivity extends NikiBaseActivity implements View.OnClickListener {
    private EditText houseNoInput;          //Input field to add/update house no./building name address field.
    private EditText localityInput;         //Input field to add/update locality name(address field).
    private EditText landmarkInput;         //Input field to add/update landmark address field.
    private EditText tagNameInput;          //Input field to add/update tag name.
    private EditText locationInput;         //Input field to add/update location.
    private ImageView homeTagIcon;          //Address tag icon for home address.
    private ImageView officeTagIcon;        //Address tag icon for office address.
    private ImageView othersTagIcon;        //Address tag icon for other address.
    private NikiCustomTextView homeTagLabel;        //Address tag label for home address.
    private NikiCustomTextView officeTagLabel;      //Address tag label for office address.
    private NikiCustomTextView othersTagLabel;      //Address tag label for other address.

    /**
     * Filled only by fillLocationFromCoordinates and left null when geocoding fails; a null value
     * here makes save demand a typed location instead.
     */
    private String addressLine;     //First address line from the geocoder.
    private String city;            //City name.
    private String state;           //State name.
    private String pinCode;         //Pin code of location address.

    /**
     * Used when the launching intent has no "data" bundle; otherwise replaced by its "lat" and
     * "lng" strings, which are null if those keys are missing, making the later parse throw.
     */
    private String latitude = "12.9279";        //Latitude.
    private String longitude = "77.6271";       //Longitude.

    /**
     * Starts as "Home" to match the pressed home icon and highlighted home label set in onCreate;
     * onClick reads it on save to pick the tag.
     */
    private String selectedTag = "Home";    //Tag name of current selection address.

    private AddressAdapter addressAdapter;             //Address adapter.
    private TextInputLayout tagInputLayout;     //Tag input layout.

    /**
     * Initialize all views and their values. Also set required adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niki_activity_address);
        setupToolbar();
        ListView addressList = findViewById(R.id.addressList);
        // Inflated against the list with attachToRoot false, so the list's layout params apply but
        // the view is only attached later by addHeaderView.
        View view = getLayoutInflater().inflate(R.layout.niki_address_header, addressList, false);
        Typeface tfMedium = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedMedium.ttf");
        Button saveAndContinueButton = findViewById(R.id.btnSaveAndContinue);
        saveAndContinueButton.setTypeface(tfMedium);
        saveAndContinueButton.setOnClickListener(this);

        Typeface tfBook = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedBook.ttf");
        tagInputLayout = view.findViewById(R.id.addressTag);
        LinearLayout addressTagOthers = view.findViewById(R.id.addressTagOthers);
        LinearLayout addressTagOffice = view.findViewById(R.id.addressTagOffice);
        LinearLayout addressTagHome = view.findViewById(R.id.addressTagHome);
        houseNoInput = view.findViewById(R.id.addressLine1);
        houseNoInput.setTypeface(tfBook);
        localityInput = view.findViewById(R.id.addressLine2);
        localityInput.setTypeface(tfBook);
        landmarkInput = view.findViewById(R.id.landmark);
        landmarkInput.setTypeface(tfBook);
        tagNameInput = view.findViewById(R.id.tagName);
        tagNameInput.setTypeface(tfBook);
        locationInput = view.findViewById(R.id.location);
        locationInput.setTypeface(tfBook);

        homeTagIcon = view.findViewById(R.id.homeTagIV);
        homeTagIcon.setImageResource(R.drawable.ic_home_pressed);
        officeTagIcon = view.findViewById(R.id.officeTagIv);

        othersTagIcon = view.findViewById(R.id.othersTagIv);
        homeTagIcon.setSelected(true);
        homeTagLabel = view.findViewById(R.id.homeTagLabel);
        othersTagLabel = view.findViewById(R.id.othersTagLabel);
        officeTagLabel = view.findViewById(R.id.officeTagLabel);

        homeTagLabel.setTextColor(getResources().getColor(R.color.colorButtonBackground));
        addressTagHome.setOnClickListener(this);
        addressTagOffice.setOnClickListener(this);
        addressTagOthers.setOnClickListener(this);
        addressList.addHeaderView(view);
        addressAdapter = new AddressAdapter(this, true);
        addressList.setAdapter(addressAdapter);
        // Coordinates come from the caller's "data" bundle; fillLocationFromCoordinates must run
        // after they are copied so it geocodes the caller's point rather than the defaults.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            latitude = bundle.getString("lat");
            longitude = bundle.getString("lng");
            fillLocationFromCoordinates();
        }
        fillLocationFromCoordinates();
        // Saved addresses for the configured user id are fetched here and arrive in
        // addressCallback, which hands them to the adapter.
        new AddressService(AppConfig.getInstance(this).getString("niki-sdk-user-id"), addressCallback).execute();
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        houseNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the house number drops any selected saved address, so save takes the
                // new-address path; failures here are swallowed so typing is never interrupted.
                try {
                    addressAdapter.clearSelection();
                    addressAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Setup the toolbar with all attributes like logo, title, title color, background color.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        NikiCustomTextView titleView = findViewById(R.id.niki_title);
        titleView.setText("Save Address");

        // The logo is shown only when a logo resource is configured (zero means unset) and the
        // configured gravity is not CENTER.
        if (AppConfig.getInstance(this).getInt("niki-logo-gravity") != Gravity.CENTER
                && AppConfig.getInstance(this).getInt("niki-logo-resource") != 0) {
            ImageView logo = findViewById(R.id.niki_logo);
            logo.setImageResource(AppConfig.getInstance(this).getInt("niki-logo-resource"));
            logo.setVisibility(View.VISIBLE);
        }

        // Zero is read as "not configured", so a title colour value of 0 can never be applied and
        // the layout colour stays.
        if (AppConfig.getInstance(this).getInt("niki-title-color") != 0) {
            titleView.setTextColor(AppConfig.getInstance(this).getInt("niki-title-color"));
        }

        // A configured back icon of 0 falls back to the built-in ic_niki_back drawable; tapping it
        // finishes without setting a result.
        toolbar.setNavigationIcon((AppConfig.getInstance(this).getInt("niki-back-icon") != 0)
                ? AppConfig.getInstance(this).getInt("niki-back-icon")
                : R.drawable.ic_niki_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Called from onCreate.
     * <p>This method converts latitude and longitude to an address and fills the location field.</p>
     */
    private void fillLocationFromCoordinates() {
        // Any failure (an unparsable or null coordinate, no geocoder result so get(0) throws, or
        // an I/O error) is caught and printed, leaving the location field as it was.
        try {
            String addresString = "";
            // Asks for at most one result, so only the first match is used.
            List<android.location.Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            addressLine = addresses.get(0).getAddressLine(0);
            city = addresses.get(0).getLocality();
            state = addresses.get(0).getAdminArea();
            addresses.get(0).getCountryName();
            pinCode = addresses.get(0).getPostalCode();
            // Parts are joined with ", " and null parts skipped; e.g. line "MG Road", city "Pune",
            // null state, pin "411001" gives "MG Road, Pune, 411001".
            if (addressLine != null) {
                addresString += addressLine;
            }
            if (city != null) {
                addresString += ", " + city;
            }
            if (state != null) {
                addresString += ", " + state;
            }
            if (pinCode != null) {
                addresString += ", " + pinCode;
            }
            // A filled string locks the location field so the geocoded text is what the user sees;
            // otherwise the field stays editable for manual entry.
            if (addresString != null && addresString.length() > 1) {
                locationInput.setText(addresString);
                locationInput.setEnabled(false);
            } else {
                locationInput.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when user clicks on any of the views in this activity.
     *
     * @param v the clicked view.
     */
    @Override
    public void onClick(View v) {
        // Each tag button highlights its own icon and label and resets the other two, so exactly
        // one tag looks selected; only Others shows the custom tag name field.
        if (v.getId() == R.id.addressTagOthers) {
            tagInputLayout.setVisibility(View.VISIBLE);
            selectedTag = "Others";
            othersTagIcon.setImageResource(R.drawable.ic_others_pressed);
            officeTagIcon.setImageResource(R.drawable.ic_work_default);
            homeTagIcon.setImageResource(R.drawable.ic_home_default);
            othersTagLabel.setTextColor(getResources().getColor(R.color.colorButtonBackground));
            officeTagLabel.setTextColor(getResources().getColor(R.color.light_black));
            homeTagLabel.setTextColor(getResources().getColor(R.color.light_black));
        } else if (v.getId() == R.id.addressTagOffice) {
            tagInputLayout.setVisibility(View.GONE);
            selectedTag = "Office";
            othersTagIcon.setImageResource(R.drawable.ic_others_default);
            officeTagIcon.setImageResource(R.drawable.ic_work_pressed);
            homeTagIcon.setImageResource(R.drawable.ic_home_default);
            officeTagLabel.setTextColor(getResources().getColor(R.color.colorButtonBackground));
            othersTagLabel.setTextColor(getResources().getColor(R.color.light_black));
            homeTagLabel.setTextColor(getResources().getColor(R.color.light_black));
        } else if (v.getId() == R.id.addressTagHome) {
            tagInputLayout.setVisibility(View.GONE);
            selectedTag = "Home";
            othersTagIcon.setImageResource(R.drawable.ic_others_default);
            officeTagIcon.setImageResource(R.drawable.ic_work_default);
            homeTagIcon.setImageResource(R.drawable.ic_home_pressed);
            homeTagLabel.setTextColor(getResources().getColor(R.color.colorButtonBackground));
            officeTagLabel.setTextColor(getResources().getColor(R.color.light_black));
            othersTagLabel.setTextColor(getResources().getColor(R.color.light_black));
        } else if (v.getId() == R.id.btnSaveAndContinue) {
            // An exception anywhere in saving is caught before finish(), so the activity then
            // stays open with no result set.
            try {
                // A non-null selection means the user picked a saved row; its null landmark and
                // pin code become empty strings before it is serialized.
                Address address = addressAdapter.getSelectedAddress();
                if (address != null) {
                    if (address.getLandmark() == null) {
                        address.setLandmark("");
                    }
                    if (address.getPinCode() == null) {
                        address.setPinCode("");
                    }
                    address.setUserId(AppConfig.getInstance(NikiAddressActivity.this).getString("niki-sdk-user-id"));
                    address.setPhoneNumber(AppConfig.getInstance(NikiAddressActivity.this)
                            .getString("niki-sdk-registered-phone-number"));
                    Intent intent = new Intent();
                    String addressJson = new Gson().toJson(address);
                    Analytics.trackEvent(this, "Address Selected from saved address");
                    intent.putExtra("address", addressJson);
                    setResult(RESULT_OK, intent);
                } else {
                    final Address address1 = new Address();
                    // Needs at least two characters: "12" passes, while "7" shows the toast and
                    // stops the save.
                    if (houseNoInput != null && houseNoInput.getText().length() > 1 && !houseNoInput.getText().toString().isEmpty()) {
                        address1.setAddressLine1(houseNoInput.getText().toString());
                    } else {
                        Toast.makeText(NikiAddressActivity.this, "Please enter house no.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (localityInput != null && localityInput.getText().length() > 1 && !localityInput.getText().toString().isEmpty()) {
                        address1.setAddressLine2(localityInput.getText().toString());
                    } else {
                        Toast.makeText(NikiAddressActivity.this, "Please enter Locality.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The location is required only when geocoding gave no address line; trimmed
                    // input of one character, e.g. " A ", counts as missing.
                    if (addressLine == null && (locationInput.getText().toString().trim().isEmpty() || locationInput.getText().toString().trim().length() <= 1)) {
                        Toast.makeText(NikiAddressActivity.this, "Please enter location.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Fall back to the typed location when the geocoder gave no address line
                        address1.setLocation(addressLine != null ? addressLine : locationInput.getText().toString().trim());
                    }

                    address1.setCity(city != null ? city : "");
                    // An empty landmark is saved as "", so the JSON always carries the field.
                    address1.setLandmark(landmarkInput.getText().toString().length() > 0 ? landmarkInput.getText().toString() : "");
                    address1.setLatitude(latitude);
                    address1.setLongitude(longitude);
                    // Home and Office are stored as the fixed tag text; any other selection needs
                    // a non-blank custom tag name, which is stored untrimmed.
                    if (selectedTag.equalsIgnoreCase("Home")) {
                        address1.setTag(selectedTag);
                    } else if (selectedTag.equalsIgnoreCase("Office")) {
                        address1.setTag(selectedTag);
                    } else {
                        if (tagNameInput.getText().toString().trim().length() > 0) {
                            address1.setTag(tagNameInput.getText().toString());
                        } else {
                            Toast.makeText(NikiAddressActivity.this, "Please enter Tag", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    address1.setState(state != null ? state : "");
                    address1.setPinCode(pinCode != null ? pinCode : "");
                    address1.setUserId(AppConfig.getInstance(NikiAddressActivity.this).getString("niki-sdk-user-id"));
                    address1.setPhoneNumber(AppConfig.getInstance(NikiAddressActivity.this)
                            .getString("niki-sdk-registered-phone-number"));
                    Analytics.trackEvent(this, "Address Saved");
                    final Intent intent = new Intent();
                    String addressJson = new Gson().toJson(address1);
                    // No callback is passed, so nothing here reacts to how the save turns out; the
                    // JSON is returned to the caller right after execute().
                    AddressService saveTask = new AddressService(addressJson, null);
                    saveTask.execute();
                    intent.putExtra("address", addressJson);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loaded addresses replace the adapter's list; a failure is ignored, so the list stays as it
     * was.
     */
    AddressService.AddressCallback addressCallback = new AddressService.AddressCallback() {
        @Override
        public void onAddressesLoaded(final List<Address> addresses) {
            addressAdapter.setAddresses(addresses);
        }

        @Override
        public void onFailure() {

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button reports RESULT_CANCELED so the caller can tell a dismissal from a
            // saved address.
            case android.R.id.home:
                try {
                    setResult(RESULT_CANCELED);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
