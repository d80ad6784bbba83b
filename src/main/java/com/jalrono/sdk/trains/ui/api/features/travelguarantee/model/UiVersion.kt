/*
 * Names two UI versions, V1 and V2, as plain enum constants.
 */
package com.jalrono.sdk.trains.ui.api.features.travelguarantee.model

import androidx.annotation.Keep

@Keep
enum class UiVersion {
    V1,
    V2,
}
