/*
 * Starts the OTP assist flow, either as a full-screen activity through open or as a fragment the
 * caller embeds through openSeamless. Both paths do the same setup: they reject missing post data,
 * store the callback and config in OtpAssistSession, fill in a default payment URL and merchant
 * logo, then pass the post data to the screen under the "post_data" key. Only the post data
 * travels with the screen, so the session must be filled before the screen is created.
 */
package com.payu.otpassist

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.fragment.app.Fragment
import com.payu.otpassist.listeners.PayUOtpAssistCallback

object PayUOtpAssist {

    @Throws(Exception::class)
    fun open(context: Context, payUOtpAssistCallback: PayUOtpAssistCallback, payUOtpAssistConfig: PayUOtpAssistConfig) {
        // Null or empty post data throws before OtpAssistSession is touched, so a rejected call
        // leaves any earlier callback and config in place.
        if (payUOtpAssistConfig.postData.isNullOrEmpty()) {
            throw Exception("Postdata mandatory param missing.")
        }
        OtpAssistSession.callback = payUOtpAssistCallback
        if (payUOtpAssistConfig.paymentUrl.isNullOrEmpty()) {
            payUOtpAssistConfig.paymentUrl = "https://secure.payu.in/"
        }
        OtpAssistSession.config = payUOtpAssistConfig
        // The logo is set after the config is stored in the session, but the session holds this
        // same object, so it still sees the logo.
        if (payUOtpAssistConfig.merchantLogo == null) {
            // Fall back to the host app's launcher icon as the merchant logo
            val app: ApplicationInfo =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val resources: Resources = context.packageManager.getResourcesForApplication(app)
            // Asks for the icon variant that best matches xxxhdpi density, whatever the device's
            // own density.
            payUOtpAssistConfig.merchantLogo = resources.getDrawableForDensity(app.icon, DisplayMetrics.DENSITY_XXXHIGH, null)!!
        }
        val intent = Intent(context, PayUOtpAssistActivity::class.java)
        intent.putExtra("post_data", payUOtpAssistConfig.postData!!)
        context.startActivity(intent)
    }

    @Throws(Exception::class)
    fun openSeamless(context: Context, payUOtpAssistCallback: PayUOtpAssistCallback, payUOtpAssistConfig: PayUOtpAssistConfig): Fragment {
        if (payUOtpAssistConfig.postData.isNullOrEmpty()) {
            throw Exception("Postdata mandatory param missing.")
        }
        OtpAssistSession.callback = payUOtpAssistCallback
        if (payUOtpAssistConfig.paymentUrl.isNullOrEmpty()) {
            payUOtpAssistConfig.paymentUrl = "https://secure.payu.in/"
        }
        OtpAssistSession.config = payUOtpAssistConfig
        if (payUOtpAssistConfig.merchantLogo == null) {
            // Fall back to the host app's launcher icon as the merchant logo
            val app: ApplicationInfo =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val resources: Resources = context.packageManager.getResourcesForApplication(app)
            payUOtpAssistConfig.merchantLogo = resources.getDrawableForDensity(app.icon, DisplayMetrics.DENSITY_XXXHIGH, null)!!
        }
        val bundle = Bundle()
        bundle.putString("post_data", payUOtpAssistConfig.postData)
        // Unlike open, nothing is started here; the caller must attach the returned fragment
        // itself.
        val payUOtpAssistFragment = OtpAssistFragment()
        payUOtpAssistFragment.arguments = bundle
        return payUOtpAssistFragment
    }

}
