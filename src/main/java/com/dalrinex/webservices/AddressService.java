/*
 * Runs one of two background requests, picked by whether a callback was given. With a callback, it
 * loads the saved addresses for a user id and reports the list or a failure on the main thread.
 * Without one, it posts the given address JSON and reports nothing back.
 */
package com.dalrinex.webservices;

import android.os.AsyncTask;

import com.dalrinex.models.Address;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * With a callback: loads the saved addresses of the user id given. Without one: saves the address
 * JSON given (nothing is reported back).
 */
public class AddressService extends AsyncTask<Void, Void, List<Address>> {

    public interface AddressCallback {
        void onAddressesLoaded(List<Address> addresses);

        void onFailure();
    }

    /**
     * Holds a user id or an address JSON, depending on whether callback is null.
     */
    private final String value;
    private final AddressCallback callback;

    public AddressService(String userIdOrAddressJson, AddressCallback callback) {
        this.value = userIdOrAddressJson;
        this.callback = callback;
    }

    @Override
    protected List<Address> doInBackground(Void... voids) {
        if (callback == null) {
            // The server's answer is ignored; onPostExecute returns early when there is no
            // callback.
            ApiClient.post(ApiEndpoints.SAVE_ADDRESS, value);
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", value);
        String response = ApiClient.get(ApiEndpoints.ADDRESSES, params);
        // A null body, from a failed request or an error status, ends in onFailure.
        if (response == null) {
            return null;
        }
        try {
            // Expects an object with an "addresses" array; a missing key or an array that Gson
            // cannot map throws and becomes a failure, while an empty array gives an empty list to
            // onAddressesLoaded.
            return new Gson().fromJson(new JSONObject(response).getJSONArray("addresses").toString(),
                    new TypeToken<List<Address>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Address> addresses) {
        // Runs on the main thread, so callbacks can touch views.
        if (callback == null) {
            return;
        }
        if (addresses == null) {
            callback.onFailure();
        } else {
            callback.onAddressesLoaded(addresses);
        }
    }
}
