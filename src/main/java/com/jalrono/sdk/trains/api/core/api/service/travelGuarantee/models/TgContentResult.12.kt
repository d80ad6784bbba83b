/*
 * Holds a travel guarantee's insurance type, plan name and display content as strings and nested
 * objects. The types are both Parcelable, so they can travel between Android components, and
 * Serializable, so kotlinx.serialization can decode them. TgContent groups the sections, and
 * TgPopUpContentV2 carries the pop-up's labels and icon strings.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

// Parcel and serializer code is generated from the annotations.
@CommonParcelize
@Serializable
class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent
) : Parcelable {

    /**
     * Title, value props and bottom sheet are always required; the pop-up and header fields are
     * nullable but have no default, so by default input must still include them.
     */
    @CommonParcelize
    @Serializable
    class TgContent(
        val tgTitle: TgTitle,
        val tgValueProps: TgValueProps,
        val tgBottomSheet: TgBottomSheet,
        val tgPopUpContentV2: TgPopUpContentV2?,
        val tgHeaderV3: TgHeaderV3?
    ) : Parcelable

    /**
     * The last six fields default to null, so input without them still decodes. As a data class it
     * has value equality and copy, unlike the enclosing classes.
     */
    @CommonParcelize
    @Serializable
    data class TgPopUpContentV2(
        val positiveBtnText: String,
        val negativeBtnText: String,
        val perPersonInsuranceChargeText: String,
        val headerLabel: String,
        val subHeaderLabel: String,
        val logoImage: String,
        val approxRefundTextWithAmount: String,
        val refundToSourceCaption: String,
        val refundToCouponCaption: String,
        val refundToSourceIcon: String,
        val refundToCouponIcon: String,
        val socialProofText: String,
        val tgPlusIcon: String,
        val approxRefundSubText: String,
        val refundToSourceLabel: String,
        val refundToCouponLabel: String,
        val secondaryInsuranceSelectionText: String? = null,
        val moneyBackIconUrl: String? = null,
        val moneyBackText: String? = null,
        val titleWithUnderlineFocus :String? = null,
        val tgIconLottieUrl: String? = null,
        val tgIconBgImageUrl: String? = null
    ) : Parcelable

}
