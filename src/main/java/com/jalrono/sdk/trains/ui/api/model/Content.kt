package com.jalrono.sdk.trains.ui.api.model

/** Marks the data a trains SDK screen or card is launched with. */
interface Content
