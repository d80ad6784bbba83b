/*
 * Checks that tapping the metro banner fragment starts the app's Web activity with the metro page
 * URL in its "url" extra. showBanner can write a metroConfig JSON into the remote config defaults;
 * it then adds the banner to a bare FragmentActivity and idles the looper. With no override, the
 * URL must equal the default MetroConfig's pageUrl. The @After hook restores the XML defaults so
 * an override does not reach later tests.
 */
package com.jalrono.ct.commons

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.MainActivity
import com.bradevik.lite.Web
import com.bradevik.lite.app.AppRemoteConfig
import com.bradevik.lite.trainsdk.CtCommonsInitializer
import com.jalrono.ct.commons.feature.metro.MetroBannerFragment
import com.jalrono.ct.commons.feature.metro.MetroConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MetroBannerTest : AppTestBase() {

    private val containerId = View.generateViewId()

    private fun showBanner(config: String?): Pair<FragmentActivity, MetroBannerFragment> {
        MainActivity.initRemoteConfig(RuntimeEnvironment.getApplication())
        // A null config skips the write and leaves the defaults in place.
        if (config != null) {
            val set = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(mapOf<String, Any>("metroConfig" to config))
            waitFor { set.isComplete }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        CtCommonsInitializer.init(activity)
        val banner = MetroBannerFragment.newInstance("PNR", 12f)
        // The banner is added under its own tag and committed synchronously, then idled so its
        // view is ready before the click.
        activity.supportFragmentManager.beginTransaction().add(containerId, banner, MetroBannerFragment.getTag()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to banner
    }

    @After
    fun resetConfig() {
        val reset = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(com.bradevik.lite.R.xml.remote_config_defaults)
        waitFor { reset.isComplete }
    }

    @Test
    fun bannerClickOpensTheMetroPageInTheAppsWebScreen() {
        val (activity, banner) = showBanner(null)
        assertEquals(View.VISIBLE, banner.requireView().visibility)
        banner.requireView().performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Web::class.java.name, started.component!!.className)
        // Compares with a default-constructed MetroConfig, so the check follows that class's
        // default pageUrl.
        assertEquals(MetroConfig().pageUrl, started.getStringExtra("url"))
    }

    @Test
    fun remoteConfigSetsThePageTheBannerOpens() {
        // The pageUrl from remote config replaces the default, with enable set true.
        val (activity, banner) = showBanner("""{"enable":true,"pageUrl":"https://metro.example/book/delhi"}""")
        banner.requireView().performClick()
        assertEquals("https://metro.example/book/delhi", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }
}
