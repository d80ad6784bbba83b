/*
 * Display settings for a payment-page block with separate cnf and wl titles and second lines; it
 * stays off unless enabled is true.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep

@Keep
data class FcfPaymentPageUIConfigModel(
    val enabled: Boolean = false,
    val showRotionAnimation: Boolean = true,
    val cnfFcfTitle: String? = "Get full refund on ticket cancellation",
    val wlFcfTitle: String? = "Your Ticket is Waitlisted",
    val cnfSecondLineText: String? = null,
    val wlSecondLineText: String? = "Opt FCF & get a 100% refund if it is not confirmed!",
    val iconUrl: String = "https://images.example/image/upload/trains/trains/f28ae9c6be60c8fee65a11e1f97ec341-hbcyc.png"
)
