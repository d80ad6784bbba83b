/*
 * A screen part that may handle an activity result passed on by its host; true when it did.
 */
package com.jalrono.sdk.common

interface ActivityResultHandler {
    fun handle(requestCode: Int, resultCode: Int, data: android.content.Intent?): Boolean
}
