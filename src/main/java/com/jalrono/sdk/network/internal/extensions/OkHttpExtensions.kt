/*
 * Writes the body into a new Buffer via j, then returns D0's result.
 */
package com.jalrono.sdk.network.internal.extensions

import okhttp3.RequestBody
import okio.Buffer

internal fun RequestBody.toBodyString(): String {
    val buffer = Buffer()
    j(buffer)
    return buffer.D0()
}
