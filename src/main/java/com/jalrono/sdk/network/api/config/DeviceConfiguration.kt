package com.jalrono.sdk.network.api.config

/**
 * Configuration parameters that identify a device to the back end servers.
 *
 * @param deviceId Optional identifier for the user's device.
 * @param deviceFingerprint Not required. Bundle of data that we send with each request
 * Optional data that represents some identifiable characteristics of the client device.
 * @param versionCode Not required. numerical value for the current version of the Android app which is installed on the device in Int format.
 */
data class DeviceConfiguration(
    val deviceId: String? = null,
    val deviceFingerprint: DeviceFingerprint? = DeviceFingerprint(),
    val versionCode: Int? = null,
)
