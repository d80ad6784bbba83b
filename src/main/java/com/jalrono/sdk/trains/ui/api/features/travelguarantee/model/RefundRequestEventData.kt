/*
 * Parcelable payload describing a refund request event; pnr, tripId and refundValue are all
 * nullable strings.
 */
package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RefundRequestEventData(
    val pnr: String?,
    val tripId: String?,
    val refundValue: String?
) : Parcelable
