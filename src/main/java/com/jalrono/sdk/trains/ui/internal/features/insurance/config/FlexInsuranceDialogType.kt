/*
 * Separates two flex insurance dialog cases, each wrapping its own value. Because the class is
 * sealed, a when over it can cover both without else.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import androidx.annotation.Keep

@Keep
sealed class FlexInsuranceDialogType {

    @Keep
    data class WithoutSelection(
        val type: ProceedWithoutSelection,
    ) : FlexInsuranceDialogType()

    @Keep
    data class WithOnPageCardSelectionNo(
        val type: ProceedWithOnPageCardSelectionNo,
    ) : FlexInsuranceDialogType()

}
