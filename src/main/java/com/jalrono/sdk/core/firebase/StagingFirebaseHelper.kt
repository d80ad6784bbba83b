/*
 * Sets up a separately named Firebase app and serves its Remote Config through
 * RemoteConfigProvider. Construction runs initFirebaseApp, which creates the named app when needed
 * and starts fetch-and-activate. The lazy remoteConfig property later wraps that same app's Remote
 * Config, so it relies on the init having registered the app first.
 */
package com.jalrono.sdk.core.firebase

import android.content.Context
import com.google.firebase.FirebaseOptions
import com.google.firebase.Firebase
import com.google.firebase.app
import com.google.firebase.initialize
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.jalrono.sdk.core.remoteConfig.RemoteConfig
import com.jalrono.sdk.core.remoteConfig.RemoteConfigFirebase
import com.jalrono.sdk.core.remoteConfig.RemoteConfigProvider

private const val firebaseAppName = "Jalrono SDK"

class StagingFirebaseHelper(private val context: Context) : RemoteConfigProvider {
    private val defaultApplicationId = "YOUR_FIREBASE_APPLICATION_ID"
    private val apiKey = "YOUR_FIREBASE_API_KEY"
    private val projectId = "YOUR_FIREBASE_PROJECT_ID"

    init {
        initFirebaseApp(firebaseAppName)
    }

    private fun initFirebaseApp(
        name: String,
        onRemoteConfigReady: ((FirebaseRemoteConfig) -> Unit)? = null,
    ) {
        val options = FirebaseOptions.Builder().setProjectId(projectId)
            .setApplicationId(defaultApplicationId).setApiKey(apiKey).build()

        // Firebase.app throws when no app with this name exists, so runCatching turns absence into
        // a null result instead of an exception.
        val existingFirebaseApp = runCatching { Firebase.app(name) }

        // Initializing only when absent lets several helpers share one app, since a second
        // initialize under the same name fails.
        if (existingFirebaseApp.getOrNull() == null) {
            Firebase.initialize(context, options, name)
        }
        val firebaseRemoteConfig = Firebase.remoteConfig(
            Firebase.app(name),
        )
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // A zero interval makes every fetch go to the server instead of returning cached
            // values.
            minimumFetchIntervalInSeconds = 0
        })
        firebaseRemoteConfig.fetchAndActivate().addOnSuccessListener { onRemoteConfigReady?.invoke(firebaseRemoteConfig) }
        firebaseRemoteConfig.fetchAndActivate().addOnFailureListener { onRemoteConfigReady?.invoke(firebaseRemoteConfig) }
    }

    override val remoteConfig: RemoteConfig by lazy {
        val firebaseRemoteConfig = Firebase.remoteConfig(
            Firebase.app(firebaseAppName),
        )
        RemoteConfigFirebase(firebaseRemoteConfig)
    }
}
