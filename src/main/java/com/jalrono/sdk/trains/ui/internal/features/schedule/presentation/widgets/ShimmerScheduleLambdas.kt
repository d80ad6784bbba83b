/*
 * Each lambda is built once, when the object is first used, so callers reuse the same instance for
 * the shimmer item and the shimmer header.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.widgets

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas for the shimmer schedule list.
 */
object ShimmerScheduleLambdas {

    internal val shimmerItem: @Composable () -> Unit = {
        ShimmerScheduleItem()
    }

    internal val shimmerHeader: @Composable () -> Unit = {
        ShimmerScheduleHeaderLayout()
    }
}
