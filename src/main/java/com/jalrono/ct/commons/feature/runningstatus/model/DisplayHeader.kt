/*
 * Gson fills this header model from the named JSON keys. Only payCta is declared nullable, and the
 * model is Serializable so it can be passed around whole.
 */
package com.jalrono.ct.commons.feature.runningstatus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class DisplayHeader(
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("textColor") val textColor: String,
    @SerializedName("payCta") val payCta: String?,
) : Serializable
