/*
 * Configures the running-status food card: whether it is enabled, the meal slots with their time
 * windows, an arrival cut-off in minutes, and the discount and button text. Every field has a
 * default, so a no-argument instance is fully usable.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainstatus.adapter

import androidx.annotation.Keep

/**
 * The default slots cover the whole day with no gap or overlap, each starting one minute after the
 * previous ends, from 00:00 to 23:59. The card is off by default because enable defaults to false.
 */
@Keep
data class RsFoodCardConfig(
    val enable: Boolean = false,
    val mealSchedules: List<MealSchedule> = listOf(
        MealSchedule(
            mealType = "Breakfast",
            label = "Breakfast at <Station Name>",
            startTime = "00:00",
            endTime = "10:59",
            imageUrl = "https://images.cdn.example/image/upload/5e669c09d718ae1174cfcfdd6c5c1be7-fuesy.png"
        ),
        MealSchedule(
            mealType = "Lunch",
            label = "Lunch at <Station Name>",
            startTime = "11:00",
            endTime = "15:59",
            imageUrl = "https://images.cdn.example/image/upload/87d7f365de36dfc527ae1778e12466b3-tqtyk.png"
        ),
        MealSchedule(
            mealType = "Snacks",
            label = "Snacks at <Station Name>",
            startTime = "16:00",
            endTime = "17:59",
            imageUrl = "https://images.cdn.example/image/upload/97b06687ebb593858c52cd6108451d4e-cyarg.png"
        ),
        MealSchedule(
            mealType = "Dinner",
            label = "Dinner at <Station Name>",
            startTime = "18:00",
            endTime = "23:59",
            imageUrl = "https://images.cdn.example/image/upload/87d7f365de36dfc527ae1778e12466b3-tqtyk.png"
        )
    ),
    val stationArrivalCutOffMin: Int = 45,
    val discountText: String = "Enjoy 10% Discount*",
    val ctaText: String = "Order Food"
)
