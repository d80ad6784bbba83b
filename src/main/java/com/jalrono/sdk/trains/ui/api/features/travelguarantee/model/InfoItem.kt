/*
 * Parcelable information entry holding text, a description and an image URL, all non-null.
 */
package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class InfoItem(
    val text: String,
    val description: String,
    val imageUrl: String
) : Parcelable
