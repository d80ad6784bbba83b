/*
 * Analytics event recording that an insurance dialog was shown: which kind of pop-up and for
 * which plan.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class SdkInsuranceDialogShown(val popup: Type, val planName: String) : TrainsSdkAnalyticsEvent {
    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkInsuranceDialogShown
    override val name: String
        get() = "Insurance Dialog Shown"
    override val properties: Map<String, Any>
        get() = mapOf(
            "popup" to popup.name,
            "plan_name" to planName
        )

    /** The kind of pop-up: after No on the card, on the waitlist, or with no selection made. */
    @Keep
    enum class Type {
        PopUp, PopUpV, PopUp_For_No_Prompt, PopUpV2
    }
}
