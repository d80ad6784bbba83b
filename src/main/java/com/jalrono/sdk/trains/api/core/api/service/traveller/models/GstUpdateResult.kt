/*
 * Serializable outcome of a GST update, carrying only a success flag.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

import kotlinx.serialization.Serializable

@Serializable
public data class GstUpdateResult(val success: Boolean)
