/*
 * The install's uuid: made once, then kept in the SDK's preferences.
 */
package com.jalrono.lib.utils

import android.content.Context
import java.util.UUID

class UuidGenerator(private val context: Context) {
    fun generate(): String {
        val prefs = context.getSharedPreferences("jalrono_lib_utils", Context.MODE_PRIVATE)
        return prefs.getString(KEY_UUID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_UUID, it).apply()
        }
    }

    private companion object {
        const val KEY_UUID = "uuid"
    }
}
