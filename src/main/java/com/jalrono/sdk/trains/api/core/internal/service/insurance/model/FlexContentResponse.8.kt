/*
 * Holds an insurance plan's flex content, decodable by kotlinx.serialization and passable between
 * Android components as a Parcelable, while the nested class carries a pop-up's texts, icon URLs
 * and button labels.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
data class FlexContentResponse(
    private val insuranceType: String,
    private val insurancePlanName: String,
    private val content: FlexContent,
) : Parcelable {

    @CommonParcelize
    @Serializable
    data class FlexPopUpContent(
        val iconUrl: String,
        val title: String,
        val socialProofText: String,
        val description: String,
        val descriptionIcon: String,
        val perPersonInsuranceChargeText: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String
    ): Parcelable
}
