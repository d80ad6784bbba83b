/*
 * Registers a Koin module that builds LoggingApi from the Ktorfit instance qualified as
 * "loggingApi" and exposes one shared DefaultLoggingService as LoggingService.
 */
package com.jalrono.sdk.trains.api.core.internal.service.logging.di

import com.jalrono.sdk.trains.api.core.api.service.logging.model.LoggingService
import com.jalrono.sdk.trains.api.core.internal.service.logging.DefaultLoggingService
import com.jalrono.sdk.trains.api.core.internal.service.logging.service.LoggingApi
import com.jalrono.sdk.trains.api.core.internal.service.logging.service._LoggingApiProvider
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun loggingServiceModule(): Module = module() {

    // This factory builds a new LoggingApi on each lookup, but the singleton below resolves it
    // only once and keeps that instance.
    factory {
        get<Ktorfit>(named("loggingApi")).create<LoggingApi>(_LoggingApiProvider())
    }
    // get() resolves the LoggingApi factory above by type.
    single<LoggingService> { DefaultLoggingService( get()) }
}
