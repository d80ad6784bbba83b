/*
 * The food widget's design variants, by the name the config gives them.
 */
package com.jalrono.ct.commons.feature.foodwidget.util

enum class FoodWidgetVariant(val variant: String) {
    VariantA("A"),
    VariantB("B")
}
