/*
 * Holds the itemised fare figures for a booking, plus a payment message string. Each figure is a
 * boxed Double, so an amount can be absent (null) rather than zero. Apart from plain getters and
 * setters, the class derives one value, getInsurancePremium, from a fallback chain. toJsonObject
 * copies most figures into an org.json object under keys equal to the field names. Nothing here
 * computes totals from the parts; every total is stored as given.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a Double or String, so instances can go through Java serialization together with
 * the TrainCharges that holds them.
 */
@Keep
public class TrainFareInfo implements Serializable {
    /**
     * All amounts are boxed, so unboxing any getter's result into a double throws
     * NullPointerException when that amount was never set.
     */
    private Double baseFare;
    private Double cateringCharge;
    private Double dynamicFare;
    private Double fuelAmount;
    private Double otherCharge;
    private Double reservationCharge;
    private Double serviceTax;
    private Double superfastCharge;
    private Double tatkalFare;
    private Double totalCollectibleAmount;
    private Double totalConcession;
    private Double netFareAfterDeductions;
    /**
     * totalFare, netFareAfterDeductions and totalCollectibleAmount are stored independently of the
     * component charges. No method here adds the components up, so each keeps whatever value was
     * set.
     */
    private Double totalFare;

    private Double travelInsuranceCharge;
    private Double travelInsuranceServiceTax;

    private Double jalronoServiceCharge;

    private Double wpServiceCharge;
    private Double wpServiceTax;

    /**
     * Also serves as the fallback premium in getInsurancePremium when totalInsurancePremium is
     * null.
     */
    private Double freeCancellationCharge;

    private Double couponMoneyUsed;
    private Double jalronoMoneyMaxUsed;

    private Double insuranceClaimAmount;
    /**
     * Read first by getInsurancePremium; a null here makes that method fall back to
     * freeCancellationCharge.
     */
    @Nullable private Double totalInsurancePremium;
    @Nullable private Double refundableInsuranceClaimAmount;

    /**
     * netAmount and refundableInsuranceClaimAmount have getters and setters, but toJsonObject does
     * not write them.
     */
    @Nullable private Double netAmount;

    /**
     * The only text field; toJsonObject writes it alongside the amounts.
     */
    @Nullable private String pgMessage;

    public Double getBaseFare() {
        return this.baseFare;
    }

    public Double getCateringCharge() {
        return this.cateringCharge;
    }

    public Double getCouponMoneyUsed(){ return this.couponMoneyUsed; }
    public Double getDynamicFare() {
        return this.dynamicFare;
    }

    public Double getFreeCancellationCharge() {
        return freeCancellationCharge;
    }

    public Double getFuelAmount() {
        return fuelAmount;
    }

    public Double getInsuranceClaimAmount() {
        return this.insuranceClaimAmount;
    }

    /**
     * Returns the first non-null of totalInsurancePremium and freeCancellationCharge, else 0.0, so
     * the result is never null. For example, totalInsurancePremium null and freeCancellationCharge
     * 45.0 gives 45.0, values of 30.0 and 45.0 give 30.0, and both null gives 0.0. A stored
     * premium of 0.0 still wins over the fallback, because only null triggers it.
     */
    public Double getInsurancePremium() {
        if (totalInsurancePremium != null) {
            return totalInsurancePremium;
        }
        if (freeCancellationCharge != null) {
            return freeCancellationCharge;
        }
        return 0.0;
    }
    public Double getJalronoMoneyMaxUsed() { return jalronoMoneyMaxUsed; }
    public Double getJalronoServiceCharge() {
        return jalronoServiceCharge;
    }

    @Nullable
    public Double getNetAmount() {
        return netAmount;
    }

    public Double getNetFareAfterDeductions() {
      return netFareAfterDeductions;
    }

    public Double getOtherCharge() {
        return otherCharge;
    }

    public String getPgMessage()  {
        return pgMessage;
    }

    public Double getRefundableInsuranceClaimAmount() {
        return refundableInsuranceClaimAmount;
    }

    public Double getReservationCharge() {
        return reservationCharge;
    }

    public Double getServiceTax() {
        return serviceTax;
    }

    public Double getSuperfastCharge() {
        return superfastCharge;
    }

    public Double getTatkalFare() {
        return tatkalFare;
    }

    public Double getTotalCollectibleAmount() {
        return totalCollectibleAmount;
    }

    public Double getTotalConcession() {
        return totalConcession;
    }

    public Double getTotalFare() {
        return totalFare;
    }

    /**
     * Returns the raw field, which may be null; getInsurancePremium gives a non-null value with
     * fallback.
     */
    @Nullable
    public Double getTotalInsurancePremium() {
        return totalInsurancePremium;
    }

    public Double getTravelInsuranceCharge() {
        return travelInsuranceCharge;
    }

    public Double getTravelInsuranceServiceTax() {
        return travelInsuranceServiceTax;
    }

    public Double getWpServiceCharge() {
        return wpServiceCharge;
    }

    public Double getWpServiceTax() {
        return wpServiceTax;
    }

    /**
     * Setters store the value as given and accept null for every amount, which simply marks it
     * absent.
     */
    public void setBaseFare(Double baseFare) {
        this.baseFare = baseFare;
    }

    public void setCateringCharge(Double cateringCharge) {
        this.cateringCharge = cateringCharge;
    }

    public void setCouponMoneyUsed(Double couponMoneyUsed) {
        this.couponMoneyUsed = couponMoneyUsed;
    }

    public void setDynamicFare(Double dynamicFare) {
        this.dynamicFare = dynamicFare;
    }

    public void setFreeCancellationCharge(Double freeCancellationCharge) {
        this.freeCancellationCharge = freeCancellationCharge;
    }

    public void setFuelAmount(Double fuelAmount) {
        this.fuelAmount = fuelAmount;
    }

    public void setInsuranceClaimAmount(Double insuranceClaimAmount) {
        this.insuranceClaimAmount = insuranceClaimAmount;
    }

    public void setJalronoMoneyMaxUsed(Double jalronoMoneyMaxUsed) { this.jalronoMoneyMaxUsed = jalronoMoneyMaxUsed; }

    public void setJalronoServiceCharge(Double jalronoServiceCharge) {
        this.jalronoServiceCharge = jalronoServiceCharge;
    }

    public void setNetAmount(@Nullable Double netAmount) {
        this.netAmount = netAmount;
    }

    public void setNetFareAfterDeductions(Double netFareAfterDeductions) {
        this.netFareAfterDeductions = netFareAfterDeductions;
    }

    public void setOtherCharge(Double otherCharge) {
        this.otherCharge = otherCharge;
    }

    public void setPgMessage(String pgMessage) { this.pgMessage = pgMessage; }

    public void setRefundableInsuranceClaimAmount(Double refundableInsuranceClaimAmount) {
        this.refundableInsuranceClaimAmount = refundableInsuranceClaimAmount;
    }

    public void setReservationCharge(Double reservationCharge) {
        this.reservationCharge = reservationCharge;
    }

    public void setServiceTax(Double serviceTax) {
        this.serviceTax = serviceTax;
    }

    public void setSuperfastCharge(Double superfastCharge) {
        this.superfastCharge = superfastCharge;
    }

    public void setTatkalFare(Double tatkalFare) {
        this.tatkalFare = tatkalFare;
    }

    public void setTotalCollectibleAmount(Double totalCollectibleAmount) {
        this.totalCollectibleAmount = totalCollectibleAmount;
    }

    public void setTotalConcession(Double totalConcession) {
        this.totalConcession = totalConcession;
    }

    public void setTotalFare(Double totalFare) {
        this.totalFare = totalFare;
    }

    public void setTotalInsurancePremium(@Nullable Double totalInsurancePremium) {
        this.totalInsurancePremium = totalInsurancePremium;
    }

    public void setTravelInsuranceCharge(Double travelInsuranceCharge) {
        this.travelInsuranceCharge = travelInsuranceCharge;
    }

    public void setTravelInsuranceServiceTax(Double travelInsuranceServiceTax) {
        this.travelInsuranceServiceTax = travelInsuranceServiceTax;
    }

    public void setWpServiceCharge(Double wpServiceCharge) {
        this.wpServiceCharge = wpServiceCharge;
    }

    public void setWpServiceTax(Double wpServiceTax) {
        this.wpServiceTax = wpServiceTax;
    }

    /**
     * Builds a fresh object on each call from the current field values, with keys equal to the
     * field names.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject fareJson = new JSONObject();
            // org.json's put with a null value removes the key instead of storing null, so every
            // unset amount is absent from the output. A NaN or infinite Double makes put throw
            // JSONException.
            fareJson.put("totalCollectibleAmount", totalCollectibleAmount);
            fareJson.put("baseFare", baseFare);
            fareJson.put("superfastCharge", superfastCharge);
            fareJson.put("fuelAmount", fuelAmount);
            fareJson.put("totalConcession", totalConcession);
            fareJson.put("tatkalFare", tatkalFare);
            fareJson.put("serviceTax", serviceTax);
            fareJson.put("otherCharge", otherCharge);
            fareJson.put("cateringCharge", cateringCharge);
            fareJson.put("reservationCharge", reservationCharge);
            fareJson.put("totalFare", totalFare);
            fareJson.put("travelInsuranceCharge", travelInsuranceCharge);
            fareJson.put("travelInsuranceServiceTax", travelInsuranceServiceTax);
            fareJson.put("jalronoServiceCharge", jalronoServiceCharge);
            fareJson.put("wpServiceCharge", wpServiceCharge);
            fareJson.put("wpServiceTax", wpServiceTax);
            fareJson.put("dynamicFare", dynamicFare);
            fareJson.put("pgMessage", pgMessage);
            fareJson.put("freeCancellationCharge", freeCancellationCharge);
            fareJson.put("netFareAfterDeductions", netFareAfterDeductions);
            fareJson.put("jalronoMoneyMaxUsed",jalronoMoneyMaxUsed);
            fareJson.put("insuranceClaimAmount",insuranceClaimAmount);
            fareJson.put("totalInsurancePremium",totalInsurancePremium);
            fareJson.put("couponMoneyUsed",couponMoneyUsed);
            return fareJson;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

}
