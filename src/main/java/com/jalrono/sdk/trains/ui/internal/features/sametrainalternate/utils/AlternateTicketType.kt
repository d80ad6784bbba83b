/*
 * Names the two ticket arrangements an alternate journey can use: single or multiple.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.utils

enum class AlternateTicketType {
    SingleTicket,
    MultiTicket
}
