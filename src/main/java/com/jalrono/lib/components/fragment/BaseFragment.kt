/*
 * Base of the SDK features' fragments.
 */
package com.jalrono.lib.components.fragment

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
