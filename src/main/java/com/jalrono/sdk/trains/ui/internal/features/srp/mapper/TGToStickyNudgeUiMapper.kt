/*
 * Maps a TG-filled eligibility result to sticky nudge fragment data, using the icon, description
 * and positive button text of its TG sticky nudge content.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.mapper

import javax.inject.Inject
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TgEligibilityAndContentFilled
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragmentUiData
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

internal class TGToStickyNudgeUiMapper @Inject constructor() : Mapper<TgEligibilityAndContentFilled, StickyNudgeFragmentUiData> {
    override fun mapTo(dataModel: TgEligibilityAndContentFilled): StickyNudgeFragmentUiData {
        return StickyNudgeFragmentUiData(
            iconUrl = dataModel.tgContentFilled.content.tgStickyNudgeContent.iconUrl,
            description = dataModel.tgContentFilled.content.tgStickyNudgeContent.description,
            btnText = dataModel.tgContentFilled.content.tgStickyNudgeContent.positiveBtnText,
            infoRedirectionUrl = "",
        )
    }
}
