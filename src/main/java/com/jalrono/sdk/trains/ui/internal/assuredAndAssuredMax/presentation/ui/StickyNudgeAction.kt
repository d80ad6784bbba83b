package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

/**
 * value carries a readable label. Both the callback and the view model events receive the enum
 * constant itself.
 */
internal enum class StickyNudgeAction(val value: String) {
    DISMISSED("Dismissed"),
    CTA_TAPPED("CTA Tapped"),
    CARD_TAPPED("Card Tapped"),
}
