package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * Response for the FCF content.
 */
@Serializable
internal class FcfContentsResponse(
    private val content: FcfContent
) {
    /**
     * Texts shown for the FCF offer.
     *
     * @property title The title text.
     * @property benefitText Suffix for the title.
     * @property preChartTerm Text shown before the plan price.
     * @property perPersonChargeText Per person charge text.
     * @property approxRefundText Approximate refund text.
     * @property infoIconRedirectionUrl URL to be opened when user taps on the info icon.
     * @property fcfDiscountText Discount text if applicable.
     * @property strikethroughPerPersonChargeText Strikethrough text if applicable.
     */
    @Serializable
    data class FcfText(
        val title: String,
        val benefitText: String,
        val preChartTerm: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val infoIconRedirectionUrl: String,
        val fcfDiscountText: String? = null,
        val strikethroughPerPersonChargeText: String? = null,
    )

    /**
     * Quick tip shown for waitlisted tickets.
     *
     * @property quickTipIconUrl URL of the quick tip icon.
     * @property quickTipText Text of the quick tip.
     */
    @Serializable
    data class FcfWaitlistQuickTipContent(
        val quickTipIconUrl: String,
        val quickTipText: String,
    )
}
