package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.mapper

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherResult
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.CouponFragment
import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.CouponUiData
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.CouponFragmentLaunchArguments

/**
 * Turns a claimed voucher into the coupon screen's launch arguments: the voucher's heading and
 * icon head the screen, its highlighted text is the coupon code, its time left the timer, its
 * value the offer and its text the policy note. Null when the answer holds no voucher.
 */
internal class UserVoucherResultToCouponLaunchArgumentsMapper(private val buttonText: String?) {

    fun mapTo(result: UserVoucherResult): CouponFragmentLaunchArguments? {
        val voucher = result.voucherData ?: return null
        return CouponFragmentLaunchArguments(
            headerText = voucher.heading.orEmpty(),
            headerIcon = voucher.headingIcon.orEmpty(),
            messageText = voucher.subText.orEmpty(),
            policyText = voucher.text,
            state = CouponFragment.Claimed(
                buttonText = buttonText,
                couponUiData = CouponUiData(
                    productType = result.productType,
                    couponCode = voucher.highlightedText.orEmpty(),
                    information = voucher.subText,
                    timer = voucher.timeLeft.orEmpty(),
                    offerText = voucher.value.orEmpty(),
                    iconUrl = voucher.headingIcon.orEmpty(),
                    isUsable = voucher.isUsable,
                )
            )
        )
    }
}
