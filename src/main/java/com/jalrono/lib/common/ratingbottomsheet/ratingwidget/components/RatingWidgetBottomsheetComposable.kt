package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.jalrono.design.sdk.components.styles.TextStyles
import com.jalrono.design.sdk.components.text.composable.StyledText
import com.jalrono.lib.common.ratingbottomsheet.RatingDrawables
import com.jalrono.lib.common.ratingbottomsheet.RatingStrings

/** Label shown inside the rating submit button. */
internal val ratingButtonLambda: @Composable RowScope.() -> Unit = {
    StyledText(
        stringResource(
            RatingStrings.login_verify_submit_button
        ),
        color = colorResource(
            RatingDrawables.rating_button_text
        ),
        textStyle = TextStyles.buttonTextStyle()
    )
}
