/*
 * Holds the booking-review food-option texts, tooltip switches and default meal choice, each with
 * a built-in default.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.config

import androidx.annotation.Keep

@Keep
data class IrctcFoodOptionRemoteConfig(
    val iconUrl: String = "https://cdn.example/img/icons/0724199c72bd89b6ad6ef8d07aac5d54.webp",
    val htmlText: String =
        "<html>As per IRCTC, veg food is opted by default.<br>You can unselect it if not required.</html>",
    val unselectedTitle: String =
        "<html>You’ve unselected the veg food option.<br>You can select it again to include the food.</html>",
    val tooltipText: String =
        "Food will not be provided for any of the passengers as per IRCTC.",
    val toolTipPrimaryActionText: String = "I don’t want food",
    val toolTipSecondaryActionText: String = "I want food",
    val modifyTravellerMealAlertMessage: String = "If you want to include food, please go back and select it.",
    val defaultChoiceCode: String = "NO_FOOD",
    val defaultChoiceText: String = "No Food",
    val shouldShowOnPageToolTip: Boolean = true,
    val shouldShowSelectTravellerPageToolTip: Boolean = false,
    val enableFoodOptionInSession: Boolean = true,
    val enableDefaultToVeg: Boolean = false,
)
