/*
 * Builds sticky nudge fragment data from an FCF-filled insurance eligibility result. It copies the
 * icon, description, button text and info icon redirection URL of the FCF sticky nudge content.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.mapper

import javax.inject.Inject
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentFcfFilled
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragmentUiData
import com.jalrono.sdk.trains.ui.internal.utils.Mapper

internal class FCFToStickyNudgeUiMapper @Inject constructor() :
    Mapper<InsuranceEligibilityAndContentFcfFilled, StickyNudgeFragmentUiData> {
    /**
     * Of the four sticky nudge mappers, only this one forwards twidOnFcfEligibilityResult, so only
     * FCF nudges carry that result. The FCF icon goes into the field named iconUrl.
     */
    override fun mapTo(dataModel: InsuranceEligibilityAndContentFcfFilled): StickyNudgeFragmentUiData {
        return StickyNudgeFragmentUiData(
            iconUrl = dataModel.fcfContentFilled.content.fcfStickyNudgeContent.iconUrl,
            description = dataModel.fcfContentFilled.content.fcfStickyNudgeContent.description,
            btnText = dataModel.fcfContentFilled.content.fcfStickyNudgeContent.positiveBtnText,
            twidData = dataModel.twidOnFcfEligibilityResult,
            infoRedirectionUrl = dataModel.fcfContentFilled.content.fcfStickyNudgeContent.infoIconRedirectionUrl,
        )
    }
}
