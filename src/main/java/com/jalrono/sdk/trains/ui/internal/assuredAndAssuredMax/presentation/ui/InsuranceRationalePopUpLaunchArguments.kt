/*
 * Bundles the inputs for showing the insurance rationale pop-up and flattens them into an Android
 * Parcel by hand. The outer class writes an optional content result, a boolean stored as an int,
 * nested view data, the mode's name and the insurance source. Its CREATOR reads them back in that
 * same order. The nested view data holds up to two optional payloads, each preceded by a 0/1
 * presence flag, and each payload is eight strings in constructor order. A Parcel stores no field
 * names, so every reader must consume values in exactly the order its matching writer produced
 * them.
 */
package com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgContentResult
import com.jalrono.sdk.trains.ui.api.model.InsuranceSource

/**
 * Data class for holding the parameters required for launching Insurance Rationale Page.
 *
 * @property data The view data for the insurance rationale pop-up.
 * @property mode Whether to show the screen in Default or Waitlist View.
 * @property insuranceSource Value of Source on which Assured is popped up
 */
@Keep
data class InsuranceRationalePopUpLaunchArguments(
    val tgUnavailableContent: TgContentResult.TgUnavailableContent? = null,
    val hasTravelGuarantee: Boolean,
    val data: InsuranceRationalePopUpViewData,
    val mode: InsuranceRationaleMode,
    val insuranceSource: InsuranceSource,
) : Parcelable {
    /**
     * The class itself writes no file descriptors, so the bitmask is 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the data class properties to the provided [Parcel].
     *
     * @param dest The Parcel to write to.
     * @param flags Additional flags for writing.
     */
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // writeParcelable records the concrete class name before the contents, or a null marker
        // when tgUnavailableContent is null, so the reader can restore the value or null using
        // only a class loader.
        dest.writeParcelable(tgUnavailableContent, flags)
        // The boolean is stored as 1 or 0, and the creator treats any non-zero value as true, so
        // true becomes 1 and reads back as true.
        dest.writeInt(if (hasTravelGuarantee) 1 else 0)
        // This is written inline with no class name or null marker, so data must be non-null and
        // the reader must call InsuranceRationalePopUpViewData.CREATOR directly at this same
        // position.
        data.writeToParcel(dest, flags)
        // The mode is stored by name, not ordinal, so reordering the enum constants keeps parcels
        // readable, while renaming one makes valueOf throw on read.
        dest.writeString(mode.name)
        // Written last and inline like data; createFromParcel reads it with
        // InsuranceSource.CREATOR as its final step.
        insuranceSource.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * Creator instance for creating [InsuranceRationalePopUpLaunchArguments] from a [Parcel].
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<InsuranceRationalePopUpLaunchArguments> {
            /**
             * Creates a new instance of [InsuranceRationalePopUpLaunchArguments] from the given [Parcel].
             *
             * @param parcel The Parcel to read the data from.
             * @return A new instance of [InsuranceRationalePopUpLaunchArguments].
             */
            override fun createFromParcel(parcel: Parcel): InsuranceRationalePopUpLaunchArguments {
                // Arguments are read positionally in write order: content, flag, view data, mode
                // name, source. Swapping any two calls would misread every later value.
                return InsuranceRationalePopUpLaunchArguments(
                    parcel.readParcelable(InsuranceRationalePopUpLaunchArguments::class.java.classLoader),
                    parcel.readInt() != 0,
                    InsuranceRationalePopUpViewData.CREATOR.createFromParcel(parcel),
                    InsuranceRationaleMode.valueOf(parcel.readString()!!),
                    InsuranceSource.CREATOR.createFromParcel(parcel),
                )
            }

            /**
             * Creates a new array of [InsuranceRationalePopUpLaunchArguments] with the specified size.
             *
             * @param size The size of the array to create.
             * @return A new array of [InsuranceRationalePopUpLaunchArguments].
             */
            override fun newArray(size: Int): Array<InsuranceRationalePopUpLaunchArguments?> {
                // Slots start as null and are filled by whoever reads a typed array of these
                // arguments.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Represents the combined data for the view of Waitlist and Default Mode.
     */
    @Keep
    data class InsuranceRationalePopUpViewData(
        val dataForWaitlistView: WaitlistViewDataForInsuranceRationale? = null,
        val dataForDefaultView: DefaultViewDataForInsuranceRationale? = null,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        companion object {
            /**
             * Like the outer creator, this must stay a static field named CREATOR for Android to
             * find it.
             */
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<InsuranceRationalePopUpViewData> {
                    override fun createFromParcel(parcel: Parcel): InsuranceRationalePopUpViewData {
                        // Each payload is preceded by a presence int, and 0 yields null without
                        // consuming any payload bytes. Example: flags 0 then 1 give a null
                        // waitlist view and a default view built from the next eight strings.
                        return InsuranceRationalePopUpViewData(
                            if (parcel.readInt() == 0) null else WaitlistViewDataForInsuranceRationale.CREATOR.createFromParcel(parcel),
                            if (parcel.readInt() == 0) null else DefaultViewDataForInsuranceRationale.CREATOR.createFromParcel(parcel),
                        )
                    }

                    override fun newArray(size: Int): Array<InsuranceRationalePopUpViewData?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        /**
         * Writes the waitlist block, then the default block, each as a presence int plus an
         * optional payload. When both views are null the output is just two zero ints.
         */
        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            if (dataForWaitlistView == null) {
                // Zero tells the reader to stop here, so no payload bytes follow for this view.
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The null check smart-casts the property, and its strings follow the flag 1
                // directly.
                dataForWaitlistView.writeToParcel(dest, flags)
            }
            if (dataForDefaultView == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The default block always comes after the whole waitlist block, matching the
                // order in which createFromParcel reads the two flags.
                dataForDefaultView.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * The mode for the insurance rationale pop-up.
     *
     * DEFAULT - Represents the default mode of the insurance rationale.
     * WAITLIST_VIEW - Represents the waitlist view mode.
     */
    @Keep
    enum class InsuranceRationaleMode {
        /**
         * Only the constant names are parceled, so they must stay stable across writer and reader.
         */
        WAITLIST_VIEW,
        DEFAULT,
    }

    /**
     * Data class representing the waitlist view data for an insurance rationale.
     * @property topBannerTitle The title to be displayed on the top banner.
     * @property topBannerImageUrl The URL of the image to be displayed on the top banner.
     * @property topBannerDescription The description to be displayed on the top banner.
     * @property perPersonChargeText The text describing the charge per person.
     * @property approxRefundText The text describing the approximate refund amount.
     * @property positiveButtonCta The call-to-action text for the positive button.
     * @property negativeButtonCta The call-to-action text for the negative button.
     * @property infoIconRedirectionUrl The URL to redirect to when the info icon is clicked.
     */
    @Keep
    data class WaitlistViewDataForInsuranceRationale(
        val topBannerImageUrl: String,
        val topBannerTitle: String,
        val topBannerDescription: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val positiveButtonCta: String,
        val negativeButtonCta: String,
        val infoIconRedirectionUrl: String,
    ) : Parcelable {
        /**
         * Holds the CREATOR that the view data's createFromParcel calls once the waitlist presence
         * flag is non-zero.
         */
        companion object {
            /**
             * Creator instance for creating [WaitlistViewDataForInsuranceRationale] from a [Parcel].
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<WaitlistViewDataForInsuranceRationale> {
                /**
                 * Creates a new instance of [WaitlistViewDataForInsuranceRationale] from the given [Parcel].
                 *
                 * @param parcel The Parcel to read the data from.
                 * @return A new instance of [WaitlistViewDataForInsuranceRationale].
                 */
                override fun createFromParcel(parcel: Parcel): WaitlistViewDataForInsuranceRationale {
                    // The eight reads fill constructor parameters in declaration order, starting
                    // with the image URL and then the title, mirroring writeToParcel. Each !!
                    // throws if a null string arrives, but writeToParcel only ever writes these
                    // non-null properties.
                    return WaitlistViewDataForInsuranceRationale(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                /**
                 * Creates a new array of [WaitlistViewDataForInsuranceRationale] with the specified size.
                 *
                 * @param size The size of the array to create.
                 * @return A new array of [WaitlistViewDataForInsuranceRationale].
                 */
                override fun newArray(size: Int): Array<WaitlistViewDataForInsuranceRationale?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Only strings are written, so there are no special objects to report.
         */
        override fun describeContents(): Int = 0

        /**
         * Writes the data class properties to the provided [Parcel].
         *
         * @param dest The Parcel to write to.
         * @param flags Additional flags for writing.
         */
        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // The image URL is written before the title to match the parameter order that
            // createFromParcel fills positionally.
            dest.writeString(topBannerImageUrl)
            dest.writeString(topBannerTitle)
            dest.writeString(topBannerDescription)
            dest.writeString(perPersonChargeText)
            dest.writeString(approxRefundText)
            dest.writeString(positiveButtonCta)
            dest.writeString(negativeButtonCta)
            // This is the final string, so a new property needs its write and its read added at
            // the same position in both methods.
            dest.writeString(infoIconRedirectionUrl)
        }
    }

    /**
     * Data class representing the default data for an insurance rationale.
     *
     * @property title The title of the insurance rationale.
     * @property socialProofIconUrl The URL of the social proof icon.
     * @property centralBannerTitle The title of the central banner.
     * @property perPersonChargeText The text indicating the charge per person.
     * @property approxRefundText The text indicating the approximate refund.
     * @property positiveButtonCta The call-to-action text for the positive button.
     * @property negativeButtonCta The call-to-action text for the negative button.
     * @property infoIconRedirectionUrl The URL to redirect to when the info icon is clicked.
     */
    @Keep
    data class DefaultViewDataForInsuranceRationale(
        val title: String,
        val socialProofIconUrl: String,
        val centralBannerTitle: String,
        val perPersonChargeText: String,
        val approxRefundText: String,
        val positiveButtonCta: String,
        val negativeButtonCta: String,
        val infoIconRedirectionUrl: String,
    ) : Parcelable {
        /**
         * Holds the CREATOR used when the default-view presence flag is non-zero.
         */
        companion object {
            /**
             * The Creator for creating [DefaultViewDataForInsuranceRationale] from a [Parcel].
             */
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<DefaultViewDataForInsuranceRationale> {
                    // Reads exactly eight strings and nothing else, so the parcel is left
                    // positioned where the enclosing reader expects the mode name.
                    override fun createFromParcel(parcel: Parcel): DefaultViewDataForInsuranceRationale {
                        // Positional reads fill title, social proof icon URL and central banner
                        // title, followed by the five trailing text and URL fields, in the order
                        // writeToParcel wrote them.
                        return DefaultViewDataForInsuranceRationale(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                        )
                    }

                    override fun newArray(size: Int): Array<DefaultViewDataForInsuranceRationale?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        /**
         * Describes the kinds of special objects contained in this Parcelable instance's marshaled representation.
         *
         * @return A bitmask indicating the set of special object types marshaled by this Parcelable object instance.
         */
        override fun describeContents(): Int = 0

        /**
         * Writes the data class properties to the provided [Parcel].
         *
         * @param dest The Parcel to write to.
         * @param flags Additional flags for writing.
         */
        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // The payload has the same eight-string shape as the waitlist payload but different
            // meanings in its first three slots. Only the presence flags decide which creator
            // reads these bytes.
            dest.writeString(title)
            dest.writeString(socialProofIconUrl)
            dest.writeString(centralBannerTitle)
            dest.writeString(perPersonChargeText)
            dest.writeString(approxRefundText)
            dest.writeString(positiveButtonCta)
            dest.writeString(negativeButtonCta)
            // This is the last string, after which the outer writer continues with the mode name.
            dest.writeString(infoIconRedirectionUrl)
        }
    }
}
