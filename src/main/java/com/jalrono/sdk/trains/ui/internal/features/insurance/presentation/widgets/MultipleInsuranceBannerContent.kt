/*
 * Parcelable holder for an insurance banner's title, info icon URL and logo URL.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class MultipleInsuranceBannerContent(
    val title: String,
    val infoIconUrl: String,
    val logoUrl: String
) : Parcelable
