/*
 * Error payload of the SDK's servers and of a failed sign-in: errors.message (and its code).
 */
package com.jalrono.sdk.auth

data class ErrorResponse(
    val errors: Errors? = null,
) {
    data class Errors(
        val code: Int? = null,
        val message: String? = null,
    )
}
