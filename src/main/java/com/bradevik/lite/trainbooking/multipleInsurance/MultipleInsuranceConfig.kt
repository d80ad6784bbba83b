package com.bradevik.lite.trainbooking.multipleInsurance

/** Whether the home offers several insurances in one banner (remote key trainSdkMultipleInsuranceConfigV1). */
interface MultipleInsuranceConfig {
    val isFeatureEnabled: Boolean
}
