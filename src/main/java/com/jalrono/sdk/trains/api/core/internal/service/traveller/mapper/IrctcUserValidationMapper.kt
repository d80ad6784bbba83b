/*
 * Turns an IRCTC user response into IrctcUserValidationResult by copying four status flags:
 * verified, enabled, mobileVerified and emailVerified.
 */
package com.jalrono.sdk.trains.api.core.internal.service.traveller.mapper

import com.jalrono.sdk.trains.api.core.api.service.traveller.models.IrctcUserValidationResult
import com.jalrono.sdk.trains.api.core.internal.service.traveller.model.IrctcUserResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

/*Irctc user validation response mapper */
internal class IrctcUserValidationMapper : Mapper<IrctcUserResponse, IrctcUserValidationResult> {
    /**
     * Named arguments tie each flag to the result field of the same name. Reordering the result's
     * parameters therefore cannot mix the flags up.
     */
    override fun mapTo(dataModel: IrctcUserResponse): IrctcUserValidationResult {
        return with(dataModel) {
            IrctcUserValidationResult(
                verified = verified,
                enabled = enabled,
                mobileVerified = mobileVerified,
                emailVerified = emailVerified
            )
        }
    }
}
