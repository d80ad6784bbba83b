/*
 * Receives Hotels Funnel page metadata: one callback delivers metadata for the visible page, and
 * the other asks for stored metadata to be cleared.
 */
package com.jalrono.sdk.hotels

interface HotelFunnelPageMetaDataListener {

    /**
     * Called when the metadata of the current page in the Hotels Funnel is updated.
     *
     * @param metaData The metadata of the currently visible page in the Hotels Funnel.
     */
    fun onHotelFunnelPageMetaUpdated(metaData: HotelFunnelPageMeta)

    /**
     * Called when the metadata of the Hotels Funnel pages should be cleared.
     */
    fun clearHotelFunnelPageMeta()
}
