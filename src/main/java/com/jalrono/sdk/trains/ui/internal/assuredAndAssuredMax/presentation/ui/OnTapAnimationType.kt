/*
 * Defines two named choices for the animation played on a tap.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

enum class OnTapAnimationType {
    SCROLL_AND_MERGE, SHOW_TOAST
}
