/*
 * The SDK features' remote config values, read through the host app's remote config.
 */
package com.jalrono.ct.commons.model

import com.jalrono.ct.commons.remoteconfig.RemoteConfigProvider
import org.json.JSONException
import org.json.JSONObject

class RemoteConfig {
    /** The value of key as a JSON object; fallback when it is unset or no JSON object. */
    fun getJSONObject(key: String, fallback: JSONObject): JSONObject {
        val value = RemoteConfigProvider.getInstance().getString(key)
        if (value.isNullOrBlank()) return fallback
        return try {
            JSONObject(value)
        } catch (e: JSONException) {
            fallback
        }
    }
}
