/*
 * The user's last used payment method with the amounts, options and fare lines to show with it.
 */
package com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model

/**
 * Amounts are held as nullable strings, not numbers. The four lists are non-null, so a result with
 * no entries carries an empty list. fareBreakUp, inclusions and deductions all use one item type.
 */
data class LastUsedPaymentResult(
    val paymentMethod: PaymentMethod?,
    val totalAmount: String?,
    val finalAmountToPay: String?,
    val strikeOff: Boolean?,
    val paymentDeductionOptions: List<PaymentDeductionOption>,
    val fareBreakUp: List<FareBreakUpItem>,
    val inclusions: List<FareBreakUpItem>,
    val deductions: List<FareBreakUpItem>,
    val twidData: TwidData?,
) {
    data class PaymentMethod(
        val name: String?,
        val iconUrl: String?,
        val optionsLabel: String?,
    )

    /**
     * Only description may be null here; id, title, iconUrl and isUnCheckable are always set.
     */
    data class PaymentDeductionOption(
        val id: String,
        val title: String,
        val iconUrl: String,
        val description: String?,
        val isUnCheckable: Boolean,
    )

    /**
     * One line type used by all three fare lists; every field may be null.
     */
    data class FareBreakUpItem(
        val key: String?,
        val value: String?,
        val informationMessage: String?,
        val color: String?,
        val divider: Boolean?,
    )

    /**
     * Every field is a nullable string, amounts included.
     */
    data class TwidData(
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
