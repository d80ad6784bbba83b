/*
 * Bundles insurance terms and conditions into one serializable, parcelable model: a title, info
 * text, an ordered list of terms and a URL.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceTermsAndConditions(
    val title: String,
    val infoText: String,
    val terms: List<InsuranceTerm>,
    val tncUrl: String,
) : Parcelable
