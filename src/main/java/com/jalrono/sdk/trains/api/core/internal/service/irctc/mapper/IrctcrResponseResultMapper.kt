/*
 * Maps the internal IRCTC eligibility response onto the public eligibility result, carrying over
 * its single boolean unchanged.
 */
package com.jalrono.sdk.trains.api.core.internal.service.irctc.mapper

import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class IrctcrResponseResultMapper :
    Mapper<IrctcEligibilityResponse, IrctcEligibilityResult> {
  /**
   * The return type is inferred from the constructor call.
   */
  override fun mapTo(dataModel: IrctcEligibilityResponse) =
      IrctcEligibilityResult(eligible = dataModel.eligible)
}
