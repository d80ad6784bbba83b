/*
 * Holds travel-guarantee content as data classes that work both with kotlinx serialization and as
 * Android Parcelables with hand-written parcel code. Each class pairs writeToParcel with a Creator
 * that reads the same fields in the same order, so the two must change together. TgContentResult
 * writes its two strings and then passes the parcel to content, and its Creator hands the rest of
 * the parcel to TgContent.CREATOR.
 */
package com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models

import android.os.Parcel
import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
@CommonParcelize
data class TgContentResult(
  val insuranceType: String,
  val insurancePlanName: String,
  private val content: TgContent,
) : Parcelable {

  companion object {
    /**
     * JvmField exposes CREATOR as a static field, which is where Android's Parcelable mechanism
     * looks for the factory.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<TgContentResult> = Creator()

  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(insuranceType)
    dest.writeString(insurancePlanName)
    // The nested content is written after both strings, so the Creator must read it last.
    content.writeToParcel(dest, flags)
  }

  class Creator : Parcelable.Creator<TgContentResult> {
    override fun createFromParcel(parcel: Parcel): TgContentResult {
      return TgContentResult(
        parcel.readString()!!,
        parcel.readString()!!,
        TgContent.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(i: Int): Array<TgContentResult?> { return arrayOfNulls(i) }
  }

  @Serializable
  @CommonParcelize
  data class TgSrpContent(
    val bannerUrl: String,
    val fallbackBannerUrl: String? = null,
    val tgTooltipIcon: String,
    val refundText: String,
    val buttonText: String,
    val introText: String,
    val tgLogo: String,
    val bannerType: String? = null,
  ) : Parcelable {
    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<TgSrpContent> = Creator()
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(bannerUrl)
      // writeString accepts null, so the two nullable fields keep their null when the object is
      // rebuilt.
      dest.writeString(fallbackBannerUrl)
      dest.writeString(tgTooltipIcon)
      dest.writeString(refundText)
      dest.writeString(buttonText)
      dest.writeString(introText)
      dest.writeString(tgLogo)
      dest.writeString(bannerType)
    }

    class Creator : Parcelable.Creator<TgSrpContent> {
      override fun createFromParcel(parcel: Parcel): TgSrpContent {
        // Reads the eight strings in writeToParcel order; only the second (fallbackBannerUrl) and
        // the last (bannerType) skip !!, because only they may be null.
        return TgSrpContent(
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString(),
        )
      }

      override fun newArray(i: Int): Array<TgSrpContent?> { return arrayOfNulls(i) }
    }
  }

  @Serializable
  @CommonParcelize
  data class TgStickyNudgeContent(
    val iconUrl: String,
    val description: String,
    val positiveBtnText: String,
  ) : Parcelable {

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<TgStickyNudgeContent> = Creator()
    }

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(iconUrl)
      dest.writeString(description)
      dest.writeString(positiveBtnText)
    }

    class Creator : Parcelable.Creator<TgStickyNudgeContent> {
      override fun createFromParcel(parcel: Parcel): TgStickyNudgeContent {
        // The three non-null strings are read back in write order: icon, description, button text.
        return TgStickyNudgeContent(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
        )
      }

      override fun newArray(i: Int): Array<TgStickyNudgeContent?> { return arrayOfNulls(i) }
    }
  }
}
