/*
 * Models an insurance flex-content result: a plan's type and name wrap one FlexContent card, whose
 * comparison table sits in the nested ComparisonTableDetails. All three classes are
 * kotlinx-serializable data classes that also implement Parcelable. The whole tree can therefore
 * be decoded from serialized data and passed between Android components as one value. Nothing is
 * computed here; the classes only carry fields.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

/**
 * All three properties are non-null and have no defaults, so decoding fails when any of them is
 * absent from the input.
 */
@CommonParcelize
@Serializable
data class FlexContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    val content: FlexContent,
) : Parcelable {

    /**
     * No field is nullable or defaulted, so the "MUST" notes are enforced by deserialization
     * rather than by checks in this class.
     */
    @CommonParcelize
    @Serializable
    data class FlexContent(
        /** MUST: Name of the insurance plan */
        val name: String,

        /** MUST: Type of the comparison card */
        val cardType: String,

        /** MUST: Band name */
        val bandName: String,

        /** MUST: Color of the band */
        val bandColor: String,

        /** MUST: Top heading of the card */
        val heading: String,

        /** MUST: Left section title (text to show on top of left section) */
        val leftSectionTitle: String,

        /** MUST: Left section sub title (text to show below title in left section) */
        val leftSectionSubTitle: String,

        /** MUST: Left section image */
        val leftSectionImage: String,

        /** MUST: Right section title (text to show on top of right section) */
        val rightSectionTitle: String,

        /** MUST: Right section sub title (text to show below title in right section) */
        val rightSectionSubTitle: String,

        /** MUST: Right section image */
        val rightSectionImage: String,

        /** MUST: Title of the comparison card */
        val comparisonCardTitle: String,

        /** MUST: Details of the comparison card */
        val comparisonCardDetails: List<FlexComparisonCardItem>,

        /** MUST: Footer content of the comparison card */
        val comparisonCardTabs: List<FlexComparisonCardItem>,

        /** MUST: Header of comparison table */
        val comparisonTableHeading: String,

        /** MUST: Details of the comparison table */
        val comparisonTableDetails: FlexContentResult.ComparisonTableDetails,
    ) : Parcelable

    /**
     * The header row has the same type as the body rows, so one item type serves both parts of the
     * table.
     */
    @CommonParcelize
    @Serializable
    data class ComparisonTableDetails(
        val tableHeader: FlexComparisonTableItem,
        val tableRows: List<FlexComparisonTableItem>,
    ) : Parcelable
}
