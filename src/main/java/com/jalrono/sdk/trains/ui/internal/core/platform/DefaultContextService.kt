/*
 * ContextService implementation that Dagger builds, exposing the injected Application as
 * application.
 */
package com.jalrono.sdk.trains.ui.internal.core.platform

import android.app.Application
import javax.inject.Inject

internal class DefaultContextService @Inject constructor(
    val application: Application,
) : ContextService
