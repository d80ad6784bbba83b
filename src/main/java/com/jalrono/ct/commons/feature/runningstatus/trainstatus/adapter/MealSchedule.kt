/*
 * Describes one meal slot for the food card: its type, display label, hour:minute time window and
 * image link.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainstatus.adapter

import androidx.annotation.Keep

@Keep
data class MealSchedule(
    val mealType: String,           // "Breakfast", "Lunch", "Snacks", "Dinner"
    val label: String,              // "Breakfast at <Station Name>"
    val startTime: String,          // "00:00"
    val endTime: String,            // "10:59"
    val imageUrl: String
)
