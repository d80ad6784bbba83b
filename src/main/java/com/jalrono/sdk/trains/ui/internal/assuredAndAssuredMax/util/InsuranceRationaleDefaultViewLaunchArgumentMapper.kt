/*
 * Builds the view data for the default insurance rationale pop-up from an assured-content result.
 * It copies each field of the result's default pop-up content into a default view-data object.
 * That object is then wrapped with the waitlist slot left null, so exactly one of the two variants
 * is set.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.util

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpLaunchArguments
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

internal class InsuranceRationaleDefaultViewLaunchArgumentMapper :
    Mapper<AssuredContentResult, InsuranceRationalePopUpLaunchArguments.InsuranceRationalePopUpViewData> {
    override fun mapTo(dataModel: AssuredContentResult): InsuranceRationalePopUpLaunchArguments.InsuranceRationalePopUpViewData {
        // Only the default pop-up content is read; the waitlist content in the same result is
        // ignored by this mapper.
        val assuredPopUpContent = dataModel.content.assuredPopUpContent
        val launchArgument =
            InsuranceRationalePopUpLaunchArguments.DefaultViewDataForInsuranceRationale(
                title = assuredPopUpContent.title,
                socialProofIconUrl = assuredPopUpContent.socialProofIconUrl,
                centralBannerTitle = assuredPopUpContent.benefitText,
                perPersonChargeText = assuredPopUpContent.perPersonChargeText,
                approxRefundText = assuredPopUpContent.approxRefundText,
                positiveButtonCta = assuredPopUpContent.positiveBtnText,
                negativeButtonCta = assuredPopUpContent.negativeBtnText,
                infoIconRedirectionUrl = assuredPopUpContent.infoIconRedirectionUrl,
            )
        // Only the default slot is filled here; the waitlist mapper fills the other slot and
        // leaves this one null.
        return InsuranceRationalePopUpLaunchArguments.InsuranceRationalePopUpViewData(
            dataForDefaultView = launchArgument,
            dataForWaitlistView = null
        )
    }
}
