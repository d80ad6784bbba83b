/*
 * Renders a compact two-row summary of a train. The top row shows the number and name, with a
 * tappable "Schedule" label pushed to the far end. The bottom row joins date, class and quota with
 * bullet separators. All values arrive as ready-made strings, and the only interaction is passed
 * to the caller through onScheduleClick.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.styles.FontStyles
import com.jalrono.design.sdk.components.styles.IxiTypography
import com.jalrono.design.sdk.components.text.composable.Text
import com.jalrono.design.sdk.theme.IxiTheme

/**
 * Stateless, so callers own the click behaviour. The modifier applies only to the outer column, so
 * the padding added here stacks on any padding the caller supplies.
 */
@Composable
internal fun TrainSummaryCard(
    trainNumber: String,
    trainName: String,
    date: String,
    travelClass: String,
    quota: String,
    onScheduleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 4 dp vertical padding plus the 4 dp spacer between the rows adds 12 dp of spacing in
    // total around the text.
    Column(
        modifier = modifier
            .padding(vertical = 4.dp),
    ) {
        // SpaceBetween pushes the title to the start and "Schedule" to the end, and "Schedule"
        // overrides the Top alignment to centre itself vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The number and name are joined by one space, for example "12345 Poorva Express", and
            // maxLines keeps a long name on a single line.
            Text(
                text = "$trainNumber $trainName",
                style = IxiTypography.lR600,
                color = colorResource(IxiTheme.colors.textPrimary),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            // Only this label is clickable, and tapping it calls the caller's lambda with no
            // arguments.
            Text(
                text = "Schedule",
                style = FontStyles.captionSemiBold,
                color = colorResource(IxiTheme.colors.textSecondary),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable { onScheduleClick() },
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The five texts produce, for example, "Wed, 18 May • 3A • General". An empty value still
        // leaves both of its separators in place.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = date,
                style = FontStyles.captionRegular,
                color = colorResource(IxiTheme.colors.textSecondary),
            )
            Text(
                text = " • ",
                style = FontStyles.captionRegular,
                color = colorResource(IxiTheme.colors.textSecondary),
            )
            Text(
                text = travelClass,
                style = FontStyles.captionRegular,
                color = colorResource(IxiTheme.colors.textSecondary),
            )
            Text(
                text = " • ",
                style = FontStyles.captionRegular,
                color = colorResource(IxiTheme.colors.textSecondary),
            )
            Text(
                text = quota,
                style = FontStyles.captionRegular,
                color = colorResource(IxiTheme.colors.textSecondary),
            )
        }
    }
}

/**
 * Used only for previews, and showBackground paints a backdrop so the text colours stay visible.
 */
@Preview(showBackground = true)
@Composable
fun TrainSummaryCardPreview() {
    TrainSummaryCard(
        trainNumber = "12345",
        trainName = "Poorva Express",
        date = "Wed, 18 May",
        travelClass = "3A",
        quota = "General",
        onScheduleClick = {},
    )
}
