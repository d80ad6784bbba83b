/*
 * Parcelable launch arguments for the status bottom sheet; only message and button text are
 * required, and isDismissible defaults to true.
 */
package com.jalrono.sdk.trains.ui.api.features.genericstatusbs.model

import android.os.Parcelable

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class GenericStatusMessageBottomSheetLaunchArgs(
    val title: String? = null,
    val message: String,
    val buttonText: String,
    val iconUrl: String? = null,
    val type: StatusMessageType? = null,
    val isDismissible: Boolean = true
) : Parcelable
