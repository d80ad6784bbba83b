/*
 * Runs work off the caller's thread.
 */
package com.jalrono.lib.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CoroutineUtils {
    /** Starts block on dispatcher and returns at once; the caller does not wait for it. */
    @JvmStatic
    fun executeAsync(block: suspend () -> Unit, dispatcher: CoroutineDispatcher): Job =
        CoroutineScope(SupervisorJob() + dispatcher).launch { block() }
}
