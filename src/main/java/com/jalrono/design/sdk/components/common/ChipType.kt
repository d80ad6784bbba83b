package com.jalrono.design.sdk.components.common

/** The meaning a chip's colour carries. */
enum class ChipType { Success }
