/*
 * Defines the two pop-up variants shown when insurance is not selected, and makes each one
 * Parcelable so it can travel through a Bundle or Intent. Each variant writes its fields to a
 * Parcel in declaration order, and its CREATOR reads them back in that same order. Lists of text
 * lines are written with writeStringList and rebuilt with createStringArrayList.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf

import android.os.Parcel
import android.os.Parcelable

/**
 * Being sealed, a when over this type can cover PopUp and TgPopUp exhaustively without an else
 * branch.
 */
sealed class InsuranceUrgencyRationaleForNoSelectedUiModel : Parcelable {

    data class PopUp(
        val iconUrl: String,
        val header: String,
        val description: String,
        val positiveCtaText: String,
        val negativeCtaText: String,
        val negativeApproxRefundText: String,
        val positiveApproxRefundText: String,
        val infoRedirectionUrl: String,
        val listOfCancellationInfoBenefits: List<String>
    ): InsuranceUrgencyRationaleForNoSelectedUiModel() {

        override fun describeContents(): Int = 0

        /**
         * The order of writes is the wire format: eight strings, then one list. It must match
         * createFromParcel exactly, or fields are read into the wrong properties.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(iconUrl)
            dest.writeString(header)
            dest.writeString(description)
            dest.writeString(positiveCtaText)
            dest.writeString(negativeCtaText)
            dest.writeString(negativeApproxRefundText)
            dest.writeString(positiveApproxRefundText)
            dest.writeString(infoRedirectionUrl)
            dest.writeStringList(listOfCancellationInfoBenefits)
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks
         * up when it rebuilds a PopUp from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<PopUp> {

            /**
             * Reads follow the same order as writeToParcel. The !! throws NullPointerException if
             * the parcel holds a null at that position.
             */
            override fun createFromParcel(source: Parcel): PopUp {
                return PopUp(
                    iconUrl = source.readString()!!,
                    header = source.readString()!!,
                    description = source.readString()!!,
                    positiveCtaText = source.readString()!!,
                    negativeCtaText = source.readString()!!,
                    negativeApproxRefundText = source.readString()!!,
                    positiveApproxRefundText = source.readString()!!,
                    infoRedirectionUrl = source.readString()!!,
                    listOfCancellationInfoBenefits = source.createStringArrayList()!!
                )
            }

            /**
             * Returns an array of the requested size filled with nulls, as Parcelable.Creator
             * expects.
             */
            override fun newArray(size: Int): Array<PopUp?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class TgPopUp(
        val iconUrl: String,
        val header: String,
        val description: String,
        val positiveCtaText: String,
        val negativeCtaText: String,
        val negativeApproxRefundText: String,
        val positiveApproxRefundText: String,
        val tgIconLottieUrl: String,
        val tgIconBgImageUrl: String,
        val fallbackLogoImage: String,
        val listOfWithoutTgWarnings: List<String>,
        val listOfWithTgBenefits: List<String>
    ): InsuranceUrgencyRationaleForNoSelectedUiModel() {

        override fun describeContents(): Int = 0

        /**
         * The layout here is ten strings, then the warnings list, then the benefits list. Swapping
         * the two lists on only one side would silently exchange their contents, because both have
         * the same type.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(iconUrl)
            dest.writeString(header)
            dest.writeString(description)
            dest.writeString(positiveCtaText)
            dest.writeString(negativeCtaText)
            dest.writeString(negativeApproxRefundText)
            dest.writeString(positiveApproxRefundText)
            dest.writeString(tgIconLottieUrl)
            dest.writeString(tgIconBgImageUrl)
            dest.writeString(fallbackLogoImage)
            dest.writeStringList(listOfWithoutTgWarnings)
            dest.writeStringList(listOfWithTgBenefits)
        }

        companion object CREATOR : Parcelable.Creator<TgPopUp> {

            /**
             * This mirrors writeToParcel field for field. Each !! fails on a missing or null entry
             * rather than producing an empty value.
             */
            override fun createFromParcel(source: Parcel): TgPopUp {
                return TgPopUp(
                    iconUrl = source.readString()!!,
                    header = source.readString()!!,
                    description = source.readString()!!,
                    positiveCtaText = source.readString()!!,
                    negativeCtaText = source.readString()!!,
                    negativeApproxRefundText = source.readString()!!,
                    positiveApproxRefundText = source.readString()!!,
                    tgIconLottieUrl = source.readString()!!,
                    tgIconBgImageUrl = source.readString()!!,
                    fallbackLogoImage = source.readString()!!,
                    listOfWithoutTgWarnings = source.createStringArrayList()!!,
                    listOfWithTgBenefits = source.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<TgPopUp?> {
                return arrayOfNulls(size)
            }
        }

    }
}
