/*
 * Builds a lazily computed map of Compose resources for each resource kind, keyed by name and
 * exposed as extensions on Res. Only the drawable map is filled, by passing its mutable map to
 * _collectCommonMainDrawable0Resources. The string, string array, plural and font maps are
 * returned empty.
 */
package com.jalrono.sdk.hotels.ui.core.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

@get:InternalResourceApi
public actual val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    val result = mutableMapOf<String, DrawableResource>(
    )
    // apply returns the receiver, so the lazy value is the filled map itself.
    result.apply {
        _collectCommonMainDrawable0Resources(this)
    }
}


@get:InternalResourceApi
public actual val Res.allStringResources: Map<String, Any> by lazy {
    val result = mutableMapOf<String, Any>(
    )
    
    result
}


@get:InternalResourceApi
public actual val Res.allStringArrayResources: Map<String, Any> by lazy {
    val result = mutableMapOf<String, Any>(
    )
    
    result
}


@get:InternalResourceApi
public actual val Res.allPluralStringResources: Map<String, Any> by lazy {
    val result = mutableMapOf<String, Any>(
    )
    
    result
}


@get:InternalResourceApi
public actual val Res.allFontResources: Map<String, FontResource> by lazy {
    val result = mutableMapOf<String, FontResource>(
    )
    
    result
}
