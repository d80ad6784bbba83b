/*
 * Describes insurance display content for a train booking as a tree of immutable data classes that
 * are both kotlinx-serializable and Parcelable, so one value can be decoded from JSON and passed
 * between Android components. The top level holds the insurance type, the plan name and one
 * content holder. Banner and card sections each split into an opted-in and an opted-out variant.
 * Every nested field is nullable and defaults to null, so a missing JSON key decodes to null
 * instead of failing.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

/**
 * These three fields have no defaults, so decoding fails if any of them is absent.
 */
@Serializable
@CommonParcelize
data class AssuredContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent
) : Parcelable {

    /**
     * Banner and card content may each be null, so readers must handle either one, or both, being
     * missing.
     */
    @Serializable
    @CommonParcelize
    data class AssuredContent(
        val bannerContent: AssuredBannerContent? = null,
        val cardContent: AssuredCardContent? = null
    ) : Parcelable

    /**
     * Holds one text set for each state of the insurance choice; nothing here decides which set is
     * shown.
     */
    @Serializable
    @CommonParcelize
    data class AssuredBannerContent(
        val insuranceOptedIn: AssuredBannerContentItemResult? = null,
        val insuranceOptedOut: AssuredBannerContentItemResult? = null
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class AssuredBannerContentItemResult(
        val iconUrl: String? = null,
        val mainText: String? = null,
        val ctaText: String? = null,
        val termsText: String? = null,
        val termsBottomSheetTitleText: String? = null,
        val termsBottomSheetRefundText: String? = null,
        val termsBottomSheetPolicyIssueText: String? = null,
        val termsBottomSheetClaimText: String? = null,
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class AssuredCardContent(
        val insuranceOptedIn: AssuredCardContentItemResult? = null,
        val insuranceOptedOut: AssuredCardContentItemResult? = null
    ) : Parcelable

    /**
     * A null keyBenefitsList and an empty list are distinct values after decoding.
     */
    @Serializable
    @CommonParcelize
    data class AssuredCardContentItemResult(
        val iconUrl: String? = null,
        val mainText: String? = null,
        val keyBenefitsList: List<KeyBenefitItemResult>? = null,
        val optOutModalMetaResult: AssuredOptOutModalMetaResult? = null
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class KeyBenefitItemResult(
        val iconUrl: String? = null,
        val title: String? = null,
        val message: String? = null,
        val ctaText: String? = null,
    ) : Parcelable

    /**
     * Reached only through a card item's optOutModalMetaResult.
     */
    @Serializable
    @CommonParcelize
    data class AssuredOptOutModalMetaResult(
        val sectionTitleFirstLine: String? = null,
        val sectionTitleSecondLine: String? = null,
        val benefitsList: List<BenefitItemResult>? = null,
        val ctaLabelOptIn: String? = null,
        val ctaLabelOptOut: String? = null
    ) : Parcelable

    /**
     * Leaf of the tree, used only inside benefitsList.
     */
    @Serializable
    @CommonParcelize
    data class BenefitItemResult(
        val iconUrl: String? = null,
        val title: String? = null,
        val subTitle: String? = null
    ) : Parcelable
}
