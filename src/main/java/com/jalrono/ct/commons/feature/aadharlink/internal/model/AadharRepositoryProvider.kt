/*
 * Hands the Aadhaar-link screen its repository.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.model

import com.jalrono.ct.commons.model.AadharRepository
import com.jalrono.ct.commons.model.DefaultAadharRepository

/**
 * Builds a new DefaultAadharRepository on every call rather than reusing one; a caller wanting one
 * instance must keep it.
 */
object AadharRepositoryProvider {
    @JvmStatic
    fun get(): AadharRepository = DefaultAadharRepository()
}
