/*
 * Acts as a lazily created singleton that links a config store, an event filter manager, a message
 * database and a macro processor, and fetches message configs from the server for
 * ConfigurationListeners. Call initialize before replaceAllMacros or any server config path,
 * because messageDatabase and macroProcessor are only created there. With hash validation on,
 * getConfigFromServer first fetches a hash. It compares that hash with the one stored in
 * SDKController under the listener's action type. If the hash changed, it drops the cached config
 * and downloads a new one; otherwise it applies the copy held in the database.
 */
package com.ixtelin.androidsdk.core.ce;

import android.app.Activity;
import android.content.Context;

import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.utils.Logger;
import com.ixtelin.androidsdk.core.utils.network.IxtelinNetworkCallback;
import com.ixtelin.androidsdk.core.utils.network.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextEvaluator {

    private MessageDatabase messageDatabase;
    /**
     * This lock guards only initialize, so the one-time setup and the cached-config replay cannot
     * interleave. The other methods do not take it.
     */
    private final Object lock = new Object();
    private MacroProcessor macroProcessor;
    private EventFilterManager eventFilterManager;
    /**
     * validateHash stays false until initialize runs, so getConfigFromServer called before then
     * goes straight to fetchConfig.
     */
    private boolean initialized, validateHash;
    private ConfigStore configStore = new ConfigStore();

    private static ContextEvaluator instance;

    private ContextEvaluator() {
        this.eventFilterManager = new EventFilterManager();
    }

    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static ContextEvaluator getInstance() {
        if(instance == null) {
            instance = new ContextEvaluator();
        }
        return instance;
    }

    public void parseConfiguration(JSONObject configurations) {
        // The store is filled before the filter manager is told configs are parsed.
        configStore.parseConfigs(configurations);
        eventFilterManager.setConfigsParsed(true);
    }

    public void evaluateConfig(String eventName) {
        configStore.evaluate(eventName);
    }

    public void reset() {
        configStore.reset();
    }

    public void removeConfig(String actionType) {
        configStore.removeConfig(actionType);
    }

    public void updateShowCount(String messageUUID) {
        configStore.updateShowCount(messageUUID);
    }

    public int getShownCountForUuid(String message, boolean isSession) {
        int count = 0;
        // Before initialize there is no database, so the count falls back to 0.
        if (messageDatabase != null) {
            count = messageDatabase.getShownCount(message, isSession);
        }
        return count;
    }

    public void registerToEventFilter(String eventName, EventFilterListener listener) {
        eventFilterManager.register(eventName, listener);
    }

    public void deregisterFromEventFilter(String eventName, EventFilterListener listener) {
        eventFilterManager.deregister(eventName, listener);
    }

    public Activity getCurrentActivity() {
        return eventFilterManager.getCurrentActivity();
    }

    public String replaceAllMacros(String macroRecognizedString) {
        // This needs initialize to have run, because macroProcessor is only assigned there.
        return macroProcessor.replaceAllMacros(macroRecognizedString);
    }

    public void initialize(final Context context, ConfigurationListener messageCallback, final JSONObject queConfig) {
        synchronized (lock) {
            // Only the first call builds state and reads queConfig, so queConfig values passed on
            // later calls are ignored.
            if (!initialized) {
                SDKController sdkController = SDKController.getInstance();

                initialized = true;
                eventFilterManager.start();
                messageDatabase = new MessageDatabase(context, Constants.QE_CONFIG_DB + ".db");
                sdkController.registerDatabase("NA", Constants.QE_CONFIG_DB, messageDatabase);
                macroProcessor = new MacroProcessor();
                // When queConfig has no "validate_hash" key, hash checking stays on.
                validateHash = queConfig.optBoolean("validate_hash", true);
            }
            // This sits outside the if, so every call, including repeats, delivers the listener's
            // cached config if one is stored.
            applyCachedConfig(messageCallback);
        }
    }

    public void getConfigFromServer(final String eventName, final String apiUrl, final ConfigurationListener configurationListener) {
        // A null listener is logged and the request is dropped, because the callbacks need its
        // action type.
        if (configurationListener == null) {
            Logger.e("A", "Listener cannot be null");
            return;
        }

        final String actionType = configurationListener.getActionType();
        if (!validateHash) {
            fetchConfig(actionType, apiUrl, configurationListener);
        } else {
            SDKController sdkController = SDKController.getInstance();
            String url = com.ixtelin.androidsdk.core.Constants.SERVER_URL + eventName;
            // The URL is SERVER_URL with eventName appended, after which the "<app-id>" and
            // "<user-id>" placeholders are replaced.
            url = url.replace("<app-id>", sdkController.getApplicationID())
                    .replace("<user-id>", sdkController.getDeviceID());
            sdkController.getDataFromServer(url, new IxtelinNetworkCallback() {
                @Override
                public void onComplete(NetworkResponse networkResponse) {
                    int code = networkResponse.getCode();
                    if (code == 200) {
                        JSONObject json;
                        try {
                            json = new JSONObject(networkResponse.getResponseString());
                            // A missing "hash" field throws JSONException, which is only logged,
                            // so neither the cache nor the stored hash changes.
                            String hash = json.getString("hash");
                            updateConfigIfHashChanged(hash, actionType, apiUrl, configurationListener);
                        } catch (JSONException e) {
                            Logger.e("A", "Invalid response", e);
                        }
                    } else {
                        Logger.e("A", "Unable to get config", null);
                    }
                }
            });
        }
    }

    private void updateConfigIfHashChanged(String hash, final String actionType, final String apiUrl, final ConfigurationListener configurationListener) {
        SDKController sdkController = SDKController.getInstance();
        String storedHash = sdkController.getString(actionType, null);
        // A null stored hash means no hash was saved yet, so the first call always fetches.
        if (storedHash == null || !storedHash.equals(hash)) {
            messageDatabase.deleteConfig(actionType);
            // The new hash is saved before the fetch completes. If the fetch then fails,
            // fetchConfig's error paths overwrite it.
            sdkController.putString(actionType, hash);
            fetchConfig(actionType, apiUrl, configurationListener);
        } else {
            // When the hash is unchanged, the database copy is used and no second request is made.
            applyCachedConfig(configurationListener);
        }
    }

    private void applyCachedConfig(ConfigurationListener configurationListener) {
        if (configurationListener != null) {
            JSONObject configs = messageDatabase.getConfig(configurationListener.getActionType());
            // A stored config without a "configs" key is ignored, so the listener is not called.
            if (configs != null && configs.has("configs")) {
                configurationListener.applyConfig(configs);
            }
        }
    }

    private void fetchConfig(final String actionType, String apiUrl, final ConfigurationListener configurationListener) {
        SDKController sdkController = SDKController.getInstance();
        String url = (com.ixtelin.androidsdk.core.Constants.SERVER_URL + apiUrl);
        url = url.replace("<app-id>", sdkController.getApplicationID()).replace("<user-id>", sdkController.getDeviceID());
        sdkController.getDataFromServer(url, new IxtelinNetworkCallback() {
            @Override
            public void onComplete(NetworkResponse networkResponse) {
                int code = networkResponse.getCode();
                if (code == 200) {
                    try {
                        JSONObject configs = new JSONObject(networkResponse.getResponseString());
                        // The response is tagged with the action type under "type" before the
                        // listener sees it. This method does not write the response to
                        // messageDatabase itself.
                        configs.put(Constants.TYPE, actionType);
                        configurationListener.applyConfig(configs);
                    } catch (JSONException e) {
                        // Malformed responses are logged and the stored hash is cleared so a later call refetches
                        Logger.e("A", "Invalid response", e);
                        SDKController.getInstance().putString(actionType, "");
                    }
                } else {
                    Logger.e("A", "Unable to get config", null);
                    SDKController.getInstance().putString(actionType, "");
                }
            }
        });
    }

    public void stop() {
        // The config store is stopped before the filter manager. Neither initialized nor the
        // database is cleared, so a later initialize only reapplies cached config.
        configStore.stop();
        eventFilterManager.stop();
    }
}
