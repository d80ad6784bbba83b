/*
 * Inflates the list layout, reads both journey lists from the host activity and appends, for each
 * list that has entries, a plain text heading followed by one inflated row per PNR, upcoming
 * before past. The empty-state text is shown only when both lists are empty. Each row's click
 * starts TrainPnrResultActivity with that row's PNR and a refresh flag set to true.
 */
package com.bradevik.lite.trainbooking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradevik.lite.R;
import com.bradevik.lite.trainbooking.model.TrainPnrInfo;

import java.util.ArrayList;

/**
 * The saved PNRs of TrainPnrSearchActivity: upcoming journeys first, then past ones. A tap opens
 * the PNR's status again.
 */
public class PnrListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pnr_list, container, false);
        // The cast ties this fragment to TrainPnrSearchActivity as its host; any other host throws
        // ClassCastException here.
        TrainPnrSearchActivity activity = (TrainPnrSearchActivity) requireActivity();
        LinearLayout list = view.findViewById(R.id.pnrList);
        ArrayList<TrainPnrInfo> upcoming = activity.getUpcomingJourneys();
        ArrayList<TrainPnrInfo> past = activity.getPastJourneys();
        addSection(inflater, list, getString(R.string.UPCOMING_TRIPS), upcoming);
        addSection(inflater, list, getString(R.string.PREVIOUS_TRIPS), past);
        // When either list has entries, addSection has added its heading and rows, so the empty
        // text is hidden.
        view.findViewById(R.id.emptyPnrText).setVisibility(upcoming.isEmpty() && past.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    private void addSection(LayoutInflater inflater, LinearLayout list, String title, ArrayList<TrainPnrInfo> pnrs) {
        // An empty list adds nothing, so no heading is left without rows.
        if (pnrs.isEmpty()) {
            return;
        }
        TextView heading = new TextView(requireContext());
        heading.setText(title);
        list.addView(heading);
        for (final TrainPnrInfo info : pnrs) {
            // Rows are inflated against the list for its layout params but attached by hand below.
            // The journey date keeps only the text before the first T, so a date-time value shows
            // as its date part and a value without a T shows whole.
            View row = inflater.inflate(R.layout.train_pnr_list_row, list, false);
            ((TextView) row.findViewById(R.id.tvPnrNumber)).setText(info.pnr);
            ((TextView) row.findViewById(R.id.tvPnrTrain)).setText(info.trainNo + " " + info.trainName);
            ((TextView) row.findViewById(R.id.tvPnrRoute)).setText(info.sourceCode + " - " + info.destinationCode
                    + "  " + info.journeyDate.split("T")[0]);
            row.setOnClickListener(v -> {
                Intent intent = new Intent(requireContext(), TrainPnrResultActivity.class);
                intent.putExtra("PNR", info.pnr);
                intent.putExtra("needRefresh", true);
                startActivity(intent);
            });
            list.addView(row);
        }
    }
}
