/*
 * Carries a plan's insurance type, plan name and nested text and image fields in a form that both
 * kotlinx serialization and Android's Parcel can move. Each class hand-writes its parcel layout.
 * writeToParcel appends fields in a fixed order, and the matching Creator reads them back in that
 * same order, so the two must always change together. Nested objects are written inline through
 * their own writeToParcel and read through their CREATOR directly, with no class name or length
 * between them. Only the optional bookings page goes through writeParcelable.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcel
import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize

import kotlinx.serialization.Serializable

/**
 * content is private, so code outside this class cannot read the nested texts directly, yet it
 * still goes into both the serialized form and the parcel.
 */
@Serializable
@CommonParcelize
class TgContentResult(
    val insuranceType: String,
    val insurancePlanName: String,
    private val content: TgContent
) : Parcelable {

    /**
     * Groups the nested sections. Only myBookingsPage may be missing, and it defaults to null when
     * absent from serialized input.
     */
    @Serializable
    @CommonParcelize
    data class TgContent(
        val common: TgCommon,
        val confirmation: TgConfirmation,
        val cancellation: TgCancellation,
        val myBookingsPage: TgMyBookingsPage? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The three required sections are written back to back with no marker, so createFromParcel
         * must read them in exactly this order: common, confirmation, cancellation.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            common.writeToParcel(dest, flags)
            confirmation.writeToParcel(dest, flags)
            cancellation.writeToParcel(dest, flags)
            // writeParcelable also records the class and accepts null, which is why the optional
            // page uses it instead of an inline write.
            dest.writeParcelable(myBookingsPage, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TgContent> = Creator()
        }

        class Creator : Parcelable.Creator<TgContent> {
            override fun createFromParcel(parcel: Parcel): TgContent {
                // Reads in the order writeToParcel wrote, and a mismatch would shift every later
                // field.
                return TgContent(
                    TgCommon.CREATOR.createFromParcel(parcel),
                    TgConfirmation.CREATOR.createFromParcel(parcel),
                    TgCancellation.CREATOR.createFromParcel(parcel),
                    parcel.readParcelableCompat(TgMyBookingsPage::class.java)
                )
            }

            /**
             * Returns an array of the given size filled with nulls, so size 2 gives [null, null].
             */
            override fun newArray(size: Int): Array<TgContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    @CommonParcelize
    data class InfoText(
        val linkText: String,
        val cardTitle: String,
        val imageUrl: String,
        val description: String,
        val buttonText: String,
        val buttonDeepLink: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes six strings in declaration order, and the Creator below must read six in the same
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(linkText)
            dest.writeString(cardTitle)
            dest.writeString(imageUrl)
            dest.writeString(description)
            dest.writeString(buttonText)
            dest.writeString(buttonDeepLink)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InfoText> = Creator()
        }

        class Creator : Parcelable.Creator<InfoText> {
            /**
             * Each readString()!! throws NullPointerException if a null string was stored, so
             * every field here must be non-null when written.
             */
            override fun createFromParcel(parcel: Parcel): InfoText {
                return InfoText(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<InfoText?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    @CommonParcelize
    data class TGCancellationDialogContent(
        val title: String,
        val subTitle: String,
        val positiveButtonCTA: String,
        val negativeButtonCTA: String,
        val headerImage: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes five strings, which the Creator reads back in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(subTitle)
            dest.writeString(positiveButtonCTA)
            dest.writeString(negativeButtonCTA)
            dest.writeString(headerImage)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TGCancellationDialogContent> = Creator()
        }

        class Creator : Parcelable.Creator<TGCancellationDialogContent> {
            override fun createFromParcel(parcel: Parcel): TGCancellationDialogContent {
                return TGCancellationDialogContent(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<TGCancellationDialogContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 means the flattened object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is two strings followed by content's fields inline, and the Creator mirrors it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(insuranceType)
        dest.writeString(insurancePlanName)
        // Written through content's own writeToParcel rather than writeParcelable, so no class
        // name precedes it and the reader must call TgContent.CREATOR directly.
        content.writeToParcel(dest, flags)
    }

    /**
     * headerImage is the only optional field and defaults to null when absent from serialized
     * input.
     */
    @Serializable
    @CommonParcelize
    data class TgCancellationPopupBookedWithCoupon(
        val title: String,
        val discription: String,
        val positiveButtonText: String,
        val negativeButtonText: String,
        val headerImage: String? = null,
        val infoText: InfoText
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(discription)
            dest.writeString(positiveButtonText)
            dest.writeString(negativeButtonText)
            // writeString stores a null marker for a missing headerImage, and the Creator reads it
            // without !!, so a null survives the round trip.
            dest.writeString(headerImage)
            infoText.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TgCancellationPopupBookedWithCoupon> = Creator()
        }

        class Creator : Parcelable.Creator<TgCancellationPopupBookedWithCoupon> {
            /**
             * Reads four required strings, then the nullable headerImage, then InfoText's six
             * strings inline, matching writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): TgCancellationPopupBookedWithCoupon {
                return TgCancellationPopupBookedWithCoupon(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    InfoText.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<TgCancellationPopupBookedWithCoupon?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TgContentResult> = Creator()
    }

    class Creator : Parcelable.Creator<TgContentResult> {
        /**
         * Mirrors writeToParcel by reading insuranceType, insurancePlanName, then the nested
         * content inline.
         */
        override fun createFromParcel(parcel: Parcel): TgContentResult {
            return TgContentResult(
                parcel.readString()!!,
                parcel.readString()!!,
                TgContent.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TgContentResult?> {
            return arrayOfNulls(size)
        }
    }
}
