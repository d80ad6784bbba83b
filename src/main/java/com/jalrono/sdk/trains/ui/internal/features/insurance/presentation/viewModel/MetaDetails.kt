/*
 * Holds per-variant display flags and optional content as immutable data classes under one sealed
 * parent, so a `when` over MetaDetails must handle every variant. Flex, Fcf and Assured share the
 * same four flags (false unless given), an optional TgContentResult and the upsell, loader and
 * TG-fallback flags the card set-up writes, while Tg carries only an optional nudges model.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.TwidOnFcfUiContent
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.InsuranceUrgencyNudgesUiModel

sealed class MetaDetails {

    data class FlexMetaDetails(
        val hasTravelGuarantee: Boolean = false,
        val shouldShowAndAnimateCongratulationBanner: Boolean = false,
        val showWaitlistQuickTip: Boolean = false,
        val shouldAnimateTgMessage: Boolean = false,
        val tgContentResult: TgContentResult? = null,
        val shouldShowUpsellTgbsBannerOnFlex: Boolean = false,
        val isFeatureEnabled: Boolean = false,
        val shouldShowLoaderOnTop: Boolean = false,
        val isTGFallback: Boolean = false,
    ) : MetaDetails()

    /**
     * Adds two more nullable content models and a discount-label animation flag to the shared
     * fields; all default to null or false, so callers may leave them out.
     */
    data class FcfMetaDetails(
        val hasTravelGuarantee: Boolean = false,
        val shouldShowAndAnimateCongratulationBanner: Boolean = false,
        val showWaitlistQuickTip: Boolean = false,
        val shouldAnimateTgMessage: Boolean = false,
        val twidOnFcfUiContent: TwidOnFcfUiContent? = null,
        val tgContentResult: TgContentResult? = null,
        val shouldStartAnimationOfDiscountLabel: Boolean = false,
        val insuranceUrgencyNudgesUiModel: InsuranceUrgencyNudgesUiModel? = null,
        val isCardVisible: Boolean = false,
        val shouldShowUpsellTgbsBannerOnFreeCancellationCard: Boolean = false,
        val isFeatureEnabled: Boolean = false,
        val shouldShowLoaderOnTop: Boolean = false,
        val isTGFallback: Boolean = false,
    ) : MetaDetails()

    data class AssuredMetaDetails(
        val hasTravelGuarantee: Boolean = false,
        val shouldShowAndAnimateCongratulationBanner: Boolean = false,
        val showWaitlistQuickTip: Boolean = false,
        val shouldAnimateTgMessage: Boolean = false,
        val tgContentResult: TgContentResult? = null,
        val shouldShowUpsellTgbsBannerOnAssured: Boolean = false,
        val isFeatureEnabled: Boolean = false,
        val shouldShowLoaderOnTop: Boolean = false,
        val isTGFallback: Boolean = false,
    ) : MetaDetails()

    /**
     * Has no flags, so an instance built with the default null holds no data, and any two such
     * instances compare equal.
     */
    data class TgMetaDetails(val insuranceUrgencyNudgesUiModel: InsuranceUrgencyNudgesUiModel? = null) : MetaDetails()
}
