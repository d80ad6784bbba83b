package com.jalrono.design.sdk.components.tabs

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** The design system's tab row, on Material's TabLayout. */
class IxiTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TabLayout(context, attrs)
