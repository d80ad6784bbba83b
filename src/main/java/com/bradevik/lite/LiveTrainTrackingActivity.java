/*
 * Shows a train's stopping stations as a column of labels drawn into a RelativeLayout, taking the
 * schedule either from the local booking database or from a web request. onCreate reads the static
 * searchTrainNo, which must be set before the activity starts. If the database already holds that
 * schedule, its stops are loaded and ScheduleFetchTask.onPostExecute is called straight away on
 * the UI thread; otherwise the task runs in the background when the network is available.
 * doInBackground parses the JSON response into ScheduleStop objects and sets the failed flag on
 * any problem, and onPostExecute then either reports the failure and leaves or draws one TextView
 * per stop. The static flags isUpdating and skipScheduleRefresh are read here and reset once a
 * schedule is drawn.
 */
package com.bradevik.lite;

import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.BookingDatabase;
import com.bradevik.lite.helpers.CityNameFormatter;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.helpers.LoadingDialog;
import com.bradevik.lite.helpers.NetworkRequest;
import com.bradevik.models.ScheduleStop;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTrainTrackingActivity extends AppCompatActivity {


    /**
     * Set in onCreate; the task uses it as the Context for toasts and for the TextViews it
     * creates.
     */
    public static LiveTrainTrackingActivity instance;
/**
 * Holds the raw Schedule array from the last response; it is filled only on the network path.
 */
JSONArray scheduleArray = null;
    /**
     * Set only when the schedule is fetched over the network; the database path creates a separate
     * task object that is never executed.
     */
    public static ScheduleFetchTask fetchTask;
    String trainNumber;
    String trainName;
    String firstStation;
    String lastStation;
    String daysOfRun;
    ArrayList<HashMap<String, String>> scheduleRows;
    ArrayList<ScheduleStop> scheduleStops;
    private LoadingDialog progressDialog;
    /**
     * When true, the loading dialog shows the updating-schedule message instead of the loading
     * text; it is reset to false after a successful draw.
     */
    public static boolean isUpdating = false;
    /**
     * Train number to look up; onCreate uses it for the database check and the task puts it into
     * the request URL, so it must be set before the activity starts.
     */
    public static String searchTrainNo;
    /**
     * When true, the next successful draw skips TrainSchedules.onScheduleLoaded; it is cleared
     * after one use.
     */
    public static boolean skipScheduleRefresh = false;
    private RelativeLayout scheduleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_train_tracking);


        instance = this;
        scheduleLayout = findViewById(R.id.gridview);

        // The dialog is built here but only shown by onPreExecute, so it appears only on the
        // network path.
        progressDialog = new LoadingDialog(instance);
        if (isUpdating == true) {
            progressDialog.setMessage(getResources().getString(R.string.updatingschedule));
        } else {
            progressDialog.setMessage(getResources().getString(R.string.fare_loading_text));
        }

        progressDialog.setCanceledOnTouchOutside(false);
        // Back can dismiss the dialog; nothing here cancels the background task along with it.
        progressDialog.setCancelable(true);
        BookingDatabase db = new BookingDatabase(this);

        if(db.hasTrainSchedule(searchTrainNo)){
            scheduleStops = db.getTrainSchedule(searchTrainNo);

            // The title is the train number, a hyphen, and the formatted train name taken from the
            // first stored stop.
            trainName = searchTrainNo+"-"+ CityNameFormatter.format(scheduleStops.get(0).trainName);
            String trainLabel = scheduleStops.get(0).stationName+"-"+scheduleStops.get(scheduleStops.size()-1).stationName;
            Toast.makeText(this, getResources().getString(R.string.fetchfromdb), Toast.LENGTH_SHORT).show();
            // Calling onPostExecute directly skips onPreExecute and doInBackground, so failed
            // stays false and the stops loaded above are drawn on the UI thread without any
            // network request.
            new ScheduleFetchTask().onPostExecute(null);
        }
        else {
            if (CommonUtils.isNetworkAvailable(instance)) {
                fetchTask = new ScheduleFetchTask();
                fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(
                                R.string.no_internet_connection_text), Toast.LENGTH_SHORT)
                        .show();
                // With no network and no stored schedule, the activity closes right after the
                // toast.
                onBackPressed();

            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.live_train_tracking, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class ScheduleFetchTask extends AsyncTask<Void, Void, Void> {
        boolean failed = false;

        @Override
        protected Void doInBackground(Void... params) {
        NetworkRequest nreq = new NetworkRequest();
        // TRAIN_SCHEDULE_URL is used as a format string that takes the train number first and the
        // common request parameter second.
        String url = String.format(ApiUrls.TRAIN_SCHEDULE_URL, searchTrainNo,  CommonUtils.getRequestParameter());
        String result = nreq.fetch(url, 1);
        String logLine = "> " + result;
            try {

        try {
            // A null body or the server's generic error message both count as failure.
            if (result == null
                    || result.equals("{\"Message\":\"An error has occurred.\"}")) {
                failed = true;
            }

            if (result != null
                    && result.equals("{\"Message\":\"An error has occurred.\"}")) {
                failed = true;

            } else if (result != null) {
                // try parse the string to a JSON object

                JSONObject jwebdata = new JSONObject(result);

                // TrainNo and TrainName are required; if either is missing, getString throws and
                // the catch below marks the run as failed.
                trainNumber = jwebdata.getString("TrainNo");
                trainName = jwebdata.getString("TrainName");

                scheduleArray = new JSONArray();
                // An empty Schedule array makes getJSONObject(0) below throw, so a train with no
                // stops is treated as failed.
                scheduleArray = jwebdata.getJSONArray("Schedule");

                // For getting the source & Destination stations
                JSONObject firstObj = scheduleArray.getJSONObject(0);
                firstStation = firstObj.getString("StationName");

                JSONObject lastObj = scheduleArray
                        .getJSONObject(scheduleArray.length() - 1);
                lastStation = lastObj.getString("StationName");

                try {
                    // Encodes the seven run days, Mon through Sun, as one digit each; a train
                    // running on Mon, Wed and Fri gives 1010100. If DaysOfRun or any day key is
                    // missing, the whole string falls back to 0000000.
                    JSONObject daysOfRunObject = jwebdata
                            .getJSONObject("DaysOfRun");
                    daysOfRun = ""
                            + (daysOfRunObject.getBoolean("Mon") == true ? "1"
                            : "0")
                            + (daysOfRunObject.getBoolean("Tue") == true ? "1"
                            : "0")
                            + (daysOfRunObject.getBoolean("Wed") == true ? "1"
                            : "0")
                            + (daysOfRunObject.getBoolean("Thu") == true ? "1"
                            : "0")
                            + (daysOfRunObject.getBoolean("Fri") == true ? "1"
                            : "0")
                            + (daysOfRunObject.getBoolean("Sat") == true ? "1"
                            : "0")
                            + (daysOfRunObject.getBoolean("Sun") == true ? "1"
                            : "0");
                } catch (JSONException e) {
                    daysOfRun="0000000";
                }
                scheduleStops = new ArrayList<ScheduleStop>();

                for (int i = 0; i < scheduleArray.length(); i++) {
                    JSONObject data = scheduleArray.getJSONObject(i);

                    // Each stop is built from its own JSON entry plus the train name and number
                    // from the top of the response.
                    ScheduleStop scheduleStop= new ScheduleStop(data, trainName,trainNumber);
                    scheduleStops.add(scheduleStop);
                }





            } else {
                failed = true;
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            failed = true;
        }

            } catch (Exception e) {
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // dismiss the dialog once done
            int sdk = Build.VERSION.SDK_INT;
            super.onPostExecute(result);
            // Dismissed so its window is released; the same dialog object can still be shown again.
            if (progressDialog.isShowing())
                progressDialog.dismiss();


            // On failure the user gets a toast, an error event is sent, and the activity closes.
            if (failed) {
                Toast.makeText(
                        instance,
                        getResources()
                                .getString(R.string.schedulenotfound),
                        Toast.LENGTH_SHORT).show();
                // Log the error event
                try {
                    // Errors from the tracking call are swallowed, so they cannot stop
                    // onBackPressed below from running.
                    AppController.getInstance().trackEvent("Error Event",
                            "Schedule not found for train."
                                    + searchTrainNo
                                    + " Please try again later.", "Error");
                } catch (Exception ex) {
                }

                onBackPressed();

            } else {
                // One white drawable becomes the layout background; its stroke is added further
                // down on the same instance, so the border shows on the background that is already
                // attached.
                GradientDrawable border = new GradientDrawable();
                border.setColor(0xFFFFFFFF); // white background
                border.setCornerRadius(1);
                // setBackground needs API 16; older devices use setBackgroundDrawable instead.
                if (sdk >= 16) {
                    scheduleLayout.setBackground(border);
                } else {
                    scheduleLayout.setBackgroundDrawable(border);
                }



                border.setStroke(1, 0x80000000); // semi-transparent black border

                for (ScheduleStop scheduleStop : scheduleStops) {
                    int stopNumber;
                    ;
                    try {
                        // stopIndex sets the vertical position; a missing or non-numeric value
                        // falls back to 1.
                        stopNumber = Integer.parseInt(scheduleStop.stopIndex);
                    } catch (Exception e) {
                        stopNumber = 1; //some appropriate default
                    }
                    TextView stopTextView = new TextView(instance);

                    // Scaling of Dp's
                    final float scale = instance.getResources().getDisplayMetrics().density;
                    // Converts dp to pixels with rounding: at density 2.0, textSize is (int)10.5 =
                    // 10 px and padding is (int)2.5 = 2 px.
                    int textSize = (int) ((5 * scale) + 0.5f);
                    int padding = (int) ((1 * scale) + 0.5f);
                    // The top offset in dp grows by 3.5 dp per stop index from a 45 dp base: stop
                    // 4 gives 45 + 0.4 * 35 = 59 dp, which at density 2.0 becomes a topMargin of
                    // 118 px.
                    double space = 45 + (stopNumber / 10.0) * 35;

                    stopTextView.setText(scheduleStop.stationCode + scheduleStop.stationName);
                    stopTextView.setHeight((int) ((30 * scale) + 0.5f));
                    stopTextView.setWidth((int) ((1500 * scale) + 0.5f));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Each label is pinned to the top-right of the layout and placed only by its
                    // margins, not relative to the other labels.
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.topMargin = (int) ((space * scale) + 0.5);
                    params.rightMargin = (int) (45 * scale + 0.5f);


                    GradientDrawable dotborder = new GradientDrawable();
                    dotborder.setColor(0xFF55A2BB); // blue
                    dotborder.setCornerRadius(0.0f);
                    dotborder.setStroke(2, 0xFF55A2BB); // blue border

                    // setTextAlignment exists from API 17; older devices center the text through
                    // gravity instead.
                    if (sdk >= 17) {
                        stopTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    } else {
                        stopTextView.setGravity(Gravity.CENTER);
                    }
                    stopTextView.setLayoutParams(params);
                    if (sdk >= 16) {
                        stopTextView.setBackground(dotborder);
                    } else {
                        stopTextView.setBackgroundDrawable(dotborder);
                    }
                    // textSize is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
                    // a second time.
                    stopTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    stopTextView.setTextColor(0xFFFFFFFF); // white
                    stopTextView.setPadding(padding, padding, padding, padding);
                    scheduleLayout.addView(stopTextView);


                }

                // Resets the flag so the next start shows the normal loading text.
                isUpdating = false;

                // TrainSchedules.onScheduleLoaded runs after each successful draw unless
                // skipScheduleRefresh was set; the flag then resets, so it applies to one draw
                // only.
                if (!skipScheduleRefresh) {
                    TrainSchedules.onScheduleLoaded();
                }
                skipScheduleRefresh = false;

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog stays visible for the
            // whole network request.
            progressDialog.show();

            // scheduleRows starts empty on each network run.
            scheduleRows = new ArrayList<HashMap<String, String>>();




        }

    }
}
