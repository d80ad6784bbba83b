package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference

/**
 * Stores three Long time values for the Assured pop-ups and sticky nudge, each with a getter and a
 * setter; clear() removes all three.
 */
internal interface AssuredSharedPreference {
    fun getAssuredPopUpNoSelectTime(): Long
    fun setAssuredPopUpNoSelectTime(value: Long)

    fun getAssuredStickyNudgeCloseTime(): Long
    fun setAssuredStickyNudgeCloseTime(value: Long)

    fun getSrpAssuredPopUpNoSelectTime(): Long
    fun setSrpAssuredPopUpNoSelectTime(value: Long)

    fun clear()
}
