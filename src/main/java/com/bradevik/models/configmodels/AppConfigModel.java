package com.bradevik.models.configmodels;

import com.bradevik.lite.app.AppRemoteConfig;

/** App settings from the remote config: whether the train results' quick filters trim the classes. */
public class AppConfigModel {
    private final boolean filterEnabled;

    public AppConfigModel(AppRemoteConfig config) {
        filterEnabled = config.getBoolean("EnableTrainListFilter");
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }
}
