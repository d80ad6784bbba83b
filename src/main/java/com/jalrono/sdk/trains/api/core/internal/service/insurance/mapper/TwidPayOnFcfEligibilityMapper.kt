/*
 * Copies the Twid-on-FCF eligibility response into the public result model field for field. There
 * is no transformation, defaulting or validation, so whatever values the response holds, including
 * its error field, pass through unchanged.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.TwidOnFcfEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.TwidOnFcfEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

class TwidPayOnFcfEligibilityMapper : Mapper<TwidOnFcfEligibilityResponse, TwidOnFcfEligibilityResult> {
    override fun mapTo(dataModel: TwidOnFcfEligibilityResponse): TwidOnFcfEligibilityResult {
        return with(dataModel) {
            // Named arguments tie each field to its counterpart whatever the constructor's
            // parameter order.
            TwidOnFcfEligibilityResult(
                error = error,
                eligible = eligible,
                stickyText = stickyText,
                twidNonOptedText = twidNonOptedText,
                twidOptedText = twidOptedText,
                twidOptedSubText = twidOptedSubText,
                issuerType = issuerType,
                rewardType = rewardType,
                earnImageUrl = earnImageUrl,
                earnStickyText = earnStickyText
            )
        }
    }
}
