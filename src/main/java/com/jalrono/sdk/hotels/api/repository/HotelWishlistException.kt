/*
 * Models wishlist failures as a sealed Exception hierarchy, so a `when` over its cases can be
 * exhaustive without an else branch.
 */
package com.jalrono.sdk.hotels.api.repository

sealed class HotelWishlistException : Exception() {
    data object NoInternet : HotelWishlistException()
    data class WishlistRemoteException(
        val code: Int? = null,
        val errorMessage: String? = null
    ) : HotelWishlistException()
    data object UnexpectedRemoteResponse : HotelWishlistException()
    data class UnknownError(val exception: Throwable? = null) : HotelWishlistException()
    /**
     * Overriding message makes it return this text instead of null.
     */
    data class ApiError(val status: Int, override val message: String) : HotelWishlistException()
}
