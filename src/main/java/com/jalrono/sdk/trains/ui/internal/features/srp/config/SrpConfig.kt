package com.jalrono.sdk.trains.ui.internal.features.srp.config

/** Remote settings of the search results. */
internal interface SrpConfig {
    /** Whether the class cells of the results carry the FCF tag. */
    val isFcfTagEnabled: Boolean
}
