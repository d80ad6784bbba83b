/*
 * Sealed root for every failure outcome of processing a payment.
 */
package com.jalrono.sdk.payment

sealed class ProcessPaymentError
