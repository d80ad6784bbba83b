/*
 * Defines kotlinx-serialization models for a response that holds optional assured content, plus
 * nested title and quick-tip payload types.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class AssuredContentResponse {
    /**
     * Defaults to null, so input without this key still decodes, and being private it can be read
     * only inside this class.
     */
    private val content: AssuredContent? = null

    @Serializable
    data class NoAssuredText (
        @SerialName("title")
        val title: String,
    )

    @Serializable
    data class AssuredWaitlistQuickTipContent (
        @SerialName("quickTipIconUrl")
        val quickTipIconUrl: String,
        @SerialName("quickTipText")
        val quickTipText: String
    )

    @Serializable
    data class SubTitleResponse (
        val title: String,
    )
}
