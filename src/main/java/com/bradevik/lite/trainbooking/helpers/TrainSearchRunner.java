package com.bradevik.lite.trainbooking.helpers;

import android.app.Activity;
import android.content.Intent;

import com.bradevik.lite.trainbooking.model.ReturnTicketInfo;
import com.bradevik.lite.trainbooking.model.SearchQuery;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;
import com.bradevik.lite.trainsdk.TrainSdkManager;

/** Runs a train search from a form: opens the train results for the query. */
public class TrainSearchRunner {
    /** The app's train results screen. */
    public static final String RESULTS_SCREEN = "com.bradevik.lite.trainbooking.TrainsSearchActivity";

    private final TrainSdkManager trainSdkManager;
    private final Activity activity;

    public TrainSearchRunner(TrainSdkManager trainSdkManager, Activity activity) {
        this.trainSdkManager = trainSdkManager;
        this.activity = activity;
    }

    public void search(SearchQuery query, TrainFilterParam filter, ReturnTicketInfo returnTicketInfo, String travelClass,
                       String source, String quota, String trainNumber, boolean isReturnTicket, int retryCount) {
        Intent intent = new Intent().setClassName(activity, RESULTS_SCREEN);
        intent.putExtra("fromStnName", query.source);
        intent.putExtra("fromStnCode", query.sourceCode);
        intent.putExtra("toStnName", query.destination);
        intent.putExtra("toStnCode", query.destinationCode);
        intent.putExtra("date", query.date);
        intent.putExtra("source", source);
        intent.putExtra("isReturnTicket", isReturnTicket);
        activity.startActivity(intent);
    }
}
