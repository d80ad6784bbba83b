package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.utils

/**
 * AlternateStateType enum defines the number of alternates shown for a journey.
 */
internal enum class AlternateStateType {
    /**
     * Single alternate state type
     */
    SINGLE_ALTERNATE,
    /**
     * Multiple alternate state type
     */
    MULTIPLE_ALTERNATES
}
