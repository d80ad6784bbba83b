/*
 * Gson and Parcelable model of the auto-opt settings: one overall enable flag and four nested
 * configs, next-booking and return-journey, each for Fcf and Tg.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so a no-argument build gives enable false and each nested config
 * at its own defaults.
 */
@Keep
@Parcelize
internal data class FcfAutoOptConfigModel(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("fcfReturnJourneyConfig")
    val fcfReturnJourneyConfig: FcfReturnJourneyConfig = FcfReturnJourneyConfig(),
    @SerializedName("fcfNextBookingConfig")
    val fcfNextBookingConfig: FcfNextBookingConfig = FcfNextBookingConfig(),
    @SerializedName("tgReturnJourneyConfig")
    val tgReturnJourneyConfig: TgReturnJourneyConfig = TgReturnJourneyConfig(),
    @SerializedName("tgNextBookingConfig")
    val tgNextBookingConfig: TgNextBookingConfig = TgNextBookingConfig(),
) : Parcelable
