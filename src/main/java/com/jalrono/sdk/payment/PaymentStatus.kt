/*
 * Outcome named by a payment status answer.
 */
package com.jalrono.sdk.payment

enum class PaymentStatus {
    Success,
    Error,
}
