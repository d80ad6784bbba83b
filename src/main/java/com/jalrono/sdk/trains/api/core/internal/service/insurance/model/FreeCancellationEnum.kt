/*
 * Free-cancellation variants; each value matches its constant name exactly.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

enum class FreeCancellationEnum(val value: String) {
    FCF("FCF"),
    FCFMAX("FCFMAX"),
}
