/*
 * Keeps a composable lambda as a property of a nested object, so the same instance is created once
 * and reused by every caller.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambda instances used by the dynamic offers strip
 */
internal object ComposableSingletons {
    
    /**
     * Reached as ComposableSingletons.DynamicOffersStripComposable.spacerComposable; the
     * transparent background draws nothing, so the spacer only reserves space.
     */
    object DynamicOffersStripComposable {
        // Full-width transparent spacer, 40dp tall
        val spacerComposable: @Composable () -> Unit = {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(Color.Transparent)
            )
        }
    }
}
