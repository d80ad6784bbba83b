package com.ixtelin.androidsdk.core.pluginmanager;

/**
 * Told when the plugin (or plugin component) it registered for is up.
 */
public interface IxtelinPluginCallback {
    void onPluginInitialized(String pluginId, String componentId);
}
