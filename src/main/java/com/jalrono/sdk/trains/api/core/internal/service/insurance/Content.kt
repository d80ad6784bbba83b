/*
 * Bundles four optional lists of insurance and travel guarantee content results into one value.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.AssuredContentResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FcfContentsResult
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.FlexContentResult
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult

/**
 * Each list is nullable, so null stays distinct from an empty list, and data class equality
 * compares the lists element by element.
 */
data class Content(
    val flex: List<FlexContentResult>?,
    val fcf: List<FcfContentsResult>?,
    val tg: List<TgContentResult>?,
    val assured: List<AssuredContentResult>?,
)
