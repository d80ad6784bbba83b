/*
 * Checks that the callbacks the app registers with the metro and IRCTC SDK providers lead back
 * into the app. A metro URL opens the app's Web screen and passes the URL as the "url" extra. An
 * IRCTC user id saved through the SDK callback lands in the app's Settings and reads back through
 * that same callback.
 */
package com.bradevik.lite.callback

import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.Web
import com.bradevik.lite.helpers.Settings
import com.jalrono.ct.commons.feature.metro.MetroCallbackProvider
import com.jalrono.ct.commons.model.IrctcCallbackProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SdkCallbacksTest : AppTestBase() {

    @Test
    fun metroBannerClickOpensTheUrlInTheAppsWebScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MetroCallbackProvider.getCallback().onOpenUrl(activity, "https://metro.example/book")
        // Robolectric records the started intent on the activity's shadow rather than launching
        // it, so the target class and extras can be read back here.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Web::class.java.name, started.component!!.className)
        assertEquals("https://metro.example/book", started.getStringExtra("url"))
    }

    @Test
    fun irctcUserIdSavedThroughTheSdkIsKeptInTheAppSettings() {
        val callback = IrctcCallbackProvider.getCallback()!!
        callback.saveIrctcUserId("rahul_12")
        // The id is checked two ways: in Settings through the application context, and through the
        // callback's own getter.
        assertEquals("rahul_12", Settings.getIrctcUserId(RuntimeEnvironment.getApplication()))
        assertEquals("rahul_12", callback.getIrctcUserId())
    }
}
