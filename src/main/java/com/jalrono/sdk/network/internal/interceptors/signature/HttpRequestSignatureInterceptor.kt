/*
 * An OkHttp interceptor that signs requests to hosts matching a configured regex and retries once
 * on some signature failures. Each call to intercept reloads secret, salt, secretVersion, deviceId
 * and versionCode from the device configuration and builds a new fingerprint and HttpRequestSigner
 * from them. It then adds the signature, timestamp and identity headers and sends the request. It
 * reads the response's errorCode header to decide whether to return the response or replay the
 * request. updateParams writes the same mutable fields, and only updateParams is marked
 * @Synchronized.
 */
package com.jalrono.sdk.network.internal.interceptors.signature

import com.jalrono.sdk.network.api.config.HttpRequestSignatureConfigurator
import com.jalrono.sdk.network.api.config.NetworkConfiguration
import com.jalrono.sdk.network.internal.extensions.addHeadersIfAbsent
import com.jalrono.sdk.network.internal.extensions.toBodyString
import com.jalrono.sdk.network.internal.util.ensureProtocol
import com.jalrono.sdk.util.HttpStatusCode

import java.io.IOException
import java.util.regex.Pattern

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class HttpRequestSignatureInterceptor(
    private val networkConfiguration: NetworkConfiguration,
    private val generator: DeviceFingerprintGenerator,
) : Interceptor, HttpRequestSignatureConfigurator {
    /**
     * intercept overwrites these fields on every call, so values set through updateParams last
     * only until the next request.
     */
    private var secret: String? = null
    private var salt: String? = null
    private var deviceId: String? = null
    private var versionCode: String? = null
    private var secretVersion: String? = null
    private var deviceFingerprint: String? = null
    private var signer: HttpRequestSigner? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val configuration = networkConfiguration.deviceConfiguration
        secret = configuration?.deviceFingerprint?.secret
        salt = configuration?.deviceFingerprint?.salt
        secretVersion = configuration?.deviceFingerprint?.secretVersion
        deviceId = configuration?.deviceId
        versionCode = configuration?.versionCode?.toString()
        // The default fingerprint is null, so the fingerprint is null if SHA-256 is unavailable,
        // and the signer key then starts with "null.".
        deviceFingerprint = generator.generate(
            salt = salt,
            defaultFingerprint = null,
            deviceId = deviceId,
            versionCode = versionCode,
            packageName = networkConfiguration.packageName
        )
        signer = HttpRequestSigner(secret, deviceFingerprint)

        val headerPattern = Pattern.compile(
            networkConfiguration.headerPatternRegex,
        )
        // matches() requires the regex to match the whole value returned by ensureProtocol for the
        // host, not just part of it.
        val headerMatcher = headerPattern.matcher(originalRequest.url.host.ensureProtocol())

        if (!headerMatcher.matches()) {
            return chain.proceed(originalRequest)
        }

        // A single non-null value among secret, salt and secretVersion is enough to enable
        // signing.
        if (!isApiMetaDataInitialized()) {
            return chain.proceed(originalRequest)
        }

        val requestBuilder = originalRequest.newBuilder()
        // The same timestamp goes into the signed JSON and into the requestTimeStamp header, so
        // the two always agree.
        val timestamp = System.currentTimeMillis()
        // The signature covers the method, the full URL string including any query, and the body
        // text.
        val signature = signer?.getRequestSignature(
            originalRequest.method,
            originalRequest.url.toString(),
            buildRequestString(originalRequest),
            timestamp,
        )

        signature?.let { requestBuilder.addHeadersIfAbsent(mapOf("signature" to it)) }
        requestBuilder.addHeadersIfAbsent(
            mapOf("requestTimeStamp" to timestamp.toString())
        )
        secretVersion?.let { requestBuilder.addHeadersIfAbsent(mapOf("fVersion" to it.toString())) }
        deviceId?.let { requestBuilder.addHeadersIfAbsent(mapOf("deviceId" to it.toString())) }
        versionCode?.let { requestBuilder.addHeadersIfAbsent(mapOf("versionCode" to it.toString())) }

        val request = requestBuilder.build()
        val response = chain.proceed(request)

        // A response counts as valid only when it has an errorCode header that is neither
        // signature-validation code. A response with no errorCode header is treated as invalid and
        // falls through to the checks below.
        if (isValidResponse(response)) {
            return response
        }

        // A request already marked with replay=true is never sent again.
        if (request.header("replay").equals("true", ignoreCase = true)) {
            return response
        }

        // The replay below is reached only when secret, salt and secretVersion are all null at
        // this point.
        if (isApiMetaDataInitialized()) {
            return response
        }

        // Replay the request, allowing a single retry.
        requestBuilder.addHeadersIfAbsent(
            mapOf(
                "APP_MAX_RETRIES" to "1",
                "APP_INITIAL_DELAY_MILLIS" to "100",
            )
        )
        // If the replay throws IOException, the first response is returned.
        return replayRequest(requestBuilder.build(), chain) ?: response
    }

    /**
     * The new fingerprint uses the deviceId and versionCode captured by the last intercept call;
     * both are null before the first request.
     */
    @Synchronized
    override fun updateParams(secret: String, salt: String, secretVersion: String) {
        this.secret = secret
        this.salt = salt
        deviceFingerprint = generator.generate(
            salt = salt,
            defaultFingerprint = null,
            deviceId = deviceId,
            versionCode = versionCode,
            packageName = networkConfiguration.packageName,
        )
        signer = HttpRequestSigner(secret, deviceFingerprint)
        this.secretVersion = secretVersion
    }

    private fun isValidResponse(response: Response?): Boolean {
        response ?: return false
        // For example, an errorCode equal to SIGNATURE_VALIDATION_INVALID's code gives false, and
        // any other errorCode gives true.
        return response.header("errorCode")?.let {
            (HttpStatusCode.SIGNATURE_VALIDATION_INVALID.code.toString().equals(it, true) ||
                    HttpStatusCode.SIGNATURE_VALIDATION_NOT_FOUND.code.toString().equals(it, true)).not()
        } ?: false
    }

    private fun replayRequest(request: Request, chain: Interceptor.Chain): Response? {
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun buildRequestString(originalRequest: Request): String {
        return try {
            // A missing body, or a body that fails to read, is signed as an empty payload.
            originalRequest.body?.toBodyString() ?: ""
        } catch (exception: IOException) {
            exception.printStackTrace()
            ""
        }
    }

    private fun isApiMetaDataInitialized(): Boolean {
        return secret != null || salt != null || secretVersion != null
    }
}
