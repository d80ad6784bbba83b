/*
 * Turns the coupon screen's launch bundle into screen state. The state starts as Loading.
 * processFragmentBundleArguments reads the parcelled launch arguments and, for a claimed coupon,
 * reduces the state to Success. Success carries a CouponUiModel and the original arguments.
 * handleEvent ignores every intent, so the state only changes through the bundle path.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.viewmodel

import android.os.Build
import android.os.Bundle
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.CouponFragment
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService
import com.jalrono.sdk.trains.ui.internal.core.presentation.viewmodel.TrainSdkBaseViewModel
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions.CouponFragmentState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions.CouponSideEffects
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions.CouponState
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions.CouponUserIntents
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.CouponFragmentLaunchArguments
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.CouponUiModel
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TrainsCouponFragment
import javax.inject.Inject

internal class TrainsCouponFragmentViewModel @Inject constructor(
    private val contextService: ContextService
) : TrainSdkBaseViewModel<CouponFragmentState, CouponSideEffects, CouponUserIntents>() {
    override fun getDefaultState(): CouponFragmentState = CouponFragmentState.Loading

    /**
     * This runs as an orbit intent, so the reading and the reduce both happen inside the
     * container. Each call re-reads the bundle and reduces again.
     */
    fun processFragmentBundleArguments(bundle: Bundle) = intent {
        // On API 33 and up, the typed getParcelable overload is used. Older levels cast the
        // untyped result with as?, which gives null when the value is of another type. A missing
        // or mistyped value reaches the !! and throws a NullPointerException.
        val arguments = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(
                TrainsCouponFragment.LAUNCH_ARGS, CouponFragmentLaunchArguments::class.java
            )
        } else {
            bundle.getParcelable<android.os.Parcelable>(TrainsCouponFragment.LAUNCH_ARGS) as? CouponFragmentLaunchArguments
        }!!
        with(arguments) {
            // For Claimed, the header and policy text come from the arguments, while the button
            // text and coupon data come from the state.
            when (state) {
                is CouponFragment.Claimed -> {
                    val couponUiModel = CouponUiModel(
                        mode = CouponState.CLAIMED,
                        headerText = headerText,
                        information = policyText,
                        buttonText = state.buttonText,
                        couponUiData = state.couponUiData
                    )
                    // Success keeps the full arguments next to the UI model, so later readers
                    // still have the launch data.
                    reduce { CouponFragmentState.Success(couponUiModel, arguments) }
                }
                // Other states draw nothing yet: the screen stays Loading.
                else -> Unit
            }
        }
    }

    /**
     * No intent changes state or emits a side effect.
     */
    override fun handleEvent(userIntent: CouponUserIntents) {
    }
}
