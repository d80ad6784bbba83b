/*
 * Implements PreferenceStorage over one private SharedPreferences file named
 * trains_sdk_preferences, opened once at construction.
 */
package com.jalrono.sdk.trains.ui.internal.core.platform

import android.app.Application
import android.content.Context
import javax.inject.Inject

/** PreferenceStorage on the SDK's own SharedPreferences file. */
internal class DefaultSharedPreferencesStorage @Inject constructor(
    context: Application,
) : PreferenceStorage {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Returns null for a key never saved or already removed.
     */
    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun saveString(key: String, value: String) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "trains_sdk_preferences"
    }
}
