/*
 * Backs the FCF, Flex and travel-guarantee preferences with SharedPreferences, one Long per key in
 * the style of DefaultAssuredSharedPreference: getters give 0 for a key never written, setters
 * write with apply().
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.preference

import android.content.SharedPreferences
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference

/**
 * Writes one Long through a fresh editor, and every setter in this file goes through here.
 */
private fun SharedPreferences.putTime(key: String, value: Long) {
    edit().apply {
        putLong(key, value)
        // This is Editor.apply(), since the scope function apply needs a lambda. The value is
        // visible to getLong at once and reaches disk in the background, and there is no result to
        // check.
        apply()
    }
}

internal class DefaultFreeCancellationSharedPreference(
    private val sharedPreference: SharedPreferences,
) : FreeCancellationSharedPreference {
    /**
     * Returns 0 when the key was never written, so InsuranceStateManager finds any buffer already
     * passed and lets the pop-up show.
     */
    override fun getFcPopUpNoSelectTime(): Long = sharedPreference.getLong(KEY_FC_POP_UP_NO_SELECTION_TIME, 0)
    override fun setFcPopUpNoSelectTime(value: Long) = sharedPreference.putTime(KEY_FC_POP_UP_NO_SELECTION_TIME, value)
    override fun getFcStickyNudgeCloseTime(): Long = sharedPreference.getLong(KEY_FC_STICKY_NUDGE_CLOSE_TIME, 0)
    override fun setFcStickyNudgeCloseTime(value: Long) = sharedPreference.putTime(KEY_FC_STICKY_NUDGE_CLOSE_TIME, value)
    override fun getFcUrgencyPopUpForNoSelectedTime(): Long = sharedPreference.getLong(KEY_FC_URGENCY_POP_UP_TIME, 0)
    override fun setFcUrgencyPopUpForNoSelectedTime(value: Long) = sharedPreference.putTime(KEY_FC_URGENCY_POP_UP_TIME, value)

    companion object {
        // Public, unlike the keys. The key strings are what gets stored, so renaming one would
        // make existing times read as 0 again.
        const val SHARED_PREFS_NAME = "fcf_pref"
        private const val KEY_FC_POP_UP_NO_SELECTION_TIME = "KEY_FC_POP_UP_NO_SELECTION_TIME"
        private const val KEY_FC_STICKY_NUDGE_CLOSE_TIME = "KEY_FC_STICKY_NUDGE_CLOSE_TIME"
        // The stored key string differs from the constant's name, and it is the string, not the
        // constant name, that identifies the saved value.
        private const val KEY_FC_URGENCY_POP_UP_TIME = "KEY_FC_URGENCY_POP_UP_FOR_NO_SELECTED_TIME"
    }
}

internal class DefaultInsuranceSharedPreference(
    private val sharedPreference: SharedPreferences,
) : InsuranceSharedPreference {
    /**
     * Follows the same 0-when-missing rule. Flex stores only the pop-up No time and the
     * sticky-nudge close time, with no urgency time.
     */
    override fun getFlexPopUpNoSelectTime(): Long = sharedPreference.getLong(KEY_FLEX_POP_UP_NO_SELECTION_TIME, 0)
    override fun setFlexPopUpNoSelectTime(value: Long) = sharedPreference.putTime(KEY_FLEX_POP_UP_NO_SELECTION_TIME, value)
    override fun getFlexStickyNudgeCloseTime(): Long = sharedPreference.getLong(KEY_FLEX_STICKY_NUDGE_CLOSE_TIME, 0)
    override fun setFlexStickyNudgeCloseTime(value: Long) = sharedPreference.putTime(KEY_FLEX_STICKY_NUDGE_CLOSE_TIME, value)

    companion object {
        const val SHARED_PREFS_NAME = "flex_pref"
        private const val KEY_FLEX_POP_UP_NO_SELECTION_TIME = "KEY_FLEX_POP_UP_NO_SELECTION_TIME"
        private const val KEY_FLEX_STICKY_NUDGE_CLOSE_TIME = "KEY_FLEX_STICKY_NUDGE_CLOSE_TIME"
    }
}

internal class DefaultTgSharedPreference(
    private val sharedPreference: SharedPreferences,
) : TgSharedPreference {
    /**
     * Follows the same pattern for travel guarantee, which has an urgency time as FCF does.
     */
    override fun getTgPopUpNoSelectTime(): Long = sharedPreference.getLong(KEY_TG_POP_UP_NO_SELECTION_TIME, 0)
    override fun setTgPopUpNoSelectTime(value: Long) = sharedPreference.putTime(KEY_TG_POP_UP_NO_SELECTION_TIME, value)
    override fun getTgStickyNudgeCloseTime(): Long = sharedPreference.getLong(KEY_TG_STICKY_NUDGE_CLOSE_TIME, 0)
    override fun setTgStickyNudgeCloseTime(value: Long) = sharedPreference.putTime(KEY_TG_STICKY_NUDGE_CLOSE_TIME, value)
    override fun getTgUrgencyPopUpForNoSelectedTime(): Long = sharedPreference.getLong(KEY_TG_URGENCY_POP_UP_TIME, 0)
    override fun setTgUrgencyPopUpForNoSelectedTime(value: Long) = sharedPreference.putTime(KEY_TG_URGENCY_POP_UP_TIME, value)

    companion object {
        const val SHARED_PREFS_NAME = "tg_pref"
        private const val KEY_TG_POP_UP_NO_SELECTION_TIME = "KEY_TG_POP_UP_NO_SELECTION_TIME"
        private const val KEY_TG_STICKY_NUDGE_CLOSE_TIME = "KEY_TG_STICKY_NUDGE_CLOSE_TIME"
        // As for FCF, the stored key is the longer string, not the constant name.
        private const val KEY_TG_URGENCY_POP_UP_TIME = "KEY_TG_URGENCY_POP_UP_FOR_NO_SELECTED_TIME"
    }
}
