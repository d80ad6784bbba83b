/*
 * Plays a Lottie animation loaded from a URL over a background drawn by the caller. While the
 * animation loads, when it fails, or when there is no URL, the caller's fallback is drawn instead.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
internal fun LottieAnimationUrlWithBg(
    lottieUrl: String?,
    modifier: Modifier = Modifier,
    iterations: Int = 1,
    fallback: @Composable () -> Unit,
    background: @Composable () -> Unit,
) {
    Box(modifier = modifier) {
        background()
        if (lottieUrl.isNullOrEmpty()) {
            fallback()
        } else {
            val composition = rememberLottieComposition(LottieCompositionSpec.Url(lottieUrl))
            val progress by animateLottieCompositionAsState(
                composition = composition.value,
                iterations = iterations
            )
            if (composition.isSuccess) {
                LottieAnimation(composition = composition.value, progress = { progress })
            } else {
                fallback()
            }
        }
    }
}
