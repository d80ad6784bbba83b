/*
 * An OkHttp interceptor that signs requests to hosts matching a configured regex and retries once
 * on some signature failures. Each call to intercept takes secret, salt and secretVersion from the
 * device configuration only where updateParams has not set them, reloads deviceId and versionCode
 * from it, and builds a new fingerprint and HttpRequestSigner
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
     * intercept fills secret, salt and secretVersion from the configuration only while they are
     * null, so values set through updateParams sign every later request.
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
        val requestSigner: HttpRequestSigner?
        val requestSecretVersion: String?
        val requestDeviceId: String?
        val requestVersionCode: String?
        val metaDataInitialized: Boolean
        synchronized(this) {
            secret = secret ?: configuration?.deviceFingerprint?.secret
            salt = salt ?: configuration?.deviceFingerprint?.salt
            secretVersion = secretVersion ?: configuration?.deviceFingerprint?.secretVersion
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
            requestSigner = signer
            requestSecretVersion = secretVersion
            requestDeviceId = deviceId
            requestVersionCode = versionCode
            metaDataInitialized = isApiMetaDataInitialized()
        }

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
        if (!metaDataInitialized) {
            return chain.proceed(originalRequest)
        }

        val requestBuilder = originalRequest.newBuilder()
        // The same timestamp goes into the signed JSON and into the requestTimeStamp header, so
        // the two always agree.
        val timestamp = System.currentTimeMillis()
        // The signature covers the method, the full URL string including any query, and the body
        // text.
        val signature = requestSigner?.getRequestSignature(
            originalRequest.method,
            originalRequest.url.toString(),
            buildRequestString(originalRequest),
            timestamp,
        )

        signature?.let { requestBuilder.addHeadersIfAbsent(mapOf("signature" to it)) }
        requestBuilder.addHeadersIfAbsent(
            mapOf("requestTimeStamp" to timestamp.toString())
        )
        requestSecretVersion?.let { requestBuilder.addHeadersIfAbsent(mapOf("fVersion" to it.toString())) }
        requestDeviceId?.let { requestBuilder.addHeadersIfAbsent(mapOf("deviceId" to it.toString())) }
        requestVersionCode?.let { requestBuilder.addHeadersIfAbsent(mapOf("versionCode" to it.toString())) }

        val request = requestBuilder.build()
        val response = chain.proceed(request)

        // A response counts as valid unless its errorCode header is a signature-validation code.
        if (isValidResponse(response)) {
            return response
        }

        // A request already marked with replay=true is never sent again.
        if (request.header("replay").equals("true", ignoreCase = true)) {
            return response
        }

        // The replay below is reached only when secret, salt or secretVersion was set for this
        // request.
        if (!metaDataInitialized) {
            return response
        }

        // Replay the request, allowing a single retry.
        requestBuilder.addHeadersIfAbsent(
            mapOf(
                "APP_MAX_RETRIES" to "1",
                "APP_INITIAL_DELAY_MILLIS" to "100",
            )
        )
        // The first response is closed so the call can be sent again.
        response.close()
        return chain.proceed(requestBuilder.build())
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
        } ?: true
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
