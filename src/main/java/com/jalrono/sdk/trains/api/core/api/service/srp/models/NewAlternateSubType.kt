/*
 * Names alternate sub-types, each backed by a string equal to its constant name. A sub-type can be
 * obtained in two ways: derived from an AlternatesType plus a boost flag, or parsed from a raw
 * string. Both paths fall back to UNKNOWN, so callers never get null.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

enum class NewAlternateSubType(
    val value: String,
) {
    AVL_STSP(value = "AVL_STSP"),
    AVL_STMP(value = "AVL_STMP"),
    WL_STSP(value = "WL_STSP"),
    AVL("AVL"),
    AVL_PARTIAL("AVL_PARTIAL"),
    AVL_NEAR_DATE("AVL_NEAR_DATE"),
    AVL_NEAR_STN("AVL_NEAR_STN"),
    UNKNOWN("Unknown");

    companion object {
        fun buildAlternateSubType(
            alternateType: AlternatesType,
            isAlternateBoost: Boolean = false
        ): NewAlternateSubType {
            // Any AlternatesType not listed in either branch returns UNKNOWN, even when
            // isAlternateBoost is true.
            return when (alternateType) {
                AlternatesType.SAME_SOURCE,
                AlternatesType.SAME_DESTINATION,
                AlternatesType.DIFFERENT_SOURCE_DESTINATION
                -> {
                    // The boost flag decides first: SAME_SOURCE with isAlternateBoost true gives
                    // WL_STSP, and with false gives AVL_STSP.
                    if (isAlternateBoost) WL_STSP else AVL_STSP
                }

                AlternatesType.NEXT_SOURCE,
                AlternatesType.MULTI_CLASS_NEXT_SOURCE,
                AlternatesType.SAME_CLASS,
                AlternatesType.MULTI_CLASS -> {
                    // Differs from the branch above only in the non-boost result, AVL_STMP; boost
                    // still gives WL_STSP.
                    if (isAlternateBoost) WL_STSP else AVL_STMP
                }

                else -> UNKNOWN
            }
        }

        /**
         * Matching is exact and case-sensitive, so "avl" returns UNKNOWN. AVL, AVL_PARTIAL,
         * AVL_NEAR_DATE and AVL_NEAR_STN can only come from here, never from
         * buildAlternateSubType.
         */
        fun fromString(subType: String): NewAlternateSubType {
            return when (subType) {
                WL_STSP.value -> WL_STSP
                AVL_STMP.value -> AVL_STMP
                AVL_STSP.value -> AVL_STSP
                AVL_NEAR_STN.value -> AVL_NEAR_STN
                AVL.value -> AVL
                AVL_NEAR_DATE.value -> AVL_NEAR_DATE
                AVL_PARTIAL.value -> AVL_PARTIAL
                else -> UNKNOWN
            }
        }
    }
}
