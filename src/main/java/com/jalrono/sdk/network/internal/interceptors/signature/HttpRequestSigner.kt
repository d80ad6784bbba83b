/*
 * Builds a request signature in the form headers.signature. The method, path, timestamp and device
 * fingerprint go into a JSON object, which is Base64-encoded and joined with the Base64-encoded
 * body. That joined text is signed with HMAC-SHA256, using a key made from the fingerprint and
 * secret.
 */
package com.jalrono.sdk.network.internal.interceptors.signature

import android.util.Base64

import java.nio.charset.Charset

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import org.json.JSONObject

internal class HttpRequestSigner(secret: String?, private var deviceFingerprint: String?) {
    /**
     * The key is the UTF-8 bytes of "fingerprint.secret", and a null value becomes "null".
     */
    private val key: ByteArray = "$deviceFingerprint.$secret".toByteArray(charset)

    private fun headers(
        httpMethod: String,
        requestPath: String,
        requestTimeStamp: Long
    ): ByteArray {
        val result = JSONObject()
        // Per org.json, putting a null fingerprint leaves the "d" key out of the JSON.
        result.put("d", deviceFingerprint)
            .put("t", requestTimeStamp)
            .put("p", requestPath)
            .put("m", httpMethod)
        return result.toString().toByteArray(charset)
    }

    /**
     * Signs the given bytes with HMAC SHA-256 using the key.
     * Returns the input unchanged if signing fails.
     *
     * @param request - bytes to sign
     */
    private fun sign(request: ByteArray): ByteArray {
        try {
            val mac = Mac.getInstance("HmacSHA256")
            val signingKey = SecretKeySpec(key, "HmacSHA256")
            mac.init(signingKey)
            return mac.doFinal(request)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return request
    }

    fun getRequestSignature(
        httpMethod: String,
        requestPath: String,
        requestPayload: String,
        requestTimeStamp: Long
    ): String {
        val headers = Base64
            .encodeToString(
                headers(httpMethod, requestPath, requestTimeStamp),
                encodingFlag
            )
        val payload = StringBuilder()
        payload.append(headers)
        payload.append('.')
        // An empty body leaves the payload as the encoded headers followed by a trailing dot, for
        // example "H.".
        if (requestPayload.isNotEmpty()) {
            payload.append(
                Base64
                    .encodeToString(
                        requestPayload.toByteArray(charset),
                        encodingFlag
                    )
            )
        }
        // The returned string contains only the encoded headers and the HMAC, not the body itself.
        val signature = Base64.encodeToString(sign(payload.toString().toByteArray(charset)), encodingFlag)
        // Return the complete signature
        return "$headers.$signature"
    }

    companion object {
        /**
         * NO_WRAP keeps the encoded values on one line, so they are usable as header values.
         */
        const val encodingFlag = Base64.NO_WRAP
        val charset: Charset = Charsets.UTF_8
    }
}
