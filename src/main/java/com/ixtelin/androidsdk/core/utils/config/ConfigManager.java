package com.ixtelin.androidsdk.core.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtelin.androidsdk.core.Constants;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.utils.network.NetworkManager;
import com.ixtelin.androidsdk.core.utils.network.NetworkResponse;

import org.json.JSONObject;

/**
 * The SDK configuration of this app: loaded from disk when the server's hash matches the stored
 * one, else fetched from the server and stored with that hash.
 */
public class ConfigManager {

    private static final String CONFIG_KEY = "sdk_config";
    private static final String HASH_KEY = "sdk_config_hash";

    private JSONObject config = new JSONObject();
    private boolean loadedFromDisk;

    public void loadConfig(Context context, String hash) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(Constants.APX_PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(CONFIG_KEY, null);
        if (stored != null && hash != null && hash.equals(prefs.getString(HASH_KEY, null))) {
            config = new JSONObject(stored);
            loadedFromDisk = true;
            return;
        }
        NetworkResponse response = NetworkManager.request(Constants.GET, configUrl(), null, false);
        if (response.getCode() == 200) {
            config = new JSONObject(response.getResponseString());
            loadedFromDisk = false;
            prefs.edit().putString(CONFIG_KEY, config.toString()).putString(HASH_KEY, hash).apply();
        } else if (stored != null) {
            config = new JSONObject(stored);
            loadedFromDisk = true;
        } else {
            throw new IllegalStateException("No SDK configuration: " + response.getCode());
        }
    }

    /** Fetches the configuration again and stores it for the next start. */
    public void fetchConfig(Context context) {
        NetworkResponse response = NetworkManager.request(Constants.GET, configUrl(), null, false);
        if (response.getCode() == 200) {
            context.getSharedPreferences(Constants.APX_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(CONFIG_KEY, response.getResponseString()).remove(HASH_KEY).apply();
        }
    }

    private String configUrl() {
        return Constants.SERVER_URL + Constants.SERVER_GET_CONFIG + SDKController.getInstance().getApplicationID();
    }

    public JSONObject getConfig() {
        return config;
    }

    /** Seconds per tick (1 when the configuration has none). */
    public double getTickInterval() {
        return config.optDouble(Constants.TICK_INTERVAL, 1.0);
    }

    public long getTickIntervalMillis() {
        return (long) (getTickInterval() * 1000);
    }

    /** The full URL of a service; the server's base when the configuration names none. */
    public String getServicePath(String endpoint) {
        JSONObject paths = config.optJSONObject(Constants.SERVICE_PATHS);
        return paths == null ? Constants.SERVER_URL : paths.optString(endpoint, Constants.SERVER_URL);
    }

    public long getRetryWindowTime() {
        return config.optLong(Constants.RETRY_WINDOW_TIME, 30);
    }

    public boolean isLoadedFromDisk() {
        return loadedFromDisk;
    }
}
