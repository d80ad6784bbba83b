/*
 * Serializable model of a prebook error, pairing its title, description and email text with the
 * options a user can pick to resolve it.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook.models

import kotlinx.serialization.Serializable

@Serializable
data class PrebookErrorActionableDataResult(
    val title: String,
    val description: String,
    val options: List<PreBookErrorResolveOptions>,
    val emailText: String,
    val noteLink : String?
) {

    /**
     * The tag and reminder fields default to null, so decoded payloads may omit them.
     */
    @Serializable
    data class PreBookErrorResolveOptions(
        val optionTitle: String,
        val optionsDescription: String,
        val action: String,
        val tag: String? = null,
        val reminderDate: String? = null,
        val reminderPayload: String? =null,

    )
}
