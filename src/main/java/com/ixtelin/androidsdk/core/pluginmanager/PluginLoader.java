/*
 * Builds the plugins listed in the config's Modules array by reflection and keeps, by name, only
 * those whose initialize returned true. It fans out start, stop and database collection over a
 * snapshot of them. Callbacks are kept by "plugin" or "plugin/component" key and told when their
 * plugin comes up, or at once if it already has. The map is changed and copied under the instance
 * lock, but plugin and callback code always runs outside it.
 */
package com.ixtelin.androidsdk.core.pluginmanager;

import android.content.Context;
import android.util.Pair;

import com.ixtelin.androidsdk.core.Constants;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.datahandler.databases.IxtelinBaseSQLiteWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the plugins the configuration names ("Modules": name, class, enable, properties), keeps
 * those that initialized, and tells the callbacks registered for them.
 */
public class PluginLoader {

    /**
     * A LinkedHashMap, so start, stop and database collection follow config order; a later module
     * with the same name replaces the earlier plugin but keeps its position.
     */
    private final LinkedHashMap<String, IxtelinPlugin> plugins = new LinkedHashMap<>();
    /**
     * Not cleared on re-initialize, so registrations survive a reload and are told again when
     * their plugin comes back.
     */
    private final HashMap<String, List<IxtelinPluginCallback>> callbacks = new HashMap<>();

    public void initialize(Context context, JSONObject config) {
        synchronized (this) {
            // Plugins from a previous initialize are forgotten before the new list is read; with
            // no Modules array, the loader ends up empty.
            plugins.clear();
        }
        JSONArray modules = config.optJSONArray(Constants.MODULES);
        if (modules == null) {
            return;
        }
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            // A missing "enable" counts as enabled; only an explicit false or a non-object entry
            // is skipped.
            if (module == null || !module.optBoolean(Constants.ENABLE, true)) {
                continue;
            }
            String name = module.optString(Constants.NAME);
            try {
                // The class needs a public no-argument constructor. A missing class, a failed cast
                // or a constructor error lands in the catch, which logs it and moves on to the
                // next module.
                IxtelinPlugin plugin = (IxtelinPlugin) Class.forName(module.getString(Constants.CLASS)).newInstance();
                JSONObject properties = module.optJSONObject("properties");
                if (plugin.initialize(context, properties == null ? new JSONObject() : properties)) {
                    synchronized (this) {
                        plugins.put(name, plugin);
                    }
                    // The plugin is stored before callbacks are told, so a callback that registers
                    // again sees it as ready.
                    notifyInitialized(name, null);
                }
            } catch (Exception e) {
                SDKController.getInstance().logException("plugin_init", e);
            }
        }
    }

    public ArrayList<Pair<String, ? extends IxtelinBaseSQLiteWrapper>> getPluginDatabases(Context context, String appId) {
        ArrayList<Pair<String, ? extends IxtelinBaseSQLiteWrapper>> all = new ArrayList<>();
        for (IxtelinPlugin plugin : snapshot()) {
            // A plugin returning null means it has no databases and adds nothing.
            ArrayList<Pair<String, ? extends IxtelinBaseSQLiteWrapper>> own = plugin.getPluginDatabasesFrom(context, appId);
            if (own != null) {
                all.addAll(own);
            }
        }
        return all;
    }

    public void startAllPlugins(Context context) {
        for (IxtelinPlugin plugin : snapshot()) {
            plugin.start(context);
        }
    }

    public void stopAllPlugins() {
        for (IxtelinPlugin plugin : snapshot()) {
            plugin.stop();
        }
    }

    /**
     * Copies the values under the lock so plugin code runs without holding it, and concurrent
     * initialize calls cannot break the loop.
     */
    private synchronized List<IxtelinPlugin> snapshot() {
        return new ArrayList<>(plugins.values());
    }

    public void registerToPlugin(String pluginId, IxtelinPluginCallback callback) {
        registerToPluginComponent(pluginId, null, callback);
    }

    /** A callback registered after the plugin came up is told at once. */
    public void registerToPluginComponent(String pluginId, String componentId, IxtelinPluginCallback callback) {
        boolean ready;
        synchronized (this) {
            String key = key(pluginId, componentId);
            List<IxtelinPluginCallback> list = callbacks.get(key);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(key, list);
            }
            list.add(callback);
            // Readiness checks only the plugin id; a component-level registration is told as soon
            // as its plugin is loaded.
            ready = plugins.containsKey(pluginId);
        }
        if (ready) {
            callback.onPluginInitialized(pluginId, componentId);
        }
    }

    public synchronized void deRegisterFromPluginComponent(String pluginId, String componentId, IxtelinPluginCallback callback) {
        List<IxtelinPluginCallback> list = callbacks.get(key(pluginId, componentId));
        if (list != null) {
            list.remove(callback);
        }
    }

    private void notifyInitialized(String pluginId, String componentId) {
        List<Pair<IxtelinPluginCallback, String>> toTell = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<IxtelinPluginCallback>> entry : callbacks.entrySet()) {
                // Matches callbacks for the plugin itself and for any of its components. Example:
                // for pluginId "maps", key "maps/tiles" matches and reports component "tiles",
                // while key "mapsx" does not match.
                if (entry.getKey().equals(pluginId) || entry.getKey().startsWith(pluginId + "/")) {
                    String component = entry.getKey().equals(pluginId)
                            ? componentId : entry.getKey().substring(pluginId.length() + 1);
                    for (IxtelinPluginCallback callback : entry.getValue()) {
                        toTell.add(new Pair<>(callback, component));
                    }
                }
            }
        }
        // Callbacks run after the lock is released, from a list built first, so a callback may
        // register or deregister without changing the collections being read.
        for (Pair<IxtelinPluginCallback, String> entry : toTell) {
            entry.first.onPluginInitialized(pluginId, entry.second);
        }
    }

    private static String key(String pluginId, String componentId) {
        // Example: ("maps", null) gives "maps" and ("maps", "tiles") gives "maps/tiles";
        // notifyInitialized depends on this "/" format.
        return componentId == null ? pluginId : pluginId + "/" + componentId;
    }
}
