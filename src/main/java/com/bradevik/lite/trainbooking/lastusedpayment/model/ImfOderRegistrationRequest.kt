/*
 * Carries a user key, a transaction ID and an amount, all as strings.
 */
package com.bradevik.lite.trainbooking.lastusedpayment.model

import androidx.annotation.Keep

@Keep
data class ImfOderRegistrationRequest(val userKey: String, val transactionId: String, val amount: String)
