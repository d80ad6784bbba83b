/*
 * Fetches one page of past orders, chosen by the caller's params, on a worker thread and turns the
 * response's "orders" array into Order objects with Gson. It keeps the response's hasMore flag in
 * lastPage. onPostExecute then tells the callback whether this is the end of the list, or that the
 * first page has nothing in it.
 */
package com.dalrinex.webservices;

import android.os.AsyncTask;

import com.dalrinex.models.Order;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Loads one page of the user's past orders. The answer says whether more pages follow.
 */
public class OrdersTask extends AsyncTask<Void, Void, List<Order>> {

    public interface OrdersCallback {
        /** pagination: true while no further page is to be asked for. */
        void onOrdersLoaded(List<Order> orders, boolean pagination);

        void onNoOrders();
    }

    private final OrdersCallback callback;
    private final HashMap<String, String> params;
    /**
     * Stays true unless a parsed response says "hasMore", so a failed request counts as the last
     * page.
     */
    private boolean lastPage = true;

    public OrdersTask(OrdersCallback callback, HashMap<String, String> params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    protected List<Order> doInBackground(Void... voids) {
        String response = ApiClient.get(ApiEndpoints.PAST_ORDERS, params);
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            lastPage = !json.optBoolean("hasMore");
            return new Gson().fromJson(json.getJSONArray("orders").toString(), new TypeToken<List<Order>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Order> orders) {
        if (orders == null || orders.isEmpty()) {
            // Example: a null or empty result for page "1" calls onNoOrders. The same result for
            // page "3", or with no page param, calls onOrdersLoaded with that null or empty list
            // and true, which stops paging.
            if ("1".equals(params.get("page"))) {
                callback.onNoOrders();
            } else {
                callback.onOrdersLoaded(orders, true);
            }
        } else {
            // Example: page "2" with 10 orders and hasMore true passes false, so the caller may
            // ask for page "3".
            callback.onOrdersLoaded(orders, lastPage);
        }
    }
}
