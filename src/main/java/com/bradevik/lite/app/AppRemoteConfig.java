/*
 * Keeps one shared Firebase Remote Config instance behind a lazily created singleton, fetching and
 * activating its values and offering typed reads. There are two fetch paths. fetchConfig uses a
 * 300-second minimum fetch interval, reports to the single stored ConfigListener and updates the
 * fetching and fetched flags. fetchConfigAsync forces a fresh fetch with a 5-second timeout and
 * hands the raw task to a per-call listener without touching those flags. needsFetch reads the
 * flags so callers can skip a fetch that is running or has already succeeded.
 */
package com.bradevik.lite.app;

import com.bradevik.lite.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class AppRemoteConfig {
    private static AppRemoteConfig instance;
    /**
     * Assigned when the object is built; getRemoteConfig asks Firebase for the shared instance
     * again only if this ever becomes null.
     */
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private ConfigListener listener;
    /**
     * fetched turns true only after a successful fetchConfig, and fetching stays true from its
     * start until the completion callback; needsFetch returns false in either state.
     */
    private boolean fetched = false;
    private boolean fetching = false;
    public static final int DEFAULT_VALUE = 0;

    public interface ConfigListener {
        void onResult(boolean success);
    }

    /**
     * Synchronized so concurrent first calls get the same object; after resetInstance the next
     * call builds a new one with cleared flags and no listener.
     */
    public static synchronized AppRemoteConfig getInstance() {
        if(instance == null) {
            instance = new AppRemoteConfig();
        }
        return instance;
    }

    public void fetchConfig() {
        try {
            FirebaseRemoteConfig remoteConfig = getRemoteConfig();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(300)
                    .build();

            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // Set before the request goes out so needsFetch returns false while it is in flight.
            fetching = true;


            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            try {
                                // Cleared before the listener runs, on both success and failure;
                                // fetched stays false on failure, so needsFetch returns true and a
                                // later call can retry.
                                fetching = false;
                                if (task.isSuccessful()) {
                                    fetched = true;
                                    final boolean updated = task.getResult();
                                    // A false result still counts as success for the listener; activate()
                                    // runs only in that case.
                                    if (!updated) {
                                        remoteConfig.activate();
                                    }

                                    // The listener is read when the task completes, so
                                    // clearListener before then means no callback is made.
                                    if(listener != null) {
                                        listener.onResult(true);
                                    }
                                }else {
                                    if(listener != null) {
                                        listener.onResult(false);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is stored before fetching so the completion callback finds it; it replaces any
     * earlier listener, which then gets no result.
     */
    public void setListenerAndFetch(ConfigListener listener) {
        this.listener = listener;
        fetchConfig();
    }

    public void fetchConfigAsync(OnCompleteListener<Boolean> listener) {
        try {
            FirebaseRemoteConfig remoteConfig = getRemoteConfig();

            // A zero minimum interval sends every call to the server, and the timeout caps the
            // wait at 5 seconds.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setFetchTimeoutInSeconds(5)
                    .setMinimumFetchIntervalInSeconds(0L)
                    .build();

            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);


            // The task is passed on unchanged, so the listener must check isSuccessful itself.
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(task -> handleFetchResult(remoteConfig, listener, task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is called on both success and failure, after activate() when it is needed. A null
     * listener throws here.
     */
    private static void handleFetchResult(FirebaseRemoteConfig remoteConfig,
                                          OnCompleteListener<Boolean> listener,
                                          Task<Boolean> task) {
        if (task.isSuccessful()) {
            final boolean updated = task.getResult();
            if (!updated) {
                remoteConfig.activate();
            }
        }
        listener.onComplete(task);
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }

        return remoteConfig;
    }

    /**
     * Before any fetch this returns true, during fetchConfig it returns false, after a failure it
     * returns true again and after a success it returns false.
     */
    public boolean needsFetch() {
        if(fetching) {
            return false;
        }

        return !fetched;
    }

    /**
     * Drops only the static reference; code that still holds the old object keeps its listener and
     * flags.
     */
    public static void resetInstance() {
        instance = null;
    }

    public void clearListener() {
        listener = null;
    }

    /** Reads a key; before any fetch the value comes from R.xml.remote_config_defaults. */
    public boolean getBoolean(String key) {
        return getRemoteConfig().getBoolean(key);
    }

    public String getString(String key) {
        return getRemoteConfig().getString(key);
    }

    /** The boolean key under the name some callers use for a feature switch. */
    public boolean isFeatureEnabled(String key) {
        return getBoolean(key);
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    /** The remote config values themselves (WalletScreenConfigManager reads them under this name). */
    public FirebaseRemoteConfig getConfigStore() {
        return getRemoteConfig();
    }

    /** The config values under the name the train list reads them (getConfig().getBoolean). */
    public AppRemoteConfig getConfig() {
        return this;
    }

    /** The config values under the name the SDK glue reads them (getAppConfig().getConfigValue). */
    public AppRemoteConfig getAppConfig() {
        return this;
    }

    public String getConfigValue(String key) {
        return getString(key);
    }
}
