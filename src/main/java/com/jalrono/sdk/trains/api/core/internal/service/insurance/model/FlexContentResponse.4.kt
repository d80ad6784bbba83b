/*
 * Models an insurance flex content payload that kotlinx.serialization decodes using the JSON keys
 * in each @SerialName, and that CommonParcelize makes Parcelable so it can be passed in Android
 * bundles. The outer response holds the insurance type and plan name strings plus one FlexContent,
 * which groups the content blocks.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class FlexContentResponse(
  @SerialName("insuranceType")
  val insuranceType: String,
  @SerialName("insurancePlanName")
  val insurancePlanName: String,
  @SerialName("content")
  val content: FlexContent
) : Parcelable {

  /**
   * Fields without a default must appear in the JSON or decoding throws. Banner, trip listing,
   * home page and SRP tag content become null when absent. flexHomePageContent is a var, so it can
   * be replaced after decoding.
   */
  @Serializable
  @CommonParcelize
  data class FlexContent(
    @SerialName("flexOnPageCardContent")
    val flexOnPageCardContent: FlexOnPageCardContent,
    @SerialName("flexComparisonContent")
    val flexComparisonContent: FlexComparisonContent,
    @SerialName("flexPopUpContent")
    val flexPopUpContent: FlexPopUpContent,
    @SerialName("flexStickyNudgeContent")
    val flexStickyNudgeContent: FlexStickyNudgeContent,
    @SerialName("flexBannerContent")
    val flexBannerContent: FlexBannerContent? = null,
    @SerialName("flexTripListingContent")
    val flexTripListingContent: FlexTripListingContent? = null,
    @SerialName("flexSrpPopUpContent")
    val flexSrpPopUpContent: FlexSrpPopUpContent,
    @SerialName("flexPopUpWaitlistContent")
    val flexPopUpWaitlistContent: FlexPopUpWaitlistContent,
    @SerialName("flexHomePageContent")
    var flexHomePageContent: InsuranceHomePageContent? = null,
    @SerialName("flexSrpInsuranceTagContent")
    val flexSrpInsuranceTagContent: SrpInsuranceTagContent? = null
  ) : Parcelable

  /**
   * Pairs a FlexComparisonRowTypeEnum value with a list of strings; an unknown type value in the
   * JSON fails decoding.
   */
  @Serializable
  @CommonParcelize
  data class FlexComparisonTableItem(
    @SerialName("type")
    val type: FlexComparisonRowTypeEnum,
    @SerialName("content")
    val content: List<String>
  ) : Parcelable
}
