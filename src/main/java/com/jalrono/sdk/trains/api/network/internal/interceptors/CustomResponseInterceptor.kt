/*
 * Rewrites successful HTTP responses from several backend styles into one ApiResponse envelope
 * before the Ktor client hands them to callers. The plugin hooks the response pipeline's Receive
 * phase and acts only when the status is 200 and the request carried an ApiEndpointType header.
 * That header picks one of three converters. Each converter reads the whole body as text, parses
 * it into a JsonObject, reshapes it into an object holding a data or error key, and decodes that
 * with a serializer chosen from the request's encoded path. A null from a converter lets the
 * untouched response continue down the pipeline.
 */
package com.jalrono.sdk.trains.api.network.internal.interceptors

import com.jalrono.sdk.trains.api.core.internal.CoreSdkUtils
import com.jalrono.sdk.trains.api.core.internal.adapters.ktorfit.partners.bradevik.SuccessErrorCodes
import com.jalrono.sdk.trains.api.core.internal.service.location.models.PinCodeLocationResponse
import com.jalrono.sdk.trains.api.core.internal.service.location.models.StateListResponse
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.MultiTrainResponse
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponse
import com.jalrono.sdk.trains.api.core.internal.service.schedule.models.ScheduleResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.AvailabilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.model.WaitListTrendResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.http.HttpStatusCode
import io.ktor.util.AttributeKey
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Holds no state; the private constructor leaves prepare as the only way to create an instance.
 */
internal class CustomResponseInterceptor private constructor() {
    /**
     * The companion is the plugin factory that Ktor calls when a client installs this plugin, and
     * it also holds all conversion logic.
     */
    companion object Feature : HttpClientPlugin<Config, CustomResponseInterceptor> {

        /**
         * Ktor stores the installed instance in the client's attributes under this key, so the
         * name must not clash with other installed plugins.
         */
        override val key = AttributeKey<CustomResponseInterceptor>("CustomResponseInterceptor")

        /**
         * The configuration block is never invoked, since Config has nothing to set.
         */
        override fun prepare(block: Config.() -> Unit): CustomResponseInterceptor = CustomResponseInterceptor()

        /**
         * The feature instance goes unused here; install only registers the interceptor, which
         * calls the companion's converters.
         */
        override fun install(feature: CustomResponseInterceptor, scope: HttpClient) {
            // The body is cast to ByteReadChannel below, so this interceptor relies on running
            // while the subject still holds the raw network channel: in the Receive phase, before
            // content negotiation decodes the body in the Transform phase.
            scope.responsePipeline.intercept(HttpResponsePipeline.Receive) { (info, body) ->

                // Only successful responses carrying the endpoint type header are converted
                if (context.response.status.value != HttpStatusCode.OK.value || !context.request.headers.contains("ApiEndpointType")) {
                    // The status is compared to exactly 200, so a 201, 204 or 404 passes through
                    // unchanged, as does any request sent without the header.
                    proceedWith(subject)
                    // Returning right after proceedWith keeps the conversion code below from
                    // running on the same subject.
                    return@intercept
                }

                // Retrieve the API endpoint type from the headers
                val apiEndpointType = context.request.headers["ApiEndpointType"]!!

                // Convert the response based on the API endpoint type
                val responseConversion = convertResponse(
                    apiEndpointType,
                    body as ByteReadChannel,
                    context.request.url.encodedPath
                )

                // Proceed with the new response if conversion is successful, otherwise use the original response
                responseConversion?.let {
                    // The original type info is kept, so the converted ApiResponse is delivered as
                    // the body for whatever type the caller requested, and that requested type has
                    // to match what the path decodes into.
                    proceedWith(HttpResponseContainer(info, it))
                } ?: run {
                    // Reached when the header value is unknown or the V3 converter does not
                    // recognise the path.
                    proceedWith(subject)
                }
            }
        }

        /**
         * Converts the response body based on the API endpoint type.
         *
         * @param apiType The API endpoint type.
         * @param body The response body as a ByteReadChannel.
         * @param path The request path.
         * @return The converted response object or `null` if no conversion is performed.
         */
        suspend fun convertResponse(
            apiType: String, body: ByteReadChannel, path: String
        ): Any? {
            // The header value is matched exactly and case-sensitively, so for example "legacy"
            // falls to the else branch and the response is left unconverted.
            return when (apiType) {
                "Legacy" -> {
                    // Legacy responses are matched to serializers by path prefix, unlike the V2
                    // converter, which needs exact paths.
                    convertLegacyResponseToStandard(
                        body = body, path = path
                    )
                }

                "ConfirmTktV2" -> {
                    // Convert the response for BradeVikV2 endpoint type
                    convertBradeVikV2ToStandard(
                        body = body, path = path
                    )
                }

                "ConfirmTktV3" -> {
                    // Convert the response for BradeVikV3 endpoint type
                    convertBradeVikV3ToStandard(
                        body = body, path = path
                    )
                }

                else -> {
                    // Returning null here means no body bytes have been read yet.
                    null
                }
            }
        }

        /**
         * Converts the response body for BradeVikV2 endpoint type.
         *
         * @param body The response body as a ByteReadChannel.
         * @param path The request path.
         * @return The converted response object.
         */
        suspend fun convertBradeVikV2ToStandard(body: ByteReadChannel, path: String): Any? {
            // Lenient parsing accepts unquoted keys and strings, ignoreUnknownKeys drops backend
            // fields the models lack, and explicitNulls false lets absent nullable properties
            // decode as null; each call builds its own instance.
            val jsonSerializer = Json {
                ignoreUnknownKeys = true
                isLenient = true
                explicitNulls = false
            }
            // readRemaining drains the entire body into memory, and the root must be a JSON
            // object, otherwise jsonObject throws and the exception leaves the pipeline.
            val payloadObject = jsonSerializer.parseToJsonElement(body.readRemaining().readText()).jsonObject

            // Define success error codes
            val successErrorCodes = listOf(SuccessErrorCodes.NEARBY_TRAINS)

            // Build the standard response object
            val jsonData = buildJsonObject {
                // Check if the response holds a JSON object under the "data" key
                if (payloadObject["data"] is JsonObject) {
                    // The value under data must itself be an object, since a JSON null or array
                    // makes jsonObject throw. Branch order matters: a JSON null errorMessage and
                    // the string "null" both have content "null", so
                    // {"data":{"errorMessage":null,"trains":[]}} is kept as data before any error
                    // branch is tried.
                    payloadObject["data"]?.jsonObject?.let { data ->
                        // Check if the data contains "errorMessage" whose content is "null"
                        if (data.containsKey("errorMessage") && data["errorMessage"]?.jsonPrimitive?.content == "null") {
                            // Builds a JSON object containing key: data and value: the data json object
                            put("data", data)
                        } else if (
                            data.containsKey("errorCode") && successErrorCodes.map { it.code }
                                .contains(data["errorCode"]?.jsonPrimitive?.intOrNull)
                        ) {
                            // The error code is one of the success codes, so the data is kept
                            put("data", data)
                        } else if (data.containsKey("errorMessage") && data["errorMessage"] != null) {
                            // Extract error details from the data
                            val errorMessage =
                                data["errorMessage"]?.jsonPrimitive?.contentOrNull ?: ""
                            // A missing or non-integer errorCode becomes 0. With 3 not a success code,
                            // {"data":{"errorMessage":"No trains","errorCode":3}} becomes
                            // {"error":{"message":"No trains","code":3}}.
                            val errorCode = data["errorCode"]?.jsonPrimitive?.intOrNull ?: 0
                            // The error object always carries message and code, so decoding never
                            // sees an error without both.
                            val errorMetaDataObject = buildJsonObject {
                                put("message", errorMessage)
                                put("code", errorCode)
                                // errorMetaData is copied only when it is an object; a string or
                                // array under that key is dropped silently.
                                if (data.containsKey("errorMetaData") && data["errorMetaData"] != null && data["errorMetaData"] is JsonObject) {
                                    (data["errorMetaData"] as? JsonObject)?.let {
                                        put(
                                            "errorMetaData", it
                                        )
                                    }
                                }
                            }

                            // Builds a JSON object containing key: error and value: error json object in data
                            put("error", errorMetaDataObject)
                        } else {
                            // Builds object containing key: error and value: parse error object
                            put(
                                "error", CoreSdkUtils.makeErrorObjectForParseErrorEncountered()
                            )
                        }
                    }
                } else if (payloadObject.containsKey("error")) {
                    // An error object with both code and message is copied as is. Otherwise
                    // a parse error object is put in its place.
                    payloadObject["error"]?.jsonObject?.let { error ->
                        // Check if the error object contains the required keys
                        if (error.containsKey("code") && error.containsKey("message")) {
                            // Build a JSON object representing the error
                            put("error", error)
                        } else {
                            put(
                                "error", CoreSdkUtils.makeErrorObjectForParseErrorEncountered()
                            )
                        }
                    }
                } else {
                    // Build a JSON object representing a parse error
                    put(
                        "error", CoreSdkUtils.makeErrorObjectForParseErrorEncountered()
                    )
                }
            }

            // Deserialize the data according to the request path
            return when (path) {
                "/api/v1/trains/search" -> {
                    // Paths are compared for exact equality on the encoded path, which excludes
                    // the query string, so a variant such as a trailing slash falls to the else
                    // branch.
                    jsonSerializer
                        .decodeFromJsonElement<ApiResponse<TrainListingResponse>>(jsonData)
                }

                "/api/v1/availability/fetchAvailability" -> {
                    // Availability responses decode into the typed model, so fields missing from
                    // AvailabilityResponse are dropped by ignoreUnknownKeys.
                    jsonSerializer
                        .decodeFromJsonElement<ApiResponse<AvailabilityResponse>>(jsonData)
                }

                "/api/v1/prebooking/prebook-availability" -> {
                    // Decodes exactly like the else branch, leaving the data as an untyped
                    // JsonObject.
                    jsonSerializer
                        .decodeFromJsonElement<ApiResponse<JsonObject>>(jsonData)
                }

                else -> {
                    // If the path is not recognized, deserialize as a generic response object
                    jsonSerializer
                        .decodeFromJsonElement<ApiResponse<JsonObject>>(jsonData)
                }
            }
        }

        // Function to convert the response for BradeVikV3 endpoint type
        suspend fun convertBradeVikV3ToStandard(
            body: ByteReadChannel, path: String
        ): Any? {
            // Uses the same parser settings as the V2 converter, built fresh on every call.
            val jsonSerializer = Json {
                ignoreUnknownKeys = true
                isLenient = true
                explicitNulls = false
            }
            // Only one path has a V3 serializer; other paths return before the body is read.
            if (path != "/api/multimodal/gettrainsstationcode") return null
            // As in the other converters, the root must be an object or jsonObject throws.
            val payloadObject = jsonSerializer.parseToJsonElement(body.readRemaining().readText()).jsonObject

            // Writes the parsed payload to standard output on every call.
            print(payloadObject)

            // Build the standard response object
            val jsonData = buildJsonObject {
                // Check if the response object contains the "mode" key
                if (payloadObject.containsKey("mode")) {
                    // Extract the mode value from the payload object
                    val mode = payloadObject["mode"]?.jsonPrimitive?.content

                    // If the mode is "train" and the "indirect" key is present and it is a non empty JSON array,
                    // (note if indirect is empty that means no alternate available)
                    // Add the entire payload object as data
                    if (mode == "train" && payloadObject.containsKey("indirect") && payloadObject["indirect"]?.jsonArray?.isNotEmpty() == true) {
                        // The whole payload, mode included, becomes data. A present indirect that
                        // is not an array makes jsonArray throw here, before the later branches
                        // are tried.
                        put("data", payloadObject)
                    } else if (mode == "train" && payloadObject.containsKey("indirect")
                        && payloadObject["indirect"] is JsonArray
                        && (payloadObject["indirect"] as? JsonArray)?.isEmpty() == true
                    ) {
                        // If the "indirect" key contains an empty JSON array, add an error for no indirect trains found
                        val errorMetaDataObject = buildJsonObject {
                            // An empty indirect array is turned into a fixed code and user-facing
                            // message, so callers get an error rather than an empty list.
                            put("code", 9999)
                            put("message", "We couldn't find any alternate train options for your route.")
                        }
                        put("error", errorMetaDataObject)
                    } else {
                        // If the payload object does not match any of the above cases, add a generic error object
                        put(
                            "error", CoreSdkUtils.makeErrorObjectForParseErrorEncountered()
                        )
                    }
                } else {
                    // If the payload object does not contain the "mode" key, add a generic error object
                    put(
                        "error", CoreSdkUtils.makeErrorObjectForParseErrorEncountered()
                    )
                }
            }

            // Initialize a variable to hold the response type based on the path
            @Suppress("UNCHECKED_CAST") val responseType: KSerializer<Any> =
                when (path) {
                    "/api/multimodal/gettrainsstationcode" -> {
                        // If the path matches, create a serializer for MultiTrainResponse
                        ApiResponse.serializer(MultiTrainResponse.serializer()) as KSerializer<Any>
                    }

                    else -> {
                        // Only one path has a V3 serializer; any other path makes the converter
                        // return null, and the interceptor proceeds with the original container.
                        null
                    }
                } ?: return null

            // Deserialize the JSON data using the determined response type
            return jsonSerializer
                .decodeFromJsonElement(deserializer = responseType, jsonData)
        }

        // Function to convert each traditional API response into standard api response object
        /**
         * Converts the legacy response to a standard API response object.
         *
         * @param body The legacy response body as a [ByteReadChannel].
         * @param path The path of the request.
         * @return The converted standard API response object.
         */
        suspend fun convertLegacyResponseToStandard(
            body: ByteReadChannel,
            path: String
        ): Any? {
            // Same parser settings as the other converters.
            val jsonSerializer = Json {
                ignoreUnknownKeys = true
                isLenient = true
                explicitNulls = false
            }
            // The root must be a JSON object; an array or primitive body makes jsonObject throw.
            val payloadObject = jsonSerializer.parseToJsonElement(body.readRemaining().readText()).jsonObject


            // Check if the response contains the "data" key
            val jsonData = if (!payloadObject.containsKey("data")) {
                // Three shapes are handled: a payload with data is used as is, one with only error
                // is reshaped, and anything else is wrapped whole as data.
                if (payloadObject.containsKey("error")) {
                    // A well-formed error is kept alone and sibling keys are dropped, so
                    // {"error":{"code":1,"message":"x"},"status":"fail"} becomes
                    // {"error":{"code":1,"message":"x"}}.
                    payloadObject["error"]?.jsonObject?.let { error ->
                        // Check if the error object contains the required keys
                        if (error.containsKey("code") && error.containsKey("message")) {
                            // Build a JSON object representing the error
                            buildJsonObject {
                                put("error", error)
                            }
                        } else {
                            // An error lacking code or message leaves the payload unchanged, so
                            // the serializer sees the original error object.
                            payloadObject
                        }
                    } ?: payloadObject
                } else {
                    // Writes the payload to standard output whenever it has neither data nor
                    // error.
                    print(payloadObject)
                    // adds key:data and value:payloadObject
                    buildJsonObject {
                        // For example {"states":["A","B"]} becomes {"data":{"states":["A","B"]}},
                        // so a bare payload fits the envelope.
                        put("data", payloadObject)
                    }
                }
            } else {
                // for valid response with data key in json setting jsonData to payloadObject
                payloadObject
            }


            // Determine the response serializer based on the request path
            @Suppress("UNCHECKED_CAST") val responseSerializer: KSerializer<Any> = when {
                // Check if the request path matches the pattern for StateListResponse
                path.startsWith("/api/platform/trainbooking/getStateList") -> {
                    // Branches use prefix matching and the first match wins. A path matching none
                    // of the prefixes decodes data as a map from String to lists of Alternates.
                    ApiResponse.serializer(StateListResponse.serializer()) as KSerializer<Any>
                }
                // Check if the request path matches the pattern for PinCodeLocationResponse
                path.startsWith("/api/platform/trainbooking/getUserAddressFromPincode") -> {
                    ApiResponse.serializer(PinCodeLocationResponse.serializer()) as KSerializer<Any>
                }
                // Check if the request path matches the pattern for ScheduleResponse
                path.startsWith("/api/trains/schedulewithintermediatestn") -> {
                    ApiResponse.serializer(ScheduleResponse.serializer()) as KSerializer<Any>
                }

                //Check if the request path starts with /api/v1/trainMetadata/wlTrends
                path.startsWith("/api/v1/trainMetadata/wlTrends") -> {
                    // The prefix lets any path that continues past wlTrends, such as added
                    // segments, share this serializer.
                    ApiResponse.serializer(WaitListTrendResponse.serializer()) as KSerializer<Any>
                }

                //Check if the request path starts with /api/v1/alternate/bestAlternate
                path.startsWith("/api/v1/alternate/bestAlternate") -> {
                    // Same-train alternates decode into their own model, separate from the map of
                    // Alternates used by the default branch.
                    ApiResponse.serializer(SameTrainAlternateResponse.serializer()) as KSerializer<Any>
                }

                else -> {
                    // Default response serializer for JSON data
                    ApiResponse.serializer(
                        MapSerializer(
                            String.serializer(),
                            ListSerializer(TrainListingResponse.TrainResponse.Alternates.serializer())
                        )
                    ) as KSerializer<Any>
                }
            }

            // Decode the json data using the determined response serializer
            return jsonSerializer.decodeFromJsonElement(
                deserializer = responseSerializer, jsonData
            )
        }
    }

    /**
     * Custom configuration class for the interceptor through the plugin api.
     * This class is empty since we don't need any configuration parameters.
     */
    class Config
}
