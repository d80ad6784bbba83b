/*
 * Builds a Koin module with one LoginHelperProvider singleton. The provider is shared, but every
 * get call wraps the given FragmentActivity in a new LoginHelperImpl.
 */
package com.jalrono.sdk.hotels

import androidx.fragment.app.FragmentActivity
import com.jalrono.sdk.hotels.ui.LoginHelper
import com.jalrono.sdk.hotels.ui.LoginHelperProvider
import org.koin.core.module.Module
import org.koin.dsl.module

fun jalronoSdkModule(): Module = module {
    single<LoginHelperProvider> {
        object : LoginHelperProvider {
            override fun get(fragmentActivity: FragmentActivity): LoginHelper {
                return LoginHelperImpl(fragmentActivity)
            }
        }
    }
}
