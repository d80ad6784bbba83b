/*
 * Defines a serializable, parcelable result that pairs an insurance type and plan name with its
 * content, plus nested models for a two-table comparison and the kinds of comparison row.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Every field is non-null with no default, so kotlinx deserialization fails when any key is
 * missing.
 */
@Serializable
@CommonParcelize
data class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent
) : Parcelable {

    /**
     * Holds two tables of one type, one with values and one without, plus display texts and icon
     * URLs, all required.
     */
    @Serializable
    @CommonParcelize
    data class FlexComparisonContent(
        val comparisonTableDetailsWithValue: ComparisonTableDetails,
        val comparisonTableDetailsWithoutValue: ComparisonTableDetails,
        val iconUrl: String,
        val title: String,
        val perPersonInsuranceChargeText: String,
        val socialProofText: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    ) : Parcelable

    /**
     * Names four comparison row kinds: two value rows, a URL row and a header.
     */
    enum class FlexComparisonRowTypeEnum {
        VALUE_ROW_CANCELLATION,
        VALUE_ROW_REFUND,
        URL_ROW,
        HEADER,
    }
}
