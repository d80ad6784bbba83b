package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Data class representing the data required to show a confirmation Popup for Travel Guarantee.
 *
 * @property heading The heading of the popup.
 * @property benefitItem List view of bullet points containing `BenefitItem` objects.
 * @property positiveButtonText Text for the positive button.
 * @property negativeButtonText Text for the negative button.
 */
@Keep
@Parcelize
data class ConfirmationPopupData(
    val heading: String? = null,
    val benefitItem: List<BenefitItem>,
    val positiveButtonText: String? = null,
    val negativeButtonText: String? = null
) : Parcelable
