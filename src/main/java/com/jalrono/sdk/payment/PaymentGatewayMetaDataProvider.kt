/*
 * Fetches payment gateway metadata for a product type over HTTP and hands the parsed result to a
 * caller's callback. getMetaData reads the current SSO token and only then calls fetchMetaData,
 * which builds an authenticated GET request and enqueues it through the Firebase performance
 * wrapper. The response body is parsed with lazily built Moshi adapters, and a body that yields no
 * metadata falls back to reading an error payload, so a completed call reports either Ok or Err.
 */
package com.jalrono.sdk.payment

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.auth.AuthProvider
import com.jalrono.sdk.auth.ErrorResponse
import com.jalrono.sdk.common.Err
import com.jalrono.sdk.common.Ok
import com.jalrono.sdk.common.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * Client and Moshi can be injected, and the default Moshi adds KotlinJsonAdapterFactory so the
 * Kotlin data classes parse by reflection.
 */
class PaymentGatewayMetaDataProvider(
    private val jalronoSDK: JalronoSDK,
    private val client: OkHttpClient = OkHttpClient(),
    private val ssoAuthProvider: AuthProvider,
    private val moshi: Moshi = Moshi
        .Builder()
        .add(KotlinJsonAdapterFactory())
        .build(),
) {
    /**
     * Built on first use and then reused for every later response.
     */
    @get:JvmSynthetic
    internal val errorResponseJsonAdapter: JsonAdapter<ErrorResponse> by lazy {
        moshi.adapter(ErrorResponse::class.java)
    }

    @get:JvmSynthetic
    internal val responseJsonAdapter: JsonAdapter<PaymentGatewayMetaDataCollection> by lazy {
        moshi.adapter(PaymentGatewayMetaDataCollection::class.java)
    }

    private fun fetchMetaData(
        productType: String,
        authToken: String,
        callback: (Result<PaymentGatewayMetaDataCollection, Error>) -> Unit,
    ) {
        val appInfo = jalronoSDK.appInfo
        val config = jalronoSDK.config
        // Both DORTARIX and RAZORPAYD are requested in one call, matching the two fields of
        // PaymentGatewayMetaData, and clientId is sent as both the ixiSrc and the clientId
        // headers.
        val request =
            Request
                .Builder()
                .url(
                    config.createUrl(
                        "payments/v4/provider/metadata",
                        params =
                            mapOf(
                                "productType" to productType,
                                "providers" to "DORTARIX,RAZORPAYD",
                            ),
                    ),
                ).header("ixiSrc", appInfo.clientId)
                .header("clientId", appInfo.clientId)
                .header("apiKey", appInfo.apiKey)
                .header("deviceId", appInfo.deviceId)
                .header("Authorization", "Bearer $authToken")
                .get()
                .build()

        // The call is asynchronous, so the callback runs on an OkHttp worker thread rather than
        // the caller's thread.
        FirebasePerfOkHttpClient.enqueue(
            client.newCall(request),
            object : Callback {
                override fun onFailure(
                    call: Call,
                    e: IOException,
                ) {
                    // Network failures become an Err wrapping the IOException.
                    callback(Err(Error(e)))
                }

                override fun onResponse(
                    call: Call,
                    response: Response,
                ) {
                    // A body can be read only once, so the string is kept and reused by getError;
                    // a missing body gives null.
                    val bodyString =
                        try {
                            response.body?.string()
                        } catch (e: IOException) {
                            callback(Err(Error(e)))
                            return
                        }
                    val responseObject =
                        try {
                            // Success is decided by parsing alone, whatever the HTTP status, and
                            // malformed JSON is logged and treated as null.
                            responseJsonAdapter.fromJson(bodyString)
                        } catch (e: Exception) {
                            Timber.e(e, "Error trying to parse payment gateway meta data")
                            null
                        }

                    if (responseObject == null) {
                        callback(Err(getError(bodyString)))
                    } else {
                        callback(Ok(responseObject))
                    }
                }

                // If the error payload parses but lacks errors.message, the Error carries a null
                // message; only a thrown parse exception gives the fixed fallback text.
                private fun getError(bodyString: String?): Error =
                    try {
                        val error = errorResponseJsonAdapter.fromJson(bodyString)
                        Error(error?.errors?.message)
                    } catch (e: Exception) {
                        Timber.e(e, "Error trying to parse error message")
                        Error("Could not get payment gateway metadata")
                    }
            },
        )
    }

    /**
     * Gets the metadata for the payment gateways.
     *
     * @param productType The product type.
     * @param callback The callback to be called when the metadata is fetched.
     */
    internal fun getMetaData(
        productType: String,
        callback: (Result<PaymentGatewayMetaDataCollection, Error>) -> Unit,
    ) {
        // With no auth data the request is skipped and the callback gets an Err at once.
        ssoAuthProvider.authData?.let {
            fetchMetaData(productType, it.token, callback)
        } ?: callback(Err(Error("No signed-in user for payment gateway metadata")))
    }
}
