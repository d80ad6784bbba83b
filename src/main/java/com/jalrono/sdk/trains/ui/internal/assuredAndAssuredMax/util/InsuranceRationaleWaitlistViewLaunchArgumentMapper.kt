/*
 * Builds the view data for the waitlist insurance rationale pop-up from an assured-content result.
 * It copies the result's waitlist pop-up content into a waitlist view-data object. That object is
 * then wrapped with the default slot left null, the mirror image of the default mapper.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.util

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpLaunchArguments
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

internal class InsuranceRationaleWaitlistViewLaunchArgumentMapper :
    Mapper<AssuredContentResult, InsuranceRationalePopUpLaunchArguments.InsuranceRationalePopUpViewData> {
    override fun mapTo(dataModel: AssuredContentResult): InsuranceRationalePopUpLaunchArguments.InsuranceRationalePopUpViewData {
        // Only the waitlist content is read. Unlike the default variant, it carries a quick-tip
        // icon URL instead of a social-proof icon.
        val assuredPopUpWaitlistContent = dataModel.content.assuredPopUpWaitlistContent
        val launchArgument =
            InsuranceRationalePopUpLaunchArguments.WaitlistViewDataForInsuranceRationale(
                topBannerImageUrl = assuredPopUpWaitlistContent.quickTipIconUrl,
                topBannerTitle = assuredPopUpWaitlistContent.title,
                topBannerDescription = assuredPopUpWaitlistContent.benefitText,
                perPersonChargeText = assuredPopUpWaitlistContent.perPersonChargeText,
                approxRefundText = assuredPopUpWaitlistContent.approxRefundText,
                positiveButtonCta = assuredPopUpWaitlistContent.positiveBtnText,
                negativeButtonCta = assuredPopUpWaitlistContent.negativeBtnText,
                infoIconRedirectionUrl = assuredPopUpWaitlistContent.infoIconRedirectionUrl
            )
        // Only the waitlist slot is filled, so a result mapped here never has default view data.
        return InsuranceRationalePopUpLaunchArguments.InsuranceRationalePopUpViewData(
            dataForDefaultView = null,
            dataForWaitlistView = launchArgument
        )
    }
}
