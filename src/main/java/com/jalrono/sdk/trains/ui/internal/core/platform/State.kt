package com.jalrono.sdk.trains.ui.internal.core.platform

/** Marker of the screen states held by the SDK's view models. */
interface State
