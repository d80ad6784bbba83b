/*
 * JSON keys under which responses carry success data, error details and error metadata.
 */
package com.jalrono.sdk.trains.api.core.internal.adapters.ktorfit

internal object ApiResponseStandardStrings {
    internal const val SUCCESS_OBJECT_KEY: String = "data"
    internal const val ERROR_OBJECT_KEY: String = "error"
    internal const val ERROR_META_DATA_OBJECT_KEY: String = "errorMetaData"
}
