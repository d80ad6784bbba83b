/*
 * Drives an auto-complete drop-down from a private full copy of the items, and shows the filtered
 * subset in place. Filter runs performFiltering on a worker thread, matching each item's
 * lowercased String.valueOf. publishResults then clears the displayed list, adds the matches and
 * notifies. convertResultToString sets the text written into the box when a suggestion is chosen.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.bradevik.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of trains for a train-number box. With showAll every train is offered whatever is
 * typed; otherwise only those whose text contains it.
 */
public class TrainTagAdapter<T> extends ArrayAdapter<T> {
    private final ArrayList<T> allItems;
    private final boolean showAll;

    public TrainTagAdapter(Context context, int layout, ArrayList<T> items, boolean showAll) {
        // Two separate copies are kept. The adapter's own list is cleared and refilled by each
        // filter pass, while allItems stays the full set to filter from. The caller's list is left
        // untouched.
        super(context, layout, R.id.tvTrainTag, new ArrayList<>(items));
        this.allItems = new ArrayList<>(items);
        this.showAll = showAll;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tvTrainTag)).setText(String.valueOf(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> matches = new ArrayList<>();
                // A null constraint counts as no text. Trimming and lowercasing let " raj " match
                // "Rajdhani". An empty string is contained in every text, so an empty box lists
                // every train even without showAll.
                String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                for (T item : allItems) {
                    if (showAll || String.valueOf(item).toLowerCase().contains(typed)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<T>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A chosen TrainTag puts only its train number into the box, not the full label
                // shown in the list. Any other item type uses its string form.
                return resultValue instanceof com.bradevik.lite.trainbooking.model.TrainTag
                        ? ((com.bradevik.lite.trainbooking.model.TrainTag) resultValue).getTrainNumber()
                        : String.valueOf(resultValue);
            }
        };
    }
}
