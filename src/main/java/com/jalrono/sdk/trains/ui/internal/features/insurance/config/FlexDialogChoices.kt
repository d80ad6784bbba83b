package com.jalrono.sdk.trains.ui.internal.features.insurance.config

/** What Flex shows when the user goes on after saying No on its on-page card. */
enum class ProceedWithOnPageCardSelectionNo {
    DIALOG, NONE
}

/** What Flex shows when the user goes on without touching its on-page card. */
enum class ProceedWithoutSelection {
    DIALOG, NONE
}
