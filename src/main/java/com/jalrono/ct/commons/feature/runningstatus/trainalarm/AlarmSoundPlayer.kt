/*
 * Plays a station alarm's sound on loop until the alarm is stopped or snoozed. One sound plays at a
 * time: a new alarm replaces the one still playing.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

class AlarmSoundPlayer(private val context: Context) {

    fun play(rawRes: Int) {
        stop()
        val player = MediaPlayer.create(context, rawRes, ALARM_ATTRIBUTES, 0) ?: return
        player.isLooping = true
        player.start()
        current = player
    }

    companion object {
        private val ALARM_ATTRIBUTES = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        private var current: MediaPlayer? = null

        @JvmStatic
        fun isPlaying(): Boolean = current?.isPlaying == true

        @JvmStatic
        fun stop() {
            current?.let {
                if (it.isPlaying) it.stop()
                it.release()
            }
            current = null
        }
    }
}
