/*
 * Handles the result of the insurance urgency nudge request. Only a Success whose data is an
 * InsuranceUrgencyNudgesResult reaches the view model. Canceled, Failure and Loading are ignored,
 * so the current nudge state stays unchanged.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceUrgencyNudgesResult
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper

internal class InsuranceViewModelHandleInsuranceNudgeApiHitLambda(
    private val model: InsuranceViewModel,
) : suspend (DataWrapper<InsuranceUrgencyNudgesResult>) -> Unit {
    override suspend fun invoke(
        dataWrapper: DataWrapper<InsuranceUrgencyNudgesResult>,
    ) {
        // The when covers every DataWrapper case, and only Success has any effect.
        when (dataWrapper) {
            is DataWrapper.Canceled -> {
                // do nothing
            }

            is DataWrapper.Failure -> {
                // do nothing
            }

            is DataWrapper.Loading -> {
                // do nothing
            }

            is DataWrapper.Success -> {
                (dataWrapper.data as? InsuranceUrgencyNudgesResult)?.let {
                    // The safe cast skips the call when the Success data is null or of another
                    // type.
                    model.handleInsuranceUrgencyNudgeDataSuccess(
                        insuranceUrgencyNudgesResult = it,
                    )
                }
            }
        }
    }
}
