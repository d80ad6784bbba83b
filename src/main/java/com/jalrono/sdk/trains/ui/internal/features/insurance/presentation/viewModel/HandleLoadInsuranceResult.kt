/*
 * Maps the combined eligibility-and-content load result onto the insurance screen: cancel and
 * failure become an Error state, loading becomes a Loading state, and success hands the data to
 * the view model. Non-null success data first triggers the nudge call, then goes to
 * handleInsuranceDataSuccess; a null return from that, or null data, both fall back to
 * handleDataNullSituation.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.InsuranceEligibilityAndContentCombinedFilled
import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<InsuranceState, InsuranceSideEffectsToTheSubscriber>.handleLoadInsuranceResult(
    result: DataWrapper<InsuranceEligibilityAndContentCombinedFilled>,
    model: InsuranceViewModel,
    isTravelGuaranteeFlowFromSrp: Boolean,
    bookingReviewLaunchArguments: BookingReviewLaunchArguments
) {
    when (result) {
        is DataWrapper.Canceled -> reduce {
            // Cancel and failure show the same user-facing message and differ only in the first
            // argument.
            InsuranceState.Error("Api Call Cancelled", "No Insurance Available")
        }

        is DataWrapper.Failure -> reduce {
            InsuranceState.Error("Api Call Failure", "No Insurance Available")
        }

        is DataWrapper.Loading -> reduce {
            InsuranceState.Loading("loading insurances...")
        }

        is DataWrapper.Success -> {
            val data = result.data
            if (data != null) {

                // Runs for every non-null success, before and regardless of whether the following
                // step finds any insurance.
                model.handleInsuranceNudgeApiHit()


                if (
                    model.handleInsuranceDataSuccess(
                        insuranceData = data,
                        isTravelGuaranteeFlowFromSrp = isTravelGuaranteeFlowFromSrp,
                        bookingReviewLaunchArguments = bookingReviewLaunchArguments
                    ) == null
                ) {
                    //there is no insurance available
                    model.handleDataNullSituation()
                }
            } else {
                //it is null data
                model.handleDataNullSituation()
            }
        }
    }
}
