package com.ixtelin.androidsdk.core.ce;

import org.json.JSONObject;

/**
 * A consumer of one action type's configuration ("rta", ...).
 */
public interface ConfigurationListener {
    String getActionType();

    void applyConfig(JSONObject config);
}
