/*
 * Converts the list-based same-train alternates response into SameTrainAlternateResultNew. mapTo
 * maps every alternate in order, and each alternate maps its segments. Each segment maps its four
 * stations and, when present, its availability payload through the AvlFareResponseMapper held by
 * this instance. All other fields are copied unchanged, and an empty alternates or segments list
 * yields an empty list.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResultNew
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponseNew
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class SameTrainAlternateResponseMapperV2 :
    Mapper<SameTrainAlternateResponseNew, SameTrainAlternateResultNew> {

    private val avlFareResponseMapper = AvlFareResponseMapper()

    /**
     * The mapped list is passed positionally as the only constructor argument. Order and
     * duplicates are kept, since map produces exactly one entry per input alternate.
     */
    override fun mapTo(dataModel: SameTrainAlternateResponseNew): SameTrainAlternateResultNew {
        return SameTrainAlternateResultNew(
            dataModel.alternates.map { it.mapAlternateNew() }
        )
    }

    /**
     * Only segments are transformed. Type, fares, header, tab title, disclaimer and the three alt
     * texts pass through as received.
     */
    private fun SameTrainAlternateResponseNew.AlternateNew.mapAlternateNew(): SameTrainAlternateResultNew.AlternateNew {
        return SameTrainAlternateResultNew.AlternateNew(
            type = this.type,
            subType = this.subType,
            totalFare = this.totalFare,
            journeyChangeType = this.alternateType,
            header = this.header,
            tabTitle = this.tabTitle,
            disclaimer = this.disclaimer,
            segments = this.segments.map { it.mapSegment() },
            altText1 = this.altText1,
            altText2 = this.altText2,
            altTextExpanded = this.altTextExpanded
        )
    }

    /**
     * The source, destination, boarding and de-boarding stations are each mapped separately
     * through mapStation. avlFareResponse is optional and stays null when absent.
     */
    private fun SameTrainAlternateResponseNew.Segment.mapSegment(): SameTrainAlternateResultNew.Segment {
        return SameTrainAlternateResultNew.Segment(
            trainNo = this.trainNo,
            trainName = this.trainName,
            sourceStation = this.sourceStation.mapStation(),
            destinationStation = this.destinationStation.mapStation(),
            boardingStation = this.boardingStation.mapStation(),
            deBoardingStation = this.deBoardingStation.mapStation(),
            duration = this.duration,
            currentStatus = this.currentStatus,
            prediction = this.prediction,
            tktStatus = this.tktStatus,
            travelClass = this.travelClass,
            availabilityDisplayName = this.availabilityDisplayName,
            predictionDisplayName = this.predictionDisplayName,
            fare = this.fare,
            insuranceType = this.insuranceType,
            quota = this.quota,
            predictionPercent = this.predictionPercent,
            avlfare = this.avlFareResponse?.let { avlFareResponseMapper.mapTo(it) },
            isOverLappingAlternate = this.isOverLappingAlternate
        )
    }

    /**
     * Plain field copy of code, name, arrival and departure times, label and footer text.
     */
    private fun SameTrainAlternateResponseNew.Station.mapStation(): SameTrainAlternateResultNew.Station {
        return SameTrainAlternateResultNew.Station(
            stnCode = this.stnCode,
            stnName = this.stnName,
            arrivalTime = this.arrivalDateTime,
            deptTime = this.deptDateTime,
            label = this.label,
            footerText = this.footerText
        )
    }
}
