/*
 * Gives callers a way to read the food-option settings without knowing where they come from.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.config

interface FoodOptionRemoteConfig {

    val remoteConfig: IrctcFoodOptionRemoteConfig
}
