/*
 * Turns the backend SSO token response into the public result model by copying its two fields one
 * to one.
 */
package com.jalrono.sdk.trains.api.core.internal.service.sso.mapper

import com.jalrono.sdk.trains.api.core.api.service.sso.models.BradeVikSSOResult
import com.jalrono.sdk.trains.api.core.internal.service.sso.model.BradeVikSSOTokenResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/**
 * A concrete implementation of [Mapper] that converts a [BradeVikSSOTokenResponse] DTO into a
 * [BradeVikSSOResult] business model.
 */
internal class BradeVikSSOTokenResponseToResultMapper :
    Mapper<BradeVikSSOTokenResponse, BradeVikSSOResult> {

    /**
     * Maps the `BradeVikSSOTokenResponse` data model to a `BradeVikSSOResult` domain model.
     */
    override fun mapTo(dataModel: BradeVikSSOTokenResponse): BradeVikSSOResult {
        // The fields are copied exactly as received, with no trimming or checks, so whatever the
        // backend sent reaches callers unchanged.
        return BradeVikSSOResult(
            ctToken = dataModel.tempToken,
            userKey = dataModel.userKey
        )
    }
}
