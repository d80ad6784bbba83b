package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference

/** Stored settings of travel guarantee. */
internal interface TgSharedPreference
