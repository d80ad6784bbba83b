package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import androidx.compose.ui.tooling.preview.Preview

/** The preview the insurance composables are shown in: on a white background. */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
annotation class CustomPreview
