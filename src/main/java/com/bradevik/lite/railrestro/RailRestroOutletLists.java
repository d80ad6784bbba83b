/*
 * Shows the food outlets a train passenger can order from, starting at the boarding station, and
 * opens an outlet's menu on request. onCreate reads the train, journey date, boarding station and
 * PNR extras, binds the views and calls fetchOutlets, which queues a tagged Volley GET. The
 * response listener keeps the stations from the boarding station onward whose scheduled time has
 * not passed, and hands the station-to-outlets map to OutletsAdapter. openOutletMenu forwards the
 * chosen outlet and the stored journey extras to OutletMenusActivity. The static instance and the
 * shared request tag tie callbacks and cancellation to the live screen.
 */
package com.bradevik.lite.railrestro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.R;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppTheme;
import com.bradevik.lite.railrestro.adapters.OutletsAdapter;
import com.bradevik.lite.railrestro.models.Outlet;
import com.bradevik.lite.railrestro.models.OutletsResponse;
import com.bradevik.lite.railrestro.models.StationOutlets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class RailRestroOutletLists extends  AppCompatActivity {
    /**
     * Used as the Context for the layout manager, adapter and menu Intent; set in onCreate and
     * cleared in onDestroy only while it still refers to this object.
     */
    public static  RailRestroOutletLists instance;
    private boolean pnrFetched = false;
    /**
     * Journey values from the launching Intent. trainNo, dateOfJourney and stationCode build the
     * request URL, and openOutletMenu passes all of them on except stationCode.
     */
    private String pnrString,trainNo,trainName,dateOfJourney,requestTag,stationCode;
    private ProgressBar progressBar;
    private RecyclerView outletsRecycler;
    /**
     * Null until the first successful response; later responses reuse it through updateOutlets.
     */
    private RecyclerView.Adapter<OutletsAdapter.ViewHolder> adapter;
    private CardView noOutletsCard;
    /**
     * Station code to outlets, in the order the response lists the stations. The adapter is given
     * this same map object, so each response refills it in place after clear().
     */
    private LinkedHashMap<String, ArrayList<Outlet>> outletsByStation = new LinkedHashMap<>();
    /**
     * Every kept outlet in one flat list, used only for the count that picks the visible state and
     * the logged event.
     */
    private  ArrayList<Outlet> allOutlets = new ArrayList<>();

    private void cancelPendingRequests(){
        try {
            AppController.getInstance().cancelPendingRequests(requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any request with the same tag before queuing a new one. today is taken once, here,
     * so station times are compared with the moment the request was built, not the moment the
     * reply arrives.
     */
    private void fetchOutlets(){
        cancelPendingRequests();
        // Station times are read as Asia/Kolkata wall time. The check below compares epoch
        // milliseconds, so the Calendar's zone does not change the result.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("IST"));
        Date today = calendar.getTime();
        String jsonUrl = String.format(ApiUrls.RESTRO_OUTLETS_URL,trainNo,dateOfJourney,stationCode);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                jsonUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response!=null){
                    progressBar.setVisibility(View.GONE);

                    boolean isInvaliddate = false;
                    try {
                        OutletsResponse resObj = new OutletsResponse(response);
                        ArrayList<StationOutlets> list = resObj.getStations();
                        outletsByStation.clear();
                        allOutlets.clear();
                        // The flag turns on at the first station whose code matches stationCode,
                        // ignoring case, and never turns off. If no station matches, nothing is
                        // kept and the empty state is shown.
                        for(int i=0;i<list.size();i++){
                            // outlets are collected from the boarding station onwards
                            if(list.get(i).getStationCode().equalsIgnoreCase(stationCode))
                                isInvaliddate = true;

                            try {
                                String dateStr = list.get(i).getDate();
                                // Keeps the date before the first 'T' and appends the station time
                                // with seconds; a time of 14:30 gives a string ending in
                                // 'T14:30:00'. Any failure here is swallowed, and the station
                                // counts as not yet passed.
                                String networkTimeStr = dateStr.split("T")[0] + "T" + list.get(i).getTime() + ":00";
                                Date networkTime = simpleDateFormat.parse(networkTimeStr);
                                String networkTimeStrDate = today.toString() + " onResponse: " + networkTime.toString();
                                // The flag was set before this check, so skipping a boarding
                                // station whose time has passed still lets later stations through.
                                if(networkTime.getTime() < today.getTime())
                                    continue;
                            } catch (Exception e) {

                            }
                            if(isInvaliddate){
                                ArrayList<Outlet> outlets = list.get(i).getOutlets();
                                // A repeated station code replaces its earlier map entry, while
                                // allOutlets keeps the outlets of both.
                                outletsByStation.put(list.get(i).getStationCode(),outlets);
                                allOutlets.addAll(outlets);
                            }
                        }

                        if (adapter == null){
                            adapter = new OutletsAdapter(instance,outletsByStation);
                            outletsRecycler.setAdapter(adapter);
                        }
                        else{
                            ((OutletsAdapter)adapter).updateOutlets(outletsByStation);
                        }
                        String statusSizeLogStr = "onResponse: "+allOutlets.size();

                        if(allOutlets.size() >0){
                            outletsRecycler.setVisibility(View.VISIBLE);
                            try {
                                Bundle extras = new Bundle();
                                extras.putInt("OutletCount",allOutlets.size());
                                AppController.getInstance().logEvent("RestroOutletLoaded", extras, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            outletsRecycler.setVisibility(View.GONE);
                            noOutletsCard.setVisibility(View.VISIBLE);
                            try {
                                Bundle extras = new Bundle();
                                extras.putString("TrainNum", trainNo);
                                extras.putString("BoardingCode", stationCode);
                                AppController.getInstance().logEvent("RestroNoOutLetsFound", extras, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (Exception e){
                        try {
                            Bundle extras = new Bundle();
                            extras.putString("Error", e.getMessage());
                            AppController.getInstance().logEvent("RestroOutLetLoadFailed",extras, true);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        String tahmLogStr = "onResponse: "+e.toString();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the error and hides the progress bar; the list and the empty card keep
                // their current visibility.
                try {
                    Bundle extras = new Bundle();
                    extras.putString("Error", error.getMessage());
                    AppController.getInstance().logEvent("RestroOutLetLoadFailed",extras, true);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
                try{
                    progressBar.setVisibility(View.GONE);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest,
                requestTag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppTheme.currentTheme);
        setContentView(R.layout.railrestro_listoutlet_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.available_outlets);

        // With no extras, every journey field stays null and pnrFetched stays false, and the fetch
        // still runs.
        Bundle b = getIntent().getExtras();
        if(b!=null){
            trainNo = b.getString("trainNo");
            trainName = b.getString("trainName");
            dateOfJourney= b.getString("doj");
            stationCode= b.getString("stationCode");
            pnrFetched = b.getBoolean("isPNRFetched",false);
            pnrString = b.getString("pnrString");
        }

        // Set before the layout manager is built, because the layout manager and the adapter both
        // take it as their Context.
        instance = this;
        progressBar = findViewById(R.id.progressbar);
        outletsRecycler = findViewById(R.id.outletsrecyclervw);
        outletsRecycler.setAdapter(null);
        outletsRecycler.setHasFixedSize(false);
        outletsRecycler.setLayoutManager(new LinearLayoutManager(instance));

        noOutletsCard = findViewById(R.id.nooutletscard);

        requestTag = "getoutlestrain";
        fetchOutlets();
    }

    @Override
    protected void onDestroy() {
        // Every screen uses the same request tag. An older screen destroyed after a newer one
        // opened therefore skips the cancel, so the newer screen's request is not aborted.
        if (instance == this) {
            cancelPendingRequests();
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * Copies each map entry as a string extra and then writes the journey extras, so a map key
     * such as trainNo is overwritten by this screen's value. The outlet goes to
     * OutletMenusActivity as a Serializable extra.
     */
    public void openOutletMenu(HashMap<String, String> map, Outlet outlet){
        Bundle b = new Bundle();
        for(String key: map.keySet()){
            b.putString(key, map.get(key));
        }
        b.putBoolean("isPNRFetched", pnrFetched);
        b.putString("pnrString", pnrString);
        b.putString("trainNo", trainNo);
        b.putString("trainName", trainName);
        b.putString("doj", dateOfJourney);

        b.putSerializable("outlet",outlet);

        Intent i=new Intent(instance,OutletMenusActivity.class);
        i.putExtras(b);
        startActivity(i);
    }

}
