/*
 * Kind of tag shown on top of a class cell of the search results, which @Keep protects from being
 * stripped by code shrinking.
 */
package com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config

import androidx.annotation.Keep

@Keep
public enum class TopTagType {
    DEFAULT,
}
