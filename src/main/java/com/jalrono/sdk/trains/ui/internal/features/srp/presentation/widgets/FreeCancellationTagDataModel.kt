package com.jalrono.sdk.trains.ui.internal.features.srp.presentation.widgets

import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus

internal data class FreeCancellationTagDataModel(
    val isFcfTagEnabled: Boolean = false,
    val insuranceType: InsuranceType?,
    val fcfLabelText: String = "",
    val fcfIconUrl: String = "",
    val fcfTagStyle: FcfTagStyle,
    val bradeVikStatus: PredictionStatus? = null,
)
