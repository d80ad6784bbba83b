package com.bradevik.lite.trainbooking.model

import com.bradevik.lite.dortarix.model.PaymentBannerConfig
import com.bradevik.models.configmodels.UpiMandateConfig
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The payment screen's remote config (NewDortarixPaymentConfig): the UPI mandate block
 * ("upiMandateConfig") and the reward banners ("paymentBannerConfig"); a part the JSON lacks has
 * its defaults.
 */
class PaymentScreenConfig(private val config: JSONObject) {

    fun toUpiMandateConfig(): UpiMandateConfig =
        config.optJSONObject("upiMandateConfig")?.let { Gson().fromJson(it.toString(), UpiMandateConfig::class.java) }
            ?: UpiMandateConfig()

    fun toPaymentBannerConfig(): PaymentBannerConfig =
        config.optJSONObject("paymentBannerConfig")?.let { Gson().fromJson(it.toString(), PaymentBannerConfig::class.java) }
            ?: PaymentBannerConfig()
}
