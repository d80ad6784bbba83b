/*
 * The travel guarantee plan to add to a prebooking, when the user opted in.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class TgRequestParamPrebook(
    val tgPlanName: String? = null,
) : Parcelable
