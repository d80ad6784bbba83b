/*
 * Analytics event for insurance shown as selected on the passenger page. It reports only its type
 * and name, with properties always null.
 */
package com.jalrono.sdk.trains.ui.analytics.event

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.analytics.base.TrainsSdkAnalyticsEvent
import com.jalrono.sdk.trains.ui.analytics.enums.TrainsSdkEventsType

@Keep
data class SdkInsuranceShownSelectedOnPassengerPage(val insuranceName: String) : TrainsSdkAnalyticsEvent {

    override val type: TrainsSdkEventsType
        get() = TrainsSdkEventsType.SdkInsuranceShownSelectedOnPassengerPage
    override val name: String
        get() = "InsuranceShownSelectedOnPassengerPage"
    override val properties: Map<String, Any>?
        get() = null
}
