/*
 * Holds an insurance offer's type, plan name and private content as a value that
 * kotlinx.serialization can encode and decode and Android can pass in a Parcel.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * The content is private, so code outside this class sees only type and plan name, though content
 * still counts in equality, serialization and parcelling.
 */
@Serializable
@CommonParcelize
data class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: FlexContent,
) : Parcelable {

    /**
     * The five nullable fields default to null, so decoded input may omit them.
     */
    @Serializable
    @CommonParcelize
    data class FlexOnPageCardContent(
        val title: String,
        val iconUrl: String,
        val perPersonInsuranceChargeText: String,
        val socialProofText: String,
        val optInText: FlexOptInText,
        val optOutText: FlexOptOutText,
        val changeOptionBtnText: String,
        val infoText: String,
        val infoTextIconUrl: String,
        val testimonialString: String? = null,
        val congratulatoryMessage: String? = null,
        val flexWaitlistQuickTipContent: FlexWaitlistQuickTipContent? = null,
        val flexTermsAndConditions: InsuranceTermsAndConditions? = null,
    ) : Parcelable


}
