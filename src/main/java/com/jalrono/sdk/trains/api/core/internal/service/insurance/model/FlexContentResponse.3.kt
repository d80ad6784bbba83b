/*
 * A data class for an insurance flex-content response that kotlinx.serialization can encode and
 * decode and Android can pass as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent,
) : Parcelable {

    /**
     * All ten fields are non-null with no defaults, so decoding fails if any is missing.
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
        val negativeBtnText: String,
    ) : Parcelable

    @Serializable
    enum class FlexComparisonRowTypeEnum {
        VALUE_ROW_CANCELLATION,
        VALUE_ROW_REFUND,
        URL_ROW,
        HEADER
    }
}
