/*
 * Maps a flex-filled insurance eligibility result to sticky nudge fragment data, using the icon,
 * description and positive button text of its flex sticky nudge content.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.mapper

import javax.inject.Inject
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFlexFilled
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragmentUiData
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

internal class FlexToStickyNudgeUiMapper @Inject constructor() : Mapper<InsuranceEligibilityAndContentFlexFilled, StickyNudgeFragmentUiData> {
    override fun mapTo(dataModel: InsuranceEligibilityAndContentFlexFilled): StickyNudgeFragmentUiData {
        return StickyNudgeFragmentUiData(
            iconUrl = dataModel.flexContentFilled.content.flexStickyNudgeContent.iconUrl,
            description = dataModel.flexContentFilled.content.flexStickyNudgeContent.description,
            btnText = dataModel.flexContentFilled.content.flexStickyNudgeContent.positiveBtnText,
            infoRedirectionUrl = "",
        )
    }
}
