package com.jalrono.sdk.trains.ui.internal.core.platform

/** Marker of the one-off side effects the SDK's view models post to their screens. */
interface SideEffect
