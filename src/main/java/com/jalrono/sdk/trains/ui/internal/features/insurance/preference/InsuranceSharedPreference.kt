package com.jalrono.sdk.trains.ui.internal.features.insurance.preference

/**
 * Stored settings of the Flex insurance: when the user last said No to its pop-up or closed its
 * sticky nudge (epoch millis, 0 when never).
 */
internal interface InsuranceSharedPreference {
    fun getFlexPopUpNoSelectTime(): Long
    fun setFlexPopUpNoSelectTime(value: Long)
    fun getFlexStickyNudgeCloseTime(): Long
    fun setFlexStickyNudgeCloseTime(value: Long)
}
