/*
 * Exposes the ANDROID_ID secure setting as a device identifier, read through the given context's
 * content resolver.
 */
package com.jalrono.sdk.core.expected

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

@SuppressLint("HardwareIds")
class DeviceIdFactory(private val context: Context) {

    val deviceID: String by lazy {
        // Read once on first access and cached afterwards
        Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
    }
}
