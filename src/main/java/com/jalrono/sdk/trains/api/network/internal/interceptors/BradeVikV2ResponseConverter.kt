/*
 * Rewrites successful JSON responses from the prebook-availability endpoint into the
 * `data`/`error` envelope that `ApiResponse<T>` deserializes from, and hands other responses on
 * unchanged. The companion object is the Ktor plugin: installing it adds one interceptor to the
 * response pipeline's Transform phase. That interceptor checks the request path and the HTTP
 * status, reads the whole body as text and parses it into a `JsonObject`. It then builds a new
 * object holding exactly one of `data` or `error`, decodes that into `ApiResponse<JsonObject>`,
 * and passes it on in place of the raw body.
 */
package com.jalrono.sdk.trains.api.network.internal.interceptors

import com.jalrono.sdk.trains.api.core.internal.CoreSdkUtils
import com.jalrono.sdk.trains.api.core.internal.adapters.ktorfit.partners.bradevik.SuccessErrorCodes
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.http.HttpStatusCode
import io.ktor.util.AttributeKey
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.io.readString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Ktor plugin to process BradeVik v2 response JSON and restructure it to match ApiResponse<T>.
 */
public class BradeVikV2ResponseConverter private constructor() {
    /**
     * Holds no settings, and `prepare` never runs the configuration block against it.
     */
    public class Config()

    /**
     * Ktor finds the installed instance through `key`, so the key string must be unique among the
     * client's plugins.
     */
    public companion object Feature : HttpClientPlugin<Config, BradeVikV2ResponseConverter> {
        override val key: AttributeKey<BradeVikV2ResponseConverter> =
            AttributeKey("ConfirmTktV2ResponseConverter")

        override fun prepare(block: Config.() -> Unit): BradeVikV2ResponseConverter {
            return BradeVikV2ResponseConverter()
        }

        override fun install(
            plugin: BradeVikV2ResponseConverter,
            scope: HttpClient,
        ) {
            // List of URLs to intercept. can be modified by adding new urls if we want to encounter any other url
            val urlsToIntercept = listOf("/api/v1/prebooking/prebook-availability")
            // Error codes in this list count as success: a `data` object that carries one of them
            // is passed through as data, not turned into an error.
            val successErrorCodes = listOf(SuccessErrorCodes.NEARBY_TRAINS)
            // Transform runs before the body is converted to the requested type, so the following
            // phases see the `ApiResponse` and not the byte channel.
            scope.responsePipeline.intercept(HttpResponsePipeline.Transform) { (info, body) ->
                // Check if the current url is in the list of urls to intercept
                if (urlsToIntercept.firstOrNull { it == this.context.request.url.encodedPath } == null) {
                    // If not, proceed without modifying the response
                    proceedWith(subject)
                    return@intercept

                    // check if the response status is OK
                } else if (this.context.response.status.value != HttpStatusCode.OK.value) {
                    // If not, proceed without modifying the response
                    proceedWith(subject)
                    return@intercept
                } else {
                    // A new lenient decoder is built for every matching response, and it ignores
                    // keys that `ApiResponse` does not declare.
                    val json =
                        Json {
                            isLenient = true
                            ignoreUnknownKeys = true
                        }

                    // Reads the body channel to its end, so the bytes are consumed here.
                    var raw =
                        (body as ByteReadChannel).readRemaining().readString()

                    // Convert the response JSON string to a JsonObject
                    val jsonObject = json.parseToJsonElement(raw).jsonObject
                    // Process the JSON object to restructure it to match ApiResponse<T>
                    System.out.print(jsonObject)

                    // Example: `{"data":{"errorCode":5,"errorMessage":"Sold out"}}`, where 5 is
                    // not a success code, becomes `{"error":{"message":"Sold out","code":5}}`.
                    val newJsonObject =
                        buildMap {
                            if (jsonObject.containsKey("data")) {
                                val dataObject = jsonObject["data"] as? JsonObject
                                if (dataObject != null) {
                                    // `toString()` of a JSON null is the text `null`, while a
                                    // string value keeps its quotes. So only an explicit
                                    // `"errorMessage": null` skips to the plain-data branch.
                                    if (!dataObject.containsKey("errorMessage") || dataObject["errorMessage"].toString() != "null") {
                                        // Not an explicit null error message: check for success codes or build the error
                                        if (dataObject.containsKey("errorCode") && jsonObject["data"]?.jsonObject?.get("errorCode")?.jsonPrimitive?.intOrNull in successErrorCodes.map { it.code }) {
                                            // This is a success response for nearby trains
                                            put("data", dataObject)
                                        } else if (dataObject.containsKey("errorMessage") && dataObject["errorMessage"] != null) {
                                            // we have to manually create this error response
                                            put(
                                                "error",
                                                buildJsonObject {
                                                    // A missing or null message becomes an empty string.
                                                    put("message", JsonPrimitive(jsonObject["data"]?.jsonObject?.get("errorMessage")?.jsonPrimitive?.contentOrNull ?: ""))
                                                    // A missing error code becomes 0.
                                                    put("code", JsonPrimitive(jsonObject["data"]?.jsonObject?.get("errorCode")?.jsonPrimitive?.intOrNull ?: 0))
                                                    // Error metadata is copied only when it is present
                                                    // and is not a JSON null.
                                                    if (dataObject.containsKey("errorMetaData") && dataObject["errorMetaData"] != null && dataObject["errorMetaData"].toString() != "null") {
                                                        dataObject["errorMetaData"]?.jsonObject?.let { put("errorMetaData", it) }
                                                    }
                                                },
                                            )
                                        } else {
                                            // Reached when there is no `errorMessage` key and the
                                            // error code is absent or not a success code.
                                            put("error", CoreSdkUtils.makeErrorObjectForParseErrorEncountered())
                                        }
                                    } else {
                                        // A payload whose `errorMessage` is an explicit null
                                        // counts as a success and is passed on as data.
                                        put("data", dataObject)
                                    }
                                } else {
                                    put("error", CoreSdkUtils.makeErrorObjectForParseErrorEncountered())
                                }
                            } else {
                                if (jsonObject.containsKey("error")) {
                                    val errorObject = jsonObject["error"]?.jsonObject
                                    // A top-level `error` is kept only if it has both `code` and
                                    // `message`.
                                    if (errorObject != null && errorObject.containsKey("code") && errorObject.containsKey("message")) {
                                        put("error", errorObject)
                                    }
                                }
                                // Any body that has neither `data` nor a usable `error` ends up
                                // with the generic parse-error object.
                                if (!containsKey("error")) {
                                    put("error", CoreSdkUtils.makeErrorObjectForParseErrorEncountered())
                                }
                            }
                        }
                    val jsonObjectResponse = JsonObject(newJsonObject)
                    // Only the exact path gets the rebuilt response; any other path forwards the
                    // original container.
                    if (this@intercept.context.request.url.encodedPath != "/api/v1/prebooking/prebook-availability") {
                        // If the URL is not the one we want to intercept, proceed without
                        // modifying the response
                        proceedWith(subject)
                    } else {
                        // Deserialize the JsonObject to ApiResponse<JsonObject>
                        val apiResponse: ApiResponse<JsonObject> =
                            json.decodeFromJsonElement(
                                deserializer = ApiResponse.serializer(JsonObject.serializer()),
                                element = jsonObjectResponse,
                            )

                        // Proceed with modified response
                        proceedWith(HttpResponseContainer(info, apiResponse))
                    }
                }
            }
        }
    }
}
