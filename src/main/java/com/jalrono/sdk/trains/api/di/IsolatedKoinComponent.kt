/*
 * Makes implementers resolve dependencies from the SDK's own container, not Koin's global one.
 */
package com.jalrono.sdk.trains.api.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface IsolatedKoinComponent : KoinComponent {
    override fun getKoin(): Koin = KoinInit.koin
}
