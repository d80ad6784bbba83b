/*
 * Holds the UPI Autopay mandate display settings that Gson reads from JSON, with a default for
 * every field, and turns the stored variant text into a MandateVariant.
 */
package com.bradevik.models.configmodels

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin provides a no-argument constructor, so
 * fields missing from the JSON keep the defaults written here.
 */
@Keep
data class UpiMandateConfig(
    @SerializedName("enable")
    val enable : Boolean = false,

    @SerializedName("mandateVariant")
    private val mandateVariant : String = "V2",

    @SerializedName("mandateHeader")
    val mandateHeader : String = "Amount deducted only after booking success",

    @SerializedName("mandateTagEnabled")
    val mandateTagEnabled : Boolean = true,

    @SerializedName("mandateTag")
    val mandateTag : String = "New",

    @SerializedName("mandateTagBgColor")
    val mandateTagBgColor : String = "#FDB64C",

    @SerializedName("gpayText")
    val gpayText : String = "Google Pay",

    @SerializedName("gpayIconUrl")
    val gpayIconUrl : String = "https://cdn.rail-app.example/img/icons/ic_gpay.png",

    @SerializedName("phonepeText")
    val phonepeText : String = "PhonePe",

    @SerializedName("infoHeader")
    val infoHeader : String = "Introducing UPI Autopay",

    @SerializedName("infoArray")
    val infoArray : List<String> = listOf(
            "Authorise Autopay using UPI pin",
            "No immediate amount deduction"
    ),
    @SerializedName("mandateOptionTagEnabled")
    val mandateOptionTagEnabled : Boolean = true,

    @SerializedName("mandateOptionTagUrl")
    val mandateTagUrl: String = "https://cdn.rail-app.example/img/icons/bdc1553d79a752a713a9b735a4f08918.webp",

    @SerializedName("mandateUpiIconUrl")
    val mandateUpiIconUrl: String = "https://cdn.rail-app.example/img/icons/98a7e0502a9390fdb20597cceab80e2c.webp"
) {
    /**
     * Uppercases the stored variant text and returns the constant with that name; any text that
     * matches no constant name gives V1.
     */
    fun getVariant(): MandateVariant {
        // Checking the names first avoids the IllegalArgumentException that valueOf throws for an
        // unknown name, so a config value such as "v9" cannot crash the caller.
        return if (MandateVariant.values().any { it.name == mandateVariant.uppercase() }) {
            MandateVariant.valueOf(mandateVariant.uppercase())
        } else {
            MandateVariant.V1
        }
    }
}
