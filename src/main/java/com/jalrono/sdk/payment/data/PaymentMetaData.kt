/*
 * The payment a result belongs to: the product and the input data it was started with.
 */
package com.jalrono.sdk.payment.data

data class PaymentMetaData(
    val product: String,
    val data: Map<String, String>,
)
