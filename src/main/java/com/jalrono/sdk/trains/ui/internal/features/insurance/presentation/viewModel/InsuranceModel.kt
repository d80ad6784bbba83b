/*
 * Models insurance state as a closed set of four products: travel guarantee, FCF, Flex and
 * Assured. Each case pairs that product's filled eligibility-and-content data with its own
 * MetaDetails subtype, so details from one product cannot be attached to another. Both fields
 * default to null, so a case can be created before any data arrives, and a `when` over
 * InsuranceModel can be exhaustive without an else branch.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentAssuredFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcfFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFlexFilled
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgEligibilityAndContentFilled

sealed class InsuranceModel {

    data class TravelGuarantee(
        val tgData: TgEligibilityAndContentFilled? = null,
        val metaDetails: MetaDetails.TgMetaDetails? = null
    ) : InsuranceModel()

    data class Fcf(
        val fcfData: InsuranceEligibilityAndContentFcfFilled? = null,
        val metaDetails: MetaDetails.FcfMetaDetails? = null,
    ) : InsuranceModel()

    data class Flex(
        val flexData: InsuranceEligibilityAndContentFlexFilled? = null,
        val metaDetails: MetaDetails.FlexMetaDetails? = null
    ) : InsuranceModel()

    data class Assured(
        val assuredData: InsuranceEligibilityAndContentAssuredFilled? = null,
        val metaDetails: MetaDetails.AssuredMetaDetails? = null
    ) : InsuranceModel()
}
