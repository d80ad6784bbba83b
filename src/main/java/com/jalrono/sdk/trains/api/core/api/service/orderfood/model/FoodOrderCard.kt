/*
 * Serializable card data where the image, top image, title and subtitle may be null, but card
 * type, button text and action URL cannot.
 */
package com.jalrono.sdk.trains.api.core.api.service.orderfood.model

import kotlinx.serialization.Serializable

@Serializable
data class FoodOrderCard(
    val cardType: String,
    val imageUrl: String?,
    val topImageUrl: String?,
    val title: String?,
    val subTitle: String?,
    val buttonCtaText: String,
    val buttonActionUrl: String
)
