/*
 * Five fixed labels named for refund, cancellation, coupon and source amounts.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

enum class TooltipItemTypes {
    IRCTC_APPROX_REFUND,
    CANCELLATION_AMOUNT,
    TOTAL_REFUND,
    COUPON_AMOUNT,
    SOURCE_AMOUNT
}
