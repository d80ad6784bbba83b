package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui

/** What the Flex on-page card shows: the radio values of yes and no, and whether it is expanded. */
sealed class OnPageCardState private constructor(
    val optInRadioValue: Boolean,
    val optOutRadioValue: Boolean
) {
    sealed class YesSelected : OnPageCardState(optInRadioValue = true, optOutRadioValue = false) {
        data object Collapsed : YesSelected()
        data object Expanded : YesSelected()
    }

    data object UnSelectedState : OnPageCardState(optInRadioValue = false, optOutRadioValue = false)

    data object NoSelected : OnPageCardState(optInRadioValue = false, optOutRadioValue = true)
}
