/*
 * Lists the device's food orders from a GET request keyed by the device id. The orders are kept as
 * raw JSON objects in one list that both the adapter and the click handler index. onCreateView
 * wires the adapter and the click listener and then loads. onResume reloads only when a static
 * flag on FoodMyBookingsActivity is set, and clears that flag. A tap passes the bookingId, plus
 * whether the order's date is before today, to the details screen.
 */
package com.bradevik.models;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradevik.lite.FoodBookingDetailsActivity;
import com.bradevik.lite.FoodMyBookingsActivity;
import com.bradevik.lite.R;
import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.helpers.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The device's food orders, the latest first. A row opens the order's details; orders for a day
 * already gone open as previous (no cancel). The list loads again after an order was cancelled.
 */
public class FoodOrdersFragment extends Fragment {
    /**
     * The adapter wraps this same list object, so loadOrders refills it in place and only needs to
     * call notifyDataSetChanged. Assigning a new list here would leave the adapter showing the old
     * rows.
     */
    private final ArrayList<JSONObject> orders = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_orders, container, false);
        listView = view.findViewById(R.id.foodOrdersList);
        emptyView = view.findViewById(R.id.tvNoFoodOrders);
        listView.setAdapter(new ArrayAdapter<JSONObject>(requireContext(), R.layout.food_order_row, R.id.tvOrderID, orders) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // super.getView builds or recycles the row and puts the JSONObject's toString into
                // tvOrderID. The lines below overwrite that text and fill the other fields.
                View row = super.getView(position, convertView, parent);
                JSONObject order = orders.get(position);
                ((TextView) row.findViewById(R.id.tvOrderID)).setText(order.optString("bookingId"));
                ((TextView) row.findViewById(R.id.tvStationName)).setText(order.optString("stationName")
                        + " (" + order.optString("trainNo") + ")");
                ((TextView) row.findViewById(R.id.tvDate)).setText(order.optString("date"));
                ((TextView) row.findViewById(R.id.tvStatus)).setText(order.optString("status").toUpperCase(Locale.ENGLISH));
                ((TextView) row.findViewById(R.id.tvTotal)).setText("\u20B9 " + order.optString("totalAmount"));
                return row;
            }
        });
        listView.setOnItemClickListener((parent, row, position, id) -> {
            JSONObject order = orders.get(position);
            Intent intent = new Intent(getActivity(), detailsScreen());
            intent.putExtra("BookingID", order.optString("bookingId"));
            // The date decides whether the details screen opens this order as a past one.
            intent.putExtra("isPrevious", isPrevious(order.optString("date")));
            startActivity(intent);
        });
        loadOrders();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // takeRefreshRequest both reads and resets the flag, so each time it is set, at most one
        // reload happens here.
        if (takeRefreshRequest()) {
            loadOrders();
        }
    }

    /** The screen a row opens. */
    protected Class<?> detailsScreen() {
        return FoodBookingDetailsActivity.class;
    }

    /** Whether an order was cancelled since the list loaded (the flag is reset). */
    protected boolean takeRefreshRequest() {
        // The flag is static and shared. Whichever caller reads it first consumes it, and any
        // later reader sees false.
        boolean wanted = FoodMyBookingsActivity.isActive;
        FoodMyBookingsActivity.isActive = false;
        return wanted;
    }

    /**
     * Compares calendar days only. Today's date is formatted and parsed back, which drops the time
     * and gives midnight today. An order dated today is therefore not previous, while one dated
     * yesterday is. An empty or unparsable date lands in the catch and counts as not previous.
     */
    private static boolean isPrevious(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date today = format.parse(format.format(Calendar.getInstance().getTime()));
            return format.parse(date).before(today);
        } catch (Exception e) {
            return false;
        }
    }

    private void loadOrders() {
        // The device id is formatted into FOOD_BOOKINGS_URL, so the server returns this device's
        // orders.
        String url = String.format(ApiUrls.FOOD_BOOKINGS_URL, DeviceUtils.getDeviceId(requireContext()));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // Volley callbacks can arrive after the fragment has left its activity. Returning
            // early avoids touching the views and the list of a detached fragment.
            if (!isAdded()) {
                return;
            }
            // Clearing first makes a reload replace the rows instead of appending duplicates of
            // orders already shown.
            orders.clear();
            JSONArray list = response.optJSONArray("bookings");
            for (int i = 0; list != null && i < list.length(); i++) {
                orders.add(list.optJSONObject(i));
            }
            ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
            // The text is set again on each success, because an earlier failure may have left the
            // error message in the same view.
            emptyView.setText(R.string.no_food_orders);
            // With zero orders, the no-orders message shows; with any orders, the view is hidden.
            emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            if (isAdded()) {
                // A failed request reuses the empty view for the error text and leaves any rows
                // already loaded in place.
                emptyView.setText(R.string.couldnot_get_details);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        // The request goes into the app's shared Volley queue under the tag "GetFoodBookings".
        AppController.getInstance().addToRequestQueue(request, "GetFoodBookings");
    }
}
