package com.bradevik.lite.trainbooking;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.trainbooking.model.TrainFilterParam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trains between the two stations of TrainsSearchActivity on the date (extras Source,
 * Destination, FromStnCode, ToStncode, Doj dd-MM-yyyy, filterParam). The class filter keeps only
 * the AC or the non-AC classes; a train left with no class is not shown. No train left shows the
 * "no trains" text.
 */
public class TrainSearchResultActivity extends AppCompatActivity {
    static final List<String> AC_CLASSES = Arrays.asList("1A", "2A", "3A", "3E", "CC", "EC");

    private TrainFilterParam filterParam;
    private LinearLayout trainList;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_search_result_activity);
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
        trainList = findViewById(R.id.trainList);
        statusText = findViewById(R.id.tvSearchStatus);
        statusText.setText(R.string.searching_trains);
        String url = String.format(ApiUrls.TRAIN_SEARCH_URL, getIntent().getStringExtra("FromStnCode"),
                getIntent().getStringExtra("ToStncode"), getIntent().getStringExtra("Doj"));
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                this::showTrains, error -> statusText.setText(R.string.Failed_to_get_response)), "TrainSearch");
    }

    private void showTrains(JSONObject response) {
        trainList.removeAllViews();
        JSONArray trains = response.optJSONArray("trains");
        int shown = 0;
        for (int i = 0; trains != null && i < trains.length(); i++) {
            JSONObject train = trains.optJSONObject(i);
            ArrayList<String> classes = new ArrayList<>();
            JSONArray all = train.optJSONArray("classes");
            for (int c = 0; all != null && c < all.length(); c++) {
                String travelClass = all.optString(c);
                boolean ac = AC_CLASSES.contains(travelClass);
                if ((filterParam.isAcOnly() && !ac) || (filterParam.isNonAcOnly() && ac)) {
                    continue;
                }
                classes.add(travelClass);
            }
            if (classes.isEmpty()) {
                continue;
            }
            View row = getLayoutInflater().inflate(R.layout.train_search_result_row, trainList, false);
            ((TextView) row.findViewById(R.id.tvTrainName)).setText(train.optString("trainNo") + " "
                    + train.optString("trainName"));
            ((TextView) row.findViewById(R.id.tvTrainTimes)).setText(train.optString("departureTime") + " - "
                    + train.optString("arrivalTime") + "  (" + train.optString("duration") + ")");
            ((TextView) row.findViewById(R.id.tvTrainClasses)).setText(String.join("  ", classes));
            trainList.addView(row);
            shown++;
        }
        statusText.setText(shown == 0 ? (CharSequence) getString(R.string.no_trains_found)
                : getResources().getQuantityString(R.plurals.trains_found, shown, shown));
    }
}
