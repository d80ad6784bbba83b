/*
 * Holds the JSON shape of the user voucher response, decoded with kotlinx.serialization and then
 * mapped to UserVoucherResult. Every property is nullable, so explicit JSON nulls decode.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key success is read into succcess.
 */
@Serializable
internal data class UserVoucherResponse(
    val productType: String?,
    @SerialName("success")
    val succcess: Boolean?,
    val voucherData: VoucherData?
) {
    /**
     * The JSON key couponValue is read into valueInt, which stays a String.
     */
    @Serializable
    internal data class VoucherData(
        val benefitAndPolicyUrl: String?,
        val heading: String?,
        val headingIcon: String?,
        val highlightedText: String?,
        val subText: String?,
        val text: String?,
        val timeLeft: String?,
        val value: String?,
        @SerialName("couponValue")
        val valueInt: String?
    )
}
