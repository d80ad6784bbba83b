package com.jalrono.design.sdk.components.buttons.styles

/** The design system's button kinds. */
enum class ButtonType {
    PRIMARY,
    SECONDARY,
}
