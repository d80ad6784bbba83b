/*
 * Parcelable launch arguments for the coupon screen: header text, header icon and message text are
 * required, while policy text and coupon state default to null.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import android.os.Parcelable

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.api.features.travelguarantee.model.CouponFragment

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
internal data class CouponFragmentLaunchArguments(
    val headerText: String,
    val headerIcon: String,
    val messageText: String,
    val policyText: String? = null,
    val state: CouponFragment? = null,
) : Parcelable
