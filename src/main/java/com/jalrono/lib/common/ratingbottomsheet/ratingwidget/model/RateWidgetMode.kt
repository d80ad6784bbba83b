/*
 * How the rating sheet was asked for.
 */
package com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model

enum class RateWidgetMode {
    NORMAL
}
