/*
 * Implements IrctcCallback by saving and reading the IRCTC user id through Settings, always using
 * the application-wide AppController instance as context.
 */
package com.bradevik.lite.callback

import com.bradevik.lite.app.AppController
import com.bradevik.lite.helpers.Settings
import com.jalrono.ct.commons.model.IrctcCallback

class IrctcCallbackImpl : IrctcCallback {
    override fun saveIrctcUserId(userId:String) {
        Settings.setIrctcUserId(AppController.getInstance(), userId)
    }

    override fun getIrctcUserId():String {
       return Settings.getIrctcUserId(AppController.getInstance())
    }
}
