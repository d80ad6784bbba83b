/*
 * Looks up key with the typed getParcelable from Android 13 on and the untyped get before that. It
 * returns the value only when it is an instance of type; no arguments or no match gives null.
 */
package com.jalrono.sdk.trains.ui.internal.core.presentation.utils

import android.os.Build
import android.os.Bundle

/** Reads typed launch data out of a fragment's arguments. */
internal class FragmentUtils {
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T> getDataFromBundleArguments(arguments: Bundle?, type: Class<T>, key: String): T? {
        val bundle = arguments ?: return null
        val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, type as Class<android.os.Parcelable>)
        } else {
            bundle.get(key)
        }
        return if (type.isInstance(value)) value as T else null
    }
}
