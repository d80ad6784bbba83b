/*
 * Models the on-page card as a closed set of states, each fixing which of three radio buttons is
 * checked, so at most one flag is true. Both selected options also come in a collapsed and an
 * expanded form.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets

sealed class AssuredOnPageCardState private constructor(
    val assuredOptInRadioValue: Boolean,
    val assuredMaxOptInRadioValue: Boolean,
    val assuredOptOutRadioValue: Boolean
) {

    /**
     * Collapsed and Expanded share the same radio values, so only the card's layout tells them
     * apart.
     */
    sealed class AssuredSelected : AssuredOnPageCardState(
        assuredOptInRadioValue = true,
        assuredMaxOptInRadioValue = false,
        assuredOptOutRadioValue = false
    ){
        data object Collapsed : AssuredSelected()
        data object Expanded : AssuredSelected()
    }

    sealed class AssuredMaxSelected : AssuredOnPageCardState(
        assuredOptInRadioValue = false,
        assuredMaxOptInRadioValue = true,
        assuredOptOutRadioValue = false
    ) {
        data object Collapsed : AssuredMaxSelected()
        data object Expanded : AssuredMaxSelected()
    }

    /**
     * All three flags are false here, unlike NoSelected, where the opt-out radio is checked.
     */
    data object UnSelectedState : AssuredOnPageCardState(
        assuredOptInRadioValue = false,
        assuredMaxOptInRadioValue = false,
        assuredOptOutRadioValue = false
    )

    data object NoSelected : AssuredOnPageCardState(
        assuredOptInRadioValue = false,
        assuredMaxOptInRadioValue = false,
        assuredOptOutRadioValue = true
    )
}
