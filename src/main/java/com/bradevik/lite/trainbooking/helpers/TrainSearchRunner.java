/*
 * Starts the train results screen for one search. search copies the query's station names, codes
 * and date, plus the class filter, into Intent extras, then launches TrainSearchResultActivity
 * from the activity given to the constructor.
 */
package com.bradevik.lite.trainbooking.helpers;

import android.app.Activity;
import android.content.Intent;

import com.bradevik.lite.trainbooking.TrainSearchResultActivity;
import com.bradevik.lite.trainbooking.model.ReturnTicketInfo;
import com.bradevik.lite.trainbooking.model.SearchQuery;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;
import com.bradevik.lite.trainsdk.TrainSdkManager;

/** Runs a train search from a form: opens the train results for the query. */
public class TrainSearchRunner {
    private final TrainSdkManager trainSdkManager;
    private final Activity activity;

    public TrainSearchRunner(TrainSdkManager trainSdkManager, Activity activity) {
        this.trainSdkManager = trainSdkManager;
        this.activity = activity;
    }

    /** Opens the results with the extras TrainsSearchActivity gives them (query.date is dd-MM-yyyy). */
    public void search(SearchQuery query, TrainFilterParam filter, ReturnTicketInfo returnTicketInfo, String travelClass,
                       String source, String quota, String trainNumber, boolean isReturnTicket, int retryCount) {
        Intent intent = new Intent(activity, TrainSearchResultActivity.class);
        // Name and code are joined by one space; for example, source "Pune" with code "PUNE" gives
        // "Pune PUNE". Destination is built the same way.
        intent.putExtra("Source", query.source + " " + query.sourceCode);
        intent.putExtra("Destination", query.destination + " " + query.destinationCode);
        intent.putExtra("FromStnCode", query.sourceCode);
        intent.putExtra("ToStncode", query.destinationCode);
        intent.putExtra("Doj", query.date);
        // The filter travels as a Serializable extra, because TrainFilterParam implements
        // Serializable.
        intent.putExtra("filterParam", filter);
        // The launch goes through the stored activity, so it must still be usable when search
        // runs.
        activity.startActivity(intent);
    }
}
