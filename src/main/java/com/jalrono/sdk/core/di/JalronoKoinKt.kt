/*
 * Resolves a dependency by its reified type from the root scope of the global Koin context, with
 * no qualifier or parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.jalrono.sdk.core.di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools

inline fun <reified T> getDependency(): T {
    // Resolves from the root scope of the default Koin context
    val scope: Scope = KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
    return scope.get(T::class, null, null)
}
