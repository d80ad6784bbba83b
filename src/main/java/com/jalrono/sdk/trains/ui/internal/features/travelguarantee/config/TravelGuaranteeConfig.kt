package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config

/** Remote settings of travel guarantee. */
internal interface TravelGuaranteeConfig
