/*
 * Immutable value holding one confetti piece's position, size, colour and rotation angle, plus its
 * linear and angular velocities.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.compose.ui.graphics.Color

internal data class ConfettiParticle(
    val x: Float,
    val y: Float,
    val size: Float,
    val color: Color,
    val rotation: Float,
    val velocityX: Float,
    val velocityY: Float,
    val angularVelocity: Float,
)
