/*
 * Holds one process-wide Koin application, which is started on first use, and loads or unloads
 * extra modules in it. Every method works on that same stored instance, so once it exists, the
 * modules passed to later initialize calls are ignored.
 */
package com.jalrono.sdk.core.di

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module

object JalronoKoin {

    private var koinApplication: KoinApplication? = null

    private val lock = Any()

    fun initialize(modules: List<Module>): KoinApplication {
        if (koinApplication == null) {
            synchronized(lock) {
                // Checked again inside the lock so that two threads racing past the first check
                // start Koin only once.
                if (koinApplication == null) {
                    koinApplication = startKoin {
                        modules(modules)
                    }
                }
            }
        }
        return koinApplication!!
    }

    fun addModules(modules: List<Module>) {
        if (isInitialized) {
            val application = koinApplication
                ?: throw IllegalStateException("Koin application not initialized. Call initialize() first.")
            application.koin.loadModules(modules = modules)
        } else {
            initialize(modules)
        }
    }

    fun removeModules(modules: List<Module>) {
        if (isInitialized) {
            val application = koinApplication
                ?: throw IllegalStateException("Koin application not initialized. Call initialize() first.")
            application.koin.unloadModules(modules = modules)
        } else {
            // Before Koin has started no module is loaded, so there is nothing to unload.
        }
    }

    /**
     * Becomes true once initialize stores an application, and nothing in this object resets it to
     * null.
     */
    val isInitialized: Boolean
        get() = koinApplication != null
}
