/*
 * Binds the Aadhaar-link feature to its default manager.
 */
package com.jalrono.ct.commons.feature.aadharlink.di

import com.jalrono.ct.commons.feature.aadharlink.AadharLinkFeature
import com.jalrono.ct.commons.feature.aadharlink.DefaultIrctcAadharLinkManager
import dagger.Binds
import dagger.Module

@Module
abstract class AadharLinkModule {
    /**
     * Dagger supplies DefaultIrctcAadharLinkManager wherever AadharLinkFeature is requested, so
     * the manager must itself be something Dagger can construct.
     */
    @Binds
    abstract fun bindAadharLinkFeature(manager: DefaultIrctcAadharLinkManager): AadharLinkFeature
}
