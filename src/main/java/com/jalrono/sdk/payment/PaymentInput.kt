package com.jalrono.sdk.payment

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.NoCoverageGenerated

/**
 * Data class representing the payment input.
 *
 * @property product Product name
 * @property data Product specific data
 */
@Keep
@NoCoverageGenerated
data class PaymentInput(val product: String, val data: Map<String, String>)
