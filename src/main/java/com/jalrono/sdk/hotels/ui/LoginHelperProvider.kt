/*
 * Supplies a LoginHelper for a given FragmentActivity, so the host picks the login implementation.
 */
package com.jalrono.sdk.hotels.ui

import androidx.fragment.app.FragmentActivity

public interface LoginHelperProvider {
    public fun get(fragmentActivity: FragmentActivity): LoginHelper
}
