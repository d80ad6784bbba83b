/*
 * Groups an optional device id and version code with fingerprint material, which defaults to an
 * empty DeviceFingerprint.
 */
package com.jalrono.sdk.trains.api.network.api.config

data class DeviceConfiguration(
    val deviceId: String? = null,
    val deviceFingerprint: DeviceFingerprint? = DeviceFingerprint(),
    val versionCode: Int? = null
)
