/*
 * Models the insurance screen as exactly one of four states that implement the platform State
 * type, so a `when` over them can be exhaustive.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import com.jalrono.sdk.trains.ui.api.features.bookingreview.model.BookingReviewLaunchArguments
import com.jalrono.sdk.trains.ui.internal.core.platform.State
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.states.DefaultGenericInsuranceOnPageCardStateHolder
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.TwidOnFcfState

internal sealed class InsuranceState : State {
    /**
     * Singleton with no payload, kept separate from Loading.
     */
    data object Nothing : InsuranceState()
    data class Loading(val loadingMessage: String) : InsuranceState()
    /**
     * Holds the insurance list and one card state holder each for assured, flex, fcf and tg. Both
     * flags are nullable and default to false, so they can be false, true or null. twidOnFcfState
     * starts as UnApplied unless a value is passed.
     */
    data class Success(
        val listOfInsurance: List<InsuranceModel>,
        val bookingReviewLaunchArguments: BookingReviewLaunchArguments?=null,
        val assuredStateHolder: DefaultGenericInsuranceOnPageCardStateHolder,
        val flexStateHolder: DefaultGenericInsuranceOnPageCardStateHolder,
        val fcfStateHolder: DefaultGenericInsuranceOnPageCardStateHolder,
        val tgStateHolder: DefaultGenericInsuranceOnPageCardStateHolder,
        val isTgShownToUser:Boolean?=false,
        val isCouponSelected:Boolean?=false,
        val twidOnFcfState: TwidOnFcfState = TwidOnFcfState.UnApplied,
        val showFcfUrgencyStrip: Boolean = true,
        val hasUserTappedCouponCode: Boolean = false
        ): InsuranceState()

    /**
     * Both title and message are required and cannot be null.
     */
    data class Error(val title: String, val message: String) : InsuranceState()
}
