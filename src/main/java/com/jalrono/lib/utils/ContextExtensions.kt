/*
 * Registers a broadcast receiver on every API level: exported or not from Android 13 on, plainly
 * before; a receiver already registered is left as it is.
 */
package com.jalrono.lib.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

fun Context.registerReceiverSafely(receiver: BroadcastReceiver, filter: IntentFilter, exported: Boolean) {
    try {
        ContextCompat.registerReceiver(
            this, receiver, filter,
            if (exported) ContextCompat.RECEIVER_EXPORTED else ContextCompat.RECEIVER_NOT_EXPORTED
        )
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
}
