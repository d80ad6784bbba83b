/*
 * Immutable insurance content records, decoded with kotlinx.serialization and passed between
 * Android components as Parcelable values.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Every property is non-null with no default, so decoding fails when any field, including the
 * nested content, is missing from the input.
 */
@Serializable
@CommonParcelize
data class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent
) : Parcelable {

    /**
     * Pairs each tooltip line with a type string, kept as a free-form String rather than an enum.
     */
    @Serializable
    @CommonParcelize
    data class ToolTipPoint(
        val type: String,
        val text: String
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class TgTripListingContent(
        val protectedWithInsuranceString: String,
        val protectedWithInsuranceIconUrl: String
    ) : Parcelable

    @Serializable
    @CommonParcelize
    data class TgUnavailableContent(
        val genericUnavailableText: String,
        val unavailableWithAmountText: String,
        val tgRefundText: String
    ) : Parcelable

}
