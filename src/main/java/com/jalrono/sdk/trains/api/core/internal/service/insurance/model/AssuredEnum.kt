/*
 * Lists the assured insurance variants, each with a string value.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

enum class AssuredEnum(val value: String) {
    ASSURED("ASSURED"),
    /**
     * The value omits the underscore.
     */
    ASSURED_MAX("ASSUREDMAX"),
}
