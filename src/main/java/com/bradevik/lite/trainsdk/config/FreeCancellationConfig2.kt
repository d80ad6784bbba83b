package com.bradevik.lite.trainsdk.config

/** The app's view of the free-cancellation remote config (trainSdkFreeCancellationConfig). */
interface FreeCancellationConfig2 {
    val isDiscountOnFcfEnabled: Boolean
}
