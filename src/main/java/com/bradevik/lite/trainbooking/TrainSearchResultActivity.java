/*
 * Sets up the toolbar with the two station names and the date, reads the class filter from the
 * Intent, and sends one GET search request through the app's shared Volley queue. The answer goes
 * to showTrains, which drops the classes the filter excludes and any train left with no class. It
 * converts the rest through toTrain and hands them to a freshly added NoTrainsFoundView. toTrain
 * copies the train's fields, turns its times into minutes and fills the per-class cache maps for
 * both quotas. A failed request only changes the status text, and no list view is added.
 */
package com.bradevik.lite.trainbooking;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppRemoteConfig;
import com.bradevik.lite.trainbooking.model.AvailabilityCache;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.trainbooking.views.NoTrainsFoundView;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.models.ClassCacheEntry;
import com.bradevik.models.SelectedClassFilter;
import com.bradevik.models.configmodels.AppConfigModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trains between the two stations of TrainsSearchActivity on the date (extras Source,
 * Destination, FromStnCode, ToStncode, Doj dd-MM-yyyy, filterParam). The class filter keeps only
 * the AC or the non-AC classes; a train left with no class is not shown. No train left shows the
 * "no trains" text. The trains left are shown by the results' filter and sort view
 * (NoTrainsFoundView: tatkal-only, AC-only and best-available switches), whose list asks the
 * server for a class's availability and fare and leads a bookable one to the passenger step.
 */
public class TrainSearchResultActivity extends AppCompatActivity {
    /** The general quota (a train's classes in tatkal are TQ). */
    static final String QUOTA = "GN";
    /**
     * A class code counts as AC only if it is in this list; every other code counts as non-AC for
     * the class filter.
     */
    static final List<String> AC_CLASSES = Arrays.asList("1A", "2A", "3A", "3E", "CC", "EC");

    /**
     * Never null once onCreate has run, because a missing extra is replaced by a new
     * TrainFilterParam.
     */
    private TrainFilterParam filterParam;
    /**
     * Stays null until a successful search answer arrives.
     */
    NoTrainsFoundView trainList;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_search_result_activity);
        MainActivity.initRemoteConfig(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("Source")
                + " → " + getIntent().getStringExtra("Destination"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tvSearchDate)).setText(getIntent().getStringExtra("Doj"));
        filterParam = (TrainFilterParam) getIntent().getSerializableExtra("filterParam");
        if (filterParam == null) {
            filterParam = new TrainFilterParam();
        }
        statusText = findViewById(R.id.tvSearchStatus);
        statusText.setText(R.string.searching_trains);
        TrainSdkManager.getInstance().showSrpPromotionalBanner(this, findViewById(R.id.srpPromotionalBanner));
        // The three extras fill the URL's placeholders in the order from code, to code, date, so
        // the format string must take them in that order.
        String url = String.format(ApiUrls.TRAIN_SEARCH_URL, getIntent().getStringExtra("FromStnCode"),
                getIntent().getStringExtra("ToStncode"), getIntent().getStringExtra("Doj"));
        // Volley delivers both outcomes on the main thread, so showTrains and the error handler
        // can touch views directly.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                this::showTrains, error -> statusText.setText(R.string.Failed_to_get_response)), "TrainSearch");
    }

    private void showTrains(JSONObject response) {
        JSONArray found = response.optJSONArray("trains");
        ArrayList<TrainNew> trains = new ArrayList<>();
        int shown = 0;
        // A missing trains array leaves found null, and the loop runs zero times, which gives the
        // no-trains status.
        for (int i = 0; found != null && i < found.length(); i++) {
            JSONObject train = found.optJSONObject(i);
            ArrayList<String> classes = new ArrayList<>();
            JSONArray all = train.optJSONArray("classes");
            for (int c = 0; all != null && c < all.length(); c++) {
                String travelClass = all.optString(c);
                boolean ac = AC_CLASSES.contains(travelClass);
                // With AC-only set, classes 2S and CC keep only CC, and with non-AC-only set they
                // keep only 2S. With both set every class is dropped, and with neither set all are
                // kept.
                if ((filterParam.isAcOnly() && !ac) || (filterParam.isNonAcOnly() && ac)) {
                    continue;
                }
                classes.add(travelClass);
            }
            // A train whose classes were all filtered out, or that had no classes array, is
            // neither added nor counted.
            if (classes.isEmpty()) {
                continue;
            }
            trains.add(toTrain(train, classes));
            shown++;
        }
        // shown always equals trains.size(). It is passed twice to the plural lookup, once to pick
        // the form and once as the number shown. The cast makes both branches of the conditional a
        // CharSequence.
        statusText.setText(shown == 0 ? (CharSequence) getString(R.string.no_trains_found)
                : getResources().getQuantityString(R.plurals.trains_found, shown, shown));
        // The view is created and given the list even when no train is left.
        trainList = new NoTrainsFoundView(this);
        ((FrameLayout) findViewById(R.id.trainResults)).addView(trainList);
        trainList.setTrains(this, trains, getIntent().getStringExtra("Doj"), getIntent().getStringExtra("FromStnCode"),
                getIntent().getStringExtra("Source"), getIntent().getStringExtra("ToStncode"),
                getIntent().getStringExtra("Destination"), new SelectedClassFilter(), new AppConfigModel(AppRemoteConfig.getInstance()));
    }

    /**
     * A train of the search answer with the classes left by the class filter, its cached
     * availability per class in the general quota and in tatkal (TQ), and its times in minutes.
     */
    private static TrainNew toTrain(JSONObject train, ArrayList<String> classes) {
        TrainNew trainNew = new TrainNew();
        trainNew.TrainNumber = train.optString("trainNo");
        trainNew.TrainName = train.optString("trainName");
        trainNew.FromStnCode = train.optString("fromStnCode");
        trainNew.ToStnCode = train.optString("toStnCode");
        trainNew.DepartureTime = train.optString("departureTime");
        trainNew.ArrivalTime = train.optString("arrivalTime");
        trainNew.Duration = train.optString("duration");
        trainNew.DepartureInMinutes = minutes(trainNew.DepartureTime);
        trainNew.ArrivalInMinutes = minutes(trainNew.ArrivalTime);
        trainNew.DurationInMinutes = minutes(trainNew.Duration);
        trainNew.Classes = classes;
        // The general quota reads availabilityCache into AvailCache, and TQ reads tatkalCache into
        // AvailCacheTatkal. The general pass runs first, so classCacheList holds all general
        // entries before the tatkal ones. A class with no entry in a quota gets no ClassCacheEntry
        // for that quota.
        for (String quota : new String[]{QUOTA, "TQ"}) {
            JSONObject cache = train.optJSONObject(quota.equals("TQ") ? "tatkalCache" : "availabilityCache");
            for (String travelClass : classes) {
                // A missing cache object for a quota adds nothing for that quota.
                JSONObject entry = cache == null ? null : cache.optJSONObject(travelClass);
                if (entry != null) {
                    trainNew.classCacheList.add(new ClassCacheEntry(travelClass, quota));
                    (quota.equals("TQ") ? trainNew.AvailCacheTatkal : trainNew.AvailCache).put(travelClass,
                            new AvailabilityCache(entry.optString("status"), entry.optString("prediction")));
                }
            }
        }
        return trainNew;
    }

    /**
     * Converts an H:MM or HH:MM string to minutes: 07:30 gives 450, and a duration such as 26:10
     * gives 1570, since hours are not capped. Any text after a second colon is ignored. A value
     * without a colon, or with non-digit parts, throws.
     */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
