/*
 * Models one insurance term whose type says whether its content is an image or text, and it can be
 * both serialized and parcelled.
 */
package com.jalrono.sdk.trains.api.core.api.service.insurance.model

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import kotlinx.serialization.Serializable

@Serializable
@CommonParcelize
data class InsuranceTerm(
    val type: InsuranceTermType,
    val content: String,
) : Parcelable
