/*
 * Converts a decoded food-order confirmation reply into the public ConfirmFoodOrderDataResult.
 * mapTo passes the response's actionButtons to mapActionButtons, which passes its resume button to
 * mapActionButton. That last step copies the button's url and active flag. No state is kept
 * between calls.
 */
package com.jalrono.sdk.trains.api.core.internal.service.foodOrder.mapper

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderDataResult
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.ConfirmFoodOrderResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class FoodOrderDataMapper : Mapper<ConfirmFoodOrderResponse, ConfirmFoodOrderDataResult> {

    private fun mapActionButton(
        dataModel: ConfirmFoodOrderResponse.ActionButton,
    ): ConfirmFoodOrderDataResult.ActionButton =
        ConfirmFoodOrderDataResult.ActionButton(
            url = dataModel.url,
            active = dataModel.active,
        )

    private fun mapActionButtons(
        dataModel: ConfirmFoodOrderResponse.ActionButtons,
    ): ConfirmFoodOrderDataResult.ActionButtons =
        ConfirmFoodOrderDataResult.ActionButtons(
            resume = mapActionButton(dataModel.resume),
        )

    /**
     * No null checks are needed here, because every property of ConfirmFoodOrderResponse is
     * declared non-null.
     */
    override fun mapTo(dataModel: ConfirmFoodOrderResponse): ConfirmFoodOrderDataResult =
        ConfirmFoodOrderDataResult(
            actionButtons = mapActionButtons(dataModel.actionButtons),
        )
}
