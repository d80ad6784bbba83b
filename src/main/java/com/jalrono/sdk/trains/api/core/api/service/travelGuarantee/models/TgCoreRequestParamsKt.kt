/*
 * Flattens TgCoreRequestParams into a string map under renamed keys like enableTG and tgPlan;
 * booleans become "true"/"false" and a null tgPlanName becomes empty.
 */
@file:JvmName("TgCoreRequestParamsKt")

package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

fun TgCoreRequestParams.toMap() = mapOf(
    "enableTG" to enableTg.toString(),
    "tgPlan" to (tgPlanName ?: ""),
    "showTGPrediction" to showPredictionForTg.toString(),
    "showTgBucketPrediction" to showTgBucketPrediction.toString(),
    "tgColor" to tgColor,
    "tgPlacement" to tgPlacement
)
