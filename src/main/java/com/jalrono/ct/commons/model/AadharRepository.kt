/*
 * The IRCTC user id the Aadhaar-link flow fills into the IRCTC page and keeps once the link is
 * requested: the host app's, through its IrctcCallback.
 */
package com.jalrono.ct.commons.model

interface AadharRepository {
    fun cacheKey(): String
    fun saveUserId(userId: String)
}

class DefaultAadharRepository : AadharRepository {
    override fun cacheKey(): String = IrctcCallbackProvider.getCallback()?.getIrctcUserId().orEmpty()

    override fun saveUserId(userId: String) {
        IrctcCallbackProvider.getCallback()?.saveIrctcUserId(userId)
    }
}
