package com.jalrono.sdk.network.api.config

import java.lang.reflect.Type

/**
 * Custom format for serializing dates by setting custom type adapters
 *
 * @param dateFormat  The format used to serialize date objects. Default: ISO 8601 ("yyyy-MM-dd'T'HH:mm:ssZ").
 * @param typeAdapters custom type adapters for gson, paired with the type they handle
 * @param prettyPrinting Optionally, print the server request and response in a pretty format for debugging purpose.
 */
data class GsonConfiguration(
    val dateFormat: String? = "yyyy-MM-dd'T'HH:mm:ssZ",
    val typeAdapters: List<Pair<Type, Any>> = emptyList(),
    val prettyPrinting: Boolean = false,
)
