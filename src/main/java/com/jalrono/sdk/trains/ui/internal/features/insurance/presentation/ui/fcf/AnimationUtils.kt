/*
 * Gives Compose wrappers around AnimatedVisibility that show or hide content with set slide and
 * expand motions. Each takes a visibility flag, an optional modifier and the content lambda. The
 * content is composed only while visible is true or an enter or exit animation is running. The
 * left variant uses a bouncy spring and declares no exit. The right and top variants use matching
 * 300 ms tweens for both enter and exit.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Abstract with only companion members, so callers use AnimationUtils.SlideInFromLeft and the
 * others without an instance.
 */
internal abstract class AnimationUtils {

    companion object {
        @Composable
        fun SlideInFromLeft(
            visible: Boolean,
            modifier: Modifier = Modifier,
            content: @Composable () -> Unit,
        ) {
            // No exit is given, so hiding falls back to AnimatedVisibility's default exit
            // transition.
            AnimatedVisibility(
                visible = visible,
                modifier = modifier,
                enter = slideInHorizontally(
                    animationSpec = spring(
                        stiffness = 200f,
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                    ),
                ) { width -> -width },
            ) {
                content()
            }
        }

        @Composable
        fun SlideInFromRight(
            visible: Boolean,
            modifier: Modifier = Modifier,
            content: @Composable () -> Unit,
        ) {
            // Enter and exit both offset by the full width, so the content slides in from the
            // right edge and leaves the same way.
            AnimatedVisibility(
                visible = visible,
                modifier = modifier,
                enter = slideInHorizontally(
                    animationSpec = tween(300),
                    initialOffsetX = { it },
                ),
                exit = slideOutHorizontally(
                    animationSpec = tween(300),
                    targetOffsetX = { it },
                ),
            ) {
                content()
            }
        }

        @Composable
        fun SlideInFromTop(
            visible: Boolean,
            modifier: Modifier = Modifier,
            content: @Composable () -> Unit,
        ) {
            // With a horizontal offset of 0 the slides add no motion. The visible effect is the
            // height growing down from the top edge and shrinking back toward it, both over 300
            // ms.
            AnimatedVisibility(
                visible = visible,
                modifier = modifier,
                enter = slideInHorizontally(
                    animationSpec = tween(300),
                    initialOffsetX = { 0 },
                ) + expandVertically(
                    animationSpec = tween(300), expandFrom = Alignment.Top,
                ),
                exit = slideOutHorizontally(
                    animationSpec = tween(300),
                    targetOffsetX = { 0 },
                ) + shrinkVertically(
                    animationSpec = tween(300), shrinkTowards = Alignment.Top,
                ),
            ) {
                content()
            }
        }
    }
}
