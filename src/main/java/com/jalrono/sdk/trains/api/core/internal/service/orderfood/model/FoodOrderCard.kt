/*
 * Serializable food-order card; images, title and subtitle may be null, while the button text and
 * action URL cannot.
 */
package com.jalrono.sdk.trains.api.core.internal.service.orderfood.model

import kotlinx.serialization.Serializable

@Serializable
internal data class FoodOrderCard(
    val cardType: String,
    val imageUrl: String?,
    val topImageUrl: String?,
    val title: String?,
    val subTitle: String?,
    val buttonCtaText: String,
    val buttonActionUrl: String,
)
