/*
 * Draws a confetti burst in Compose. Each time visibility turns on, a fresh batch of randomly
 * placed, coloured and spinning rectangles is generated. A 0-to-1 progress value then moves each
 * one along a straight path plus a quadratic gravity term. ConfettiAnimation owns the particle
 * list and the progress state, generateConfettiParticles fills the list, and drawConfettiParticle
 * turns one particle and the progress into a rotated rectangle. A separate alpha fades the whole
 * layer and also decides whether the canvas is composed at all, while ConfettiOverlay pins a 200
 * dp instance to the top centre of its parent.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

import kotlin.random.Random

import kotlinx.coroutines.delay

@Composable
internal fun ConfettiAnimation(
    visible: Boolean,
    modifier: Modifier = Modifier,
    colors: List<Color> = listOf(
        Color(0xFFE91E63), // Pink
        Color(0xFF2196F3), // Blue
        Color(0xFF4CAF50), // Green
        Color(0xFFFF9800), // Orange
        Color(0xFF9C27B0), // Purple
        Color(0xFFFFEB3B), // Yellow
        Color(0xFF00BCD4), // Cyan
        Color(0xFFFF5722)  // Deep orange
    ),
    particleCount: Int = 50,
    duration: Long = 3000L,
    fadeIn: Boolean = true,
) {
    // Kept across recompositions and replaced only when visible becomes true, so the same
    // particles stay in place while progress changes.
    var particles by remember { mutableStateOf(emptyList<ConfettiParticle>()) }
    var animationProgress by remember { mutableStateOf(0f) }

    // With fadeIn the layer eases over 500 ms; without it alpha jumps straight between 0 and 1.
    val alpha = if (fadeIn) {
        animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = tween(500),
            label = "fadeIn"
        ).value
    } else {
        if (visible) 1f else 0f
    }

    // Trigger confetti animation
    val confettiAnimation by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(duration.toInt()),
        label = "confetti"
    )

    // Generate particles when visible changes
    LaunchedEffect(visible) {
        // Only the switch to true regenerates particles, so while hiding, the existing ones are
        // drawn sliding back as progress animates toward 0 and alpha fades out.
        if (visible) {
            animationProgress = 0f
            particles = generateConfettiParticles(particleCount, colors)
            delay(duration)
        }
    }

    // Update animation progress
    LaunchedEffect(confettiAnimation) {
        // This effect is keyed on the animated value, so it restarts on every frame and copies
        // each new value into the state the canvas reads.
        animationProgress = confettiAnimation
    }

    // Once alpha reaches 0 the canvas leaves composition entirely, so nothing is drawn.
    if (alpha > 0f) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            androidx.compose.foundation.Canvas(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                particles.forEach { particle ->
                    drawConfettiParticle(
                        particle = particle,
                        progress = animationProgress,
                        alpha = alpha
                    )
                }
            }
        }
    }
}

/**
 * Generates a list of confetti particles with random properties.
 */
private fun generateConfettiParticles(
    count: Int,
    colors: List<Color>
): List<ConfettiParticle> {
    // Coordinates are canvas pixels from its top-left corner; for example, a draw of 0.5
    // everywhere gives x 0, y 0, size 12 and velocityY -250.
    return List(count) {
        ConfettiParticle(
            x = Random.nextFloat() * 400f - 200f, // Random x position (-200 to 200)
            y = Random.nextFloat() * 200f - 100f, // Random y position (-100 to 100)
            size = Random.nextFloat() * 16f + 4f, // Random size (4 to 20)
            color = colors.random(),
            rotation = Random.nextFloat() * 360f, // Initial rotation
            velocityX = Random.nextFloat() * 200f - 100f, // Random horizontal velocity
            velocityY = Random.nextFloat() * -300f - 100f, // Upward velocity with some randomness
            angularVelocity = Random.nextFloat() * 720f - 360f, // Random rotation speed
        )
    }
}

/**
 * Draws a confetti particle on the canvas with physics-based movement.
 */
private fun androidx.compose.ui.graphics.drawscope.DrawScope.drawConfettiParticle(
    particle: ConfettiParticle,
    progress: Float,
    alpha: Float,
) {
    // Calculate current position with physics
    val currentX = particle.x + (particle.velocityX * progress)
    // Canvas y grows downward, so negative velocity rises and the squared term pulls back down:
    // with y 0 and velocityY -250, progress 0.5 gives -125 + 62.5 = -62.5, and progress 1 returns
    // to 0.
    val currentY = particle.y + (particle.velocityY * progress) + (250f * progress * progress) // Gravity
    val currentRotation = particle.rotation + (particle.angularVelocity * progress)

    // Every particle turns around its own centre, so spin tumbles it in place.
    val centerOfRotation = Offset(currentX + particle.size / 2f, currentY + particle.size * 0.15f)
    rotate(degrees = currentRotation, pivot = centerOfRotation) {
        // Draw confetti shape (rectangle)
        drawRect(
            color = particle.color.copy(alpha = alpha),
            topLeft = Offset(currentX, currentY),
            size = Size(particle.size, particle.size * 0.3f), // Make it rectangular
        )
    }
}

/**
 * Confetti overlay component that can be easily applied over other content.
 */
@Composable
internal fun ConfettiOverlay(
    visible: Boolean,
    modifier: Modifier = Modifier,
    colors: List<Color> = listOf(
        Color(0xFFE91E63), Color(0xFF2196F3), Color(0xFF4CAF50), Color(0xFFFF9800),
        Color(0xFF9C27B0), Color(0xFFFFEB3B), Color(0xFF00BCD4), Color(0xFFFF5722)
    ),
    particleCount: Int = 30,
    duration: Long = 2000L,
) {
    // The caller's modifier places the outer box, while the animation inside is fixed at 200 dp
    // and keeps its default fade-in.
    Box(modifier = modifier) {
        ConfettiAnimation(
            visible = visible,
            colors = colors,
            particleCount = particleCount,
            duration = duration,
            modifier = Modifier
                .size(200.dp)
                .align(Alignment.TopCenter)
        )
    }
}
