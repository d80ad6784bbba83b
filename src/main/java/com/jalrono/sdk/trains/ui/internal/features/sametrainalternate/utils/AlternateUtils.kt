/*
 * Turns a nullable alternate type and subtype pair into a fixed string label. Only DIRECT looks at
 * the subtype, and any type or subtype the code does not list becomes "Unknown". The JvmName
 * annotation sets the name Java callers use for the class that holds this top-level function.
 */
@file:JvmName("AlternateUtilsKt")

package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.utils

import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateType

/**
 * Computes the alternate journey type V2 value.
 * PARTIAL_JOURNEY is derived from subtype rather than type.
 *
 * @param newType the alternate type of the alternate journey
 * @param subType the alternate subtype of the alternate journey
 * @return the alternate journey type V2 value, or null when [newType] is null
 */
internal fun getAlternateTypeV2Value(newType: NewAlternateType?, subType: NewAlternateSubType?): String? {
    if (newType == null) return null

    // These labels are shared so that the nearby station and nearby date labels come out the same
    // whether they come from the type or from a DIRECT subtype.
    val nearbyStation = "NearbyStation"
    val nearbyDate = "NearbyDate"
    return when (newType) {
        NewAlternateType.NEARBY_STATION -> nearbyStation
        NewAlternateType.NEARBY_DATE -> nearbyDate
        // Here the subtype decides the label. For example, DIRECT with AVL_STMP gives
        // "SameTrainMultiTicket". A null subType under DIRECT gives "Unknown".
        NewAlternateType.DIRECT -> when (subType) {
            NewAlternateSubType.AVL_PARTIAL -> "PartialJourney"
            NewAlternateSubType.WL_STSP -> "Boost"
            NewAlternateSubType.AVL_STSP -> "SameTrainSingleTicket"
            NewAlternateSubType.AVL_STMP -> "SameTrainMultiTicket"
            NewAlternateSubType.AVL_NEAR_STN -> nearbyStation
            NewAlternateSubType.AVL_NEAR_DATE -> nearbyDate
            else -> "Unknown"
        }

        else -> "Unknown"
    }
}
