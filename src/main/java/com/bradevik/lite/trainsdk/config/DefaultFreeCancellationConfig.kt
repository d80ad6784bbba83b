/*
 * Reads the free-cancellation settings as JSON from the remote config, once per instance on first
 * property access. Its getters then expose selected fields of the parsed model.
 */
package com.bradevik.lite.trainsdk.config

import com.bradevik.lite.app.AppConfigHolder
import com.google.gson.Gson

class DefaultFreeCancellationConfig : FreeCancellationConfig2 {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads parse only once, and later
     * remote changes are not seen by this instance.
     */
    private val modelLazy: Lazy<FreeCancellationConfigModel> = lazy { loadModel() }

    private val model: FreeCancellationConfigModel
        get() = modelLazy.value

    val insuranceType2: String
        get() = model.fcfContent.insuranceType

    val contentVariant2: Int
        get() = model.fcfContent.contentVariant

    /**
     * Builds a new object on every read from the top-level plan fields, not from those in
     * fcfMaxConfig.
     */
    val fcfPlan: FcfPlanModel
        get() = FcfPlanModel(
            planType = model.planType,
            planName = model.planName
        )

    override val isDiscountOnFcfEnabled: Boolean
        get() = model.discountOnFcfEnabled

    companion object {
        private fun loadModel(): FreeCancellationConfigModel {
            val rawJson = AppConfigHolder.instance()
                .remoteConfig()
                .getValue("trainSdkFreeCancellationConfig")
                .toString()

            // Defaults are used when the remote value yields no model.
            return Gson().fromJson(rawJson, FreeCancellationConfigModel::class.java)
                ?: FreeCancellationConfigModel(
                    fcfMaxConfig = FcfMaxConfigModel(),
                    fcfContent = FcfContentModel()
                )
        }
    }
}
