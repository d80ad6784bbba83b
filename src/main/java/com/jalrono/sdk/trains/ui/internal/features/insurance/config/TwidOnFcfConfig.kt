package com.jalrono.sdk.trains.ui.internal.features.insurance.config

/** Remote settings of the Twid points offer on FCF: the icons for the opted and un-opted states. */
internal interface TwidOnFcfConfig {
    val twidOptedIconUrl: String
    val twidUnOptedIconUrl: String
}
