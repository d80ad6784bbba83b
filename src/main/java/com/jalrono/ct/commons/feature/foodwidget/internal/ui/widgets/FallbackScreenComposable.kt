package com.jalrono.ct.commons.feature.foodwidget.internal.ui.widgets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.jalrono.ct.commons.feature.runningstatus.trainstatus.foodorder.CommonRSOrderFoodConfigManager
import com.jalrono.design.sdk.components.imageutils.RemoteImage

// Card content that shows the configured fallback image.
internal val fallbackImageCardContent: @Composable ColumnScope.() -> Unit = {
    RemoteImage(
        modifier = Modifier.fillMaxWidth(),
        url = CommonRSOrderFoodConfigManager.getFallbackImageUrl(),
        aspectRatio = null,
        placeholder = null,
        scaleType = ContentScale.Crop,
    )
}
