package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui

import androidx.compose.ui.tooling.preview.Preview

/** Preview of the SDK's composables on a white background. */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
annotation class JalronoPreview
