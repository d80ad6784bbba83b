package com.jalrono.design.sdk.components.listitems.composables

import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The design system's radio button on material3; a tap reports true (the radio is being chosen). */
@Composable
fun IxiRadio(
    selected: Boolean,
    onClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    RadioButton(selected = selected, onClick = { onClick(true) }, modifier = modifier)
}
