/*
 * Names the kinds of alternate suggestion and maps a type string from a response to one of them,
 * falling back to UNKNOWN when nothing matches.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

/**
 * Each constant keeps the exact text that stands for it in responses.
 */
enum class AlternatesType(
    val value: String,
) {
    DIFFERENT_SOURCE_DESTINATION("DifferentSourceDestination"),
    SAME_SOURCE("SameSource"),
    SAME_DESTINATION("SameDestination"),
    NEXT_SOURCE("NextSource"),
    MULTI_CLASS_NEXT_SOURCE("MultiClassNextSource"),
    SAME_CLASS("SameClass"),
    MULTI_CLASS("MultiClass"),
    SAME_SOURCE_DESTINATION("SameSourceDestination"),
    UNKNOWN("Unknown"),
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive. Both NextSource and NEXT_SOURCE give NEXT_SOURCE,
         * while null, Unknown or any other text falls through to UNKNOWN.
         */
        fun mapAlternateTypeToEnum(alternateType: String?): AlternatesType {
            return when (alternateType) {
                SAME_CLASS.value -> SAME_CLASS
                MULTI_CLASS.value -> MULTI_CLASS
                SAME_SOURCE_DESTINATION.value -> SAME_SOURCE_DESTINATION
                SAME_SOURCE.value -> SAME_SOURCE
                DIFFERENT_SOURCE_DESTINATION.value -> DIFFERENT_SOURCE_DESTINATION
                NEXT_SOURCE.value -> NEXT_SOURCE
                MULTI_CLASS_NEXT_SOURCE.value -> MULTI_CLASS_NEXT_SOURCE
                SAME_DESTINATION.value -> SAME_DESTINATION
                "NEXT_SOURCE" -> NEXT_SOURCE
                else -> UNKNOWN
            }
        }
    }
}
