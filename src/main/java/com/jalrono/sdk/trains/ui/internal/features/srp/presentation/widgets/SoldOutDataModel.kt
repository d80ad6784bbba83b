package com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets

import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus

// initialise data model with default values
internal data class SoldOutDataModel(
    val text: String = "", // Main text
    val amount: String = "",
    val prediction: String? = null, // Prediction text
    val availabilityStatus: String? = null,
    val soldOutCellStyle: SoldOutCellStyle = SoldOutCellStyle(),
    val bradeVikStatus : PredictionStatus? = null,
)
