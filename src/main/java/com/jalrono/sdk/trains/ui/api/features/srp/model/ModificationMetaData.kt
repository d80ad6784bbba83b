/*
 * Parcelable metadata carrying a nullable icon URL for the modification product.
 */
package com.jalrono.sdk.trains.ui.api.features.srp.model

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ModificationMetaData(
    val modificationProductIconUrl: String?
): Parcelable
