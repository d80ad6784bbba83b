/*
 * The station alarm screen the notification opens: which station is near, with STOP (the sound
 * stops and the notification goes) and SNOOZE (it rings again a few minutes later).
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import com.jalrono.ct.commons.R
import com.jalrono.ct.commons.databinding.ActivityTimeBasedAlarmBinding
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.model.AlarmNotificationModel
import com.jalrono.lib.components.activity.BaseActivity

/**
 * The screen only hands each choice to a broadcast receiver and closes; it neither plays nor stops
 * the sound itself.
 */
class TimeBasedAlarmActivity : BaseActivity() {

    private lateinit var binding: ActivityTimeBasedAlarmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTimeBasedAlarmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Reads the model under the same key createIntent writes it to.
        val model = IntentCompat.getParcelableExtra(intent, EXTRA_MODEL, AlarmNotificationModel::class.java)
        // Opened without a model, the screen closes at once instead of showing no station.
        if (model == null) {
            finish()
            return
        }
        binding.stationInfo.text = getString(R.string.nts_alarm_station_info_notification, model.stationName)
        binding.stop.setOnClickListener {
            // STOP sends only the station code, which AlarmStopReceiver uses as its analytics
            // label.
            sendBroadcast(
                Intent(this, AlarmStopReceiver::class.java)
                    .setAction(AlarmStopReceiver.ACTION_STOP)
                    .putExtra("station_code", model.stationCode)
            )
            // sendBroadcast returns before the receiver runs, so the screen closes without waiting
            // for the sound to stop.
            finish()
        }
        binding.snooze.setOnClickListener {
            // SNOOZE sends the whole model under SnoozeReceiver's key, which has the same value as
            // this screen's private key.
            sendBroadcast(
                Intent(this, SnoozeReceiver::class.java)
                    .setAction(SnoozeReceiver.ACTION_SNOOZE)
                    .putExtra(SnoozeReceiver.EXTRA_MODEL, model)
            )
            finish()
        }
    }

    companion object {
        private const val EXTRA_MODEL = "ALARM_NOTIFICATION_MODEL"
        const val EXTRA_RING_SOURCE = "ALARM_RING_SOURCE"

        /**
         * Builds the intent that opens this screen. The ring source goes under EXTRA_RING_SOURCE
         * as a plain string.
         */
        @JvmStatic
        fun createIntent(context: Context, model: AlarmNotificationModel, ringSource: String): Intent =
            Intent(context, TimeBasedAlarmActivity::class.java)
                .putExtra(EXTRA_MODEL, model)
                .putExtra(EXTRA_RING_SOURCE, ringSource)
    }
}
