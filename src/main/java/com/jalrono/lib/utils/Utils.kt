/*
 * Device facts the SDK features send with their requests.
 */
package com.jalrono.lib.utils

import android.content.Context
import android.provider.Settings
import android.util.Base64

object Utils {
    /** The device's Android id, Base64 encoded; null when the device gives none. */
    @JvmStatic
    fun getEncodedDeviceId(context: Context): String? {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: return null
        return Base64.encodeToString(deviceId.toByteArray(), Base64.NO_WRAP)
    }
}
