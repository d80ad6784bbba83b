/*
 * Describes the serializable shape of a last-used-payment response, decoded in one pass by
 * kotlinx.serialization, with amounts kept as strings and three fare lists sharing one item type.
 */
package com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings every key must be present, though most
 * may be null.
 */
@Serializable
internal data class LastUsedPaymentResponse(
    val paymentMethod: PaymentMethod?,
    val totalAmount: String?,
    val finalAmountToPay: String?,
    val strikeOff: Boolean?,
    val paymentDeductionOptions: List<PaymentDeductionOption>?,
    val fareBreakUp: List<FareBreakUpItem>?,
    val inclusions: List<FareBreakUpItem>?,
    val deductions: List<FareBreakUpItem>?,
    val twidData: TwidData?,
) {
    @Serializable
    internal data class PaymentMethod(
        val name: String?,
        val iconUrl: String?,
        val optionsLabel: String?,
    )

    /**
     * Here id, title, iconUrl and isUnCheckable are non-null, so a null in any one fails decoding
     * of the whole response.
     */
    @Serializable
    internal data class PaymentDeductionOption(
        val id: String,
        val title: String,
        val iconUrl: String,
        val description: String?,
        val isUnCheckable: Boolean,
    )

    /**
     * fareBreakUp, inclusions and deductions all use this type, so changing it reshapes all three
     * lists.
     */
    @Serializable
    internal data class FareBreakUpItem(
        val key: String?,
        val value: String?,
        val informationMessage: String?,
        val color: String?,
        val divider: Boolean?,
    )

    @Serializable
    internal data class TwidData(
        val twidPayAmount: String?,
        val twidProcessingCharge: String?,
        val twidPayAmountAfterProcessingCharge: String?,
        val rewardLogo: String?,
        val rewardId: String?,
        val issuerType: String?,
        val brandName: String?,
        val twidPayDisplayText: String?,
        val totalCollectibleAmountWithTwid: String?,
    )

}
