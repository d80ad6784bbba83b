/*
 * Outcome kind for a status message; launch args may leave it null.
 */
package com.jalrono.sdk.trains.ui.api.features.genericstatusbs.model

import androidx.annotation.Keep

@Keep
enum class StatusMessageType {
    SUCCESS,
    FAILURE
}
