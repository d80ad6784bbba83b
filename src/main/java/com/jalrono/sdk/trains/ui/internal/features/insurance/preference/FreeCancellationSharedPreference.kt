package com.jalrono.sdk.trains.ui.internal.features.insurance.preference

/**
 * Stored settings of free cancellation (FCF): when the user last said No to its pop-up, closed its
 * sticky nudge, or was shown its urgency pop-up for no selection (epoch millis, 0 when never).
 */
internal interface FreeCancellationSharedPreference {
    fun getFcPopUpNoSelectTime(): Long
    fun setFcPopUpNoSelectTime(value: Long)
    fun getFcStickyNudgeCloseTime(): Long
    fun setFcStickyNudgeCloseTime(value: Long)
    fun getFcUrgencyPopUpForNoSelectedTime(): Long
    fun setFcUrgencyPopUpForNoSelectedTime(value: Long)
}
