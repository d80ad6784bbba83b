package com.jalrono.sdk.trains.ui.internal.core.presentation.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.jalrono.sdk.trains.ui.NoCoverageGenerated
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory

/**
 * Base of the SDK's activities: injectActivity fills the view model factory and the context
 * service before onCreate goes on; view models come from activityViewModelProvider.
 */
@NoCoverageGenerated
abstract class TrainSdkBaseActivity : AppCompatActivity() {

    lateinit var viewModelFactory: TrainsSdkGenericViewModelFactory

    lateinit var contextService: ContextService

    protected val activityViewModelProvider
        get() = ViewModelProvider(this, viewModelFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        injectActivity()
        super.onCreate(savedInstanceState)
    }

    abstract fun injectActivity()
}
