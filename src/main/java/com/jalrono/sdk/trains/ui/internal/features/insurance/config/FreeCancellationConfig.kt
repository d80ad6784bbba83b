package com.jalrono.sdk.trains.ui.internal.features.insurance.config

/** Remote settings of free cancellation (FCF). */
internal interface FreeCancellationConfig
