/*
 * Gives a URL its scheme: a URL without "http://" or "https://" gets "https://" in front, so the
 * header patterns, which are written with the scheme, can match it.
 */
@file:JvmName("UrlUtilsKt")

package com.jalrono.sdk.trains.api.network.internal.utils

fun ensureProtocol(url: String): String =
    if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"

@JvmName("ensureProtocolOf")
fun String.ensureProtocol(): String = ensureProtocol(this)

@JvmName("ensureProtocolOfUrl")
fun io.ktor.http.Url.ensureProtocol(): String = ensureProtocol(toString())
