/*
 * Android implementations of the shared expected functions: device details from Build, URL
 * assembly via Uri.Builder, and a fixed platform name.
 */
package com.jalrono.sdk.core.expected

import android.net.Uri
import android.os.Build

fun getDeviceInfo(): DeviceInfo {
    val model = Build.MODEL
    val brand = Build.BRAND
    val os = "Android"
    val osVersion = Build.VERSION.RELEASE
    return DeviceInfo(model, brand, os, osVersion)
}

fun makeUrl(path: String?, parameters: Map<String, String>, apiBaseUrl: String): String {
    val uriBuilder = Uri.parse(apiBaseUrl).buildUpon()
    path?.let {
        // The path is appended as already encoded, so callers must escape it themselves; the query
        // values below are escaped by the builder.
        uriBuilder.appendEncodedPath(it)
    }

    parameters.forEach { uriBuilder.appendQueryParameter(it.key, it.value) }

    return uriBuilder.toString()
}

fun getPlatform(): Platform = object : Platform {
    override val name = "Android"
}
