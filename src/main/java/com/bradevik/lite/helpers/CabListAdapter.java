/*
 * Binds each CabDetails offer to a cab_list_item row, reusing the recycled row when the list
 * passes one in. The fare shown depends on the roundTrip flag, which is fixed when the adapter is
 * built. On a tap, the offer is handed over through a static field and the search through intent
 * extras, in that order, before the details screen starts.
 */
package com.bradevik.lite.helpers;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.lite.TravelCabsDetailsActivity;
import com.bradevik.lite.TravelCabsListActivity;
import com.bradevik.models.CabDetails;

import java.util.ArrayList;

/**
 * The offers of the cab list: car type, brands and the one-way or round-trip fare. A tap opens
 * TravelCabsDetailsActivity with the offer (its static cabDetails) and the list's search.
 */
public class CabListAdapter extends ItemListAdapter<CabDetails> {
    private final TravelCabsListActivity activity;
    private final boolean roundTrip;

    public CabListAdapter(TravelCabsListActivity activity, ArrayList<CabDetails> cabs, boolean roundTrip) {
        super(cabs);
        this.activity = activity;
        this.roundTrip = roundTrip;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full, click listener included, so none of its previous
        // offer's text or tap target remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.cab_list_item, parent, false);
        final CabDetails cab = items.get(position);
        ((TextView) row.findViewById(R.id.tvCabItemType)).setText(cab.carType);
        ((TextView) row.findViewById(R.id.tvCabItemBrands)).setText(cab.brandNames);
        ((TextView) row.findViewById(R.id.tvCabItemFare)).setText("Rs " + (roundTrip ? cab.roundTripFare : cab.oneWayFare));
        // The lambda captures this position's cab, so a tap always opens the offer the row
        // currently shows.
        row.setOnClickListener(v -> openDetails(cab));
        return row;
    }

    private void openDetails(CabDetails cab) {
        // Set before startActivity, so the offer is already in place when the details screen
        // starts; each later tap overwrites it.
        TravelCabsDetailsActivity.cabDetails = cab;
        Intent intent = new Intent(activity, TravelCabsDetailsActivity.class);
        intent.putExtra("isRoundTrip", roundTrip);
        // Copies the list screen's whole search (places, their master keys, journey and end
        // dates), so the details screen gets the same trip the list was built for.
        intent.putExtra("Source", activity.source);
        intent.putExtra("Destination", activity.destination);
        intent.putExtra("SourceMasterKey", activity.sourceMasterKey);
        intent.putExtra("DestinationMasterKey", activity.destinationMasterKey);
        intent.putExtra("DOJ", activity.dateOfJourney);
        intent.putExtra("EndDate", activity.endDate);
        activity.startActivity(intent);
    }
}
