/*
 * Holds insurance display content as plain data that kotlinx.serialization can decode and Android
 * can parcel; each result wraps one FcfContent whose sections are all optional.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

/**
 * The content is non-null, so every result carries an FcfContent even when all its sections are
 * null.
 */
@Serializable
@CommonParcelize
data class FcfContentsResult(
    val insuranceType: String?,
    val insurancePlanName: String?,
    val content: FcfContent,
) : Parcelable {

    /**
     * Each section may be null independently, so callers check each before use.
     */
    @Serializable
    @CommonParcelize
    data class FcfContent(
        val sticker: FcfSticker?,
        val stickerByType: FcfStickerByType?,
        val sixDayExpandContent: FcfSrpSixDayExpandContent?,
        val stickyNudgeContent: FcfStickyNudgeContent?,
        val fcfAdditionalDetails: FcfAdditionalDetails?
    ) : Parcelable {

    }

    /**
     * All fields are non-null, so this section is either complete or absent.
     */
    @Serializable
    @CommonParcelize
    data class FcfSrpSixDayExpandContent(
        val fcfIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable {

    }

    /**
     * Like the six-day section, either fully present or null.
     */
    @Serializable
    @CommonParcelize
    data class FcfStickyNudgeContent(
        val iconUrl: String,
        val description: String,
        val positiveBtnText: String,
        val congratulatoryMessage: String,
        val infoIconRedirectionUrl: String
    ) : Parcelable {

    }

}
