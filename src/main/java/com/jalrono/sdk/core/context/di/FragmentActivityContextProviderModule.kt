/*
 * Koin module giving the current FragmentActivity (looked up anew on every get); with no
 * FragmentActivity on screen the lookup fails.
 */
package com.jalrono.sdk.core.context.di

import androidx.fragment.app.FragmentActivity
import com.jalrono.sdk.core.context.ActivityContextProvider
import org.koin.dsl.module

fun fragmentActivityContextProviderModule(activityContextProvider: ActivityContextProvider) = module {
    single { activityContextProvider }
    factory<FragmentActivity> {
        activityContextProvider.currentActivity as? FragmentActivity
            ?: throw IllegalStateException("No FragmentActivity is on screen")
    }
}
