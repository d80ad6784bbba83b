/*
 * Asks the server for stations near a coordinate and turns its JSON array into StationCityListItem
 * objects. getNearbyStations blocks on the network for the whole request.
 */
package com.bradevik.lite.multimodal.helpers;

import android.content.Context;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.helpers.CommonUtils;
import com.bradevik.lite.multimodal.models.StationCityListItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Looks up the stations near a place (blocking: call it off the main thread). */
public class StationCityLookup {
    private final Context context;

    public StationCityLookup(Context context) {
        this.context = context;
    }

    public ArrayList<StationCityListItem> getNearbyStations(String language, double latitude, double longitude) {
        ArrayList<StationCityListItem> items = new ArrayList<>();
        try {
            // The format receives the language, then the latitude, then the longitude, in that
            // order.
            URL url = new URL(String.format(ApiUrls.NEARBY_STATIONS_URL, language, latitude, longitude));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONArray list = new JSONArray(CommonUtils.readStream(in));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    // getString throws when "type", "value" or "key" is missing. The catch then
                    // ends the loop, and the items parsed before that point are still returned.
                    items.add(new StationCityListItem(item.getString("type"), item.getString("value"), item.getString("key")));
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure still returns the list as far as it was filled, which may be empty but
            // is never null.
            e.printStackTrace();
        }
        return items;
    }

    public void close() {
    }
}
