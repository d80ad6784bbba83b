/*
 * What the running-status features ask of the host app: the delegate (deeplinks, the alarm
 * notification's channel, icon and home screen) and the navigator (the food widget's trip). The
 * host sets its own; until then the defaults below answer.
 */
package com.jalrono.ct.commons.feature.runningstatus

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalrono.ct.commons.JalronoCtCommons
import com.jalrono.ct.commons.R
import com.jalrono.ct.commons.feature.foodwidget.internal.model.FoodWidgetUiState

interface RunningStatusDelegate {
    fun handleDeeplink(url: String, activity: Activity)
    fun getNotificationChannelId(): String
    fun getNotificationIcon(): Int
    fun getHomeIntent(context: Context): Intent
}

interface RunningStatusNavigator {
    /** The food widget's state for the trip on screen; null when there is none. */
    fun loadFoodWidgetUiState(): FoodWidgetUiState?
}

object RunningStatusConfig {
    const val ALARM_CHANNEL_ID = "train_alarm"

    private var delegate: RunningStatusDelegate = DefaultRunningStatusDelegate()

    @JvmStatic
    var navigator: RunningStatusNavigator = object : RunningStatusNavigator {
        override fun loadFoodWidgetUiState(): FoodWidgetUiState? = null
    }

    @JvmStatic
    fun getDelegate(): RunningStatusDelegate = delegate

    @JvmStatic
    fun setDelegate(delegate: RunningStatusDelegate) {
        this.delegate = delegate
    }
}

/** Opens deeplinks through the SDK's deeplink launcher; alarms go to the "train_alarm" channel. */
class DefaultRunningStatusDelegate : RunningStatusDelegate {
    override fun handleDeeplink(url: String, activity: Activity) {
        JalronoCtCommons.getInstance().getDependencies().getDeeplinkLauncher().launch(url, activity)
    }

    override fun getNotificationChannelId(): String = RunningStatusConfig.ALARM_CHANNEL_ID

    override fun getNotificationIcon(): Int = R.drawable.nts_ic_train_stops

    override fun getHomeIntent(context: Context): Intent {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(RunningStatusConfig.ALARM_CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(RunningStatusConfig.ALARM_CHANNEL_ID, "Train alarm", NotificationManager.IMPORTANCE_HIGH)
                )
            }
        }
        return context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
    }
}
