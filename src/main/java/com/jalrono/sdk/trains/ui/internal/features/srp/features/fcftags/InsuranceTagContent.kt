/*
 * Carries the tag text, icon URL and insurance type for an insurance tag, made Parcelable through
 * Parcelize.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.fcftags

import android.os.Parcelable
import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class InsuranceTagContent(
    val tagText: String? = null,
    val iconUrl: String? = null,
    val insuranceType: InsuranceType? = null,
) : Parcelable
