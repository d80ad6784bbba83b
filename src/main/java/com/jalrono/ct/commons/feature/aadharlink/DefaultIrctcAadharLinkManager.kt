/*
 * Opens the IRCTC Aadhaar-link screen, or builds an intent for it. Each path adds extras that tell
 * the activity how it was opened: a KEY_MODE value when this class starts it, or an IS_SDK flag
 * when the caller starts it.
 */
package com.jalrono.ct.commons.feature.aadharlink

import android.content.Context
import android.content.Intent
import com.jalrono.ct.commons.feature.aadharlink.internal.ui.IrctcAadharLinkActivity
import javax.inject.Inject

/**
 * The default implementation of the AadharLinkFeature interface.
 *
 */
class DefaultIrctcAadharLinkManager @Inject constructor() : AadharLinkFeature {

    /**
     * Launches the `IrctcAadharLinkActivity` with the appropriate mode based on the deep link parameter.
     *
     * @param context The context used to start the activity.
     * @param isFromDeepLink Flag to indicate whether the launch is initiated from a deep link.
     */
    override fun launch(context: Context, isFromDeepLink: Boolean) {
        val intent = Intent(context, IrctcAadharLinkActivity::class.java)
        // A deep-link launch gets Mode.DEEPLINK, and any other launch gets Mode.SEND_RESULT_BACK,
        // both under the same KEY_MODE key.
        if (isFromDeepLink) {
            intent.putExtra("KEY_MODE", IrctcAadharLinkActivity.Mode.DEEPLINK)
        } else {
            intent.putExtra("KEY_MODE", IrctcAadharLinkActivity.Mode.SEND_RESULT_BACK)
        }
        context.startActivity(intent)
    }

    /**
     * Creates an explicit intent to launch the `IrctcAadharLinkActivity` with the SDK-specific configuration.
     *
     * @param context The context used to build the intent.
     * @return An explicit intent targeting the `IrctcAadharLinkActivity`.
     */
    override fun createIntent(context: Context): Intent {
        val intent = Intent(context, IrctcAadharLinkActivity::class.java)
        // Unlike launch, this intent carries IS_SDK=true and no KEY_MODE, and it is returned
        // unstarted, so the caller chooses how to start it.
        intent.putExtra("IS_SDK", true)
        return intent
    }
}
