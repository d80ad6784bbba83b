package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel

import android.util.Log

/** Debug log of the insurance view model's steps; the message is built only when logged. */
internal interface ITrainSdkLogger {
    fun d(tag: String, message: () -> String)
}

internal val currentLogger: ITrainSdkLogger? = object : ITrainSdkLogger {
    override fun d(tag: String, message: () -> String) {
        Log.d(tag, message())
    }
}
