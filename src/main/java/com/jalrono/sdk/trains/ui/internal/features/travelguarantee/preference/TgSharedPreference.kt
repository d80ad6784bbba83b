package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference

/**
 * Stored settings of travel guarantee: when the user last said No to its pop-up, closed its sticky
 * nudge, or was shown its urgency pop-up for no selection (epoch millis, 0 when never).
 */
internal interface TgSharedPreference {
    fun getTgPopUpNoSelectTime(): Long
    fun setTgPopUpNoSelectTime(value: Long)
    fun getTgStickyNudgeCloseTime(): Long
    fun setTgStickyNudgeCloseTime(value: Long)
    fun getTgUrgencyPopUpForNoSelectedTime(): Long
    fun setTgUrgencyPopUpForNoSelectedTime(value: Long)
}
