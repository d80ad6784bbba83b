/*
 * Holds insurance home-page content that kotlinx.serialization can decode and that is Parcelable;
 * its only field wraps the bottom sheet's logo URL and four non-null text strings.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceHomePageContent(
    val bottomSheetContent: InsuranceHomePageBottomSheetContent
) : Parcelable {

    /**
     * None of these properties has a default value, so kotlinx.serialization rejects input that
     * lacks any of them.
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
