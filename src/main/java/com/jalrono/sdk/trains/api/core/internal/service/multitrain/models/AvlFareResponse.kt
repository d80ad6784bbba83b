/*
 * Holds a decoded response with train number and name, origin and destination codes, class, quota,
 * error code and message, nested BkgCfg, FormConfig and FareInfo objects, and an AvlDay list.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * Only allowedQuota, errorMessage and toStationName have defaults, so under default decoding
 * settings they alone may be missing from the input.
 */
@Serializable
internal data class AvlFareResponse(
    val allowedQuota: List<String>? = null,
    val arpDays: Int?,
    val avlDayList: List<AvlDay>,
    val bkgCfg: BkgCfg,
    val formConfig: FormConfig,
    val fareInfo: FareInfo,
    val distance: String,
    val enqClass: String,
    val errorCode: Int,
    val errorMessage: String? = null,
    val from: String,
    val fromSource: Int,
    val fromStationName: String?,
    val insuredPsgnCount: String,
    val nextEnqDate: String,
    val previousDate: String?,
    val quota: String,
    val streetFieldOptional: Boolean,
    val timeStamp: String,
    val to: String,
    val toStationName: String? = null,
    val trainName: String,
    val trainNo: String
)
