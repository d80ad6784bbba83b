/*
 * Carries an insurance result that pairs an insurance type and plan name with its assured content,
 * and nests a class holding the texts and URLs of an assured popup. Both classes are marked for
 * kotlinx serialization and for parceling through CommonParcelize, so the same values can be
 * decoded from serialized data and passed between Android components.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

/**
 * Every property here and in the nested class is non-null with no default, so kotlinx decoding
 * throws a missing-field error when any of them is absent from the input.
 */
@Serializable
@CommonParcelize
data class AssuredContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: AssuredContent
) : Parcelable {

    /**
     * Defines the structure and essential details needed to present assured pop up on the
     * SRP screen.
     *
     * @param title            Title text of the assured popup
     * @param benefitText      The benefit Text displayed to the user on the popup
     * @param assuredIconUrl     assuredIconUrl image url
     * @param infoIconRedirectionUrl     infoIconRedirectionUrl image url
     * @param positiveBtnText  Text of the positive button of the assured popup
     * @param negativeBtnText  Text of the negative button of the assured popup
     * @param quickTipIconUrl  Quick tip image url of the assured popup
     * @param quickTipText     Quick tip text of the assured popup
     */
    @Serializable
    @CommonParcelize
    data class AssuredSrpPopUpContent(
        val title: String,
        val assuredIconUrl: String,
        val benefitText: String,
        val infoIconRedirectionUrl: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val quickTipIconUrl: String,
        val quickTipText: String,
    ) : Parcelable
}
