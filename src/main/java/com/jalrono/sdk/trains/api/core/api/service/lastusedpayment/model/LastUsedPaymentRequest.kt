/*
 * Holds the inputs of a last-used-payment lookup; amounts stay strings.
 */
package com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model

import kotlinx.serialization.Serializable

/**
 * Defaulted insurance fields may be absent when decoding.
 */
@Serializable
data class LastUsedPaymentRequest(

    val tripId: String,
    val twidChecked: Boolean,
    val billAmount: String,
    val irctcTravelInsuranceOpted: Boolean = false,
    val irctcTravelInsuranceText: String = "",
    val irctcServiceCharges: String
)
