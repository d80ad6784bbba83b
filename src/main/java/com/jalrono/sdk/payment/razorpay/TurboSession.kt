/*
 * Holds the turbo session token, and the Keep annotation protects it from code shrinking.
 */
package com.jalrono.sdk.payment.razorpay

import androidx.annotation.Keep

@Keep
data class TurboSession(val token: String)
