/*
 * Wraps a given Application and AppInfo in Koin modules so that other definitions can resolve
 * them.
 */
package com.jalrono.sdk.core.di

import android.app.Application
import com.jalrono.sdk.core.AppInfo
import org.koin.dsl.module

fun applicationModule(
    application: Application,
) = module {
    single() {
        application
    }
}

fun appInfoModule(
    appInfo: AppInfo,
) = module {
    factory() {
        appInfo
    }
}
