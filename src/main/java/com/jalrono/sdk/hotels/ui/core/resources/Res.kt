/*
 * The hotels UI's Compose resources in the form the Compose resources generator writes: the Res
 * object, its drawable group, and one accessor per file under
 * assets/composeResources/com.jalrono.sdk.hotels.ui.core.resources/drawable.
 */
@file:OptIn(InternalResourceApi::class)

package com.jalrono.sdk.hotels.ui.core.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

object Res {
    object drawable
}

private const val DRAWABLE_DIR = "composeResources/com.jalrono.sdk.hotels.ui.core.resources/drawable/"

private object CommonMainDrawable0 {
    val hotel_placeholder: DrawableResource by lazy {
        DrawableResource(
            "drawable:hotel_placeholder",
            setOf(ResourceItem(setOf(), DRAWABLE_DIR + "hotel_placeholder.xml", -1, -1))
        )
    }
}

val Res.drawable.hotel_placeholder: DrawableResource
    get() = CommonMainDrawable0.hotel_placeholder

internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
    map.put("hotel_placeholder", CommonMainDrawable0.hotel_placeholder)
}
