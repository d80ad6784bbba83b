/*
 * Immutable insurance content value, serializable with kotlinx.serialization and passable between
 * Android components as a Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * The content property's TgContent type must itself be serializable for this class to serialize.
 */
@Serializable
@CommonParcelize
data class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: TgContent,
) : Parcelable {

    /**
     * Colors stay raw strings; nothing here checks their format.
     */
    @Serializable
    @CommonParcelize
    data class InfoText(
        val text: String,
        val textColor: String,
        val bgColor: String,
    ) : Parcelable
}
