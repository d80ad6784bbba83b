/*
 * The payment pages' web cache switch and its manifest, from the remote config key
 * webCacheFeature (off when the key is absent).
 */
package com.jalrono.sdk.preload

import com.jalrono.sdk.core.KotlinxDeserializer
import com.jalrono.sdk.core.remoteConfig.RemoteConfig
import kotlinx.serialization.Serializable

@Serializable
data class WebCacheConfig(
    val manifestResourceUrl: String = "",
)

@Serializable
data class WebCacheFeature(
    val enabled: Boolean = false,
    val config: WebCacheConfig = WebCacheConfig(),
)

class WebCacheFeatureProvider(private val remoteConfig: RemoteConfig) {

    val webCacheFeature: WebCacheFeature
        get() = remoteConfig.get(KEY, WebCacheFeature(), WebCacheFeature::class, KotlinxDeserializer())

    private companion object {
        const val KEY = "webCacheFeature"
    }
}
