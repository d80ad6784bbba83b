/*
 * The id the station alarm notification is posted under.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm

internal object AlarmUtilIds {
    const val NOTIFICATION_ID = 1000
}
