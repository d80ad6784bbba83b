/*
 * Reports whether pub-sub refactoring is enabled, with a remote-config-backed default
 * implementation.
 */
package com.jalrono.sdk.trains.ui.api.common

interface TrainPubSubRefactoringRemoteConfig {
    fun isRefactoringEnabled(): Boolean
}
