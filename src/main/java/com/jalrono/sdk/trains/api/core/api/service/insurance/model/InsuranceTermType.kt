/*
 * Lists the two kinds of insurance term, each carrying its own name as its value.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

enum class InsuranceTermType(
    val value: String,
) {
    IMAGE("IMAGE"),
    TEXT("TEXT"),
}
