/*
 * Koin module that wires the ARP notify feature: a mapper, a Ktorfit-generated API client and the
 * service that combines them. Because createdAtStart is false, nothing is built until it is first
 * requested.
 */
package com.jalrono.sdk.trains.api.core.internal.service.arpnotify.di

import com.jalrono.sdk.trains.api.core.api.service.arpnotify.ArpNotifyService
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.DefaultArpNotifyService
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.mapper.ArpReminderMapper
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.model.ArpReminderResponse
import com.jalrono.sdk.trains.api.core.api.service.arpnotify.model.ArpReminderResult
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.service.ArpNotifyApiService
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.service._ArpNotifyApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun arpNotifyServiceModule() = module(createdAtStart = false) {

    // This is registered under a qualifier, so the service lookup must use the same name or
    // resolution fails.
    factory<Mapper<ArpReminderResponse, ArpReminderResult>>(named("ArpReminderMapper")) {
        ArpReminderMapper()
    }

    factory<ArpNotifyApiService> {
        // Resolves the Ktorfit bound to commonBackend; because this is a factory, each lookup
        // creates a fresh client.
        val ktorfit = get<Ktorfit>(named("commonBackend"))
        ktorfit.create(_ArpNotifyApiServiceProvider())
    }

    // This is a single, so one service instance keeps the first client it resolved.
    single<ArpNotifyService> {
        DefaultArpNotifyService(
            arpNotifyApiService = get(),
            arpReminderResponseMapper = get(named("ArpReminderMapper"))
        )
    }
}
