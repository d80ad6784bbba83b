package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** What the travel guarantee coupon screen is opened for. */
@Keep
sealed class CouponFragment : Parcelable {
    /** A coupon already claimed: its card, and the text of the button under it. */
    @Parcelize
    data class Claimed(
        val buttonText: String?,
        val couponUiData: CouponUiData,
    ) : CouponFragment()
}
