/*
 * Models the train search listing payload as nested types: an empty outer container, a per-train
 * record and, inside it, an Alternates record describing a substitute journey with its stations,
 * times, fares, status and prediction fields. Alternates nests a nullable nextTrain of its own
 * type, so alternates can form a chain that ends at null. Its `$serializer` object lists every
 * Alternates property by name in constructor order, each with a flag and a JsonNames set. When a
 * property is added, removed or renamed, that list and its count must change with it.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateWrapper
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.c2
import kotlinx.serialization.internal.l0
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.l_2

/**
 * The outer class holds no properties of its own and only groups the nested response types.
 */
@l_2
class TrainListingResponse {


    /**
     * Every field is non-null with no default, so each must be supplied when a TrainResponse is
     * built.
     */
    @l_2
    class TrainResponse(
         val arrivalTime: String,
         val departureTime: String,
         val duration: Int,
         val trainName: String,
         val trainType: String,
    ) {


        /**
         * All 34 properties are private, so other code cannot read them by name, yet the data
         * class still derives equals, hashCode and copy from all of them.
         */
        @l_2
        data class  Alternates (
            private val actualDestination: String? = null,
            private val actualDestinationName: String? = null,
            private val actualDestinationTime: String? = null,
            private val actualSource: String? = null,
            private val actualSourceName: String? = null,
            private val actualSourceTime: String? = null,
            private val alternateBoost: Int,
            private val alternateType: String,
            private val arrivalTime: String,
            private val availabilityDisplayName: String? = null,
            private val boardingDate: DateWrapper,
            private val cacheTime: String? = null,
            private val bradeVikStatus: String,
            private val currentStatus: String,
            private val departureTime: String,
            private val destination: String,
            private val destinationDate: String? = null,
            private val destinationName: String,
            private val duration: String,
            private val durationInMins: Double? = null,
            private val fare: String,
            private val totalFare: Double,
            private val nextTrain: Alternates?,
            private val prediction: String,
            private val predictionDisplayName: String? = null,
            private val predictionPercentage: Int? = null,
            private val quota: String? = null,
            private val source: String,
            private val sourceName: String,
            private val trainName: String? = null,
            private val trainNo: String,
            private val trainType: List<String>? = null,
            private val travelClass: String? = null,
            private val insuranceType: String? = null
        ) {

            // The literal is the fully qualified nested class name, and 34 equals both the number
            // of constructor properties and the number of name entries below.
            object `$serializer` : l0 {

                // Each element is registered with whether it is optional, followed by its accepted JSON names
                override val descriptor: SerialDescriptor =
                    c2("com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse.TrainResponse.Alternates", this, 34).apply{
                        // The flag is true exactly where the constructor parameter defaults to
                        // null: actualDestination has a default and gets true, while
                        // alternateBoost has none and gets false.
                        o("actualDestination", true)
                        // JsonNames from kotlinx.serialization lets a Json instance with
                        // alternative names enabled accept any listed key, so both
                        // "actualDestination" and "ActualDestination" fill this property.
                        v( JsonNames(*arrayOf("actualDestination", "ActualDestination")))
                        o("actualDestinationName", true)
                        v( JsonNames(*arrayOf("actualDestinationName", "ActualDestinationName")))
                        o("actualDestinationTime", true)
                        v( JsonNames(*arrayOf("actualDestinationTime", "ActualDestinationTime")))
                        o("actualSource", true)
                        v( JsonNames(*arrayOf("actualSource", "ActualSource")))
                        o("actualSourceName", true)
                        v( JsonNames(*arrayOf("actualSourceName", "ActualSourceName")))
                        o("actualSourceTime", true)
                        v( JsonNames(*arrayOf("actualSourceTime", "ActualSourceTime")))
                        o("alternateBoost", false)
                        v( JsonNames(*arrayOf("alternateBoost", "AlternateBoost")))
                        o("alternateType", false)
                        v( JsonNames(*arrayOf("alternateType", "AlternateType")))
                        o("arrivalTime", false)
                        v( JsonNames(*arrayOf("arrivalTime", "ArrivalTime")))
                        o("availabilityDisplayName", true)
                        v( JsonNames(*arrayOf("availabilityDisplayName", "AvailabilityDisplayName")))
                        // boardingDate is typed as DateWrapper rather than String, and it is
                        // required.
                        o("boardingDate", false)
                        v( JsonNames(*arrayOf("boardingDate", "BoardingDate")))
                        o("cacheTime", true)
                        // cacheTime lists only the camelCase key, so a PascalCase "CacheTime" key
                        // is not among its accepted names.
                        v( JsonNames(*arrayOf("cacheTime")))
                        o("bradeVikStatus", false)
                        v( JsonNames(*arrayOf("bradeVikStatus", "BradeVikStatus")))
                        o("currentStatus", false)
                        v( JsonNames(*arrayOf("currentStatus", "CurrentStatus")))
                        o("departureTime", false)
                        v( JsonNames(*arrayOf("departureTime", "DepartureTime")))
                        o("destination", false)
                        v( JsonNames(*arrayOf("destination", "Destination")))
                        o("destinationDate", true)
                        v( JsonNames(*arrayOf("destinationDate", "DestinationDate")))
                        o("destinationName", false)
                        v( JsonNames(*arrayOf("destinationName", "DestinationName")))
                        o("duration", false)
                        v( JsonNames(*arrayOf("duration", "Duration")))
                        o("durationInMins", true)
                        // durationInMins is an optional Double kept alongside the required String
                        // duration, and it accepts only the camelCase key.
                        v( JsonNames(*arrayOf("durationInMins")))
                        o("fare", false)
                        v( JsonNames(*arrayOf("fare", "Fare")))
                        // totalFare is a required Double, whereas fare above is a String.
                        o("totalFare", false)
                        v( JsonNames(*arrayOf("totalFare", "TotalFare")))
                        // nextTrain is flagged false even though its type is nullable, because its
                        // constructor parameter has no default, so callers must pass null
                        // explicitly to end the chain.
                        o("nextTrain", false)
                        v( JsonNames(*arrayOf("nextTrain", "NextTrain")))
                        o("prediction", false)
                        v( JsonNames(*arrayOf("prediction", "Prediction")))
                        o("predictionDisplayName", true)
                        // Like cacheTime, predictionDisplayName and quota accept only their
                        // camelCase key.
                        v( JsonNames(*arrayOf("predictionDisplayName")))
                        o("predictionPercentage", true)
                        v( JsonNames(*arrayOf("predictionPercentage", "PredictionPercentage")))
                        o("quota", true)
                        v( JsonNames(*arrayOf("quota")))
                        o("source", false)
                        v( JsonNames(*arrayOf("source", "Source")))
                        o("sourceName", false)
                        v( JsonNames(*arrayOf("sourceName", "SourceName")))
                        o("trainName", true)
                        v( JsonNames(*arrayOf("trainName", "TrainName")))
                        o("trainNo", false)
                        v( JsonNames(*arrayOf("trainNo", "TrainNo")))
                        // Here trainType is an optional list of strings, unlike the single String
                        // trainType in TrainResponse.
                        o("trainType", true)
                        v( JsonNames(*arrayOf("trainType", "TrainType")))
                        o("travelClass", true)
                        v( JsonNames(*arrayOf("travelClass", "TravelClass")))
                        // insuranceType is the last constructor parameter, so a new property needs
                        // an entry after this one and a matching increase of the count passed
                        // above.
                        o("insuranceType", true)
                        v( JsonNames(*arrayOf("insuranceType", "InsuranceType")))
                    }



            }
        }
    }
}
