/*
 * What the host's Aadhaar-link flow reports back to the trains SDK screen that started it.
 */
package com.jalrono.sdk.trains.ui.api.features.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AadharLinkingFlowResultFromHost(val resultType: AadharLinkingResultType) : Parcelable {
    enum class AadharLinkingResultType {
        LINKING_SUCCESSFUL_REQUESTED,
        LINKING_FAILED
    }
}
