/*
 * Reads the free-cancellation and travel-guarantee auto-opt settings from one remote-config JSON
 * object. The JSON is parsed into a model on first use. The properties then read day limits and
 * flags for next and return journeys from that model.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.config

import com.google.gson.Gson
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig

internal class DefaultFcfAutoOptConfig(
    private val remoteConfig: TrainSdkRemoteConfig
) : FcfAutoOptConfig {
    companion object {
        /**
         * The remote-config key whose JSON object holds every auto-opt setting read below.
         */
        const val FCF_AUTO_OPT_CONFIG = "trainSdkFcfAutoOptConfig"
    }

    /**
     * Parsed lazily on first access and cached after that, so remote-config changes made later are
     * not picked up by this instance; if Gson yields null, a default-constructed model is used.
     */
    private val config: FcfAutoOptConfigModel by lazy {
        val fcfConfigString = remoteConfig.getJSONObject(FCF_AUTO_OPT_CONFIG)
        Gson().let {
            it.fromJson(fcfConfigString.toString(), FcfAutoOptConfigModel::class.java)
                ?: FcfAutoOptConfigModel()
        }
    }

    override val maxDaysForNextJourney: Int
        get() = config.fcfNextBookingConfig.nextJourneyMaxDays
    override val maxDaysForReturnJourney: Int
        get() = config.fcfReturnJourneyConfig.returnJourneyMaxDays

    override val maxDaysForTgNextJourney: Int
        get() = config.tgNextBookingConfig.nextJourneyMaxDays
    override val maxDaysForTgReturnJourney: Int
        get() = config.tgReturnJourneyConfig.returnJourneyMaxDays

    override val isAutoOptFeatureEnabled: Boolean
        get() = config.enable

    /**
     * True only when both this journey flag and the master enable flag are on; the day limits and
     * reset flags do not check the master flag.
     */
    override val isAutoOptOnNextBookingEnabled: Boolean
        get() = config.fcfNextBookingConfig.enableAutoSelectForNext && config.enable

    /**
     * Like the next-booking flag, this needs both the return-journey flag and the master enable
     * flag.
     */
    override val isAutoOptOnReturnEnabled: Boolean
        get() = config.fcfReturnJourneyConfig.enableAutoSelectForReturn && config.enable

    /**
     * The reset flags read their own section directly and do not depend on whether auto-opt is
     * enabled.
     */
    override val isResetAfterNextBooking: Boolean
        get() = config.fcfNextBookingConfig.resetFlagAfterNextBooking

    override val isResetFlagAfterReturnBooking: Boolean
        get() = config.fcfReturnJourneyConfig.resetFlagAfterReturnBooking
    override val isTgResetAfterNextBooking: Boolean
        get() = config.tgNextBookingConfig.resetFlagAfterNextBooking
    override val isTgResetFlagAfterReturnBooking: Boolean
        get() = config.tgReturnJourneyConfig.resetFlagAfterReturnBooking
}
