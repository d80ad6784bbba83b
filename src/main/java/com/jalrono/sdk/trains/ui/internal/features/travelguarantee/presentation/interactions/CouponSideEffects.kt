/*
 * Sealed base for coupon one-off effects, typed as the platform SideEffect.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions

import com.jalrono.sdk.trains.ui.internal.core.platform.SideEffect

internal sealed class CouponSideEffects : SideEffect
