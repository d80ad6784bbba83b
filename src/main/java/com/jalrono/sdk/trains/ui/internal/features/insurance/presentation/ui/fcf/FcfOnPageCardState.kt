/*
 * Models the card's selection as a closed set of states. Each state fixes the three radio values
 * through the private constructor, and in every state at most one radio is on. FCF and FCF Max
 * each come collapsed or expanded, while no selection and an explicit opt-out have no expansion.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

/** What the FCF on-page card shows: the radio values of FCF, FCF Max and no, and whether it is expanded. */
sealed class FcfOnPageCardState private constructor(
    val fcfOptInRadioValue: Boolean,
    val fcfMaxOptInRadioValue: Boolean,
    val fcfOptOutRadioValue: Boolean
) {
    /**
     * Both expansion states share these radio values and differ only in whether the card is
     * expanded.
     */
    sealed class FcfSelected : FcfOnPageCardState(
        fcfOptInRadioValue = true,
        fcfMaxOptInRadioValue = false,
        fcfOptOutRadioValue = false
    ) {
        data object Collapsed : FcfSelected()
        data object Expanded : FcfSelected()
    }

    sealed class FcfMaxSelected : FcfOnPageCardState(
        fcfOptInRadioValue = false,
        fcfMaxOptInRadioValue = true,
        fcfOptOutRadioValue = false
    ) {
        data object Collapsed : FcfMaxSelected()
        data object Expanded : FcfMaxSelected()
    }

    /**
     * Nothing is picked yet, so all three radios are off. In NoSelected, by contrast, the opt-out
     * radio is on.
     */
    data object UnSelectedState : FcfOnPageCardState(
        fcfOptInRadioValue = false,
        fcfMaxOptInRadioValue = false,
        fcfOptOutRadioValue = false
    )

    data object NoSelected : FcfOnPageCardState(
        fcfOptInRadioValue = false,
        fcfMaxOptInRadioValue = false,
        fcfOptOutRadioValue = true
    )
}
