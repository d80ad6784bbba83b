/*
 * Converts the internal IRCTC update-id response into the public result type by copying the
 * success flag and identifier field for field.
 */
package com.jalrono.sdk.trains.api.core.internal.service.irctc.mapper

import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcUpdateIdResult
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcUpdateIdResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class IrctcUpdateIdMapper : Mapper<IrctcUpdateIdResponse, IrctcUpdateIdResult> {

  /**
   * Both values pass through as received, with no checks or defaults.
   */
  override fun mapTo(dataModel: IrctcUpdateIdResponse): IrctcUpdateIdResult =
      IrctcUpdateIdResult(success = dataModel.success, id = dataModel.irctcId)
}
