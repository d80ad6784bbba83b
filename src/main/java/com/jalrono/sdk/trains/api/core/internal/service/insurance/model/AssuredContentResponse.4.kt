/*
 * Describes, for kotlinx.serialization, the JSON shape of an insurance assured-content response.
 * The title is read from meta.assuredContent, and a nested dialog model holds a title, body, info
 * block, optional note and two button labels.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AssuredContentResponse(
    val meta: MetaData,
){

    @Serializable
    data class MetaData(
        val assuredContent: AssuredContent,
    )

    @Serializable
    class AssuredContent(
        val title: String
    )

    @Serializable
    data class AssuredFileTDRDialog(
        val title: String,
        val body: String,
        val info: Info,
        val note: String?,
        val primaryButtonText: String,
        val secondaryButtonText: String
    ){
        /**
         * These nullable properties have no defaults, so under default Json settings each key must
         * still appear in the input, though its value may be null.
         */
        @Serializable
        data class Info(
            val heading: String,
            val labelText: String?,
            val labelColor: String?,
            val labelTextColor: String?,
            val subText: String?
        )
    }
}
