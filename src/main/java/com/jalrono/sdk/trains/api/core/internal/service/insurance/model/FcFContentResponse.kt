/*
 * Serializable, parcelable model of free-cancellation content: the insurance type, the plan name
 * and a nested content block holding a title.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
data class FcFContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent,
) : Parcelable {
    @CommonParcelize
    @Serializable
    data class FcfContent(
        val title: String,
    ) : Parcelable
}
