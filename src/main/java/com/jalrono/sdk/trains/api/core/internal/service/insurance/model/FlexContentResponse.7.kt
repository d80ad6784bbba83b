/*
 * Models a flex insurance response, carried by both kotlinx.serialization and Android parceling,
 * with nested opt-in and opt-out text types.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
data class FlexContentResponse(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent
) : Parcelable {
    /**
     * No field has a default, so JSON that lacks any of them fails to deserialize.
     */
    @CommonParcelize
    @Serializable
    data class FlexOptInText(
        val title: String,
        val approxRefundText: String,
        val approxRefundIconUrl: String,
        val badgeText: String
    ) : Parcelable

    @CommonParcelize
    @Serializable
    data class FlexOptOutText(val title: String) : Parcelable
}
