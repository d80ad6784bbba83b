package com.bradevik.lite.dortarix.model

import androidx.annotation.Keep

/** A payment mode the Dortarix gateway offers, as the payment rows title it. */
@Keep
data class DortarixPaymentMode(
    val title: String,
    val subtitle: String?
)
