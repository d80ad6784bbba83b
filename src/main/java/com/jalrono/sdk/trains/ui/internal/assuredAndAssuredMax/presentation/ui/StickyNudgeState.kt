/*
 * Defines the sticky nudge's possible states as sealed-class singletons, so a when over them can
 * be exhaustive.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

internal sealed class StickyNudgeState {
    data object Nothing : StickyNudgeState()

    data object Visible : StickyNudgeState()

    data object Dismissed : StickyNudgeState()

    data object Merged : StickyNudgeState()

    data object MergedSelected : StickyNudgeState()
}
