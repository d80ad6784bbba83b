/*
 * Looks for the IRCTC password SMS of a user id off the main thread and hands the result (or null)
 * to the callback on the main thread.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.model

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object IrctcPasswordSmsLoader {
    fun load(
        activity: FragmentActivity,
        irctcId: String,
        callback: (IrctcPasswordSmsParser.PasswordSms?) -> Unit,
    ) {
        activity.lifecycleScope.launch {
            val sms = withContext(Dispatchers.IO) {
                IrctcPasswordSmsParser.findLatestPasswordSms(activity.applicationContext, irctcId)
            }
            callback(sms)
        }
    }
}
