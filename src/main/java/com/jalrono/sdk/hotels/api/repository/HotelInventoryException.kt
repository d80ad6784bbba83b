/*
 * A sealed set of inventory failures that the repository puts into a Result, so callers can branch
 * over them exhaustively with when.
 */
package com.jalrono.sdk.hotels.api.repository

sealed class HotelInventoryException : Exception() {
    data object NoInventoryFoundException : HotelInventoryException()
    /**
     * The code and message are both optional and default to null.
     */
    data class InventoryRemoteException(
        val code: Int? = null,
        val errorMessage: String? = null
    ) : HotelInventoryException()

    /**
     * Wraps an optional underlying cause.
     */
    data class UnknownError(
        val exception: Throwable? = null
    ) : HotelInventoryException()

    data object HotelInventoryNoInternet : HotelInventoryException()
    data class HotelInventoryApiError(val status: String) : HotelInventoryException()
    data object UnexpectedRemoteResponse : HotelInventoryException()

}
