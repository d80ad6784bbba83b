/*
 * The coupon screen is either loading or showing a UI model together with its launch arguments.
 * Because the class is sealed, code that reads the state can match both cases exhaustively.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions

import com.jalrono.sdk.trains.ui.internal.core.platform.State
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.CouponFragmentLaunchArguments
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.CouponUiModel

internal sealed class CouponFragmentState : State {
    data object Loading : CouponFragmentState()

    data class Success(
        val uiModel: CouponUiModel,
        val launchArgs: CouponFragmentLaunchArguments,
    ) : CouponFragmentState()
}
