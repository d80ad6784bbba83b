/*
 * Describes an insurance plan's on-page card content, decoded by kotlinx.serialization from one
 * nested object and Parcelable at every level. Data runs from content through localisedContent and
 * fcfPnrResults to the card, whose text blocks are the sibling classes declared below.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * A plain class, not a data class, so it has no generated equals, hashCode or copy.
 */
@Serializable
@CommonParcelize
class FcfContentsResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: FcfContent
) : Parcelable {

    @Serializable
    @CommonParcelize
    data class FcfContent(
        val localisedContent: LocalisedContent
    ) : Parcelable {

        @Serializable
        @CommonParcelize
        data class LocalisedContent(
            val fcfPnrResults: FcfPnrResults
        ) : Parcelable {

            @Serializable
            @CommonParcelize
            data class FcfPnrResults(
                private val fcfOnPageCardContent: FcfOnPageCardContent
            ) : Parcelable
        }
    }

    /**
     * Declared at the outer level but reached through FcfPnrResults. fcfMaxText and
     * fcfTermsAndConditions default to null, so their keys may be absent, while every other key is
     * required and decoding fails without it.
     */
    @Serializable
    @CommonParcelize
    data class FcfOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val socialProofIconUrl: String,
        val collapsedTitle: String,
        val collapsedSubTitle: String,
        val fcfText: FcfText,
        val fcfMaxText: FcfMaxText? = null,
        val noFcfText: NoFcfText,
        val fcfWaitlistQuickTipContent: FcfWaitlistQuickTipContent,
        val fcfTermsAndConditions: InsuranceTermsAndConditions? = null
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class FcfText(
        val heading: String,
        val description: String,
        val termsAndCondition: String
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class FcfMaxText(
        val heading: String,
        val description: String,
        val tsAndCsWithFcl: String,
        val tsAndCsWithoutFcl: String
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class NoFcfText(
        val heading: String,
        val description: String,
        val termsAndCondition: String,
        val bookingPageDescription: String,
        val privacyPolicyDescription: String
    ) : Parcelable

    /**
     * All three strings are required, so a missing one fails decoding of the whole result.
     */
    @Serializable
    @CommonParcelize
    data class FcfWaitlistQuickTipContent(
        val title: String,
        val description: String,
        val subDescription: String
    ) : Parcelable
}
