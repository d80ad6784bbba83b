/*
 * Fetches the current FragmentActivity from the Koin container for callers that need an activity
 * context.
 */
@file:OptIn(KoinInternalApi::class)

package com.jalrono.sdk.auth

import androidx.fragment.app.FragmentActivity
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

internal class FragmentActivityContextProviderImpl: FragmentActivityContextProvider, KoinComponent {

    override fun fragmentActivity(): FragmentActivity? {
        // Resolved from the component's own scope if it has one, otherwise from the root scope
        val activity: FragmentActivity by lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: Any = this
            (if (component is KoinScopeComponent) component.scope
            else getKoin().scopeRegistry.rootScope)
                .get(FragmentActivity::class, null, null)
        }
        // The lazy delegate is local to this method, so the lookup runs again on every call and
        // nothing is kept between calls.
        return activity
    }
}
