/*
 * Carries an insurance bottom sheet's logo URL and texts, serializable with kotlinx.serialization
 * and Parcelable so it can be passed between Android components.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceHomePageContent(val bottomSheetContent: InsuranceHomePageBottomSheetContent) :
    Parcelable {
    /**
     * All five fields lack defaults, so decoding fails when any one is absent.
     */
    @Serializable
    @CommonParcelize
    data class InsuranceHomePageBottomSheetContent(
        val logoUrl: String,
        val headingText: String,
        val descriptionText: String,
        val tncText: String,
        val inlineAlertText: String
    ) : Parcelable
}
