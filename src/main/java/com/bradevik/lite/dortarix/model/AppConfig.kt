package com.bradevik.lite.dortarix.model

import com.bradevik.lite.app.AppConfigHolder
import com.bradevik.lite.trainbooking.model.PaymentScreenConfig
import org.json.JSONObject

/** The payment screen's settings the Dortarix helpers read, from NewDortarixPaymentConfig. */
class AppConfig private constructor() {

    /** How long a payment tooltip stays (ms): the banner config's toolTipShowTime. */
    fun getToolTipShowTime(): Long {
        val raw = AppConfigHolder.getInstance().getConfig().getString("NewDortarixPaymentConfig")
        val config = try {
            JSONObject(raw)
        } catch (e: Exception) {
            JSONObject()
        }
        return PaymentScreenConfig(config).toPaymentBannerConfig().toolTipShowTime
    }

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
