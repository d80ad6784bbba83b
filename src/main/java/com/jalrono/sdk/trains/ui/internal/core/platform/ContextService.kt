package com.jalrono.sdk.trains.ui.internal.core.platform

/** The application context as the SDK's screens and view models are given it. */
interface ContextService
