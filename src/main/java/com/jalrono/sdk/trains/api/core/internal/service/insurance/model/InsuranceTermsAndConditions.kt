/*
 * Immutable insurance terms-and-conditions content, serializable with kotlinx.serialization and
 * passable as an Android Parcelable; all four fields are required and non-null.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.api.service.insurance.model.InsuranceTerm
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceTermsAndConditions(
    val title: String,
    val infoText: String,
    val terms: List<InsuranceTerm>,
    val tncUrl: String
) : Parcelable
