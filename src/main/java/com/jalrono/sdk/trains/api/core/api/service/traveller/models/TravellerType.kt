/*
 * Classifies travellers by age group; isChild is true only for Child, not Infant.
 */
package com.jalrono.sdk.trains.api.core.api.service.traveller.models

enum class TravellerType {
    Infant, Adult, Child;

    val isChild: Boolean
        get() {
            return this == Child
        }
}
