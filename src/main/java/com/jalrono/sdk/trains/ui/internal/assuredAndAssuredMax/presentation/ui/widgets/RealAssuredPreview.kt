package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.widgets

import androidx.compose.ui.tooling.preview.Preview

/** Preview of the assured banners at a phone's width. */
@Preview(widthDp = 360)
annotation class RealAssuredPreview
