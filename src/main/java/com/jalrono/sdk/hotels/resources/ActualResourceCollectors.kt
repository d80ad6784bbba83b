/*
 * Exposes five string-keyed resource tables on Res, for drawables, strings, string arrays, plurals
 * and fonts, each created as an empty map on first read.
 */
package com.jalrono.sdk.hotels.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource

/**
 * The lazy delegate sits at top level, so every Res receiver shares this one map.
 */
val Res.allDrawableResources: Map<String, DrawableResource> by lazy { mutableMapOf<String, DrawableResource>() }

val Res.allStringResources: Map<String, Any> by lazy { mutableMapOf<String, Any>() }

val Res.allStringArrayResources: Map<String, Any> by lazy { mutableMapOf<String, Any>() }

val Res.allPluralStringResources: Map<String, Any> by lazy { mutableMapOf<String, Any>() }

val Res.allFontResources: Map<String, FontResource> by lazy { mutableMapOf<String, FontResource>() }
