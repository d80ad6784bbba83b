package com.jalrono.sdk.trains.ui.api.config

import org.json.JSONObject

/** Remote-config values the host app hands to the trains SDK, read by key as JSON objects. */
interface TrainSdkRemoteConfig {
    fun getJSONObject(key: String): JSONObject?
}
