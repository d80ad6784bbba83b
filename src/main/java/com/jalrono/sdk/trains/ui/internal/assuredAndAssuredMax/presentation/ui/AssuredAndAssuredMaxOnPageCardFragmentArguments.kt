/*
 * Carries the arguments for an on-page card fragment across a Parcel, with @Parcelize generating
 * the Parcelable code from the constructor properties.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.os.Parcelable
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentAssuredFilled
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.api.model.Content
import kotlinx.parcelize.Parcelize

/**
 * Only isAssuredInitiallySelected is required; the other three properties default to null, so
 * callers may leave out any of the eligibility data, the travel-guarantee flag and its content.
 */
@NoCoverageGenerated
@Parcelize
data class AssuredAndAssuredMaxOnPageCardFragmentArguments(
    val data: InsuranceEligibilityAndContentAssuredFilled? = null,
    val isAssuredInitiallySelected: Boolean,
    val hasTravelGuarantee: Boolean? = null,
    val tgContentResult: TgContentResult.TgContent? = null
) : Parcelable, Content
