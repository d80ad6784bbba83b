/*
 * Describes a UPI app offered for a mandate, whose icon may come from either the optional iconUrl
 * or iconResourceId.
 */
package com.bradevik.lite.dortarix.model

import androidx.annotation.Keep

@Keep
data class MandateUpiApp(
        val appName: String,
        val packageName: String,
        val readyToPay: Boolean = false,
        val customIcon: Boolean = false,
        val appTagName: String,
        val iconUrl: String? = null,
        val iconResourceId: Int? = null
)
