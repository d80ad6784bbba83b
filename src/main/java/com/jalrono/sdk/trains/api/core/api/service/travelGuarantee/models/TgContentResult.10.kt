/*
 * Model for travel guarantee content, decoded with kotlinx.serialization and passed as Parcelable.
 * The top-level result holds insurance type, plan name and one TgContent, which may carry an older
 * popup, a newer popupV2, both or neither; nothing here chooses between them.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
class TgContentResult(
    private val insuranceType: String,
    private val insurancePlanName: String,
    private val content: TgContent
) : Parcelable {

    /**
     * Both popups default to null, so a missing key decodes as null rather than failing.
     */
    @Serializable
    @CommonParcelize
    class TgContent(
        val popup: TgPopUpContent? = null,
        val popupV2: TgPopUpContentV2? = null
    ) : Parcelable

    /**
     * No field has a default, so decoding fails if any key is absent. The fields are private and
     * read by nothing shown here but serialization and parceling.
     */
    @Serializable
    @CommonParcelize
    class TgPopUpContentV2(
        private val positiveBtnText: String,
        private val negativeBtnText: String,
        private val perPersonInsuranceChargeText: String,
        private val headerLabel: String,
        private val subHeaderLabel: String,
        private val logoImage: String,
        private val approxRefundTextWithAmount: String,
        private val refundToSourceCaption: String,
        private val refundToCouponCaption: String,
        private val refundToSourceIcon: String,
        private val refundToCouponIcon: String,
        private val socialProofText: String,
        private val tgPlusIcon: String,
        private val approxRefundSubText: String,
        private val refundToSourceLabel: String,
        private val refundToCouponLabel: String,
        private val secondaryInsuranceSelectionText: String,
        private val moneyBackIconUrl: String,

        private val moneyBackText: String,

        private val titleWithUnderlineFocus: String,
        private val tgIconLottieUrl: String,
        private val tgIconBgImageUrl: String
    ) : Parcelable

    /**
     * Being a data class, it compares by value; only the last two fields may be absent.
     */
    @Serializable
    @CommonParcelize
    data class TgPopUpContent(
        val topBannerUrl: String,
        val ticketFareText: String,
        val approxRefundText: String,
        val refundDetailsText: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val perPersonInsuranceChargeText: String,
        val fcfAutoOptMessage: String? = null,
        val secondaryInsuranceSelectionText: String? = null
    ) : Parcelable
}
