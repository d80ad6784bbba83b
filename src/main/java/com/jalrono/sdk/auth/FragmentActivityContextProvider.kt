/*
 * Lets callers get the current FragmentActivity, or null, through one lambda-implementable method.
 */
package com.jalrono.sdk.auth

import androidx.fragment.app.FragmentActivity

internal fun interface FragmentActivityContextProvider {

    fun fragmentActivity(): FragmentActivity?
}
