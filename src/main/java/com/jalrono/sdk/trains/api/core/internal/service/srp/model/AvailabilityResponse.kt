
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded availability reply for one train enquiry; every field is private, so the class exposes
 * only equality, hashing and toString, and all three walk the same twenty-five fields in
 * declaration order. Parameters without a default (bkgCfg, formConfig, errorCode, fareInfo,
 * fromSource, streetFieldOptional, timeStamp, showWLTrends) are required by kotlinx.serialization,
 * so a payload missing any of them fails to decode, while every defaulted field simply becomes
 * null when absent.
 */
@Serializable
internal class AvailabilityResponse(
    @SerialName("allowedQuota")
    val allowedQuota: List<String>? = null,
    @SerialName("arpDays")
    val arpDays: Int? = null,
    @SerialName("avlDayList")
    val avlDayList: List<AvlDay>? = null,
    @SerialName("bkgCfg")
    val bkgCfg: BkgCfg,
    @SerialName("formConfig")
    val formConfig: FormConfig,
    @SerialName("distance")
    val distance: String? = null,
    @SerialName("enqClass")
    val enqClass: String? = null,
    @SerialName("errorCode")
    val errorCode: Int,
    @SerialName("errorMessage")
    val errorMessage: String? = null,
    @SerialName("fareInfo")
    val fareInfo: FareInfo,
    @SerialName("from")
    val from: String? = null,
    @SerialName("fromSource")
    val fromSource: Int,
    @SerialName("fromStationName")
    val fromStationName: String? = null,
    @SerialName("insuredPsgnCount")
    val insuredPsgnCount: String? = null,
    @SerialName("nextEnqDate")
    val nextEnqDate: String? = null,
    @SerialName("previousDate")
    val previousDate: String? = null,
    @SerialName("quota")
    val quota: String? = null,
    @SerialName("streetFieldOptional")
    val streetFieldOptional: Boolean,
    @SerialName("timeStamp")
    val timeStamp: String,
    @SerialName("to")
    val to: String? = null,
    @SerialName("toStationName")
    val toStationName: String? = null,
    @SerialName("trainName")
    val trainName: String? = null,
    @SerialName("trainNo")
    val trainNo: String? = null,
    @SerialName("showWLTrends")
    val showWLTrends: Boolean,
    @SerialName("newAlternates")
    val newAlternates: MutableMap<String, TrainListingResponse.TrainResponse.NewAlternates>? = null,
) {
    // One entry of avlDayList. Its seven Boolean flags have no default and must be present in each
    // JSON element, while its string fields fall back to null. As a data class it compares field
    // by field.
    @Serializable

    internal data class AvlDay(
        @SerialName("additionalPref")
        val additionalPref: Boolean,
        @SerialName("showOtherPrefs")
        val showOtherPrefs: Boolean,
        @SerialName("autoSelectZeroCancelaltion")
        val autoSelectZeroCancelaltion: Boolean,
        @SerialName("availabilityDisplayName")
        val availabilityDisplayName: String? = null,
        @SerialName("availablityDate")
        val availablityDate: String? = null,
        @SerialName("availablityStatus")
        val availablityStatus: String? = null,
        @SerialName("availablityType")
        val availablityType: String? = null,
        @SerialName("bradeVikStatus")
        val bradeVikStatus: String? = null,
        @SerialName("considerTravelInsurance")
        val considerTravelInsurance: Boolean,
        @SerialName("currentBkgFlag")
        val currentBkgFlag: String? = null,
        @SerialName("enableBookButton")
        val enableBookButton: Boolean,
        @SerialName("enableZeroCancellation")
        val enableZeroCancellation: Boolean,
        @SerialName("isZeroCancellationOptional")
        val isZeroCancellationOptional: Boolean,
        @SerialName("predictionDisplayName")
        val predictionDisplayName: String? = null,
        @SerialName("predictionPercentage")
        val predictionPercentage: String? = null,
        @SerialName("predictionText")
        val predictionText: String? = null,
        val reason: String? = null,
        val reasonType: String? = null,
        val wlType: String? = null,
        val insuranceType: String? = null,
        val regretDisplayName: String? = null,
        val boardingPointChangeDisabled: Boolean? = null,
    )

    // Field-by-field structural equality that stops at the first differing field. Nested values
    // use whatever equals their own types define, and lists and maps compare element by element in
    // order.
    override fun equals(other: Any?): kotlin.Boolean {
        // Same reference skips every field comparison.
        if(this === other) return true
        // Rejects null and any other type, so equals never throws on foreign input.
        if(other !is AvailabilityResponse) return false
        if(this.allowedQuota != other.allowedQuota) return false
        if(this.arpDays != other.arpDays) return false
        // List equality delegates to each AvlDay, which compares field by field.
        if(this.avlDayList != other.avlDayList) return false
        // bkgCfg, formConfig and fareInfo are non-null, so they are compared directly without a
        // null check.
        if(this.bkgCfg != other.bkgCfg) return false
        if(this.formConfig != other.formConfig) return false
        if(this.distance != other.distance) return false
        if(this.enqClass != other.enqClass) return false
        if(this.errorCode != other.errorCode) return false
        if(this.errorMessage != other.errorMessage) return false
        if(this.fareInfo != other.fareInfo) return false
        if(this.from != other.from) return false
        if(this.fromSource != other.fromSource) return false
        if(this.fromStationName != other.fromStationName) return false
        if(this.insuredPsgnCount != other.insuredPsgnCount) return false
        if(this.nextEnqDate != other.nextEnqDate) return false
        if(this.previousDate != other.previousDate) return false
        if(this.quota != other.quota) return false
        if(this.streetFieldOptional != other.streetFieldOptional) return false
        if(this.timeStamp != other.timeStamp) return false
        if(this.to != other.to) return false
        if(this.toStationName != other.toStationName) return false
        if(this.trainName != other.trainName) return false
        if(this.trainNo != other.trainNo) return false
        if(this.showWLTrends != other.showWLTrends) return false
        // Map equality ignores entry order but compares each key's value, including null values.
        if(this.newAlternates != other.newAlternates) return false
        return true
    }

    // Kept consistent with equals by hashing exactly the same fields. Each step multiplies the
    // running value by 31 and adds the next field's hash, and Int overflow wraps silently. For
    // example, with allowedQuota null, arpDays 5 and avlDayList null the value goes 0, then
    // 31*0+5=5, then 31*5+0=155.
    override fun hashCode(): kotlin.Int {
        // A null field contributes 0, both as the seed here and in every later step.
        var result = this.allowedQuota?.hashCode() ?: 0
        result = 31 * result + (this.arpDays?.hashCode() ?: 0)
        result = 31 * result + (this.avlDayList?.hashCode() ?: 0)
        // Non-null nested objects are hashed directly with no null fallback.
        result = 31 * result + this.bkgCfg.hashCode()
        result = 31 * result + this.formConfig.hashCode()
        result = 31 * result + (this.distance?.hashCode() ?: 0)
        result = 31 * result + (this.enqClass?.hashCode() ?: 0)
        // Int fields are added as-is, because an Int's hash is its own value.
        result = 31 * result + this.errorCode
        result = 31 * result + (this.errorMessage?.hashCode() ?: 0)
        result = 31 * result + this.fareInfo.hashCode()
        result = 31 * result + (this.from?.hashCode() ?: 0)
        result = 31 * result + this.fromSource
        result = 31 * result + (this.fromStationName?.hashCode() ?: 0)
        result = 31 * result + (this.insuredPsgnCount?.hashCode() ?: 0)
        result = 31 * result + (this.nextEnqDate?.hashCode() ?: 0)
        result = 31 * result + (this.previousDate?.hashCode() ?: 0)
        result = 31 * result + (this.quota?.hashCode() ?: 0)
        // Booleans add their standard hash, which differs for true and false, so flipping a flag
        // changes the result.
        result = 31 * result + this.streetFieldOptional.hashCode()
        result = 31 * result + this.timeStamp.hashCode()
        result = 31 * result + (this.to?.hashCode() ?: 0)
        result = 31 * result + (this.toStationName?.hashCode() ?: 0)
        result = 31 * result + (this.trainName?.hashCode() ?: 0)
        result = 31 * result + (this.trainNo?.hashCode() ?: 0)
        result = 31 * result + this.showWLTrends.hashCode()
        // newAlternates is a MutableMap, and a map's hash depends on its current entries. Changing
        // the map after the response has been stored in a hash-based collection changes this
        // value, so the stored response can no longer be found there.
        result = 31 * result + (this.newAlternates?.hashCode() ?: 0)
        return result
    }

    // Prints every field in declaration order. Nested values use their own toString.
    override fun toString(): kotlin.String {
        return "AvailabilityResponse(allowedQuota=${this.allowedQuota}, arpDays=${this.arpDays}, avlDayList=${this.avlDayList}, bkgCfg=${this.bkgCfg}, formConfig=${this.formConfig}, distance=${this.distance}, enqClass=${this.enqClass}, errorCode=${this.errorCode}, errorMessage=${this.errorMessage}, fareInfo=${this.fareInfo}, from=${this.from}, fromSource=${this.fromSource}, fromStationName=${this.fromStationName}, insuredPsgnCount=${this.insuredPsgnCount}, nextEnqDate=${this.nextEnqDate}, previousDate=${this.previousDate}, quota=${this.quota}, streetFieldOptional=${this.streetFieldOptional}, timeStamp=${this.timeStamp}, to=${this.to}, toStationName=${this.toStationName}, trainName=${this.trainName}, trainNo=${this.trainNo}, showWLTrends=${this.showWLTrends}, newAlternates=${this.newAlternates})"
    }

    /**
     * Parameters defaulting to null may be missing from the JSON, but those without defaults,
     * namely the Boolean flags, foodDetailsV1, foodDetailsDictionary and genders, are required, so
     * decoding fails if any is absent. Numeric limits such as maxPassengers or maxChildAge are
     * kept as nullable strings, so callers must parse them and handle null.
     */
    @Serializable

    data class BkgCfg(
        val applicableBerthTypes: List<String>? = null,
        val applicableBerthTypesDictionary: Map<String, String>? = null,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String? = null,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetailsV1: List<FoodDetailsV1>,
        val foodDetailsDictionary: Map<String, String>,
        val forgoConcession: Boolean,
        val gstDetailInputFlag: Boolean,
        val gstinPattern: String? = null,
        val idRequired: Boolean,
        val lowerBerthApplicable: Boolean,
        val maxARPDays: String? = null,
        val maxChildAge: String? = null,
        val maxIdCardLength: String? = null,
        val maxInfants: String? = null,
        val maxNameLength: String? = null,
        val maxPassengerAge: String? = null,
        val maxPassengers: String? = null,
        val maxPassportLength: String? = null,
        val maxRetentionDays: String? = null,
        val minIdCardLength: String? = null,
        val minNameLength: String? = null,
        val minPassengerAge: String? = null,
        val minPassportLength: String? = null,
        val newTimeTable: String? = null,
        val seniorCitizenApplicable: Boolean,
        val srctnwAge: String? = null,
        val srctznAge: String? = null,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String? = null,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>? = null,
    )

    // Fare breakdown; every amount is required when decoding.
    @Serializable

    data class FareInfo(
        val baseFare: Double,
        val cateringCharge: Double,
        val dynamicFare: Double,
        val fuelAmount: Double,
        val otherCharge: Double,
        val reservationCharge: Double,
        val serviceTax: Double,
        val superfastCharge: Double,
        val tatkalFare: Double,
        val totalCollectibleAmount: Double,
        val totalConcession: Double,
        val totalFare: Double,
        val travelInsuranceCharge: Double,
        val travelInsuranceServiceTax: Double,
        val wpServiceCharge: Double,
        val wpServiceTax: Double,
    )

    @Serializable

    internal data class FoodDetailsV1(
        val code: String,
        val text: String,
        val value: String
    )

    /**
     * With no defaults, kotlinx.serialization rejects any JSON that lacks one of these fields, and
     * Preferences must itself be serializable.
     */
    @Serializable

    internal data class FormConfig(
        val bedrollText: String,
        val bedrollSubtitle: String,
        val maleSeniorCitizenText: String,
        val femaleSeniorCitizenText: String,
        val optBerthText: String,
        val optNoBerthText: String,
        val preferredCoachText: String,
        val preferredCoachSubText: String,
        val preferences: Preferences
    )

    @Serializable

    enum class PreferenceType {
        NP,

        BOOK_ONE_BERTH_ALLOTED,

        BOOK_TWO_BERTH_ALLOTED,

        BOOK_SAME_COACH,

        BOOK_CONFIRMED_ONLY,

        PREFERRED_COACH_NUMBER,

        OPT_TRAVEL_INSURANCE,

        AUTO_UPGRADE,
    }

    @Serializable

    data class Preferences(
        val additionalPreferences: List<Preference>,
        val otherOptionPreferences: List<Preference>,
        val irctcPerferences: List<Preference>
    )

    /**
     * rcode is nullable, unlike code and text.
     */
    @Serializable

    data class Preference(
        val code: String,
        val text: String,
        val rcode: String?
    )
}
