/*
 * Wires up the schedule screen. The activity injects itself, gets ScheduleViewModel from the base
 * class's provider, renders whatever state the view model's flow holds, and then requests the
 * schedule using the intent's extras. createIntent builds those extras under the same keys that
 * onCreate reads.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseActivity
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.widgets.ScheduleScreen
import com.jalrono.sdk.trains.ui.internal.features.schedule.viewmodel.ScheduleViewModel

/**
 * A train's schedule (extras: train number, and the boarding and de-boarding station codes the
 * screen marks): a shimmer while it loads, then every stop with its times, or the error.
 */
internal class ScheduleActivity : TrainSdkBaseActivity() {

    lateinit var globalCommunicationCallback: TrainSdkCallback

    private lateinit var viewModel: ScheduleViewModel

    override fun injectActivity() {
        TrainsSDKComponentSingleton.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = activityViewModelProvider[ScheduleViewModel::class.java]
        // Content is set before the fetch starts, so the first frame draws the state the flow
        // already holds. Each later state then recomposes ScheduleScreen.
        setContent {
            val state by viewModel.state.collectAsState()
            ScheduleScreen(state)
        }
        // A missing train number is sent as an empty string, while missing station codes stay
        // null. The fetch runs on every onCreate, so a recreated activity requests the schedule
        // again.
        viewModel.fetchSchedule(
            intent.getStringExtra(KEY_TRAIN_NUMBER).orEmpty(),
            intent.getStringExtra(KEY_BOARDING_STATION),
            intent.getStringExtra(KEY_DE_BOARDING_STATION),
        )
    }

    companion object {
        const val KEY_TRAIN_NUMBER = "KEY_TRAIN_NUMBER"
        const val KEY_BOARDING_STATION = "KEY_BOARDING_STATION"
        const val KEY_DE_BOARDING_STATION = "KEY_DE_BOARDING_STATION"

        /**
         * Null station codes are still put into the intent and are read back as null.
         */
        fun createIntent(context: Context, trainNumber: String, boardingStationCode: String?, deBoardingStationCode: String?): Intent =
            Intent(context, ScheduleActivity::class.java)
                .putExtra(KEY_TRAIN_NUMBER, trainNumber)
                .putExtra(KEY_BOARDING_STATION, boardingStationCode)
                .putExtra(KEY_DE_BOARDING_STATION, deBoardingStationCode)
    }
}
