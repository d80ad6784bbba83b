/*
 * Fetches the current FragmentActivity from the Koin container for callers that need an activity
 * context.
 */
package com.jalrono.sdk.auth

import androidx.fragment.app.FragmentActivity
import org.koin.core.component.a_2 as KoinComponent
import org.koin.core.component.b_2 as ScopeAware
import org.koin.mp.b_2 as KoinPlatform

internal class FragmentActivityContextProviderImpl: FragmentActivityContextProvider, KoinComponent {

    override fun fragmentActivity(): FragmentActivity? {
        // Resolved from the component's own scope if it has one, otherwise from the root scope
        val activity: FragmentActivity by lazy(KoinPlatform.a.b()) {
            (if (this is ScopeAware) L()
            else getKoin().i().d())
                .e(FragmentActivity::class, null, null)
        }
        // The lazy delegate is local to this method, so the lookup runs again on every call and
        // nothing is kept between calls.
        return activity
    }
}
