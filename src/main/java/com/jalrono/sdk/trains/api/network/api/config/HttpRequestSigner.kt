/*
 * Signs a request by Base64Url-encoding a JSON block of fingerprint, timestamp, URL and method,
 * Base64-encoding the body, and computing an HMAC-SHA256 over "headers.body", keyed by the device
 * fingerprint and app secret. The result is the encoded header block, a dot, then the hex digest.
 */
package com.jalrono.sdk.trains.api.network.api.config

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.util.encodeBase64

import korlibs.crypto.HMAC
import korlibs.crypto.encoding.base64Url

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun getRequestSignature(
    request: HttpRequestBuilder,
    requestTimeStamp: Long,
    appFingerprint: DeviceFingerprint,
    deviceFingerprint: String
): String {
    val method = request.method.value
    val path = request.url.toString()
    val content = request.body
    // Only byte-array bodies are signed; any other content contributes an empty string.
    val requestBody = when (content) {
        is OutgoingContent.ByteArrayContent -> String(content.bytes())
        else -> ""
    }
    // A null secret is rendered by the template as the text "null".
    val keyBytes = "$deviceFingerprint.${appFingerprint.secret}".encodeToByteArray()
    val encodedHeaders = headers(method, path, requestTimeStamp, deviceFingerprint)
        .base64Url
    val encodedBody = requestBody.encodeBase64()
    val digest = HMAC.hmacSHA256(keyBytes, "$encodedHeaders.$encodedBody".encodeToByteArray())
        .hex
    // The body is covered only through the digest, not carried in the signature.
    return "$encodedHeaders.$digest"
}

private fun headers(
    method: String,
    path: String,
    requestTimeStamp: Long,
    deviceFingerprint: String
): ByteArray = buildJsonObject {
        put("", deviceFingerprint)
        put("", requestTimeStamp)
        put("", path)
        put("", method)
    }.toString().encodeToByteArray()
