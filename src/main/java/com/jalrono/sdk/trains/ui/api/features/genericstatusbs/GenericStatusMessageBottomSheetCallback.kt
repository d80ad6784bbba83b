/*
 * Callback a host implements to react to the status sheet's primary button.
 */
package com.jalrono.sdk.trains.ui.api.features.genericstatusbs

interface GenericStatusMessageBottomSheetCallback {
    fun onPrimaryButtonClicked()
}
