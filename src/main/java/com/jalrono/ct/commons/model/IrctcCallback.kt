/*
 * Where the host app keeps the user's IRCTC user id for the SDK features, and where they find it.
 */
package com.jalrono.ct.commons.model

interface IrctcCallback {
    fun saveIrctcUserId(userId: String)
    fun getIrctcUserId(): String
}

/** Holds the host's IrctcCallback; null until the host registers one. */
object IrctcCallbackProvider {
    private var callback: IrctcCallback? = null

    @JvmStatic
    fun setCallback(callback: IrctcCallback) {
        this.callback = callback
    }

    @JvmStatic
    fun getCallback(): IrctcCallback? = callback
}
