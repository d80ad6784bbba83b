/*
 * Page origins carried by SdkModifySearchEvent; SRP is the only value.
 */
package com.jalrono.sdk.trains.ui.analytics.event

enum class PageSource {
    SRP,
}
