/*
 * Next-booking settings for Fcf auto-opt, mapped from JSON keys by Gson and Parcelable so they can
 * travel in a Bundle.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Built without arguments, it has auto-select off, a 2-day limit and reset on.
 */
@Keep
@Parcelize
internal data class FcfNextBookingConfig(
    @SerializedName("enableAutoSelectForNext")
    val enableAutoSelectForNext: Boolean = false,
    @SerializedName("nextJourneyMaxDays")
    val nextJourneyMaxDays: Int = 2,
    @SerializedName("resetFlagAfterNextBooking")
    val resetFlagAfterNextBooking: Boolean = true,
) : Parcelable
