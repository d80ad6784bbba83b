/*
 * Insurance content model, serializable with kotlinx.serialization and passable between Android
 * components as Parcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * Type and plan name may be null, but content is always required.
 */
@Serializable
@CommonParcelize
data class FcfContentsResult(
    val insuranceType: String?,
    val insurancePlanName: String?,
    val content: FcfContent,
) : Parcelable {
    /**
     * Only title is required; both text fields default to null when absent.
     */
    @Serializable
    @CommonParcelize
    data class NoFcfText(
        val title: String,
        val approxRefundText: String? = null,
        val cancellationWarningText: String? = null
    ) : Parcelable
}
