package com.jalrono.design.sdk.components.common

/** An icon slot of a composable button. */
sealed interface ButtonIcon

/** No icon before the text. */
object NoLeadingIcon : ButtonIcon

/** No icon after the text. */
object NoTrailingIcon : ButtonIcon

/** The icons before and after a button's text. */
data class ButtonIcons(val leading: ButtonIcon, val trailing: ButtonIcon)
