/*
 * RemoteConfig read from a Firebase Remote Config instance (its fetched or default string per key).
 */
package com.jalrono.sdk.core.remoteConfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigFirebase(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : RemoteConfig {
    override fun getString(key: String): String? = firebaseRemoteConfig.getString(key)
}
