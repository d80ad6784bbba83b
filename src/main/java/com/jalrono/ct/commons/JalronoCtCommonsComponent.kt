/*
 * Dagger component of the CT commons features and its dynamic offers subcomponent.
 */
package com.jalrono.ct.commons

import com.jalrono.ct.commons.feature.aadharlink.AadharLinkFeature
import com.jalrono.ct.commons.feature.aadharlink.di.AadharLinkModule
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersRepository
import com.jalrono.ct.commons.feature.dynamicoffers.di.DynamicOffersModule
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersStripFragment
import dagger.Component
import dagger.Subcomponent

@Component(modules = [DynamicOffersModule::class, AadharLinkModule::class], dependencies = [JalronoCtCommons.Dependencies::class])
interface JalronoCtCommonsComponent {
    fun dynamicOffersComponent(): DynamicOffersComponent

    fun dynamicOffersFeature(): DynamicOffersFeature

    fun dynamicOffersRepository(): DynamicOffersRepository

    fun aadharLinkFeature(): AadharLinkFeature
}

@Subcomponent
interface DynamicOffersComponent {
    fun inject(fragment: DynamicOffersStripFragment)
}
