/*
 * One benefit bullet, an icon URL with text, listed by ConfirmationPopupData.
 */
package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BenefitItem(
    val iconUrl: String,
    val text: String
) : Parcelable
