/*
 * Derives a device fingerprint string by joining the salt, device id, package name, version code,
 * OS and OS version with "|", hashing the text with SHA-256 and Base64-encoding the digest.
 */
package com.jalrono.sdk.trains.api.network.api.config

import korlibs.crypto.SHA256
import korlibs.crypto.encoding.Base64

internal fun getDeviceFingerprint(networkConfiguration: NetworkConfiguration): String {
    // Null values are appended as the text "null", so a missing salt or id still hashes, but to a
    // different value; reordering these fields changes every fingerprint.
    val stringBuilder =
        StringBuilder().append(networkConfiguration.deviceConfiguration?.deviceFingerprint?.salt)
            .append("|")
            .append(networkConfiguration.deviceConfiguration?.deviceId)
            .append("|")
            .append(networkConfiguration.packageName)
            .append("|")
            .append(networkConfiguration.deviceConfiguration?.versionCode)
            .append("|")
            .append(networkConfiguration.appInfo.os)
            .append("|")
            .append(networkConfiguration.appInfo.osVersion)
    // toByteArray uses UTF-8, and SHA-256 always yields a 32-byte digest whatever the input
    // length.
    return SHA256.digest(stringBuilder.toString().toByteArray()).let {
        Base64.encode(it.bytes)
    }
}
