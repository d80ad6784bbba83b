package com.ixtelin.androidsdk.core.pluginmanager;

import android.content.Context;
import android.util.Pair;

import com.ixtelin.androidsdk.core.datahandler.databases.IxtelinBaseSQLiteWrapper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A plugin the configuration's "Modules" list names: initialized with its properties once the SDK
 * is up, started and stopped with each session.
 */
public abstract class IxtelinPlugin {

    /** The databases the plugin keeps, as (table name, database) pairs; null when none. */
    public abstract ArrayList<Pair<String, ? extends IxtelinBaseSQLiteWrapper>> getPluginDatabasesFrom(Context context, String app_id);

    public boolean initialize(Context context) {
        return initialize(context, new JSONObject());
    }

    public abstract boolean initialize(Context context, JSONObject properties);

    public abstract boolean start(Context context);

    public abstract boolean stop();
}
