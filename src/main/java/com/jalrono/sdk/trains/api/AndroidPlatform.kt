/*
 * Gives the platform name as Android followed by the device's SDK level.
 */
package com.jalrono.sdk.trains.api

import android.os.Build

internal class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
