/*
 * Gson-mapped config for a new-user promo-cash card with a title, icon, subtext and call-to-action
 * link, disabled by default.
 */
package com.bradevik.models.configmodels

import com.google.gson.annotations.SerializedName

data class RunningStatusPromoCashConfigModel(
    @SerializedName("enableRsNewUserPromoCash")
    val enableRsNewUserPromoCash: Boolean = false,
    @SerializedName("planName")
    val planName: String = "D2",
    @SerializedName("titleTextStatic")
    val titleTextStatic: String = "Yayy, Get",
    @SerializedName("titleTextDynamic")
    val titleTextDynamic: String = "₹ %s OFF",
    @SerializedName("offerIconUrl")
    val offerIconUrl: String = "https://cdn.example/img/icons/67db9e12280b4600526bf400ed49bc00.png",
    @SerializedName("subText")
    val subText: String = "On Your First Train Ticket Booking!",
    @SerializedName("ctaText")
    val ctaText: String = "Book Now",
    @SerializedName("ctaActionLink")
    val ctaActionLink: String = "app://www.example"
)
