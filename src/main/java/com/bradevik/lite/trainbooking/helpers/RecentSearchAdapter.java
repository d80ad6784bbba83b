/*
 * Adapts a caller-owned list of recent searches into recycled rows, each showing both station
 * names with their codes and the stored date as it is.
 */
package com.bradevik.lite.trainbooking.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevik.lite.R;
import com.bradevik.models.RecentSearchModel;

import java.util.ArrayList;

/** Rows of the recent train searches: route with codes, and the date searched. */
public class RecentSearchAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes made by the caller show after notifyDataSetChanged.
     */
    private final ArrayList<RecentSearchModel> searches;

    public RecentSearchAdapter(Context context, ArrayList<RecentSearchModel> searches) {
        this.context = context;
        this.searches = searches;
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public RecentSearchModel getItem(int position) {
        return searches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has both texts set again, so no earlier search shows through.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.train_recent_search_row, parent, false);
        // Source A with code X to B with code Y reads A (X) - B (Y). A null field shows as the
        // text null through string concatenation.
        RecentSearchModel model = getItem(position);
        ((TextView) row.findViewById(R.id.tvRecentRoute)).setText(model.sourceName + " (" + model.fromStnCode
                + ") - " + model.destinationName + " (" + model.toStnCode + ")");
        ((TextView) row.findViewById(R.id.tvRecentDate)).setText(model.date);
        return row;
    }
}
