/*
 * Draws the static placeholders the schedule list shows while loading: plain rounded boxes in
 * theme background colours. The header box is 56 dp high on the secondary background. Each row box
 * is 40 dp high on the tertiary background, with the same 16 dp and 8 dp padding as the real
 * schedule rows.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.theme.IxiTheme

/** Grey placeholder of one schedule row while the schedule loads. */
@Composable
internal fun ShimmerScheduleItem() {
    // The padding comes before the background, so the colour fills only the inner area and the
    // surrounding gaps stay clear.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .height(40.dp)
            .background(colorResource(IxiTheme.colors.bgTertiary), RoundedCornerShape(4.dp)),
    )
}

/** Grey placeholder of the schedule's header while the schedule loads. */
@Composable
internal fun ShimmerScheduleHeaderLayout() {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .height(56.dp)
            .background(colorResource(IxiTheme.colors.bgSecondary), RoundedCornerShape(4.dp)),
    )
}
