package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.ProductType
import kotlinx.parcelize.Parcelize

/** What the coupon card of a claimed travel guarantee coupon shows. */
@Keep
@Parcelize
data class CouponUiData(
    val productType: ProductType,
    val couponCode: String,
    val information: String?,
    val timer: String,
    val offerText: String,
    val iconUrl: String,
    val isUsable: Boolean,
) : Parcelable
