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
internal object DynamicOffersLambdas {
    
    /**
     * Reached as DynamicOffersLambdas.Strip.transparentSpacer; the
     * transparent background draws nothing, so the spacer only reserves space.
     */
    object Strip {
        // Full-width transparent spacer, 40dp tall
        val transparentSpacer: @Composable () -> Unit = {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(Color.Transparent)
            )
        }
    }
}
