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
    private val allowedQuota: List<String?>? = null,
    @SerialName("arpDays")
    private val arpDays: Int? = null,
    @SerialName("avlDayList")
    private val avlDayList: List<AvlDay?>? = null,
    @SerialName("bkgCfg")
    private val bkgCfg: BkgCfg,
    @SerialName("formConfig")
    private val formConfig: FormConfig,
    @SerialName("distance")
    private val distance: String? = null,
    @SerialName("enqClass")
    private val enqClass: String? = null,
    @SerialName("errorCode")
    private val errorCode: Int,
    @SerialName("errorMessage")
    private val errorMessage: String? = null,
    @SerialName("fareInfo")
    private val fareInfo: FareInfo,
    @SerialName("from")
    private val from: String? = null,
    @SerialName("fromSource")
    private val fromSource: Int,
    @SerialName("fromStationName")
    private val fromStationName: String? = null,
    @SerialName("insuredPsgnCount")
    private val insuredPsgnCount: String? = null,
    @SerialName("nextEnqDate")
    private val nextEnqDate: String? = null,
    @SerialName("previousDate")
    private val previousDate: String? = null,
    @SerialName("quota")
    private val quota: String? = null,
    @SerialName("streetFieldOptional")
    private val streetFieldOptional: Boolean,
    @SerialName("timeStamp")
    private val timeStamp: String,
    @SerialName("to")
    private val to: String? = null,
    @SerialName("toStationName")
    private val toStationName: String? = null,
    @SerialName("trainName")
    private val trainName: String? = null,
    @SerialName("trainNo")
    private val trainNo: String? = null,
    @SerialName("showWLTrends")
    private val showWLTrends: Boolean,
    @SerialName("newAlternates")
    private val newAlternates: MutableMap<String, TrainListingResponse.TrainResponse.NewAlternates?>? = null,
) {

    // One entry of avlDayList. Its seven Boolean flags have no default and must be present in each
    // JSON element, while its string fields fall back to null. It declares no equals, hashCode or
    // toString of its own, so two instances are equal only when they are the same object.
    @Serializable
    internal class AvlDay(
        @SerialName("additionalPref")
        private val additionalPref: Boolean,
        @SerialName("showOtherPrefs")
        private val showOtherPrefs: Boolean,
        @SerialName("autoSelectZeroCancelaltion")
        private val autoSelectZeroCancelaltion: Boolean,
        @SerialName("availabilityDisplayName")
        private val availabilityDisplayName: String? = null,
        @SerialName("availablityDate")
        private val availablityDate: String? = null,
        @SerialName("availablityStatus")
        private val availablityStatus: String? = null,
        @SerialName("availablityType")
        private val availablityType: String? = null,
        @SerialName("bradeVikStatus")
        private val bradeVikStatus: String? = null,
        @SerialName("considerTravelInsurance")
        private val considerTravelInsurance: Boolean,
        @SerialName("currentBkgFlag")
        private val currentBkgFlag: String? = null,
        @SerialName("enableBookButton")
        private val enableBookButton: Boolean,
        @SerialName("enableZeroCancellation")
        private val enableZeroCancellation: Boolean,
        @SerialName("isZeroCancellationOptional")
        private val isZeroCancellationOptional: Boolean,
        @SerialName("predictionDisplayName")
        private val predictionDisplayName: String? = null,
        @SerialName("predictionPercentage")
        private val predictionPercentage: String? = null,
        @SerialName("predictionText")
        private val predictionText: String? = null,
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
        // List equality delegates to each AvlDay, which has no equals override. Two separately
        // decoded responses therefore match here only when both lists are null, empty, or hold the
        // same instances or nulls at matching positions.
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

    // Prints every field in declaration order. Nested values use their own toString, so AvlDay
    // entries, which have no override, appear as the default class-and-identity text rather than
    // their contents.
    override fun toString(): kotlin.String {
        return "AvailabilityResponse(allowedQuota=${this.allowedQuota}, arpDays=${this.arpDays}, avlDayList=${this.avlDayList}, bkgCfg=${this.bkgCfg}, formConfig=${this.formConfig}, distance=${this.distance}, enqClass=${this.enqClass}, errorCode=${this.errorCode}, errorMessage=${this.errorMessage}, fareInfo=${this.fareInfo}, from=${this.from}, fromSource=${this.fromSource}, fromStationName=${this.fromStationName}, insuredPsgnCount=${this.insuredPsgnCount}, nextEnqDate=${this.nextEnqDate}, previousDate=${this.previousDate}, quota=${this.quota}, streetFieldOptional=${this.streetFieldOptional}, timeStamp=${this.timeStamp}, to=${this.to}, toStationName=${this.toStationName}, trainName=${this.trainName}, trainNo=${this.trainNo}, showWLTrends=${this.showWLTrends}, newAlternates=${this.newAlternates})"
    }
}
