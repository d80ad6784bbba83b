package com.bradevik.lite.trainbooking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.lite.R;

import static com.bradevik.lite.AppTestBase.waitFor;

/** The train rows the results screen shows, once its search has answered. */
final class TrainResults {
    private TrainResults() {
    }

    /** The results list, laid out on a phone-sized area so that its rows are views. */
    static RecyclerView list(TrainSearchResultActivity activity) {
        waitFor(() -> activity.findViewById(R.id.trainsRecyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.trainsRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
