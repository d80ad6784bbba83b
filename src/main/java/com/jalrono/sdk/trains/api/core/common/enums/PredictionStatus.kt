package com.jalrono.sdk.trains.api.core.common.enums

/**
 * Represents the various prediction statuses, each with its display value.
 */
enum class PredictionStatus(val value: String) {

    /** Confirmation is predicted. */
    CONFIRM("Confirm"),

    /** There is no chance of confirmation. */
    NO_CHANCE("No Chance"),

    /** There is a probable chance of confirmation. */
    PROBABLE("Probable"),

    /** The status is regret. */
    REGRET("Regret"),

    /** The status is unknown or not applicable. */
    UNKNOWN("N.A.");
}
