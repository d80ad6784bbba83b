/*
 * Registers the SSO pieces with Koin: a response-to-result mapper under a string qualifier, an API
 * client built from Ktorfit, and one shared DefaultSsoService that receives both. The service
 * looks up the mapper by the same qualifier string, so the two names must stay identical or Koin
 * cannot resolve the service.
 */
package com.jalrono.sdk.trains.api.core.internal.service.sso.di

import com.jalrono.sdk.trains.api.core.api.service.sso.SsoService
import com.jalrono.sdk.trains.api.core.api.service.sso.models.BradeVikSSOResult
import com.jalrono.sdk.trains.api.core.internal.service.sso.DefaultSsoService
import com.jalrono.sdk.trains.api.core.internal.service.sso.api.SsoApiService
import com.jalrono.sdk.trains.api.core.internal.service.sso.api._SsoApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.sso.mapper.BradeVikSSOTokenResponseToResultMapper
import com.jalrono.sdk.trains.api.core.internal.service.sso.model.BradeVikSSOTokenResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

import de.jensklingenberg.ktorfit.Ktorfit

import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun ssoServiceModule() = module {
    factory<Mapper<BradeVikSSOTokenResponse, BradeVikSSOResult>>(
        qualifier = named("BradeVikSSOTokenResponseToResultMapper")
    ) {
        BradeVikSSOTokenResponseToResultMapper()
    }
    // Being a factory, this builds a new client each time it is resolved.
    factory<SsoApiService> {
        // The client uses the Ktorfit instance registered under the commonBackend qualifier.
        get<Ktorfit>(qualifier = named("commonBackend")).create(_SsoApiServiceProvider())
    }
    // A single definition, so every consumer shares one service that keeps the client and mapper
    // it got on first resolution.
    single<SsoService> {
        DefaultSsoService(
            get<SsoApiService>(),
            get<Mapper<BradeVikSSOTokenResponse, BradeVikSSOResult>>(
                qualifier = named("BradeVikSSOTokenResponseToResultMapper")
            )
        )
    }
}
