/*
 * Holds the parsed flag, and @Keep preserves its field for Gson's reflection.
 */
package com.jalrono.sdk.trains.ui.api.common

import androidx.annotation.Keep

@Keep
data class PubSubRefactoringConfigModel(val isRefactoringEnabled: Boolean = false)
