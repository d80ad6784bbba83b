/*
 * Sorts a traveller into an age band, using the declared type first and otherwise comparing age
 * against limits the caller supplies.
 */
@file:JvmName("TravellerKt")

package com.jalrono.sdk.trains.api.core.api.service.traveller.models

fun Traveller.isAdult(maxChildAge: Int): Boolean {
    return type == TravellerType.Adult || (age != null && age > maxChildAge)
}

fun Traveller.isChild(minTravellerAge: Int, maxChildAge: Int): Boolean {
    // Both bounds are inclusive, so age equal to maxChildAge is a child, not an adult.
    return type == TravellerType.Child || (age != null && age in minTravellerAge..maxChildAge)
}

fun Traveller.isInfant(minTravellerAge: Int): Boolean {
    return type == TravellerType.Infant || (age != null && age < minTravellerAge)
}

/**
 * Checks the gender argument rather than the traveller's own field, and a null age is never
 * senior.
 */
fun Traveller.isSeniorCitizen(maleSeniorCitizenAge: Int, femaleSeniorCitizenAge: Int, gender: Gender): Boolean {
    return when (gender) {
        Gender.M -> age != null && age >= maleSeniorCitizenAge
        Gender.F -> age != null && age >= femaleSeniorCitizenAge
        Gender.T -> false
    }
}
