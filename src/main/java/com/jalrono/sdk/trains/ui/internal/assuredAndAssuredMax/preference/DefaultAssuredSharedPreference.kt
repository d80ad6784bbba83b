/*
 * Backs AssuredSharedPreference with a SharedPreferences instance and keeps each Long value under
 * its own key. Getters return 0 for a key that was never written or was removed by clear().
 * Setters commit with apply(), so the new value can be read at once while the disk write runs in
 * the background.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference

import android.content.SharedPreferences

internal class DefaultAssuredSharedPreference(
    private val sharedPreference: SharedPreferences,
) : AssuredSharedPreference {

    override fun getAssuredPopUpNoSelectTime(): Long {
        return sharedPreference.getLong(KEY_ASSURED_POP_UP_NO_SELECTION_TIME, 0)
    }

    override fun setAssuredPopUpNoSelectTime(value: Long) {
        // Inside the scope function, apply() resolves to the Editor's own method, which commits
        // the edit; without that call the put would be lost.
        sharedPreference.edit().apply {
            putLong(KEY_ASSURED_POP_UP_NO_SELECTION_TIME, value)
            apply()
        }
    }

    override fun getAssuredStickyNudgeCloseTime(): Long {
        return sharedPreference.getLong(KEY_ASSURED_STICKY_NUDGE_CLOSE_TIME, 0)
    }

    override fun setAssuredStickyNudgeCloseTime(value: Long) {
        sharedPreference.edit().apply {
            putLong(KEY_ASSURED_STICKY_NUDGE_CLOSE_TIME, value)
            apply()
        }
    }

    override fun getSrpAssuredPopUpNoSelectTime(): Long {
        return sharedPreference.getLong(KEY_SRP_ASSURED_POP_UP_NO_SELECTION_TIME, 0)
    }

    override fun setSrpAssuredPopUpNoSelectTime(value: Long) {
        sharedPreference.edit().apply {
            putLong(KEY_SRP_ASSURED_POP_UP_NO_SELECTION_TIME, value)
            apply()
        }
    }

    override fun clear() {
        // All three removals go through one editor and one apply(), so they take effect together.
        sharedPreference.edit().apply {
            remove(KEY_ASSURED_POP_UP_NO_SELECTION_TIME)
            remove(KEY_ASSURED_STICKY_NUDGE_CLOSE_TIME)
            remove(KEY_SRP_ASSURED_POP_UP_NO_SELECTION_TIME)
            apply()
        }
    }

    companion object {

        const val SHARED_PREFS_NAME = "assured_pref"

        /**
         * These strings are the stored keys; changing one leaves existing saved values
         * unreachable, and reads then fall back to 0.
         */
        private const val KEY_ASSURED_POP_UP_NO_SELECTION_TIME = "KEY_ASSURED_POP_UP_NO_SELECTION_TIME"
        private const val KEY_ASSURED_STICKY_NUDGE_CLOSE_TIME = "KEY_ASSURED_STICKY_NUDGE_CLOSE_TIME"
        private const val KEY_SRP_ASSURED_POP_UP_NO_SELECTION_TIME = "KEY_SRP_ASSURED_POP_UP_NO_SELECTION_TIME"
    }
}
