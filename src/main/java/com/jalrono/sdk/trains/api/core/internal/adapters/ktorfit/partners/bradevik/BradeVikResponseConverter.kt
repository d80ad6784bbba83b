/*
 * Turns a BradeVik HTTP response body into an ApiResponse envelope that holds either a "data" or
 * an "error" member, then decodes that envelope with the serializer for the Kotlin type in
 * typeData. The public convert(HttpResponse) parses the body once to see which top-level key is
 * present, then passes the same response to one format routine. Each routine reads and parses the
 * body text again and builds its own envelope. Shapes a routine does not recognise get the shared
 * parse-error object from CoreSdkUtils. Every decode needs typeData.typeInfo.kotlinType to be
 * non-null, or the !! throws.
 */
package com.jalrono.sdk.trains.api.core.internal.adapters.ktorfit.partners.bradevik

import com.jalrono.sdk.trains.api.core.internal.CoreSdkUtils
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.Converter
import de.jensklingenberg.ktorfit.converter.KtorfitResult
import de.jensklingenberg.ktorfit.converter.TypeData
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.serializer

/**
 * typeData supplies the Kotlin type whose serializer decodes every envelope this converter builds.
 */
internal class BradeVikResponseConverter(
    private val typeData: TypeData,
    private val ktorfit: Ktorfit,
) : Converter.SuspendResponseConverter<HttpResponse, Any?> {
    override suspend fun convert(result: KtorfitResult): Any? {
        TODO("Not yet implemented")
    }

    /**
     * The keys are checked in a fixed order, so a body holding both "bradeVikV2" and
     * "bradeVikV3" goes to the V2 routine. Any object lacking all three keys, for example
     * {"Status":"success"}, falls through to the V1 routine.
     */
    suspend fun convert(response: HttpResponse): ApiResponse<Any> {
        // jsonObject throws IllegalArgumentException when the body is valid JSON but not an
        // object, such as a top-level array.
        val data = Json.parseToJsonElement(response.bodyAsText()).jsonObject

        // The top-level key tells which BradeVik response format was returned
        return if (data.containsKey("confirmTktV2")) {
            convertFromBradeVikV2(response)
        } else if (data.containsKey("confirmTktV3")) {
            convertToBradeVikV3(response)
        } else if (data.containsKey("Legacy")) {
            convertFromLegacyResponse(response)
        } else {
            convertFromBradeVikV1(response)
        }
    }

    private suspend fun convertFromBradeVikV1(response: HttpResponse): ApiResponse<Any> {
        val json = Json { isLenient = true }
        val data = Json.parseToJsonElement(response.bodyAsText()).jsonObject

        val output =
            buildJsonObject {
                // Only the exact, case-sensitive content "success" counts as success. The whole
                // body, Status key included, then becomes the data payload.
                if (data.containsKey("Status") &&
                    data["Status"]?.jsonPrimitive?.content == "success"
                ) {
                    put("data", data)
                } else if (data.containsKey("Error") &&
                    data["Error"] != null
                ) {
                    // A JSON null Error value is JsonNull rather than Kotlin null, so it passes
                    // the null check and its content "null" becomes the message. An object or
                    // array Error makes jsonPrimitive throw.
                    put(
                        "error",
                        buildJsonObject {
                            put("code", 9999)
                            put(
                                "message",
                                data["Error"]!!.jsonPrimitive.content,
                            )
                        },
                    )
                } else {
                    put(
                        "error",
                        CoreSdkUtils.makeErrorObjectForParseErrorEncountered(),
                    )
                }
            }
        //todo verify serialisation
        val responseData: ApiResponse<Any> =
            (
                Json.decodeFromJsonElement(
                    serializer(typeData.typeInfo.kotlinType!!),
                    output,
                ) as ApiResponse<Any>
            )
        // The cast checks only the ApiResponse class at runtime. If kotlinType decodes to another
        // class, a ClassCastException is raised here.
        return responseData
    }

    private suspend fun convertFromBradeVikV2(response: HttpResponse): ApiResponse<Any> {
        // The V2, V3 and Legacy routines decode with this lenient instance. V1 decodes with the
        // default Json.
        val json = Json { isLenient = true }
        val data = Json.parseToJsonElement(response.bodyAsText()).jsonObject

        // The error object is copied as-is only when there is no "data" key and the error carries
        // both "code" and "message". An "error" that is not an object makes jsonObject throw.
        if (!data.containsKey("data") &&
            data.containsKey("error") &&
            data["error"]!!.jsonObject["code"] != null &&
            data["error"]!!.jsonObject["message"] != null
        ) {
            val output =
                buildJsonObject {
                    put("error", data["error"]!!.jsonObject)
                }
            //todo verify serialisation
            val responseData: ApiResponse<Any> =
                (
                    json.decodeFromJsonElement(
                        serializer(typeData.typeInfo.kotlinType!!),
                        output,
                    ) as ApiResponse<Any>
                )
            return responseData
        }

        val output =
            buildJsonObject {
                // When the body reaches this point without a "data" key, for example
                // {"bradeVikV2":{}}, the !! throws NullPointerException.
                val dataJsonObject = data["data"]!!.jsonObject
                // A JSON null errorMessage means the call succeeded
                if (dataJsonObject.containsKey("errorMessage") &&
                    dataJsonObject["errorMessage"].toString() == "null"
                ) {
                    // A JSON null prints as the bare text null and so matches. A string value
                    // "null" prints with its quotes and does not match.
                    put("data", dataJsonObject)
                } else if (dataJsonObject.containsKey("errorCode") &&
                    (
                        listOf(SuccessErrorCodes.NEARBY_TRAINS)
                            .map { it.code }
                            .contains(
                                dataJsonObject["errorCode"]?.jsonPrimitive?.int,
                            )
                    )
                ) {
                    // Responses whose errorCode equals the NEARBY_TRAINS code are treated as
                    // success even though errorMessage is set. The int accessor throws when
                    // errorCode is not integer text.
                    put("data", dataJsonObject)
                } else if (dataJsonObject.containsKey("errorMessage") &&
                    dataJsonObject["errorMessage"] != null
                ) {
                    // message and code are copied as primitives, so their original JSON types are
                    // kept. A response that has errorMessage but no errorCode throws at the !! on
                    // errorCode.
                    put(
                        "error",
                        buildJsonObject {
                            put(
                                "message",
                                dataJsonObject["errorMessage"]!!.jsonPrimitive,
                            )

                            put(
                                "code",
                                dataJsonObject["errorCode"]!!.jsonPrimitive,
                            )
                            // errorMetaData is copied only when present and not JSON null, and it
                            // must then be an object or jsonObject throws.
                            if (dataJsonObject.containsKey("errorMetaData") &&
                                dataJsonObject["errorMetaData"] != null &&
                                dataJsonObject["errorMetaData"].toString() !=
                                "null"
                            ) {
                                put(
                                    "errorMetaData",
                                    dataJsonObject["errorMetaData"]!!.jsonObject,
                                )
                            }
                        },
                    )
                } else {
                    // This is reached when errorMessage is absent and errorCode is not a success
                    // code.
                    put(
                        "error",
                        CoreSdkUtils.makeErrorObjectForParseErrorEncountered(),
                    )
                }
            }
        //todo verify serialisation
        val responseData: ApiResponse<Any> =
            (
                json.decodeFromJsonElement(
                    serializer(typeData.typeInfo.kotlinType!!),
                    output,
                ) as ApiResponse<Any>
            )
        return responseData
    }

    private suspend fun convertFromLegacyResponse(response: HttpResponse): ApiResponse<Any> {
        val json = Json { isLenient = true }
        val data = Json.parseToJsonElement(response.bodyAsText()).jsonObject

        // A body that already carries "data" or "error" is decoded directly as the envelope.
        // Otherwise the whole body, its "Legacy" key included, becomes the data payload.
        if (data.containsKey("data") || data.containsKey("error")) {
            //todo verify serialisation
            val responseData: ApiResponse<Any> =
                (
                    json.decodeFromJsonElement(
                        serializer(typeData.typeInfo.kotlinType!!),
                        data,
                    ) as ApiResponse<Any>
                )
            return responseData
        } else {
            val output =
                buildJsonObject {
                    put("data", data)
                }
            //todo verify serialisation
            val responseData: ApiResponse<Any> =
                (
                    json.decodeFromJsonElement(
                        serializer(typeData.typeInfo.kotlinType!!),
                        output,
                    ) as ApiResponse<Any>
                )
            return responseData
        }
    }

    /**
     * A V3 body counts as success only when "mode" is the primitive "train" and "indirect" is a
     * non-empty array. If "indirect" is not an array, jsonArray throws.
     */
    suspend fun convertToBradeVikV3(response: HttpResponse): ApiResponse<Any> {
        val json = Json { isLenient = true }
        val data = Json.parseToJsonElement(response.bodyAsText()).jsonObject

        val output =
            buildJsonObject {
                // The safe cast means an object or array "mode" fails this test quietly instead of
                // throwing.
                if (data.containsKey("mode") &&
                    (data["mode"] as? JsonPrimitive)?.content == "train" &&
                    data.containsKey("indirect") &&
                        data["indirect"]!!.jsonArray.size > 0
                ) {
                    put("data", data)
                } else if (data.containsKey("mode") &&
                    (data["mode"] as? JsonPrimitive)?.content == "train" &&
                    data.containsKey("indirect") &&
                    data["indirect"]!!.jsonArray.size == 0
                ) {
                    // With mode "train" and an empty indirect array (size 0), a fixed user-facing
                    // message is returned instead of the generic parse error.
                    put(
                        "error",
                        buildJsonObject {
                            put("code", 9999)
                            put(
                                "message",
                                "We couldn't find any alternate train options for your route.",
                            )
                        },
                    )
                } else {
                    // This covers a missing "mode", a mode other than "train", and a missing
                    // "indirect" key.
                    put(
                        "error",
                        CoreSdkUtils.makeErrorObjectForParseErrorEncountered(),
                    )
                }
            }
        //todo verify serialisation
        val responseData: ApiResponse<Any> =
            (
                json.decodeFromJsonElement(
                    serializer(typeData.typeInfo.kotlinType!!),
                    output,
                ) as ApiResponse<Any>
            )
        return responseData
    }
}
