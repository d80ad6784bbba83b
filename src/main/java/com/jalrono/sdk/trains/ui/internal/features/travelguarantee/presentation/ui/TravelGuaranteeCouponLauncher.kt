package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.fragment.app.FragmentManager
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.TravelGuaranteeService
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.ProductType
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherRequest
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.mapper.UserVoucherResultToCouponLaunchArgumentsMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Claims the travel guarantee coupon of a trip (travelGuaranteeClaimVoucher) and, once the server
 * gives it, shows the claimed coupon (TrainsCouponFragment) in the container. A refusal (an error
 * answer, or one without a voucher) goes to onRefused with the server's message.
 */
internal object TravelGuaranteeCouponLauncher {

    fun claimAndShow(
        service: TravelGuaranteeService,
        scope: CoroutineScope,
        fragmentManager: FragmentManager,
        containerId: Int,
        tripId: String,
        buttonText: String?,
        callbacks: TrainsCouponFragment.CouponCallbacks,
        onRefused: (String?) -> Unit,
    ) {
        scope.launch {
            val response = service.travelGuaranteeClaimVoucher(UserVoucherRequest(tripId, ProductType.TRAIN.stringValue))
            val arguments = if (response.success) {
                UserVoucherResultToCouponLaunchArgumentsMapper(buttonText).mapTo(response.asResult().data)
            } else {
                null
            }
            if (arguments == null) {
                // The server's error carries its reason in errorMessage.
                onRefused(if (response.success) null else (response.asError().cause as? ApiResponse.Error)?.errorMessage)
                return@launch
            }
            val fragment = TrainsCouponFragment.newInstance(arguments)
            fragment.setCallback(callbacks)
            fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
        }
    }
}
