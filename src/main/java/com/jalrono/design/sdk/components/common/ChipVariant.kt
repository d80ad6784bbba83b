package com.jalrono.design.sdk.components.common

/** How strongly a typed chip is coloured. */
enum class ChipVariant { Subtle }
