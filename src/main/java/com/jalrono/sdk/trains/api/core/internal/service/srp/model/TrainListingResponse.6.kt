/*
 * Describes the train listing payload as kotlinx.serialization models, nesting per-train data,
 * per-class fares and alternate journeys inside the top-level response. Most fields map to JSON
 * keys through SerialName. JsonNames is an experimental API, which is why the file opts in
 * file-wide, and it lets the availability count also be read from the availabilityStatus key. The
 * availability count uses a hand-written serializer that works only with a JSON decoder and checks
 * a status field before producing a value. Enum constants carry their wire code in key, so callers
 * can get the code without the serializer.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateWrapper
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Top-level response. result and reservationFlag have no defaults, so decoding needs them, while
 * schedulePrediction also accepts a JSON null.
 */
@Serializable
data class TrainListingResponse(
    @SerialName("result") val result: ResultResponse,
    @SerialName("schedulePrediction") val schedulePrediction: TrainSchedulePrediction?,
    @SerialName("reservationFlag") val reservationFlag: Boolean,
) {
    /**
     * Per-train entry. runningStatus may be null, and the JSON key type is exposed as trainType.
     */
    @Serializable
    data class TrainResponse(
        @SerialName("r2r") val r2r: Boolean,
        @SerialName("runningStatus") val runningStatus: TrainRunningStatus?,
        @SerialName("type") val trainType: String,
    ) {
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
            /**
             * Result of the custom serializer: NotAvailable when the element reports a status
             * other than AVAILABLE, otherwise a count.
             */
            @Serializable(AvailabilityCountValueSerializer::class)
            sealed class AvailabilityCountValue {
                data object NotAvailable: AvailabilityCountValue()
                data class AvailbilityCountAvailable(val count: Int): AvailabilityCountValue()
            }

            internal class AvailabilityCountValueSerializer : KSerializer<AvailabilityCountValue> {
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
                    // The element must be a JSON object. For {"status":"WAITLIST"} the status
                    // entry ends decoding with NotAvailable. A status of "AVAILABLE", a missing
                    // status or any other key only moves on to the next entry.
                    jsonElement.jsonObject.forEach { (key, value) ->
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


        /**
         * Alternate journey suggestion. Keys without SerialName use the property name, and
         * travelDate is decoded by DateWrapper's companion serializer. alternate nests another
         * Alternates, so a chain ends where alternate is null.
         */
        @Serializable
        data class Alternates(
            @SerialName("trainName") val trainName: String?,
            @SerialName("trainNum") val trainNumber: String?,
            @SerialName("source") val sourceStationCode: String?,
            @SerialName("destination") val destinationStationCode: String?,
            @SerialName("quota") val quota: String?,
            @SerialName("travelClass") val travelClass: String?,
            @SerialName("duration") val duration: Int,
            @SerialName("schedDep") val scheduledDeparture: String,
            @SerialName("schedArr") val scheduledArrival: String,
            @SerialName("trainBoardingSt") val trainBoardingSt: String?,
            @Serializable(with = DateWrapper.Companion::class) val travelDate: DateWrapper,
            @SerialName("fareKey") val fareKey: String?,
            val departureTime: String,
            val arrivalTime: String,
            val sourceStationName: String,
            val destinationStationName: String,
            @SerialName("fareKeyV2") val fareKeyV2: String?,
            val boardingStationCode: String,
            val boardingStationName: String,
            @SerialName("avlStatusScore") val avlStatusScore: Double?,
            @SerialName("sourceDepartureTime") val sourceDepartureTime: String,
            val fare: Double,
            // Nested alternate of the same shape
            val alternate: Alternates?,
            val availabilityStatus: String,
            val availabilityMessage: String?,
            @SerialName("avlStatusCount") val avlStatusCount: Int?,
            val tag: String?,
            val classCode: String,
            val quotaCode: String,
            val note: String?,
            val type: String,
            @SerialName("variantList") val variantList: List<String>?,
            val title: String?,
            val subtitle: String?,
        )

    }
}
