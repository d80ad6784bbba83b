package com.jalrono.sdk.trains.ui.api.config

/** Settings of the trains SDK given by the host app. */
data class TrainsSdkConfiguration(val partner: Partner) {
    enum class Partner { BRADEVIK, JALRONO }
}
