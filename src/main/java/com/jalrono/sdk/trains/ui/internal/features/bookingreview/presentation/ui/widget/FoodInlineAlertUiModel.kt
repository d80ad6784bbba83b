/*
 * Holds display data for the food inline alert: icon, HTML body, unchecked title and tooltip
 * texts, with checkbox and tooltip defaulting on.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.widget

data class FoodInlineAlertUiModel(
    val iconUrl: String,
    val htmlText: String,
    val unselectedTitle: String,
    val checkBoxSelected: Boolean = true,
    val tooltipText: String,
    val toolTipPrimaryActionText: String,
    val toolTipSecondaryActionText: String,
    val shouldShowToolTip: Boolean = true
)
