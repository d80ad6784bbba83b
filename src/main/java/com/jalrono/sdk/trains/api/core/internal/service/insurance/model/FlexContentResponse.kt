/*
 * Plan-specific insurance content that kotlinx.serialization can read or write and that can be
 * passed as an Android Parcelable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * No field is nullable or has a default, so decoding fails when any key is missing.
 */
@Serializable
@CommonParcelize
internal data class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent,
) : Parcelable {

    /**
     * The header and rows share one item type.
     */
    @Serializable
    @CommonParcelize
    data class ComparisonTableDetails(
        val tableHeader: FlexComparisonTableItem,
        val tableRows: List<FlexComparisonTableItem>,
    ) : Parcelable
}
