/*
 * Backs an autocomplete field with place predictions. When the user types, the filter runs on a
 * worker thread and blocks on the Places request. Each result is frozen so the buffer can be
 * released, and publishResults swaps the list on the UI thread. getCount and getItem read that
 * results list instead of ArrayAdapter's own storage, and getView lets the superclass inflate the
 * two-line row before writing the primary and secondary text.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Place suggestions for the typed text, from the Places autocomplete within the bounds. */
public class PlacesAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    private final GoogleApiClient apiClient;
    private final LatLngBounds bounds;
    private final AutocompleteFilter placeFilter;
    /**
     * Replaced on each publishResults call; it is the list getCount, getItem and getView read.
     */
    private ArrayList<AutocompletePrediction> results = new ArrayList<>();

    public PlacesAutocompleteAdapter(Context context, GoogleApiClient apiClient, LatLngBounds bounds, AutocompleteFilter filter) {
        // The two-line system layout provides text1 and text2; text1 is the view the superclass
        // fills, and getView then overwrites it.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.placeFilter = filter;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return results.get(position);
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.view.View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        ((android.widget.TextView) row.findViewById(android.R.id.text1)).setText(item.getPrimaryText(null));
        ((android.widget.TextView) row.findViewById(android.R.id.text2)).setText(item.getSecondaryText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<AutocompletePrediction> found = new ArrayList<>();
                // With null or empty text, no request is made and the list becomes empty.
                if (constraint != null && constraint.length() > 0) {
                    AutocompletePredictionBuffer buffer = Places.GeoDataApi
                            .getAutocompletePredictions(apiClient, constraint.toString(), bounds, placeFilter)
                            .await(60, TimeUnit.SECONDS);
                    // A non-success status leaves the list empty.
                    if (buffer.getStatus().isSuccess()) {
                        for (int i = 0; i < buffer.getCount(); i++) {
                            // freeze makes a copy that stays valid after the buffer is released.
                            found.add(buffer.get(i).freeze());
                        }
                    }
                    // Runs on both the success and the failure path, so the buffer's memory is
                    // always returned.
                    buffer.release();
                }
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                results = filterResults.values == null ? new ArrayList<>() : (ArrayList<AutocompletePrediction>) filterResults.values;
                // With zero results, invalidating tells the dropdown there is no data, so it
                // closes.
                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // When a suggestion is picked, its full text is what goes into the field.
                return resultValue instanceof AutocompletePrediction
                        ? ((AutocompletePrediction) resultValue).getFullText(null) : super.convertResultToString(resultValue);
            }
        };
    }
}
