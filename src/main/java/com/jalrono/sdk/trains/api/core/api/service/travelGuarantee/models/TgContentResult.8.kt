/*
 * Holds the travel guarantee content response, a wrapper whose single field carries the on-page
 * card content, decoded from JSON by kotlinx.serialization using the SerialName keys. The inner
 * card class writes itself to an Android Parcel one field at a time in a fixed order. Nested
 * objects (opt-in and opt-out text, terms and conditions, terms glance) write their own fields
 * into the same Parcel. A reader must take values back in exactly this order, because a Parcel
 * stores no field names.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcel
import android.os.Parcelable

import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTermsAndConditions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@CommonParcelize
@Serializable
class TgContentResult constructor(
    @SerialName("onPageCardContentV2") val onPageCardContentV2: TgOnPageCardContentV2
) : Parcelable {

    /**
     * Nullable fields fall back to an empty string, or to a new TgTermsGlance, when their key is
     * absent from the JSON. Non-null fields without defaults must be present. optInText and
     * optOutText have no SerialName, so their JSON keys are the property names.
     */
    @CommonParcelize
    @Serializable
    data class TgOnPageCardContentV2 constructor(
        @SerialName("headerLabel") val headerLabel: String,
        @SerialName("subHeaderLabel") val subHeaderLabel: String ,
        @SerialName("logoImage") val logoImage: String ,
        @SerialName("approxRefundTextWithAmount") val approxRefundTextWithAmount: String ,
        @SerialName("refundToSourceCaption") val refundToSourceCaption: String ,
        @SerialName("refundToCouponCaption") val refundToCouponCaption: String ,
        @SerialName("refundToSourceIcon") val refundToSourceIcon: String ,
        @SerialName("refundToCouponIcon") val refundToCouponIcon: String ,
        @SerialName("socialProofText") val socialProofText: String ,
        @SerialName("changeOptionBtnText") val changeOptionBtnText: String ,
        @SerialName("infoText") val infoText: String ,
        @SerialName("infoTextIconUrl") val infoTextIconUrl: String ,
        @SerialName("congratulatoryMessage") val congratulatoryMessage: String? = "" ,
        val optInText: TgOptInText ,
        val optOutText: TgOptOutText ,
        @SerialName("tgTermsAndConditions") val tgTermsAndConditions: InsuranceTermsAndConditions ,
        @SerialName("tgPlusIcon") val tgPlusIcon: String ,
        @SerialName("approxRefundSubText") val approxRefundSubText: String ,
        @SerialName("refundToSourceLabel") val refundToSourceLabel: String ,
        @SerialName("refundToCouponLabel") val refundToCouponLabel: String ,
        @SerialName("moneyBackIconUrl") val moneyBackIconUrl: String? = "",
        @SerialName("moneyBackText") val moneyBackText: String? = "",
        @SerialName("tgTermsGlance") val tgTermsGlance: TgTermsGlance? = TgTermsGlance(),
        @SerialName("titleWithUnderlineFocus") val titleWithUnderlineFocus: String? = "",
        @SerialName("tgIconLottieUrl") val tgIconLottieUrl: String? = "",
        @SerialName("tgIconBgImageUrl") val tgIconBgImageUrl: String? = "",
    ) : Parcelable {

        // Zero means the flattened content contains no special objects such as file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // The write order here is the wire format, so adding, removing or reordering a field
        // shifts every value after it.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(headerLabel)
                writeString(subHeaderLabel)
                writeString(logoImage)
                writeString(approxRefundTextWithAmount)
                writeString(refundToSourceCaption)
                writeString(refundToCouponCaption)
                writeString(refundToSourceIcon)
                writeString(refundToCouponIcon)
                writeString(socialProofText)
                writeString(changeOptionBtnText)
                writeString(infoText)
                writeString(infoTextIconUrl)
                // The nullable strings are written directly, since writeString stores null and it
                // reads back as null.
                writeString(congratulatoryMessage)
                // Nested objects are written inline with no presence flag, which relies on their
                // non-null types.
                optInText.writeToParcel(dest, flags)
                optOutText.writeToParcel(dest, flags)
                tgTermsAndConditions.writeToParcel(dest, flags)
                writeString(tgPlusIcon)
                writeString(approxRefundSubText)
                writeString(refundToSourceLabel)
                writeString(refundToCouponLabel)
                writeString(moneyBackIconUrl)
                writeString(moneyBackText)
                // Presence flag precedes the optional terms glance
                if(tgTermsGlance == null) {
                    // For example, a null glance writes only 0, so titleWithUnderlineFocus comes
                    // next.
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    tgTermsGlance.writeToParcel(dest, flags)
                }
                // These three strings follow the glance fields when the glance is present, or the
                // 0 flag when it is null.
                writeString(titleWithUnderlineFocus)
                writeString(tgIconLottieUrl)
                writeString(tgIconBgImageUrl)
            }
        }

    }

}
