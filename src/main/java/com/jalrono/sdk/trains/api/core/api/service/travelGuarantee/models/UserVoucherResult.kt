/*
 * Holds a decoded voucher result and maps its raw product type text to a ProductType, falling back
 * to UNKNOWN.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import kotlinx.serialization.Serializable

@Serializable
data class UserVoucherResult(
    @SuppressWarnings("PropertyName") private val mProductType: String?,
    val voucherData: VoucherDataResult?,
) {
    /**
     * Every field here is nullable except isUsable, which has no default, so decoding needs it
     * present.
     */
    @Serializable
    data class VoucherDataResult(
        val isUsable: Boolean,
        val benefitAndPolicyUrl: String?,
        val heading: String?,
        val headingIcon: String?,
        val highlightedText: String?,
        val subText: String?,
        val text: String?,
        val timeLeft: String?,
        val value: String?,
        val intValue: String?,
    )

    /**
     * Recomputed on each read: null gives UNKNOWN, "Train" gives TRAIN.
     */
    val productType: ProductType
        get() = this.mProductType.let {
            if (it == null) ProductType.UNKNOWN
            else mapProductTypeToEnum(it)
        }

    /**
     * Matching is exact and case-sensitive, so "bus" yields UNKNOWN.
     */
    internal fun mapProductTypeToEnum(productType: String?) = when (productType) {
        "Bus" -> ProductType.BUS
        "Train" -> ProductType.TRAIN
        "Flight" -> ProductType.FLIGHT
        else -> ProductType.UNKNOWN
    }
}
