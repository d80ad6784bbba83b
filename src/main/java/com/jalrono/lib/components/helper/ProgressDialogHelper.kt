/*
 * One progress dialog per activity: shown by showProgressDialog, closed by hideProgressDialog.
 * Both may be called from any thread (the web pages' script bridge calls them off the main thread).
 */
package com.jalrono.lib.components.helper

import android.app.Activity
import android.app.ProgressDialog
import java.util.WeakHashMap

object ProgressDialogHelper {
    private val dialogs = WeakHashMap<Activity, ProgressDialog>()

    @JvmStatic
    fun showProgressDialog(activity: Activity) {
        activity.runOnUiThread {
            if (activity.isFinishing || dialogs[activity]?.isShowing == true) return@runOnUiThread
            @Suppress("DEPRECATION")
            val dialog = ProgressDialog(activity).apply { setCancelable(false) }
            dialogs[activity] = dialog
            dialog.show()
        }
    }

    @JvmStatic
    fun hideProgressDialog(activity: Activity) {
        activity.runOnUiThread {
            dialogs.remove(activity)?.takeIf { it.isShowing }?.dismiss()
        }
    }
}
