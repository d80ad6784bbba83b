/*
 * Hands the SDK its remote config.
 */
package com.jalrono.sdk.core.remoteConfig

interface RemoteConfigProvider {
    val remoteConfig: RemoteConfig
}
