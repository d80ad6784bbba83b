/*
 * Converts a decoded voucher response into the public UserVoucherResult. It copies the product
 * type and, only when voucher data is present, builds a voucher result whose success flag comes
 * from the top-level response.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.mapper

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.UserVoucherResult
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.model.UserVoucherResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class UserVoucherResponseToResultMapper : Mapper<UserVoucherResponse, UserVoucherResult> {

    /**
     * Copies every voucher field unchanged. The outer response is passed in only because succcess
     * sits at the top level rather than inside VoucherData.
     */
    private fun voucherResponseToResult(
        dataModel: UserVoucherResponse,
        voucherResponse: UserVoucherResponse.VoucherData
    ): UserVoucherResult.VoucherDataResult {
        // A null succcess becomes false, so the result always carries a definite flag.
        return UserVoucherResult.VoucherDataResult(
            benefitAndPolicyUrl = voucherResponse.benefitAndPolicyUrl,
            heading = voucherResponse.heading,
            headingIcon = voucherResponse.headingIcon,
            highlightedText = voucherResponse.highlightedText,
            subText = voucherResponse.subText,
            text = voucherResponse.text,
            timeLeft = voucherResponse.timeLeft,
            value = voucherResponse.value,
            isUsable = dataModel.succcess ?: false,
            intValue = voucherResponse.valueInt
        )
    }

    override fun mapTo(dataModel: UserVoucherResponse): UserVoucherResult {
        // When voucherData is null, the result keeps productType but has null voucherData, and
        // succcess is dropped because only the voucher result carries it.
        return UserVoucherResult(
            mProductType = dataModel.productType,
            voucherData = dataModel.voucherData?.let { voucherResponseToResult(dataModel, it) }
        )
    }
}
