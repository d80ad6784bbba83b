/*
 * Mutable, serializable bean holding the rules for a train booking passenger form: berth, food and
 * bedroll options, name, ID and passport length limits, passenger age bounds and counts, and
 * accepted ID card types. Values arrive only through the setters and are read through getters that
 * treat unset fields in different ways. Several Boolean getters turn null into FALSE, and the ID
 * card list getters turn null into an empty list. The Short limits and some Boolean getters pass
 * null straight through, so callers must check each getter's behaviour before unboxing.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuration for Seat Selection Form in Railway Booking Experience
 */
@Keep
public class BookingConfig implements Serializable {
    private TravelInsuranceConfig travelInsuranceConfig;
    private List<BerthType> applicableBerthTypes;
    /**
     * Boxed flags hold null until set, so absence can differ from false; each getter decides
     * whether null reads as FALSE or stays null.
     */
    private Boolean bedRollChoiceRequired;
    private Boolean captureAdd;
    private Boolean childBerthMandatory;
    private Boolean foodChoiceRequired;
    /**
     * Has no initial value, unlike the ID card lists, so it stays null until setFoodTypes runs,
     * and getFoodEnums depends on it.
     */
    private List<FoodType> foodTypes;
    private GstConfig gstConfig;
    private Boolean idRequired;
    private Boolean lowerBerthChoiceAvailable;
    /**
     * Numeric limits are boxed Shorts that stay null until set, and their getters return them as
     * they are, so callers must check for null before unboxing or comparing.
     */
    private Short maxChildAge;

    private Short maxNameLength;
    private Short maxPassengers;
    private Short maxIdCardLength;
    private Short maxPassportLength;
    private Short maxRetentionDays;
    private Short maxAdvanceReservationPeriod;

    private Short minNameLength;
    private Short minIdCardLength;
    private Short minPassportLength;
    /**
     * Starts as an empty list, but the setter accepts null, which the getter then replaces.
     */
    private List<IdCardType> validIdCardTypes = new ArrayList<>();

    private Boolean seniorCitizenApplicable;
    private Short seniorCitizenAge;
    private Short womenSeniorCitizenAge;
    private Short minPassengerAge;
    private Short maxPassengerAge;
    private Short maxInfants;

    /**
     * A list kept apart from validIdCardTypes, with the same null handling in its getter.
     */
    private List<IdCardType> validForeignIdCardTypes = new ArrayList<>();

    private Boolean newTimeTable;

    private Boolean seniorCitizenQuotaApplicable;

    /**
     * Stored and returned as a plain String; nothing in this class compiles it or checks it as a
     * pattern.
     */
    private String travellerNameRegex;

    // seat selection
    public List<BerthType> getApplicableBerthTypes() {
        // Returned as stored, possibly null, since the field has no initial value.
        return applicableBerthTypes;
    }

    public Boolean getBedRollChoiceRequired() {
        // Null, meaning never set, reads as FALSE; childBerthMandatory, foodChoiceRequired,
        // idRequired, newTimeTable and seniorCitizenApplicable use the same default.
        return bedRollChoiceRequired == null ? Boolean.FALSE : bedRollChoiceRequired;
    }

    public Boolean getChildBerthMandatory() {
        return childBerthMandatory == null ? Boolean.FALSE : childBerthMandatory;
    }

    public Boolean getFoodChoiceRequired() {
        return foodChoiceRequired == null ? Boolean.FALSE : foodChoiceRequired;
    }

    // parsed enum values
    public List<FoodType.MealType> getFoodEnums() {
        // Builds a new list with one MealType per FoodType, in the same order and keeping
        // duplicates; a null foodTypes makes the for-each throw NullPointerException, and an empty
        // list gives an empty result.
        List<FoodType.MealType> enumList = new ArrayList<>();

        for(FoodType k : foodTypes) {
            enumList.add(k.getMealType());
        }

        return enumList;
    }

    // get food types
    public List<FoodType> getFoodTypes() {
        // Returns the stored list itself, so changes the caller makes alter this config.
        return foodTypes;
    }

    public GstConfig getGstConfig() {
        // Also null until setGstConfig is called.
        return gstConfig;
    }

    public TravelInsuranceConfig getTravelInsuranceConfig() {
        return null;
    }

    public Boolean getIdRequired() {
        return idRequired == null ? Boolean.FALSE : idRequired;
    }

    public Boolean getLowerBerthChoiceAvailable() {
        return lowerBerthChoiceAvailable == null ? Boolean.FALSE : lowerBerthChoiceAvailable;
    }

    public Short getMaxAdvanceReservationPeriod() {
        return maxAdvanceReservationPeriod;
    }

    public Short getMaxChildAge() {
        return maxChildAge;
    }

    public Short getMaxIdCardLength() {
        return maxIdCardLength;
    }

    public Short getMaxInfants() {
        return maxInfants;
    }

    public Short getMaxNameLength() {
        return maxNameLength;
    }

    public Short getMaxPassengerAge() {
        return maxPassengerAge;
    }

    public Short getMaxPassengers() {
        return maxPassengers;
    }

    public Short getMaxPassportLength() {
        return maxPassportLength;
    }

    public Short getMaxRetentionDays() {
        return maxRetentionDays;
    }

    public Short getMinIdCardLength() {
        return minIdCardLength;
    }

    public Short getMinNameLength() {
        return minNameLength;
    }

    public Short getMinPassengerAge() {
        return minPassengerAge;
    }

    public Short getMinPassportLength() {
        return minPassportLength;
    }

    public Boolean getNewTimeTable() {
        return newTimeTable == null ? Boolean.FALSE : newTimeTable;
    }

    public Short getSeniorCitizenAge() {
        return seniorCitizenAge;
    }

    public Boolean getSeniorCitizenApplicable() {
        return seniorCitizenApplicable == null ? Boolean.FALSE : seniorCitizenApplicable;
    }

    public Boolean getSeniorCitizenQuotaApplicable() {
        // Unlike the defaulting Boolean getters, this returns null when unset, so unboxing it to
        // boolean throws NullPointerException; isCaptureAdd behaves the same way.
        return seniorCitizenQuotaApplicable;
    }

    public Short getWomenSeniorCitizenAge() {
        return womenSeniorCitizenAge;
    }


    public String getTravellerNameRegex() {
        return travellerNameRegex;
    }

    public List<IdCardType> getValidForeignIdCardTypes() {
        // When the field is null, a fresh empty list is returned on each call and not stored, so
        // items a caller adds to it are lost.
        return validForeignIdCardTypes == null ? new ArrayList<>() : validForeignIdCardTypes;
    }

    public List<IdCardType> getValidIdCardTypes() {
        // Same fallback as the foreign list: a null field gives a new empty list that is not kept.
        return validIdCardTypes == null ? new ArrayList<>() : validIdCardTypes;
    }

    public Boolean isCaptureAdd() {
        return captureAdd;
    }

    /**
     * Setters store the given reference directly, without copying or validation, and a null
     * argument is kept as null.
     */
    public void setApplicableBerthTypes(List<BerthType> applicableBerthTypes) {
        this.applicableBerthTypes = applicableBerthTypes;
    }

    public void setBedRollChoiceRequired(Boolean bedRollChoiceRequired) {
        this.bedRollChoiceRequired = bedRollChoiceRequired;
    }

    public void setCaptureAdd(Boolean captureAdd) {
        this.captureAdd = captureAdd;
    }

    public void setChildBerthMandatory(Boolean childBerthMandatory) {
        this.childBerthMandatory = childBerthMandatory;
    }

    public void setFoodChoiceRequired(Boolean foodChoiceRequired) {
        this.foodChoiceRequired = foodChoiceRequired;
    }

    public void setFoodTypes(List<FoodType> foodTypes) {
        this.foodTypes = foodTypes;
    }

    public void setGstConfig(GstConfig gstConfig) {
        this.gstConfig = gstConfig;
    }

    public void setTravelInsuranceConfig(TravelInsuranceConfig travelInsuranceConfig) {
    }

    public void setIdRequired(Boolean idRequired) {
        this.idRequired = idRequired;
    }

    public void setLowerBerthChoiceAvailable(Boolean lowerBerthChoiceAvailable) {
        this.lowerBerthChoiceAvailable = lowerBerthChoiceAvailable;
    }

    public void setMaxAdvanceReservationPeriod(Short maxAdvanceReservationPeriod) {
        this.maxAdvanceReservationPeriod = maxAdvanceReservationPeriod;
    }

    public void setMaxChildAge(Short maxChildAge) {
        this.maxChildAge = maxChildAge;
    }

    public void setMaxIdCardLength(Short maxIdCardLength) {
        this.maxIdCardLength = maxIdCardLength;
    }

    public void setMaxInfants(Short maxInfants) {
        this.maxInfants = maxInfants;
    }

    public void setMaxNameLength(Short maxNameLength) {
        this.maxNameLength = maxNameLength;
    }

    public void setMaxPassengerAge(Short maxPassengerAge) {
        this.maxPassengerAge = maxPassengerAge;
    }

    public void setMaxPassengers(Short maxPassengers) {
        this.maxPassengers = maxPassengers;
    }

    public void setMaxPassportLength(Short maxPassportLength) {
        this.maxPassportLength = maxPassportLength;
    }

    public void setMaxRetentionDays(Short maxRetentionDays) {
        this.maxRetentionDays = maxRetentionDays;
    }

    public void setMinIdCardLength(Short minIdCardLength) {
        this.minIdCardLength = minIdCardLength;
    }

    public void setMinNameLength(Short minNameLength) {
        this.minNameLength = minNameLength;
    }

    public void setMinPassengerAge(Short minPassengerAge) {
        this.minPassengerAge = minPassengerAge;
    }

    public void setMinPassportLength(Short minPassportLength) {
        this.minPassportLength = minPassportLength;
    }

    public void setNewTimeTable(Boolean newTimeTable) {
        this.newTimeTable = newTimeTable;
    }

    public void setSeniorCitizenAge(Short seniorCitizenAge) {
        this.seniorCitizenAge = seniorCitizenAge;
    }

    public void setSeniorCitizenApplicable(Boolean seniorCitizenApplicable) {
        this.seniorCitizenApplicable = seniorCitizenApplicable;
    }

    public void setSeniorCitizenQuotaApplicable(Boolean seniorCitizenQuotaApplicable) {
        this.seniorCitizenQuotaApplicable = seniorCitizenQuotaApplicable;
    }

    public void setTravellerNameRegex(String travellerNameRegex) {
        this.travellerNameRegex = travellerNameRegex;
    }

    public void setValidForeignIdCardTypes(List<IdCardType> validForeignIdCardTypes) {
        this.validForeignIdCardTypes = validForeignIdCardTypes;
    }

    public void setValidIdCardTypes(List<IdCardType> validIdCardTypes) {
        this.validIdCardTypes = validIdCardTypes;
    }

    public void setWomenSeniorCitizenAge(Short womenSeniorCitizenAge) {
        this.womenSeniorCitizenAge = womenSeniorCitizenAge;
    }
}
