/*
 * Carries an insurance plan's type, name and titled content, serializable and parcelable for
 * passing between Android components.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
data class FcFContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FcfContent
) : Parcelable {

    /**
     * Nested content is also parcelable and serializable, so the outer object can write it out.
     */
    @CommonParcelize
    @Serializable
    data class FcfContent(
        val title: String
    ) : Parcelable
}
