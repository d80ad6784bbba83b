/*
 * Generates one random UUID session ID per factory instance on first read and reuses it afterward.
 */
package com.jalrono.sdk.core

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

internal class SessionIdFactory {

    @OptIn(ExperimentalUuidApi::class)
    val sessionId: String by lazy {
        Uuid.random().toString()
    }
}
