/*
 * Holds an optional secret, secret version and salt, all null by default.
 */
package com.jalrono.sdk.network.api.config

data class DeviceFingerprint(
    val secret: String? = null,
    val secretVersion: String? = null,
    val salt: String? = null,
)
