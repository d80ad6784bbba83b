/*
 * Adapts the insurance service's ResultWrapper answers into the DataWrapper flows the UI collects.
 * Each method builds a cold flow, so nothing is requested until a collector starts it, and every
 * new collection calls the service again. Both methods go through the shared toDataWrapper
 * extension, so they report success and failure the same way.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.repository

import com.jalrono.sdk.trains.api.core.api.service.insurance.InsuranceEligibilityService
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceContentRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgesRequest
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Asks the trains API's insurance service; each flow emits Loading, then the data or the failure. */
internal class DefaultInsuranceEligibilityRepository @Inject constructor(
    private val insuranceEligibilityService: InsuranceEligibilityService
) : InsuranceEligibilityRepository {

    /**
     * The map's keys are dropped. Only its values go to the service, as a list in the map's
     * iteration order, and an empty map sends an empty list.
     */
    override fun getInsuranceEligibilityAndContent(
        insuranceEligibilityRequest: InsuranceEligibilityRequest,
        insuranceContentRequest: Map<String, InsuranceContentRequest>
    ): Flow<DataWrapper<InsuranceEligibilityAndContentCombinedFilled>> = flow {
        // Loading goes out before the service call, so a collector can show progress while the
        // call runs.
        emit(DataWrapper.Loading())
        // If the service call throws, the exception is not turned into a Failure. It ends the flow
        // at the collector after Loading has been emitted.
        emit(
            insuranceEligibilityService.getInsuranceEligibilityAndContent(
                insuranceEligibilityRequest,
                insuranceContentRequest.values.toList()
            ).toDataWrapper()
        )
    }

    override fun getInsuranceUrgencyNudgeData(
        request: InsuranceUrgencyNudgesRequest
    ): Flow<DataWrapper<InsuranceUrgencyNudgesResult>> = flow {
        emit(DataWrapper.Loading())
        emit(insuranceEligibilityService.getInsuranceNudgeData(request).toDataWrapper())
    }

    /**
     * The wrapper's success flag picks the branch: asResult() is read only on success and
     * asError() only otherwise. The Failure's first argument is always null, so the cause alone
     * carries the error.
     */
    private fun <T> ResultWrapper<T>.toDataWrapper(): DataWrapper<T> =
        if (success) DataWrapper.Success(asResult().data) else DataWrapper.Failure(null, asError().cause)
}
