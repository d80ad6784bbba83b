/*
 * Pairs each named response case with the integer code it carries.
 */
package com.jalrono.sdk.trains.api.core.internal.adapters.ktorfit.partners.bradevik

internal enum class SuccessErrorCodes(val code: Int) {
    NEARBY_TRAINS(531)
}
