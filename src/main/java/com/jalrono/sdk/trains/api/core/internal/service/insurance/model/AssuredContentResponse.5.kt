/*
 * Declares a serializable outer class whose nested data class holds six required display strings.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import kotlinx.serialization.Serializable

@Serializable
internal class AssuredContentResponse {

  /**
   * No field has a default, so decoding fails when any key is missing.
   */
  @Serializable
  data class AssuredMaxText(
    val title: String,
    val benefitText: String,
    val extraRefundText: String,
    val perPersonChargeText: String,
    val approxRefundText: String,
    val infoIconRedirectionUrl: String,
  )

}
