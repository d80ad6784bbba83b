/*
 * Models a serialized content response wrapping a TgContent, plus the term and
 * terms-and-conditions shapes; the V2 shape replaces plain string terms with typed ones.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
data class TgContentResponse(
    val content: TgContent,
) {
    /**
     * kotlinx.serialization encodes these constants by name, which here matches value.
     */
    enum class TGTermType(
        val value: String,
    ) {
        IMAGE("IMAGE"),
        TEXT("TEXT"),
    }

    /**
     * Only this model is also Parcelable.
     */
    @Serializable
    @CommonParcelize
    data class TgTerm(
        val type: TGTermType,
        val content: String,
    ) : Parcelable

    @Serializable
    data class TgTermsAndConditions(
        val title: String,
        val infoText: String,
        val terms: List<String>,
        val tncUrl: String,
    )

    /**
     * Same fields as TgTermsAndConditions, but each term is marked as image or text.
     */
    @Serializable
    data class TgTermsAndConditionsV2(
        val title: String,
        val infoText: String,
        val terms: List<TgTerm>,
        val tncUrl: String,
    )
}
