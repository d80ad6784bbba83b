/*
 * Holds a retry count limit and the first delay in milliseconds.
 */
package com.jalrono.sdk.trains.api.network.api.config

data class RetryConfiguration(val maxRetries: Int, val initialDelayMillis: Long)
