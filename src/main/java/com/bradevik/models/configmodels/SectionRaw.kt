/*
 * File-private Gson shape of a section entry with nullable fields, so JSON nulls pass through. Its
 * ads list is read from the capitalised "Ads" key.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep
import com.bradevik.models.Ad
import com.google.gson.annotations.SerializedName

@Keep
internal data class SectionRaw(
    @SerializedName("sectionId") val sectionId: String? = "",
    @SerializedName("type") val type: String? = "",
    @SerializedName("title") val title: String? = "",
    @SerializedName("Ads") val adsJson: List<Ad>? = emptyList()
)
