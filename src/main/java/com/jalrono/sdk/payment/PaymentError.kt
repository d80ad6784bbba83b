/*
 * A payment status answer that reports a failure.
 */
package com.jalrono.sdk.payment

abstract class PaymentError(status: PaymentStatus) : PaymentStatusResponse(status)
