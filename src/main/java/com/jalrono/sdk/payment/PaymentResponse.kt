/*
 * Payment reply that carries only the URL to go to next.
 */
package com.jalrono.sdk.payment

import com.jalrono.sdk.trains.ui.NoCoverageGenerated

@NoCoverageGenerated
data class PaymentResponse(val nextUrl: String)
