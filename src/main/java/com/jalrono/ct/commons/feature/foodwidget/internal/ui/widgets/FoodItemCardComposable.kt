/*
 * Supplies composable lambdas that fill slots in the food item card: the add-food button label, a
 * divider and the increase-quantity icon. Each is a stored value, so callers pass it straight to a
 * slot parameter. The label reads its string and colour from resources at composition time, and
 * TrainSDkDesignReSkinningManager picks the colour resource id.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalrono.ct.commons.R
import com.jalrono.ct.commons.TrainSDkDesignReSkinningManager
import com.jalrono.design.sdk.components.styles.TextStyles
import com.jalrono.design.sdk.components.text.composable.TypographyText

// Label of the "add food" button, coloured by the reskinning manager.
internal val addFoodButtonContent: @Composable RowScope.() -> Unit = {
    val textStyle = TextStyles.getButtonStyle()
    TypographyText(
        text = stringResource(R.string.Add_food_str),
        color = colorResource(TrainSDkDesignReSkinningManager.getButtonTextColor()),
        textStyle = textStyle,
    )
}

// One dp divider used inside the item card.
internal val quantityDividerContent: @Composable () -> Unit = {
    HorizontalDivider(thickness = 1.dp, color = Color.Gray)
}

/**
 * Accessibility services read the content description. The tint uses the same grey as the divider.
 */
internal val increaseQuantityIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.Add, "Increase quantity", tint = Color.Gray)
}
