/*
 * Binds SavedLocation items from ItemListAdapter's items list into recent_location_search_item
 * rows. Each tap fills a result Intent with the place id, coordinates and both text lines, sets
 * RESULT_OK on the host activity and finishes it. The starter then receives these extras in
 * onActivityResult.
 */
package com.bradevik.lite.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.models.SavedLocation;

import java.util.ArrayList;

/** The places picked before; a tap returns the place to the caller like a new pick does. */
public class RecentSearchesAdapter extends ItemListAdapter<SavedLocation> {
    private final Context context;
    private final Activity activity;

    public RecentSearchesAdapter(Context context, ArrayList<SavedLocation> locations, Activity activity) {
        super(locations);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so both texts and the click listener are set again
        // below for every position and no earlier place stays bound.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.recent_location_search_item, parent, false);
        final SavedLocation location = items.get(position);
        ((TextView) row.findViewById(R.id.tvPlaceName)).setText(location.primaryText);
        ((TextView) row.findViewById(R.id.tvPlaceLocation)).setText(location.secondaryText);
        // The lambda captures this position's location and replaces any listener the recycled row
        // still held.
        row.setOnClickListener(v -> {
            Intent picked = new Intent();
            picked.putExtra("placeid", location.placeId);
            picked.putExtra("latitude", location.latitude);
            picked.putExtra("longitude", location.longitude);
            picked.putExtra("primarytext", location.primaryText);
            picked.putExtra("secondarytext", location.secondaryText);
            // These extra keys are what the activity that started this screen reads back, so
            // renaming one breaks that reader.
            activity.setResult(Activity.RESULT_OK, picked);
            activity.finish();
        });
        return row;
    }
}
