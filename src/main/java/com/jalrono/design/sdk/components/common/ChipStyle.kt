package com.jalrono.design.sdk.components.common

/** How a chip is filled: solid colour or a subtle tint with a border. */
enum class ChipStyle { Solid, Subtle }
