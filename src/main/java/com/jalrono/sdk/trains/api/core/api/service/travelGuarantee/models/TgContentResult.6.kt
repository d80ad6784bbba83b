/*
 * Holds travel guarantee content as serializable, parcelable data: a result that pairs an
 * insurance type and plan name with a TgContent, plus two layouts of on-page card text, icons and
 * terms. kotlinx.serialization can decode these classes, and they can pass between Android
 * components as Parcelables; they carry no logic.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions
import kotlinx.serialization.Serializable

/**
 * Both serialization and parcel writing work from the primary constructor, so the private content
 * property is carried along with the two public strings.
 */
@CommonParcelize
@Serializable
class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: TgContent
): Parcelable {

    /**
     * When decoding, congratulatoryMessage is the only field that may be left out; a payload
     * missing any other field fails with a serialization exception.
     */
    @Serializable
    @CommonParcelize
    data class TgOnPageCardContent(
        val topBannerUrl: String,
        val ticketFareText: String,
        val approxRefundText: String,
        val refundDetailsText: String,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val congratulatoryMessage: String? = null,
        val optInText: TgOptInText,
        val optOutText: TgOptOutText,
        val tgTermsAndConditions: TgTermsAndConditions
    ): Parcelable

    /**
     * Absent optional fields get different defaults: the refund captions, tgPlusIcon and the
     * moneyBack fields become empty strings, while congratulatoryMessage and both refund labels
     * become null. Every non-nullable field, such as tgIconLottieUrl, must be present.
     */
    @Serializable
    @CommonParcelize
    data class TgOnPageCardContentV2(
        private val headerLabel: String,
        private val subHeaderLabel: String,
        private val logoImage: String,
        private val approxRefundTextWithAmount: String,
        private val refundToSourceCaption: String? = "",
        private val refundToCouponCaption: String? = "",
        private val refundToSourceIcon: String,
        private val refundToCouponIcon: String,
        private val socialProofText: String,
        private val changeOptionBtnText: String,
        private val infoText: String,
        private val infoTextIconUrl: String,
        private val congratulatoryMessage: String? = null,
        private val optInText: TgOptInText,
        private val optOutText: TgOptOutText,
        private val tgTermsAndConditions: InsuranceTermsAndConditions,
        private val tgPlusIcon: String? = "",
        private val approxRefundSubText: String,
        private val refundToSourceLabel: String? = null,
        private val refundToCouponLabel: String? = null,
        private val moneyBackIconUrl: String? = "",
        private val moneyBackText: String? = "",
        private val tgTermsGlance: TgTermsGlance,
        private val titleWithUnderlineFocus: String,
        private val tgIconLottieUrl: String,
        private val tgIconBgImageUrl: String
    ): Parcelable
}
