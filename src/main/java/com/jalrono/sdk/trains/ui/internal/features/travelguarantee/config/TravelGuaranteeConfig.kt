package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config

/** Remote settings of travel guarantee. */
internal interface TravelGuaranteeConfig {
    val tgPlanName: String
    /** Name of travel guarantee on the tags of the search results. */
    val tgName: String
    /** Where the search results put the travel guarantee tag of a class. */
    val tgPlacement: AvailabilityTgPlacement
    val topTagType: TopTagType
    fun getInsuranceType(): String
    fun getContentVariant(): String
    fun isRetainTgSelectionEnabled(): Boolean
    /** Hours before the pop-up shows again after the user said No on the card. */
    val tgPopUpNoBufferTime: Int
    /** Hours before the sticky nudge shows again after the user closed it. */
    val tgStickyNudgeDismissBufferTime: Int
    /** Which frame of the booking review holder the travel guarantee card goes in. */
    val tgPrebookVariant: TgPrebookVariant
}
