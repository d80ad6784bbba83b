/*
 * Holds the decoded result of a train search: an error code and optional message, a cache
 * indicator, nearby dates, nearby trains, quota names and the main train list. Each train in
 * either list is a nested TrainResponse that keeps its per-class availability in string-keyed
 * maps. The type is internal and only carries data, so callers read the decoded values directly.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.Serializable
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateType

@Serializable
internal data class TrainListingResponse(
    val errorCode: Int,
    val errorMessage: String?,
    val fromCache: Int,
    @SerialName("nearbyDates")
    val nearbyDatesList: List<DateWrapper>,
    @SerialName("nearbyTrains")
    val nearbyTrainsList: List<TrainResponse>,
    val quotaList: List<String>,
    @SerialName("trainList")
    val trainsList: List<TrainResponse>,
) {
    // Fields defaulting to null may be absent from the payload.
    @Serializable

    data class TrainResponse(
        val allowedQuotas: List<String>? = null,
        val alternates: Map<String, Alternates>,
        val newAlternates: Map<String, NewAlternates>? = null,
        val arrivalTime: String,
        val availabilityCache: Map<String, TrainsClassResponse>,
        val availabilityCacheTatkal: Map<String, TrainsClassResponse>,
        val availabilityCacheForQuota: Map<String, TrainsClassResponse>?,
        val avlClasses: List<String>,
        val avlClassesSorted: List<String>? = null,
        val departureDate: String? = null,
        val departureTime: String,
        val distance: Int,
        val distanceFromDestination: Int,
        val distanceFromSource: Int,
        val duration: Int,
        val fromStnCode: String,
        val fromStnName: String? = null,
        val hasPantry: Boolean,
        val isTejas: Boolean,
        val runningDays: String,
        val toStnCode: String,
        val toStnName: String? = null,
        val trainName: String,
        val trainNumber: String,
        val trainRating: Double? = null,
        val trainType: String,
    ) {
        /**
         * All 34 properties are private, so other code cannot read them by name, yet the data
         * class still derives equals, hashCode and copy from all of them.
         */
        @OptIn(ExperimentalSerializationApi::class)
        @Serializable

        data class  Alternates(
            @JsonNames("ActualDestination") val actualDestination: String? = null,
            @JsonNames("ActualDestinationName") val actualDestinationName: String? = null,
            @JsonNames("ActualDestinationTime") val actualDestinationTime: String? = null,
            @JsonNames("ActualSource") val actualSource: String? = null,
            @JsonNames("ActualSourceName") val actualSourceName: String? = null,
            @JsonNames("ActualSourceTime") val actualSourceTime: String? = null,
            @JsonNames("AlternateBoost") val alternateBoost: Int,
            @JsonNames("AlternateType") val alternateType: String,
            @JsonNames("ArrivalTime") val arrivalTime: String,
            @JsonNames("AvailabilityDisplayName") val availabilityDisplayName: String? = null,
            @JsonNames("BoardingDate") val boardingDate: DateWrapper,
            val cacheTime: String? = null,
            @JsonNames("BradeVikStatus") val bradeVikStatus: String,
            @JsonNames("CurrentStatus") val currentStatus: String,
            @JsonNames("DepartureTime") val departureTime: String,
            @JsonNames("Destination") val destination: String,
            @JsonNames("DestinationDate") val destinationDate: String? = null,
            @JsonNames("DestinationName") val destinationName: String,
            @JsonNames("Duration") val duration: String,
            val durationInMins: Double? = null,
            @JsonNames("Fare") val fare: String,
            @JsonNames("TotalFare") val totalFare: Double,
            @JsonNames("NextTrain") val nextTrain: Alternates?,
            @JsonNames("Prediction") val prediction: String,
            val predictionDisplayName: String? = null,
            @JsonNames("PredictionPercentage") val predictionPercentage: Int? = null,
            val quota: String? = null,
            @JsonNames("Source") val source: String,
            @JsonNames("SourceName") val sourceName: String,
            @JsonNames("TrainName") val trainName: String? = null,
            @JsonNames("TrainNo") val trainNo: String,
            @JsonNames("TrainType") val trainType: List<String>? = null,
            @JsonNames("TravelClass") val travelClass: String? = null,
            @JsonNames("InsuranceType") val insuranceType: String? = null
        ) {

        }

        @Serializable

        data class ClassFare(
            @SerialName("code") val className: String?,
            @SerialName("fareLessThanThreshold") val fareLessThanThreshold: Boolean,
            @SerialName("fareKey") val fareKey: String?,
            @SerialName("freeUpgrade") val freeUpgrade: Boolean,
            @SerialName("availabilityStatusCode") val availabilityStatus: AvailabilityStatusCode,
            @SerialName("availabilityCount") @JsonNames("availabilityStatus") val availabilityCount: AvailabilityCountValue,
            @SerialName("baseFare") val baseFare: Long,
            @SerialName("quotaCode") val quota: String?,
            @SerialName("updatedTime") @Serializable(DateTimeParser::class) val updatedTime: DateWrapper?,
            @SerialName("incentiveVariant") val incentiveApplied: Boolean,
            @SerialName("formattedFare") val formattedFare: FormattedFare,
        ) {
            companion object;

            // The fare as the backend formats it for display.
            @Serializable
            data class FormattedFare(
                val value: String? = null,
                val displayText: String? = null,
            )

            // Reads the "updatedTime" date in the dd-MM-yyyy form DateWrapper parses.
            object DateTimeParser : KSerializer<DateWrapper?> by DateWrapper.Companion.nullable

            /**
             * Result of the custom serializer: NotAvailable when the element reports a status
             * other than AVAILABLE, otherwise a count.
             */
            @Serializable(AvailabilityCountValueSerializer::class)

            sealed class AvailabilityCountValue {
                data object NotAvailable: AvailabilityCountValue()

                data class AvailbilityCountAvailable(val count: Int): AvailabilityCountValue()
            }

            internal class AvailabilityCountValueSerializer: KSerializer<AvailabilityCountValue> {
                /**
                 * The class descriptor declares no elements, because the serializer works on the
                 * raw JSON element rather than on named fields.
                 */
                override val descriptor: SerialDescriptor =

                buildClassSerialDescriptor("TrainListingResponse.TrainResponse.ClassFare.AvailabilityCountValue") {}

                override fun deserialize(decoder: Decoder): AvailabilityCountValue {
                    // Other formats are rejected up front, because the logic below needs the
                    // untyped JsonElement tree.
                    val jsonDecoder = decoder as? JsonDecoder
                        ?: throw UnsupportedOperationException("Only JSON is supported bruh.")
                    // Reads the whole value as one tree, so its keys can be checked in any order.
                    val jsonElement = jsonDecoder.decodeJsonElement()
                    // A JSON number is the count itself. For {"status":"WAITLIST"} the status
                    // entry ends decoding with NotAvailable. A status of "AVAILABLE", a missing
                    // status or any other key only moves on to the next entry.
                    (jsonElement as? JsonObject)?.forEach { (key, value) ->
                        if (key != "status" || value.jsonPrimitive.contentOrNull == "AVAILABLE") {
                            return@forEach
                        }
                        // forEach is inline, so this return leaves deserialize itself, not just
                        // the lambda.
                        return AvailabilityCountValue.NotAvailable
                    }
                    return AvailabilityCountValue.AvailbilityCountAvailable(jsonElement.jsonPrimitive.int)
                }

                override fun serialize(encoder: Encoder, value: AvailabilityCountValue) {
                    // Encoding writes nothing
                }
            }

            /**
             * Availability wire codes. Each constant's SerialName and key hold the same string, so
             * REGRETTED is read from "RGT" and key returns "RGT".
             */
            @Serializable

            enum class AvailabilityStatusCode(val key: String) {
                @SerialName("AVAILABLE") AVAILABLE("AVAILABLE"),

                @SerialName("RAC") RAC("RAC"),

                @SerialName("WAITLIST") WAITLIST("WAITLIST"),

                @SerialName("RGT") REGRETTED("RGT"),

                @SerialName("U") UNKNOWN("U"),

                @SerialName("curntly_unavail") CURRENTLY_UNAVAILABLE("curntly_unavail"),

                @SerialName("invld") INVALID("invld"),

                @SerialName("N_A") NOT_AVAILABLE("N_A"),

                @SerialName("nt_run") _NOT_RUNNING("nt_run"),
            }
        }

        // Recomputed on every access and has no backing field, so it is never serialized. The
        // match is exact and case-sensitive: ["SL","RAC"] gives true, while ["rac"] or ["RAC1"]
        // give false.
        val isRacTrain: Boolean
            get() = avlClasses.contains("RAC")

        // One entry per class, pairing the avlClass key with a Double fareDiff.
        @Serializable

        data class ClassOfTrain(
            val avlClass: String,
            val fareDiff: Double,
        )

        // Shared by numOfDataHits, numOfCardHits and bcCondition. Only cardHits may be absent in
        // value.
        @Serializable

        data class DataHits(
            val dataHits: Int,
            val cardHits: Int?,
        )

        // The MASTER_QUOTA property keeps the upper-case JSON key as its own name, which is why
        // the naming check is suppressed. defaultFare is a required Int, so a fractional or
        // missing value fails decoding.
        @Serializable
        @Suppress("ConstructorParameterNaming")

        data class FareData(
            val defaultAvlClass: String?,
            val defaultFare: Int,
            val defaultAvailabilityDisplayName: String?,
            val defaultPrediction: String?,
            val defaultPredictionDisplayName: String?,
            val defaultTktStatus: String?,
            val MASTER_QUOTA: DefaultQuota,
        )

        // Every field may be null except fare, which must always be a full FareInfo object.
        @Serializable
        @Suppress("ConstructorParameterNaming")

        data class DefaultQuota(
            val avlClass: String?,
            val availability: String?,
            val prediction: String?,
            val fare: FareInfo,
            val predictionDisplayName: String?,
            val availabilityDisplayName: String?,
            val tktStatus: String?,
        )

        // value is kept as a string beside the two integer amounts, and nothing here checks that
        // they agree.
        @Serializable

        data class FareInfo(
            val value: String,
            val actualFare: Int,
            val totalFare: Int,
        )

        // All five fields are required, so a partial object in the JSON fails decoding of the
        // enclosing train.
        @Serializable

        data class AdvanceTicketSale(
            val maxTrainLeftById: Int,
            val maxTrainExceedIssuedTicket: Int,
            val advanceMessage: String,
            val ticketSaleDay: String,
            val displayColor: String,
        )

        // The same shape is used for the selfAltInfo, sameAltInfo and altStationInfo lists.
        @Serializable

        data class AlternateTrainInfo(
            val travelTime: String,
            val trainName: String,
            val trainNumber: String,
            val source: String,
            val fareDiff: Double,
        )

        // This hidih flag is nullable, unlike Route.HidihResponse, where it is a required Boolean.
        // The two are separate types and cannot be passed for one another.
        @Serializable

        data class HidihResponse(
            val hidih: Boolean?,
            val c: String,
            val a: String,
        )

        // A SelfAltInfoV2 groups an ordered list of segments with a single travelTime for the
        // whole combination.
        @Serializable

        data class SelfAltInfoV2(
            val segments: List<NewAlternateSegment>,
            val travelTime: String,
        )

        // Also used directly by SearchData.newAlternateSegments. prediction is the only key in the
        // whole model that may be left out of the JSON, since it defaults to null. fare is a
        // Double here, while FareData amounts are Int.
        @Serializable

        data class NewAlternateSegment(
            val trainNumber: String,
            val source: String,
            val destination: String,
            val travelClass: String,
            val fare: Double,
            val availability: String,
            val availabilityDisplayName: String?,
            val prediction: Int? = null,
            val predictionDisplayName: String?,
            // Accept both TktStatus and tktStatus
            @JsonNames("TktStatus", "tktStatus")
            val tktStatus: String?,
            val waitingTimeForNextTrain: String,
            val journeyDate: String,
            val quota: String,
        )

        /**
         * This property is declared in the body, so Kotlin leaves it out of the generated equals,
         * hashCode, toString and copy; its null initializer lets decoding succeed when the key is
         * missing.
         */
        val goibiboAccessibilityTags: HashMap<String, String>? = null

        /**
         * Both type and subType are kept as raw strings and exposed only through the derived enum
         * getters below.
         */
        @Serializable

        data class NewAlternates(
            val segments: List<NewAlternateSegment>,
            val totalFare: Double,
            val totalDuration: String,
            val numberOfChanges: Int,
            val strategyType: String,
            val type: String,
            val subType: String,
            val altText1: String,
            val altText2: String,
            val altTextExpanded: String? = null,
        ) {
            /**
             * This getter has no backing field, so it is never serialized and calls fromString
             * again on every read.
             */
            val alternateType: NewAlternateType
                get() = NewAlternateType.fromString(type)

            val alternateSubType: NewAlternateSubType
                get() = NewAlternateSubType.fromString(subType)
        }

        /**
         * Every property is private, and most of them are nullable with a null default, so those
         * keys can be absent; predictionPercentage and the other non-null strings are required.
         */
        @Serializable

        data class TrainsClassResponse(
            val availability: String? = null,
            val availabilityDataSource: String,
            val availabilityDisplayName: String,
            val cacheTime: String? = null,
            val bradeVikStatus: String? = null,
            val date: String? = null,
            val destination: String,
            val fare: String,
            val isDynamic: Boolean? = null,
            val prediction: String? = null,
            val predictionDisplayName: String? = null,
            val predictionPercentage: Int,
            val quota: String,
            val source: String,
            val trainNo: String,
            val travelClass: String,
            val insuranceType: String,
            val regretDisplayName: String? = null,
            val swapWithAlternate: Boolean? = null,
            val swapWithAlternateText: String? = null,
        ) {
            companion object
        }

        companion object

        // Optional fields fall back to null when absent from the payload.@Serializable
    }

    /**
     * Represents the search data
     */
    @Serializable

    data class SearchData(
        val source: String,
        val destination: String,
        val trains: List<TrainResponse>?,
        val withoutMatch: List<TrainResponse>?,
        val allDate: List<String>,
        val fareSummary: String?,
        val prefetchSrp: Boolean?,
        val warnings: List<Warning>?,
        val suggestions: List<Suggestion>?,
        val alternativeDates: AlternativeDates,
        val alternateTrains: List<AlternateTrain>?,
        val newAlternateSegments: List<TrainResponse.NewAlternateSegment>?,
        val alternateRoutes: AlternateRoutes?,
    )

    /**
     * Represents a warning
     */
    @Serializable

    data class Warning(
        val code: String,
        val message: String,
    )

    /**
     * Represents a suggestion
     */
    @Serializable

    data class Suggestion(
        val quota: String,
        val displayQuota: String,
        val prediction: String,
        val predictionLabel: String,
    )

    /**
     * Both dates may be null, but SearchData.alternativeDates is non-null, so the object itself
     * must always be present.
     */
    @Serializable

    data class AlternativeDates(
        val nextDay: String?,
        val prevDay: String?,
    )

    /**
     * Times and duration stay as raw strings; nothing here parses or checks their format.
     */
    @Serializable

    data class AlternateTrain(
        val trainNumber: String,
        val trainName: String,
        val arrivalTime: String,
        val departureTime: String,
        val duration: String,
    )

    /**
     * Each of the three lists may be null independently, and nothing here links priority entries
     * to routes or groups.
     */
    @Serializable

    data class AlternateRoutes(
        val routes: List<Route>?,
        val visibilityData: List<VisibilityData>?,
        val priority: List<String>?,
    )

    @Serializable

    data class VisibilityData(
        val group: String?,
        val title: String?,
        val description: String?,
        val items: List<VisibilityItem>?,
    )

    @Serializable

    data class VisibilityItem(
        val key: String?,
        val displayName: String?,
    )

    /**
     * order and items are both required, but no code here keeps their entries in step.
     */
    @Serializable

    data class MultiAvailability(
        val displayMessage: String?,
        val order: List<String>,
        val items: List<MultiAvailabilityItem>,
    )

    /**
     * Each item carries its own fare and quota objects, both required.
     */
    @Serializable

    data class MultiAvailabilityItem(
        val name: String,
        val mode: String,
        val fare: MultiFareDetail,
        val quota: MultiQuotaDetail,
    )

    @Serializable

    data class MultiFareDetail(
        val value: String,
        val actualFare: Int,
    )

    /**
     * Only value is required; all availability and prediction texts may be null.
     */
    @Serializable

    data class MultiQuotaDetail(
        val value: String,
        val availability: String?,
        val availabilityDisplayName: String?,
        val prediction: String?,
        val predictionDisplayName: String?,
        val tktStatus: String?,
    )

    /**
     * Describes a two-leg journey: the leg1 fields cover the first train's stations, quota and
     * alternatives, and the leg2 fields cover the second's. effectiveTravelDuration is a Long,
     * while the other durations in this model are strings.
     */
    @Serializable

    data class Route(
        val allowRoute: Boolean,
        val class50percentFareDiff: Double,
        val distanceText: String,
        val effectiveFare: Double,
        val effectiveTravelDuration: Long,
        val excludeForQuota: Boolean,
        val journeyEndDate: String,
        val journeyStartDate: String,
        val leg1TrainsAlts: List<String>,
        val leg1quota: String,
        val leg1stn1: String,
        val leg1stn1Code: String,
        val leg1stn2: String,
        val leg1stn2Code: String,
        val leg2TrainsAlts: List<String>,
        val leg2quota: String,
        val leg2stn1: String,
        val leg2stn1Code: String,
        val leg2stn2: String,
        val leg2stn2Code: String,
        val source: String,
        val destination: String,
        val hidih: List<HidihResponse>?,
        val lstFlRoute: LstFlRouteData?,
        val lstNlRoute: LstNlRouteData?,
        val trainApiCallLimitForNonCachedFares: Int?,
    ) {
        // This is a separate type from TrainResponse.HidihResponse, and here hidih may not be
        // null.
        @Serializable

        data class HidihResponse(
            val hidih: Boolean,
            val c: String,
            val a: String,
        )

        // Same fields as LstNlRouteData, but a distinct type, so the two are not interchangeable.
        @Serializable

        data class LstFlRouteData(
            val forTrainPosition: String,
            val trainNumber: String,
            val travelTime: String,
            val fare: Int,
        )

        // fare is an Int here, unlike Route.effectiveFare, which is a Double.
        @Serializable

        data class LstNlRouteData(
            val forTrainPosition: String,
            val trainNumber: String,
            val travelTime: String,
            val fare: Int,
        )
    }

    val status: Int? = null

    val error: Boolean? = null

    val trains: List<TrainResponse>? = null

    val retryPNR: String? = null

    val pnrEnabled: Boolean? = null

    val insuranceEnabled: Boolean? = null

    val smsEnabled: Boolean? = null

    val facilityEnabled: Boolean? = null

    val tripId: String? = null

    val startDate: String? = null

    val returnDate: String? = null

    /**
     * An empty companion holds no state and only gives the type a companion receiver.
     */

    companion object

}
