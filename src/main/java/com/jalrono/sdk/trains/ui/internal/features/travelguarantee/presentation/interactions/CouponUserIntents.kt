/*
 * Sealed base for coupon user actions, typed as the platform UserIntent.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.interactions

import com.jalrono.sdk.trains.ui.internal.core.platform.UserIntent

internal sealed class CouponUserIntents : UserIntent
