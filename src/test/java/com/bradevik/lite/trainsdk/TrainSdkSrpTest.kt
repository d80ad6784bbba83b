package com.bradevik.lite.trainsdk

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.MainActivity
import com.bradevik.lite.R
import com.bradevik.lite.Web
import com.bradevik.lite.app.AppRemoteConfig
import com.bradevik.lite.trainbooking.TrainSearchResultActivity
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui.ScheduleActivity
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The trains SDK's search-results widgets and schedule screen, as the app's screens show them. */
class TrainSdkSrpTest : AppTestBase() {

    @After
    fun resetRemoteConfig() {
        val reset = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        waitFor { reset.isComplete }
    }

    private fun setRemoteConfig(key: String, value: String) {
        // The results screen's first start fetches the config and sets its defaults again: let it do so first.
        MainActivity.initRemoteConfig(RuntimeEnvironment.getApplication())
        val set = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(mapOf<String, Any>(key to value))
        waitFor { set.isComplete }
    }

    private fun results(): TrainSearchResultActivity {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val intent = Intent(RuntimeEnvironment.getApplication(), TrainSearchResultActivity::class.java)
            .putExtra("Source", "NDLS").putExtra("Destination", "MMCT").putExtra("FromStnCode", "NDLS")
            .putExtra("ToStncode", "MMCT").putExtra("Doj", SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.time))
        val activity = Robolectric.buildActivity(TrainSearchResultActivity::class.java, intent).setup().get()
        val status = activity.findViewById<TextView>(R.id.tvSearchStatus)
        waitFor { status.text.toString() != activity.getString(R.string.searching_trains) }
        return activity
    }

    private fun nodes(view: ComposeView): List<SemanticsNode> =
        (view.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)

    private fun texts(view: ComposeView): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun promotionalBannerFromTheServerShowsInTheResultsAndOpensItsTerms() {
        setRemoteConfig("trainSdkPromotionalBannerConfig", """{"showPromotionalBanner":true,"contentVariant":"banners-v1"}""")
        val activity = results()
        val container = activity.findViewById<FrameLayout>(R.id.srpPromotionalBanner)
        waitFor { container.visibility == View.VISIBLE }
        val banner = container.getChildAt(0) as ComposeView
        val clickable = nodes(banner).single { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Web::class.java.name, next.component!!.className)
        assertEquals("https://www.tickets.example/offers/confirm-or-refund", next.getStringExtra("url"))
    }

    @Test
    fun bannerVariantTheServerDoesNotKnowLeavesTheBannerHidden() {
        setRemoteConfig("trainSdkPromotionalBannerConfig", """{"showPromotionalBanner":true,"contentVariant":"banners-v9"}""")
        val activity = results()
        val component = TrainsSDKComponentSingleton.getInstance()
        val steps = runBlocking { component.promotionalBannerRepository().getPromotionalBannerContent("srp", "banners-v9").toList() }
        assertTrue(steps.first() is DataWrapper.Loading)
        assertTrue(steps.last() is DataWrapper.Failure)
        val container = activity.findViewById<FrameLayout>(R.id.srpPromotionalBanner)
        waitFor { container.childCount == 1 }
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun bannerSwitchedOffShowsNothing() {
        val activity = results()
        val container = activity.findViewById<FrameLayout>(R.id.srpPromotionalBanner)
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }

    @Test
    fun scheduleScreenShowsTheStationsWithTheJourneyMarked() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TrainSdkManager.getInstance().openTrainSchedule(host, "12951", "KOTA", "MMCT")
        val next = shadowOf(host).nextStartedActivity
        assertEquals(ScheduleActivity::class.java.name, next.component!!.className)
        val schedule = Robolectric.buildActivity(ScheduleActivity::class.java, next).setup().get()
        val view = (schedule.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as ComposeView
        waitFor { texts(view).contains("Kota Jn (KOTA)") }
        val shown = texts(view)
        assertTrue(shown.containsAll(listOf("12951 Mumbai Rajdhani", "New Delhi (NDLS)", "Vadodara Jn (BRC)", "Mumbai Central (MMCT)")))
        assertTrue(shown.contains("21:55 - 22:05"))
    }

    @Test
    fun scheduleOfATrainTheServerDoesNotKnowShowsTheError() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        TrainSdkManager.getInstance().openTrainSchedule(host, "99999", null, null)
        val schedule = Robolectric.buildActivity(ScheduleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val view = (schedule.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as ComposeView
        waitFor { texts(view).any { it.contains("99999") || it.contains("not available") } }
    }
}
