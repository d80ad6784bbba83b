package com.jalrono.sdk.trains.ui.internal.common.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * A light band sweeping across what it is drawn over while showShimmer is true, else transparent.
 * isGradient keeps the band see-through so the background under it stays visible.
 */
@Composable
internal fun shimmerBrush(showShimmer: Boolean = true, isGradient: Boolean = false): Brush {
    if (!showShimmer) {
        return Brush.linearGradient(listOf(Color.Transparent, Color.Transparent))
    }
    val band = if (isGradient) Color.White.copy(alpha = 0.3f) else Color.LightGray.copy(alpha = 0.6f)
    val colors = listOf(Color.Transparent, band, Color.Transparent)
    val translate = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmer"
    )
    return Brush.linearGradient(
        colors = colors,
        start = Offset(translate.value - 300f, 0f),
        end = Offset(translate.value, 0f)
    )
}
