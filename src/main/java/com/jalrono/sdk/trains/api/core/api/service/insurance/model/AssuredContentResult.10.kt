/*
 * Models the insurance content for an assured plan as immutable values that kotlinx.serialization
 * decodes and that Android can pass between components as Parcelable. AssuredContentResult pairs
 * the plan's type and name with one AssuredContent. That object holds optional content sections
 * plus a help flag. The nested types only hold values, with data-class equality and copy.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails whenever one of these keys is absent.
 */
@Serializable
@CommonParcelize
data class AssuredContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent
) : Parcelable {

    /**
     * Every section accepts null, and a null section carries no content.
     * insuranceServiceHelpEnabled is non-null with no default, so its key must always be present.
     */
    @Serializable
    @CommonParcelize
    data class AssuredContent(
        val assuredHomeCard: AssuredHomeCardContent?,
        val assuredBookingOptionCard: KtAssuredBookingOptionCardContent?,
        val assuredStickyNudge: AssuredStickyNudgeContent?,
        val assuredInsuranceMessage: KtAssuredInsuranceMessageContent?,
        val assuredPostBookingContent: AssuredPostBookingContent?,
        val assuredSrp6DayExpanded: AssuredSrpSixDayExpandContent?,
        val insuranceServiceHelpEnabled: Boolean
    ) : Parcelable {

        @Serializable
        @CommonParcelize
        data class AssuredHomeCardContent(
            val description: String,
            val label: String
        ) : Parcelable

        /**
         * Both parts are non-null, so a booking option card decodes only when both its description
         * and label are present.
         */
        @Serializable
        @CommonParcelize
        data class KtAssuredBookingOptionCardContent(
            val cardDescriptionContent: CardDescriptionContent,
            val cardLabelContent: CardLabelContent
        ) : Parcelable {

            @Serializable
            @CommonParcelize
            data class CardDescriptionContent(
                val iconUrl: String,
                val description: KtHighlightedText
            ) : Parcelable
        }

        @Serializable
        @CommonParcelize
        data class AssuredPostBookingContent(
            val bannerText: String
        ) : Parcelable

    }

    /**
     * Each SerialName equals its property name, so renaming a property still keeps the same JSON
     * key.
     */
    @Serializable
    @CommonParcelize
    data class AssuredSrpSixDayExpandContent(
        @SerialName("assuredIconUrl")
        val assuredIconUrl: String,
        @SerialName("benefitText")
        val benefitText: String,
        @SerialName("infoIconRedirectionUrl")
        val infoIconRedirectionUrl: String
    ) : Parcelable

    /**
     * All five strings are required and fixed to their keys by SerialName, so a partial nudge
     * object fails to decode.
     */
    @Serializable
    @CommonParcelize
    data class AssuredStickyNudgeContent(
        @SerialName("iconUrl")
        val iconUrl: String,
        @SerialName("description")
        val description: String,
        @SerialName("positiveBtnText")
        val positiveBtnText: String,
        @SerialName("congratulatoryMessage")
        val congratulatoryMessage: String,
        @SerialName("infoIconRedirectionUrl")
        val infoIconRedirectionUrl: String
    ) : Parcelable
}
