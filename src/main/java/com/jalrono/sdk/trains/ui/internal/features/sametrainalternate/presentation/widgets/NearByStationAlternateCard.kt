/*
 * Renders a same-train alternate as a bordered card, and maps SameTrainAlternateUiData to the
 * model that card reads. The mapper copies the train, date, class, quota and duration, plus the
 * source station's departure time and the destination station's arrival time. The card shows the
 * caller's title, then the train summary through TrainSummaryCard, then a row with the two
 * stations and the duration between them. StationColumn reads only the code and the time of each
 * station.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.widgets

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jalrono.design.sdk.components.styles.FontStyles
import com.jalrono.design.sdk.components.styles.IxiTypography
import com.jalrono.design.sdk.components.text.composable.Text
import com.jalrono.design.sdk.theme.IxiTheme
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData

/**
 * One same-train alternate: the train summary (with its schedule link), then the station the
 * ticket is booked from and the one it is booked up to, with the journey time between them.
 */
@Composable
internal fun NearByStationAlternateCard(
    model: NearByStationAlternateUiModel,
    title: String,
    modifier: Modifier = Modifier,
    onScheduleClick: () -> Unit,
) {
    // The padding before the border is the space outside it, 4 dp above and below each card. The
    // 12 dp padding after the border is inside it, around the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .border(1.dp, colorResource(IxiTheme.colors.divider), RoundedCornerShape(8.dp))
            .padding(12.dp),
    ) {
        // The title is a parameter rather than part of the model. It sits above the summary in the
        // primary CTA colour.
        Text(text = title, style = FontStyles.captionSemiBold, color = colorResource(IxiTheme.colors.ctaPrimary))
        // The schedule click is passed straight through, and this card adds no click handling of
        // its own.
        TrainSummaryCard(
            trainNumber = model.trainSummary.trainNumber,
            trainName = model.trainSummary.trainName,
            date = model.trainSummary.date,
            travelClass = model.trainSummary.travelClass,
            quota = model.trainSummary.quota,
            onScheduleClick = onScheduleClick,
        )
        // SpaceBetween puts the from-station at the left edge and the to-station at the right
        // edge, with equal gaps on either side of the duration.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            StationColumn("Book from", model.bookFrom)
            Text(text = model.travelDuration, style = FontStyles.captionRegular, color = colorResource(IxiTheme.colors.textSecondary))
            StationColumn("Book upto", model.bookUpto)
        }
    }
}

/**
 * Each station is shown as three stacked lines: the label, the code in the larger lR600 style, and
 * the time. The time is the departure for the from-station and the arrival for the to-station, as
 * the mapper sets them.
 */
@Composable
private fun StationColumn(label: String, station: StationBookingInfo) {
    Column {
        Text(text = label, style = FontStyles.captionRegular, color = colorResource(IxiTheme.colors.textSecondary))
        Text(text = station.stationCode, style = IxiTypography.lR600, color = colorResource(IxiTheme.colors.textPrimary))
        Text(text = station.time, style = FontStyles.captionRegular, color = colorResource(IxiTheme.colors.textSecondary))
    }
}

/** The card model of an alternate: the ticket's stations, the train and the journey's date, class and quota. */
internal fun SameTrainAlternateUiData.toNearByStationAlternateUiModel(): NearByStationAlternateUiModel =
    NearByStationAlternateUiModel(
        trainSummary = TrainSummary(
            trainNumber = alternates.trainNo,
            trainName = alternates.trainName,
            date = alternates.journeyDate,
            travelClass = alternates.travelClass,
            quota = alternates.quota,
        ),
        travelDuration = alternates.durationFormatted,
        bookFrom = StationBookingInfo(
            stationCode = alternates.sourceStation.stnCode,
            time = alternates.sourceStation.deptTime,
            distance = "",
        ),
        bookUpto = StationBookingInfo(
            stationCode = alternates.destinationStation.stnCode,
            time = alternates.destinationStation.arrivalTime,
            distance = "",
        ),
    )
