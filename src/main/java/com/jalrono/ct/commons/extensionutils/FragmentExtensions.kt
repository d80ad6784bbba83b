/*
 * Fragment helpers for Java callers of the SDK features.
 */
package com.jalrono.ct.commons.extensionutils

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

object FragmentExtensions {
    @JvmStatic
    fun getLifecycleScope(fragment: Fragment): CoroutineScope = fragment.lifecycleScope
}
