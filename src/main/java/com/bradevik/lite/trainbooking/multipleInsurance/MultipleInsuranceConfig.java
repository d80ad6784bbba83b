package com.bradevik.lite.trainbooking.multipleInsurance;

/** Whether the home offers several insurances in one banner. */
public interface MultipleInsuranceConfig {
    boolean isFeatureEnabled();
}
