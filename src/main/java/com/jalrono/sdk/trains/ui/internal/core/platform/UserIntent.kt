package com.jalrono.sdk.trains.ui.internal.core.platform

/** Marker of the user intents the SDK's view models handle. */
interface UserIntent
