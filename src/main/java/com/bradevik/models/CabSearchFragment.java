/*
 * Runs the outstation cab search form. The chosen cities are not held in fields: a city picked in
 * the dialog or received by intent goes through TravelCabsSearchActivity.saveSource or
 * saveDestination, and onCreateView and search read it back from the "MyCabSearch" preferences.
 * The dates live in two Calendars that start one and two days ahead and change only through the
 * date pickers. A handleIntent call that arrives before the view exists is held in pendingIntent
 * and replayed at the end of onCreateView. search checks the cities and dates before it opens
 * TravelCabsListActivity with them as extras.
 */
package com.bradevik.models;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.TravelCabsListActivity;
import com.bradevik.lite.TravelCabsSearchActivity;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.cabs.data.PlaceInfo;
import com.bradevik.lite.helpers.CityNameFormatter;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The outstation cab search form of TravelCabsSearchActivity: from and to cities (picked from the
 * cab service's cities, kept in "MyCabSearch" through the activity's saveSource/saveDestination),
 * the journey date and an optional return date. Search opens TravelCabsListActivity.
 */
public class CabSearchFragment extends Fragment {
    /**
     * Null until onCreateView. handleIntent treats a null sourceCityText as meaning the view is
     * not built yet.
     */
    public TextView sourceCityText, sourceCityLabel, destinationCityText, destinationCityLabel;
    private TextView journeyDateText, endDateText;
    private CheckBox roundTripCheck;
    /**
     * One dd-MM-yyyy pattern for both the dates shown and the DOJ and EndDate extras.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private final Calendar journeyDate = Calendar.getInstance();
    private final Calendar endDate = Calendar.getInstance();
    /**
     * Holds an intent that came before the view existed, so it can be replayed once the fields are
     * set.
     */
    private Intent pendingIntent;

    public CabSearchFragment() {
        // The journey date starts one day ahead and the end date two, so a default round trip
        // passes the end-before-start check in search.
        journeyDate.add(Calendar.DAY_OF_MONTH, 1);
        endDate.add(Calendar.DAY_OF_MONTH, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cab_search, container, false);
        sourceCityText = view.findViewById(R.id.sourceCityText);
        sourceCityLabel = view.findViewById(R.id.sourceCityLabel);
        destinationCityText = view.findViewById(R.id.destinationCityText);
        destinationCityLabel = view.findViewById(R.id.destinationCityLabel);
        journeyDateText = view.findViewById(R.id.journeyDateText);
        endDateText = view.findViewById(R.id.endDateText);
        roundTripCheck = view.findViewById(R.id.roundTripCheck);

        sourceCityText.setOnClickListener(v -> pickCity(true));
        destinationCityText.setOnClickListener(v -> pickCity(false));
        journeyDateText.setOnClickListener(v -> pickDate(journeyDate, journeyDateText));
        endDateText.setOnClickListener(v -> pickDate(endDate, endDateText));
        // The return-date row follows the round-trip box after each change. Before the first
        // change, its visibility comes from the layout.
        roundTripCheck.setOnCheckedChangeListener((button, checked) -> endDateText.setVisibility(checked ? View.VISIBLE : View.GONE));
        journeyDateText.setText(dateFormat.format(journeyDate.getTime()));
        endDateText.setText(dateFormat.format(endDate.getTime()));
        view.findViewById(R.id.searchCabsButton).setOnClickListener(v -> search());

        // The cities shown are the ones last saved, so an earlier search's cities appear again.
        SharedPreferences searchPrefs = requireActivity().getSharedPreferences("MyCabSearch", Context.MODE_PRIVATE);
        showCity(searchPrefs.getString("sourceValue", null), sourceCityText, sourceCityLabel);
        showCity(searchPrefs.getString("destinationValue", null), destinationCityText, destinationCityLabel);
        // Replayed last, after the view fields are set, so handleIntent saves the places instead
        // of storing the intent again.
        if (pendingIntent != null) {
            handleIntent(pendingIntent);
        }
        return view;
    }

    /**
     * A null name, meaning nothing was saved, leaves the layout's text in place. Otherwise the
     * same trimmed and formatted name goes to both views.
     */
    private static void showCity(String name, TextView text, TextView label) {
        if (name != null) {
            text.setText(CityNameFormatter.format(name.trim()));
            label.setText(CityNameFormatter.format(name.trim()));
        }
    }

    /** A search handed to the screen (extras sourceKey/sourceValue/sourceType and the destination's). */
    public void handleIntent(Intent intent) {
        // Before onCreateView the intent is kept for later, and a second early call replaces the
        // first.
        if (sourceCityText == null) {
            pendingIntent = intent;
            return;
        }
        pendingIntent = null;
        // Each side is saved only when its key extra is present, so a null intent, or one without
        // these extras, changes nothing.
        if (intent != null && intent.hasExtra("sourceKey")) {
            TravelCabsSearchActivity.saveSource(new PlaceInfo(intent.getStringExtra("sourceKey"),
                    intent.getStringExtra("sourceValue"), intent.getStringExtra("sourceType")));
        }
        if (intent != null && intent.hasExtra("destinationKey")) {
            TravelCabsSearchActivity.saveDestination(new PlaceInfo(intent.getStringExtra("destinationKey"),
                    intent.getStringExtra("destinationValue"), intent.getStringExtra("destinationType")));
        }
    }

    /** Loads the cab service's cities and lets the user pick one. */
    private void pickCity(boolean isSource) {
        // The city list is requested again on every tap, and a failed request only shows a
        // network-error toast.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, ApiUrls.CAB_CITIES_URL, null, response -> {
            // The response can arrive after the fragment is detached. In that case no dialog is
            // shown, because requireActivity would throw.
            if (!isAdded()) {
                return;
            }
            // names and places share indexes, so the tapped position in the dialog picks the
            // matching PlaceInfo.
            ArrayList<PlaceInfo> places = new ArrayList<>();
            String[] names = new String[response.length()];
            for (int i = 0; i < response.length(); i++) {
                places.add(new PlaceInfo(response.optJSONObject(i)));
                names[i] = places.get(i).value;
            }
            new AlertDialog.Builder(requireActivity())
                    .setTitle(isSource ? R.string.cab_from : R.string.cab_to)
                    .setItems(names, (dialog, which) -> {
                        if (isSource) {
                            TravelCabsSearchActivity.saveSource(places.get(which));
                        } else {
                            TravelCabsSearchActivity.saveDestination(places.get(which));
                        }
                    }).show();
        }, error -> Toast.makeText(getActivity(), R.string.networkerror, Toast.LENGTH_SHORT).show());
        AppController.getInstance().addToRequestQueue(request, "CabCities");
    }

    private void pickDate(Calendar date, TextView view) {
        // The picker opens on the Calendar's current date and writes the choice back into that
        // same Calendar, which search then reads. DatePickerDialog and Calendar both count months
        // from 0, so month passes through unchanged.
        new DatePickerDialog(requireActivity(), (picker, year, month, day) -> {
            // Only the date changes, and the time of day set at construction is kept. endDate was
            // created just after journeyDate, and before() is false for equal times, so picking
            // the same day for both passes the round-trip check.
            date.set(year, month, day);
            view.setText(dateFormat.format(date.getTime()));
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void search() {
        SharedPreferences searchPrefs = requireActivity().getSharedPreferences("MyCabSearch", Context.MODE_PRIVATE);
        // These keys are what saveSource and saveDestination stored, and a search needs both of
        // them.
        String sourceKey = searchPrefs.getString("sourceKey", null);
        String destinationKey = searchPrefs.getString("destinationKey", null);
        if (sourceKey == null || destinationKey == null) {
            Toast.makeText(getActivity(), R.string.cab_pick_cities, Toast.LENGTH_SHORT).show();
            return;
        }
        // The same key on both sides is refused, e.g. one city picked for both from and to.
        if (sourceKey.equals(destinationKey)) {
            Toast.makeText(getActivity(), R.string.cab_same_cities, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean roundTrip = roundTripCheck.isChecked();
        // The end date is checked only for round trips, and a one-way search ignores it.
        if (roundTrip && endDate.before(journeyDate)) {
            Toast.makeText(getActivity(), R.string.cab_end_before_start, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), TravelCabsListActivity.class);
        // The city names fall back to empty strings, while their keys were already checked above.
        intent.putExtra("Source", searchPrefs.getString("sourceValue", ""));
        intent.putExtra("Destination", searchPrefs.getString("destinationValue", ""));
        intent.putExtra("SourceMasterKey", sourceKey);
        intent.putExtra("DestinationMasterKey", destinationKey);
        intent.putExtra("DOJ", dateFormat.format(journeyDate.getTime()));
        intent.putExtra("FromRoundTrip", roundTrip);
        // EndDate is added only for round trips, and FromRoundTrip carries the same flag.
        if (roundTrip) {
            intent.putExtra("EndDate", dateFormat.format(endDate.getTime()));
        }
        startActivity(intent);
    }
}
