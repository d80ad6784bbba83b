/*
 * Parcelable pair of banner contents, one shown when insurance is selected and one when it is
 * unselected.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.widgets

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class MultipleInsuranceBannerUiModel(
    val selectedStateContent: MultipleInsuranceBannerContent,
    val unselectedStateContent: MultipleInsuranceBannerContent,
) : Parcelable
