/*
 * Describes the serializable shape of Tg content: a required opt-in block, an optional opt-out
 * block and tooltip points shared by both.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, fields with a null default may be absent, while toolTipPointsWithTg
 * and optOutText must be present even when null.
 */
@Serializable
internal data class TgContentResponse(
    val optInText: TgOptInText,
    val toolTipPointsWithTg: List<ToolTipPoint>?,
    val optOutText: TgOptOutText?,
    val rightSectionText: String? = null,
    val footerTextForPostConfirmation: String? = null,
    val updateTgTip: String? = null,
) {

    @Serializable
    data class TgOptInText(
        val title: String,
        val perPersonInsuranceChargeText: String,
    )

    @Serializable
    data class TgOptOutText(
        val title: String,
        val approxRefundTextForNoSection: String? = null,
        val cancellationWarningTextForNoSection: String? = null,
        val toolTipPointsWithoutTg: List<ToolTipPoint>? = null,
    )

    /**
     * Both opt-in and opt-out tooltip lists reuse this type; icon and type are required keys that
     * may hold null.
     */
    @Serializable
    data class ToolTipPoint(
        val icon: String?,
        val text: String,
        val type: String?,
    )
}
