package com.jalrono.sdk.trains.ui.internal.features.insurance.preference

/** Stored settings of free cancellation (FCF). */
internal interface FreeCancellationSharedPreference
