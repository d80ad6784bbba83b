/*
 * Converts the insurance urgency nudges API response into the public result model by mapping each
 * nudge entry, in order, to a result NudgesData carrying the same six fields.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api.InsuranceUrgencyNudgesResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

class InsuranceUrgencyNudgesResponseMapper :
    Mapper<InsuranceUrgencyNudgesResponse, InsuranceUrgencyNudgesResult> {
    override fun mapTo(dataModel: InsuranceUrgencyNudgesResponse): InsuranceUrgencyNudgesResult {
        return with(dataModel) {
            InsuranceUrgencyNudgesResult(
                nudgeData.map {
                    with(it) {
                        // Fields are passed by position, so this order must match the NudgesData
                        // constructor's parameter order.
                        InsuranceUrgencyNudgesResult.NudgesData(
                            insuranceType,
                            onPageCardText,
                            popUpText,
                            personalizedType,
                            onPageNudgePositiveCta,
                            onPageNudgeNegativeCta,
                        )
                    }
                },
            )
        }
    }
}
