/*
 * Derives a device fingerprint by hashing the salt, device id, package name, version code, the
 * word Android and the SDK level with SHA-256 and Base64-encoding the digest. The nullable
 * overload catches a missing algorithm and returns the caller's default instead.
 */
package com.jalrono.sdk.network.internal.interceptors.signature

import android.os.Build
import android.util.Base64

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object DeviceFingerprintGenerator {

    // Falls back to defaultFingerprint when SHA-256 is not available.
    fun generate(
        salt: String?,
        defaultFingerprint: String?,
        deviceId: String?,
        versionCode: String?,
        packageName: String
    ): String? {
        return try {
            // The named arguments are passed in the second overload's order (salt, packageName,
            // deviceId, versionCode), which differs from this overload's order.
            generate(salt, packageName, deviceId, versionCode)
        } catch (exception: NoSuchAlgorithmException) {
            defaultFingerprint
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun generate(
        salt: String?,
        packageName: String,
        deviceId: String?,
        versionCode: String?
    ): String {
        // Null arguments appear as the text "null"; for example salt "s", deviceId "d", package
        // "p", versionCode "7" on SDK 33 gives "s|d|p|7|Android|33".
        val fingerprint = "$salt|$deviceId|$packageName|$versionCode|Android|${Build.VERSION.SDK_INT}"
        // The 32-byte digest encodes to a 44-character Base64 string with no line breaks.
        return MessageDigest.getInstance("SHA-256")
            .digest(fingerprint.toByteArray(StandardCharsets.UTF_8))
            .let { String(Base64.encode(it, Base64.NO_WRAP), StandardCharsets.UTF_8) }
    }
}
