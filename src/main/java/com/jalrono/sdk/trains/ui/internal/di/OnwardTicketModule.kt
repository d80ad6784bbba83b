/*
 * Wires the onward-ticket insurance pre-opt pieces into Dagger as singletons. Interfaces are bound
 * to their default implementations. A private SharedPreferences file, qualified by name, is
 * provided so that the preference class receives that exact store. The graph resolves
 * PreOptInsurancePreference through the binding to DefaultPreOptInsurancePreference. It then
 * resolves that class through the provider below, which reads the named SharedPreferences.
 */
package com.jalrono.sdk.trains.ui.internal.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.jalrono.sdk.trains.ui.api.features.common.helper.InsurancePreOptManager
import com.jalrono.sdk.trains.ui.api.features.common.preference.PreOptInsurancePreference
import com.jalrono.sdk.trains.ui.internal.features.insurance.helper.DefaultInsurancePreOptManager
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.DefaultPreOptInsurancePreference
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
internal abstract class OnwardTicketModule {

    /**
     * Any request for InsurancePreOptManager gets the single DefaultInsurancePreOptManager
     * instance held by the component.
     */
    @Binds
    @Singleton
    abstract fun bindInsurancePreOptManager(
        defaultInsurancePreOptManager: DefaultInsurancePreOptManager,
    ): InsurancePreOptManager

    /**
     * This binding relies on provideDefaultPreOptInsurancePreference to build the concrete
     * instance.
     */
    @Binds
    @Singleton
    abstract fun bindPreOptInsurancePreference(
        defaultPreOptInsurancePreference: DefaultPreOptInsurancePreference,
    ): PreOptInsurancePreference

    companion object {
        /**
         * The qualifier keeps this SharedPreferences distinct from any other SharedPreferences
         * binding in the graph.
         */
        private const val ONWARD_TICKET_SHARED_PREFERENCE = "OnwardTicketSharedPreference"

        /**
         * MODE_PRIVATE limits the file to this app's own process user.
         */
        @Provides
        @Singleton
        @Named(ONWARD_TICKET_SHARED_PREFERENCE)
        fun provideOnwardTicketSharedPreference(application: Application): SharedPreferences =
            application.getSharedPreferences("onward_ticket_pref", Context.MODE_PRIVATE)

        @Provides
        @Singleton
        fun provideDefaultPreOptInsurancePreference(
            @Named(ONWARD_TICKET_SHARED_PREFERENCE) sharedPreferences: SharedPreferences,
        ): DefaultPreOptInsurancePreference = DefaultPreOptInsurancePreference(sharedPreferences = sharedPreferences)
    }
}
