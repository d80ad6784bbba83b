/*
 * Turns an assured-filled insurance eligibility result into sticky nudge fragment data by reading
 * four fields of its assured sticky nudge content: the icon, description, positive button text and
 * info icon redirection URL.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.mapper

import javax.inject.Inject
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentAssuredFilled
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragmentUiData
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

internal class AssuredToStickyNudgeUiMapper @Inject constructor() : Mapper<InsuranceEligibilityAndContentAssuredFilled, StickyNudgeFragmentUiData> {
    override fun mapTo(dataModel: InsuranceEligibilityAndContentAssuredFilled): StickyNudgeFragmentUiData {
        // Every argument uses plain dot access down to assuredStickyNudgeContent, so each level of
        // that content model is non-null here. twidData is not passed and keeps
        // its default.
        return StickyNudgeFragmentUiData(
            iconUrl = dataModel.assuredContentFilled.content.assuredStickyNudgeContent.iconUrl,
            description = dataModel.assuredContentFilled.content.assuredStickyNudgeContent.description,
            btnText = dataModel.assuredContentFilled.content.assuredStickyNudgeContent.positiveBtnText,
            infoRedirectionUrl = dataModel.assuredContentFilled.content.assuredStickyNudgeContent.infoIconRedirectionUrl,
        )
    }
}
