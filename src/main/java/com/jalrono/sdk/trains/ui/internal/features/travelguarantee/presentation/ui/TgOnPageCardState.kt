package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

/** What the travel guarantee on-page card shows: the radio values of yes and no, and whether it is expanded. */
sealed class TgOnPageCardState private constructor(
    val optInRadioValue: Boolean,
    val optOutRadioValue: Boolean
) {
    sealed class YesSelected : TgOnPageCardState(optInRadioValue = true, optOutRadioValue = false) {
        data object Collapsed : YesSelected()
        data object Expanded : YesSelected()
    }

    data object UnSelectedState : TgOnPageCardState(optInRadioValue = false, optOutRadioValue = false)

    data object NoSelected : TgOnPageCardState(optInRadioValue = false, optOutRadioValue = true)
}
