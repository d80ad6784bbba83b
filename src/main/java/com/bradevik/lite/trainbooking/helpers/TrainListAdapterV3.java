/*
 * onBindViewHolder resets a row's availability area, book button, request tag and SDK widgets,
 * fills in the train's text and builds one class button per ClassCacheEntry. A class click reports
 * to the listener and, when availability is enabled, calls fetchAvailability. That call marks the
 * row with a fresh token in its btnBookClass tag and sends a request, and the answer updates the
 * row only if the token is still there. A bookable answer for the searched date shows a book
 * button whose click calls startPassengerStep. The row tag is the only state shared between
 * binding and requests.
 */
package com.bradevik.lite.trainbooking.helpers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;
import com.bradevik.lite.trainbooking.PassengerDetailsActivity;
import com.bradevik.lite.trainbooking.model.BookingFlags;
import com.bradevik.lite.trainbooking.model.SearchParams;
import com.bradevik.lite.trainbooking.model.TrainAvailability;
import com.bradevik.lite.trainbooking.model.TrainNew;
import com.bradevik.lite.trainsdk.TrainSdkManager;
import com.bradevik.models.ClassCacheEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rows of a train list: number and name, times, classes and rating, and one button per class
 * and quota the train has. A class button asks the server for that class's availability and fare
 * on the date; a bookable one shows a book button that starts the passenger step
 * (PassengerDetailsActivity) with the train, class, quota, stations and date.
 */
public class TrainListAdapterV3 extends RecyclerView.Adapter<TrainListAdapterV3.TrainViewHolder> {

    /** What the host hears of the list: an action on a train, or a click on a row. */
    public interface TrainItemListener {
        /**
         * For a class button the key is class and the value is the class code.
         */
        void onAction(String key, String value, ActionInfo info);

        /**
         * position comes from getAdapterPosition at click time and can be RecyclerView.NO_POSITION
         * while the row is being removed.
         */
        void onItemClick(int position);
    }

    /** The train and class an action was taken on. */
    public static class ActionInfo {
        public final TrainNew train;
        public final String travelClass;

        public ActionInfo(TrainNew train, String travelClass) {
            this.train = train;
            this.travelClass = travelClass;
        }
    }

    static class TrainViewHolder extends RecyclerView.ViewHolder {
        TrainViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final AppCompatActivity activity;
    private ArrayList<TrainNew> trains;
    private final String journeyDate;
    /**
     * The quota of the search. A button whose entry has this quota shows only the class, and
     * others add the quota, so with GN a TQ entry for 3A reads 3A TQ.
     */
    private final String quota;
    private final SearchParams searchParams;
    private final BookingFlags bookingFlags;
    private final TrainItemListener listener;

    public TrainListAdapterV3(AppCompatActivity activity, ArrayList<TrainNew> trains, String journeyDate, String quota,
                              RecyclerView recyclerView, ArrayList<TrainNew> allTrains, String flow, SearchParams searchParams,
                              BookingFlags bookingFlags, TrainItemListener listener) {
        this.activity = activity;
        this.trains = trains;
        this.journeyDate = journeyDate;
        this.quota = quota;
        this.searchParams = searchParams;
        this.bookingFlags = bookingFlags;
        this.listener = listener;
    }

    public void updateList(ArrayList<TrainNew> trains) {
        this.trains = trains;
        // Every row is bound again, and since binding clears the request tag, answers still in
        // flight for the old rows are ignored.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    @NonNull
    @Override
    public TrainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrainViewHolder(LayoutInflater.from(activity).inflate(R.layout.train_search_result_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrainViewHolder holder, int position) {
        TrainNew train = trains.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tvTrainName)).setText(train.TrainNumber + " " + train.TrainName);
        ((TextView) row.findViewById(R.id.tvTrainTimes)).setText(train.DepartureTime + " - " + train.ArrivalTime
                + "  (" + train.Duration + ")");
        ((TextView) row.findViewById(R.id.tvTrainClasses)).setText(String.join("  ", train.Classes));
        TextView rating = row.findViewById(R.id.tvTrainRating);
        rating.setVisibility(train.RatingOverAll == null ? View.GONE : View.VISIBLE);
        rating.setText(activity.getString(R.string.train_rating, train.RatingOverAll, train.RatingCount,
                train.CleanlinessRating, train.PunctualityRating, train.FoodRating));
        // Holders are recycled, so everything fetchAvailability may have shown for an earlier
        // train is reset here before this train is shown.
        row.findViewById(R.id.tvAvailability).setVisibility(View.GONE);
        row.findViewById(R.id.btnBookClass).setVisibility(View.GONE);
        // Clearing the tag drops any request still running for the train this holder showed
        // before.
        row.setTag(R.id.btnBookClass, null);
        ((ViewGroup) row.findViewById(R.id.sdkClassWidgets)).removeAllViews();
        row.findViewById(R.id.sdkClassWidgets).setVisibility(View.GONE);
        row.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        LinearLayout classButtons = row.findViewById(R.id.classButtons);
        classButtons.removeAllViews();
        // Only class and quota pairs that had a cache entry get a button, so a class with no
        // cached availability has none.
        for (ClassCacheEntry entry : train.classCacheList) {
            TextView classButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.train_class_button, classButtons, false);
            classButton.setText(entry.quota.equals(quota) ? entry.travelClass : entry.travelClass + " " + entry.quota);
            classButton.setOnClickListener(v -> {
                listener.onAction("class", entry.travelClass, new ActionInfo(train, entry.travelClass));
                // The listener hears every class click, but availability is fetched only when this
                // flag is on.
                if (bookingFlags.showAvailability) {
                    fetchAvailability(row, train, entry.travelClass, entry.quota);
                }
            });
            classButtons.addView(classButton);
        }
    }

    /** The class's availability and fare for the date, shown in the train's row. */
    private void fetchAvailability(View row, TrainNew train, String travelClass, String classQuota) {
        TextView availabilityView = row.findViewById(R.id.tvAvailability);
        Button bookButton = row.findViewById(R.id.btnBookClass);
        availabilityView.setVisibility(View.VISIBLE);
        availabilityView.setText(R.string.checking_availability);
        bookButton.setVisibility(View.GONE);
        // A new object per request. A later click on this row, or a rebind, replaces it, so only
        // the latest request changes the row; clicking 3A then 2A quickly drops 3A's answer if it
        // arrives after the 2A click.
        Object pending = new Object();
        row.setTag(R.id.btnBookClass, pending);
        // The placeholders take train number, class, quota, both station codes, date, device id
        // and plan name in that order. The plan name is empty when remote config is not loaded.
        String url = String.format(ApiUrls.availabilityFareUrl, train.TrainNumber, travelClass, classQuota,
                train.FromStnCode, train.ToStnCode, journeyDate, DeviceUtils.getDeviceId(activity),
                MainActivity.remoteConfig == null ? "" : MainActivity.remoteConfig.getString("FreeCancellationPlanName"));
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, response -> {
            if (row.getTag(R.id.btnBookClass) != pending) {
                return;
            }
            try {
                JSONObject answer = new JSONObject(response);
                JSONArray days = answer.optJSONArray("avlDayList");
                // No days means no availability, so the server's errorMessage is shown, or the
                // generic failure text if it has none.
                if (days == null || days.length() == 0) {
                    availabilityView.setText(answer.optString("errorMessage", activity.getString(R.string.Failed_to_get_response)));
                    return;
                }
                TrainAvailability selectedDay = new TrainAvailability(days.getJSONObject(0), travelClass, answer);
                // getString throws when totalCollectibleAmount is missing, and the catch below
                // turns that into the failure text.
                availabilityView.setText(activity.getString(R.string.class_availability_fare, travelClass, selectedDay.date,
                        selectedDay.availabilityDisplay, answer.getString("totalCollectibleAmount")));
                TrainSdkManager.getInstance().showSrpClassWidgets(activity, row.findViewById(R.id.sdkClassWidgets), train.TrainNumber,
                        travelClass, classQuota, train.FromStnCode, train.ToStnCode, journeyDate, selectedDay.status);
                // The date match is a plain string comparison, so the first day's date must be in
                // the same format as journeyDate. A first day on another date shows availability
                // but no book button.
                if (bookingFlags.allowBooking && selectedDay.enableBookButton && journeyDate.equals(selectedDay.date)) {
                    bookButton.setText(activity.getString(R.string.book_class, travelClass));
                    bookButton.setVisibility(View.VISIBLE);
                    // The listener keeps the selectedDay of this answer, so booking uses the
                    // availability that was shown.
                    bookButton.setOnClickListener(v -> startPassengerStep(train, travelClass, classQuota, selectedDay));
                }
            } catch (Exception e) {
                e.printStackTrace();
                availabilityView.setText(R.string.Failed_to_get_response);
            }
        }, error -> {
            // An error for a request that has been superseded leaves the row alone.
            if (row.getTag(R.id.btnBookClass) == pending) {
                availabilityView.setText(R.string.Failed_to_get_response);
            }
        }), "TrainAvailability");
    }

    /**
     * The passenger step with the train, class, quota, stations and date it reads (it takes the
     * train's times for TrainObj from the pre-booking).
     */
    private void startPassengerStep(TrainNew train, String travelClass, String classQuota, TrainAvailability selectedDay) {
        // Everything goes into one Bundle under the Bundle extra. The station names come from the
        // search parameters, not from the train.
        Bundle bundle = new Bundle();
        bundle.putString("trainNo", train.TrainNumber);
        bundle.putString("trainName", train.TrainName);
        bundle.putString("travelClass", travelClass);
        bundle.putString("quota", classQuota);
        bundle.putString("fromStnCode", train.FromStnCode);
        bundle.putString("destStnCode", train.ToStnCode);
        bundle.putString("sourceName", searchParams.fromName);
        bundle.putString("destinationName", searchParams.toName);
        bundle.putString("doj", journeyDate);
        bundle.putString("availabilityStatus", selectedDay.status);
        // selectedDay travels as a Parcelable, which TrainAvailability must implement for this
        // call to compile.
        bundle.putParcelable("selectedDayAvailability", selectedDay);
        Intent intent = new Intent(activity, PassengerDetailsActivity.class);
        intent.putExtra("Bundle", bundle);
        activity.startActivity(intent);
    }
}
