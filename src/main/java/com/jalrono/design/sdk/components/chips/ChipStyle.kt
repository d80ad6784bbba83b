package com.jalrono.design.sdk.components.chips

/** Shape style of a labelled chip. */
enum class ChipStyle { Default }
