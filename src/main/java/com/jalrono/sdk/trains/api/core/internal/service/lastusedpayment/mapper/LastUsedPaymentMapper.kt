/*
 * Converts the network response for the last used payment into the public result model, copying
 * fields one for one. mapTo is the entry point and hands each nested object to a private helper.
 * Null lists come out as empty lists, while a null payment method or TwidData stays null.
 */
package com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.mapper

import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model.LastUsedPaymentResult
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.model.LastUsedPaymentResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class LastUsedPaymentMapper : Mapper<LastUsedPaymentResponse, LastUsedPaymentResult> {
    /**
     * Deduction, fare break-up and inclusion items share one response type and are copied field
     * for field in the same way. Each helper serves one list in mapTo.
     */
    private fun mapDeduction(dataModel: LastUsedPaymentResponse.FareBreakUpItem) =
        LastUsedPaymentResult.FareBreakUpItem(
            key = dataModel.key,
            value = dataModel.value,
            informationMessage = dataModel.informationMessage,
            color = dataModel.color,
            divider = dataModel.divider,
        )

    private fun mapFareBreakUp(dataModel: LastUsedPaymentResponse.FareBreakUpItem) =
        LastUsedPaymentResult.FareBreakUpItem(
            key = dataModel.key,
            value = dataModel.value,
            informationMessage = dataModel.informationMessage,
            color = dataModel.color,
            divider = dataModel.divider,
        )

    private fun mapInclusion(dataModel: LastUsedPaymentResponse.FareBreakUpItem) =
        LastUsedPaymentResult.FareBreakUpItem(
            key = dataModel.key,
            value = dataModel.value,
            informationMessage = dataModel.informationMessage,
            color = dataModel.color,
            divider = dataModel.divider,
        )

    /**
     * Copies the option as it is, including isUnCheckable, so the caller sees the values the
     * server sent.
     */
    private fun mapPaymentDeductionOption(dataModel: LastUsedPaymentResponse.PaymentDeductionOption) =
        LastUsedPaymentResult.PaymentDeductionOption(
            id = dataModel.id,
            title = dataModel.title,
            iconUrl = dataModel.iconUrl,
            description = dataModel.description,
            isUnCheckable = dataModel.isUnCheckable,
        )

    /**
     * Returns null when the response has no payment method, rather than an empty object.
     */
    private fun mapPaymentMethod(dataModel: LastUsedPaymentResponse.PaymentMethod?) =
        dataModel?.let {
            LastUsedPaymentResult.PaymentMethod(
                name = it.name,
                iconUrl = it.iconUrl,
                optionsLabel = it.optionsLabel,
            )
        }

    /**
     * Copies every amount and display field unchanged. Nothing is recomputed here, so
     * totalCollectibleAmountWithTwid is exactly the value received.
     */
    private fun mapTwidData(dataModel: LastUsedPaymentResponse.TwidData?) =
        dataModel?.let {
            LastUsedPaymentResult.TwidData(
                twidPayAmount = it.twidPayAmount,
                twidProcessingCharge = it.twidProcessingCharge,
                twidPayAmountAfterProcessingCharge = it.twidPayAmountAfterProcessingCharge,
                rewardLogo = it.rewardLogo,
                rewardId = it.rewardId,
                issuerType = it.issuerType,
                brandName = it.brandName,
                twidPayDisplayText = it.twidPayDisplayText,
                totalCollectibleAmountWithTwid = it.totalCollectibleAmountWithTwid,
            )
        }

    /**
     * Each list keeps the server's order and length. For example, a response with two fareBreakUp
     * items and deductions set to null gives two FareBreakUpItem entries and an empty deductions
     * list. The top-level amounts and strikeOff pass through unchanged.
     */
    override fun mapTo(dataModel: LastUsedPaymentResponse): LastUsedPaymentResult =
        LastUsedPaymentResult(
            paymentMethod = mapPaymentMethod(dataModel.paymentMethod),
            totalAmount = dataModel.totalAmount,
            finalAmountToPay = dataModel.finalAmountToPay,
            strikeOff = dataModel.strikeOff,
            paymentDeductionOptions =
                dataModel.paymentDeductionOptions
                    ?.map { mapPaymentDeductionOption(it) }
                    .orEmpty(),
            fareBreakUp =
                dataModel.fareBreakUp
                    ?.map { mapFareBreakUp(it) }
                    .orEmpty(),
            inclusions =
                dataModel.inclusions
                    ?.map { mapInclusion(it) }
                    .orEmpty(),
            deductions =
                dataModel.deductions
                    ?.map { mapDeduction(it) }
                    .orEmpty(),
            twidData = mapTwidData(dataModel.twidData),
        )
}
