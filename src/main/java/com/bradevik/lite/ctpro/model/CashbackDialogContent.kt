/*
 * Describes a cashback dialog's title, message, optional icon URL and button text; Gson maps the
 * named JSON keys, and Parcelize lets it travel in Bundles.
 */
package com.bradevik.lite.ctpro.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CashbackDialogContent(
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("iconUrl") val iconUrl: String?,
    @SerializedName("ctaText") val ctaText: String
) : Parcelable
