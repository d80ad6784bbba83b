/*
 * Layout variants of the travel guarantee card on the booking review screen: V1 and V2 place the
 * card in the holder's first frame, V3 and V4 in its second.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config

import androidx.annotation.Keep

@Keep
enum class TgPrebookVariant {
    V1,
    V2,
    V3,
    V4
}
