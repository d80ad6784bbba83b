/*
 * Builds a Koin module for the logging stack. The analytics provider and the logging API are
 * shared singletons. The Loki logger, service and config are built anew on each lookup. Every
 * get() resolves by type from the loaded modules, so those types must be registered there.
 */
package com.jalrono.sdk.core.di

import com.jalrono.sdk.core.analytics.CommonLoggingAnalyticsProvider
import com.jalrono.sdk.core.analytics.CommonLoggingApi
import com.jalrono.sdk.core.analytics.CommonLoggingApiImpl
import com.jalrono.sdk.core.analytics.LoggingApiEnvironment
import com.jalrono.sdk.core.analytics.loki.LokiLogger
import com.jalrono.sdk.core.analytics.loki.LokiLoggingConfig
import com.jalrono.sdk.core.analytics.loki.LokiService
import com.jalrono.sdk.core.analytics.loki.LokiServiceImpl
import com.jalrono.sdk.core.analytics.loki.getLokiLoggingConfig
import org.koin.dsl.module

fun commonLoggingModule(
    loggingApiEnvironment: LoggingApiEnvironment
) = module {
    single<CommonLoggingAnalyticsProvider> {
        CommonLoggingAnalyticsProvider(get(), get())
    }

    single<CommonLoggingApi> {
        // The environment comes from the function argument, not from Koin.
        CommonLoggingApiImpl(get(), loggingApiEnvironment)
    }

    factory {
        LokiLogger(get(), get(), get())
    }

    factory<LokiService>() {
        LokiServiceImpl(get())
    }

    factory<LokiLoggingConfig>() {
        getLokiLoggingConfig(get())
    }
}
