/*
 * Tests how the trains SDK's Compose widgets appear in the app's results screen, and the SDK's
 * schedule screen. setRemoteConfig sets config flags for a test, and an After method sets the XML
 * defaults back. results() opens a search for tomorrow and waits until the status leaves
 * "searching". checkClass taps one class in a chosen train's row and waits for its availability.
 * Compose content is read from the semantics tree under each ComposeView (nodes, texts). Clicks
 * are made by invoking a node's OnClick action directly, after which the next started Intent is
 * checked.
 */
package com.bradevik.lite.trainbooking

import android.content.Intent
import android.view.View
import android.view.ViewGroup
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
import com.bradevik.lite.trainsdk.TrainSdkManager
import com.bradevik.lite.MainActivity
import com.bradevik.lite.R
import com.bradevik.lite.Web
import com.bradevik.lite.app.AppRemoteConfig
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.ui.internal.TrainsSDKComponentSingleton
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui.ScheduleActivity
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The trains SDK's search-results widgets and schedule screen, as the app's screens show them. */
class TrainSdkSrpTest : AppTestBase() {

    @After
    fun resetRemoteConfig() {
        // Sets the defaults back from the XML resource so that flags set by one test do not carry
        // into the next. The task is asynchronous, hence the wait on isComplete.
        val reset = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        waitFor { reset.isComplete }
    }

    private fun setRemoteConfig(vararg entries: Pair<String, String>) {
        // The results screen's first start fetches the config and sets its defaults again: let it do so first.
        MainActivity.initRemoteConfig(RuntimeEnvironment.getApplication())
        // The vararg pairs are spread into a map of key to JSON text, for example
        // "trainSdkSrpConfig" to {"isFcfTagEnabled":true}, and set as defaults. The test waits for
        // the task to complete before any screen opens.
        val set = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(mapOf<String, Any>(*entries))
        waitFor { set.isComplete }
    }

    private fun results(from: String = "NDLS", to: String = "MMCT"): TrainSearchResultActivity {
        // The search date is one day ahead of the device clock, formatted with Locale.US so the
        // digits do not depend on the default locale.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val intent = Intent(RuntimeEnvironment.getApplication(), TrainSearchResultActivity::class.java)
            .putExtra("Source", from).putExtra("Destination", to).putExtra("FromStnCode", from)
            .putExtra("ToStncode", to).putExtra("Doj", SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.time))
        val activity = Robolectric.buildActivity(TrainSearchResultActivity::class.java, intent).setup().get()
        val status = activity.findViewById<TextView>(R.id.tvSearchStatus)
        // Any status other than the searching text, trains or none, means the search has answered.
        waitFor { status.text.toString() != activity.getString(R.string.searching_trains) }
        return activity
    }

    /** Clicks the class button of a train's row and returns the row once its availability has come. */
    private fun checkClass(activity: TrainSearchResultActivity, trainNumber: String, travelClass: String): View {
        // The trains' ratings come in after the list and build its rows again.
        waitFor { TrainResults.list(activity).getChildAt(0).findViewById<View>(R.id.tvTrainRating).visibility == View.VISIBLE }
        // The list is laid out again after the ratings have arrived, so the rows read below are
        // the rebuilt ones.
        val list = TrainResults.list(activity)
        // The row is picked by the train number at the start of its name, for example "12904
        // Golden Temple Mail". first throws if no row matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTrainName).text.startsWith(trainNumber) }
        val buttons = row.findViewById<ViewGroup>(R.id.classButtons)
        (0 until buttons.childCount).map { buttons.getChildAt(it) as TextView }.first { it.text == travelClass }.performClick()
        val availability = row.findViewById<TextView>(R.id.tvAvailability)
        // The row is returned only once the availability text has moved off the checking text.
        waitFor { availability.text.toString() != activity.getString(R.string.checking_availability) }
        return row
    }

    /**
     * The ComposeView's first child is its Compose root. If that child is missing, the null cast
     * yields an empty list. The unmerged tree keeps each text and click on its own node.
     */
    private fun nodes(view: ComposeView): List<SemanticsNode> =
        (view.getChildAt(0) as RootForTest?)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty()

    /**
     * Each node's Text property holds a list of strings, and those are flattened in tree order.
     * Nodes without text add nothing.
     */
    private fun texts(view: ComposeView): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun promotionalBannerFromTheServerShowsInTheResultsAndOpensItsTerms() {
        val activity = results()
        val container = activity.findViewById<FrameLayout>(R.id.srpPromotionalBanner)
        waitFor { container.visibility == View.VISIBLE }
        val banner = container.getChildAt(0) as ComposeView
        // single fails unless exactly one node in the banner is clickable.
        val clickable = nodes(banner).single { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Web::class.java.name, next.component!!.className)
        // The banner's click opens the in-app Web screen on the terms address given in the url
        // extra.
        assertEquals("https://www.tickets.example/offers/confirm-or-refund", next.getStringExtra("url"))
    }

    @Test
    fun bannerVariantTheServerDoesNotKnowLeavesTheBannerHidden() {
        setRemoteConfig("trainSdkPromotionalBannerConfig" to """{"showPromotionalBanner":true,"contentVariant":"banners-v9"}""")
        val activity = results()
        val component = TrainsSDKComponentSingleton.getInstance()
        // The test asks the SDK's repository itself for the same screen key "srp" and unknown
        // variant. The collected flow must begin with Loading and end with Failure.
        val steps = runBlocking { component.promotionalBannerRepository().getPromotionalBannerContent("srp", "banners-v9").toList() }
        assertTrue(steps.first() is DataWrapper.Loading)
        assertTrue(steps.last() is DataWrapper.Failure)
        val container = activity.findViewById<FrameLayout>(R.id.srpPromotionalBanner)
        // The ComposeView is still added to the container, so the test waits for that child before
        // checking that the container stays GONE.
        waitFor { container.childCount == 1 }
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun bannerSwitchedOffShowsNothing() {
        setRemoteConfig("trainSdkPromotionalBannerConfig" to """{"showPromotionalBanner":false}""")
        val activity = results()
        val container = activity.findViewById<FrameLayout>(R.id.srpPromotionalBanner)
        // There is no wait here: with the banner switched off, the container has no child and is
        // GONE as soon as the results have answered.
        assertEquals(View.GONE, container.visibility)
        assertEquals(0, container.childCount)
    }

    /** A tall screen, so that the second row stays on it (and composed) when the list lays out again. */
    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    fun soldOutClassShowsTheSoldOutCell() {
        val activity = results()
        // On 12904 the 2S class has no seats left.
        val row = checkClass(activity, "12904", "2S")
        val cell = row.findViewById<FrameLayout>(R.id.sdkClassWidgets)
        waitFor { cell.visibility == View.VISIBLE }
        val view = cell.getChildAt(0) as ComposeView
        waitFor { texts(view).isNotEmpty() }
        // The cell shows exactly these two texts, in this order.
        assertEquals(listOf("Sold Out", "REGRET"), texts(view))
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    fun fcfTagSwitchedOnShowsTheTravelGuaranteeNameUnderTheClass() {
        setRemoteConfig(
            "trainSdkSrpConfig" to """{"isFcfTagEnabled":true}""",
            "trainSdkTravelGuaranteeConfig" to """{"tgName":"Confirm or 3X refund"}""",
        )
        val row = checkClass(results(), "12904", "3A")
        val cell = row.findViewById<FrameLayout>(R.id.sdkClassWidgets)
        // Visibility is read at once, with no wait, after checkClass has seen the availability
        // arrive.
        assertEquals(View.VISIBLE, cell.visibility)
        val view = cell.getChildAt(0) as ComposeView
        waitFor { texts(view).isNotEmpty() }
        assertEquals(listOf("Confirm or 3X refund"), texts(view))
    }

    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    fun fcfTagSwitchedOffLeavesAnAvailableClassWithoutWidgets() {
        setRemoteConfig(
            "trainSdkSrpConfig" to """{"isFcfTagEnabled":false}""",
            "trainSdkTravelGuaranteeConfig" to """{"tgName":"Confirm or 3X refund"}""",
        )
        val row = checkClass(results(), "12904", "3A")
        val cell = row.findViewById<FrameLayout>(R.id.sdkClassWidgets)
        // With the tag off and the class available, the cell gets no ComposeView and stays GONE.
        assertEquals(View.GONE, cell.visibility)
        assertEquals(0, cell.childCount)
    }

    @Test
    fun waitlistedClassShowsTheSameTrainAlternatesWhoseScheduleLinkOpensTheSchedule() {
        val activity = results("MMCT", "NDLS")
        val row = checkClass(activity, "12951", "3A")
        val cell = row.findViewById<FrameLayout>(R.id.sdkClassWidgets)
        // The FCF tag shows first; the alternates come with it in a new view.
        waitFor { cell.visibility == View.VISIBLE && texts(cell.getChildAt(0) as ComposeView).contains("Best Alt") }
        val view = cell.getChildAt(0) as ComposeView
        // 3A is waitlisted: the alternate is 2A, the class with the most seats left (and the cheapest
        // of them, so no other card), on the train's own times between the stations searched.
        val shown = texts(view)
        // Exactly one "Schedule" label means exactly one alternate card.
        assertEquals(1, shown.count { it == "Schedule" })
        // shown.toString() is the failure message, so a failing run prints every text the widget
        // holds.
        assertTrue(shown.toString(), shown.containsAll(listOf("12951 Mumbai Rajdhani", "2A", "MMCT", "17:00", "15h 32m", "NDLS", "08:32")))
        // Because the tree is unmerged, the node must carry both the click action and the
        // "Schedule" text itself.
        val schedule = nodes(view).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Schedule" }
        }
        schedule.config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ScheduleActivity::class.java.name, next.component!!.className)
        // The schedule opens for the same train between the searched stations, MMCT to NDLS.
        assertEquals("12951", next.getStringExtra(ScheduleActivity.KEY_TRAIN_NUMBER))
        assertEquals("MMCT", next.getStringExtra(ScheduleActivity.KEY_BOARDING_STATION))
        assertEquals("NDLS", next.getStringExtra(ScheduleActivity.KEY_DE_BOARDING_STATION))
    }

    @Test
    fun waitlistedClassAgainstTheTrainsDirectionShowsNothingUnderIt() {
        // With the tag off, only the alternates could fill the cell.
        setRemoteConfig("trainSdkSrpConfig" to """{"isFcfTagEnabled":false}""")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A bare FragmentActivity hosts a detached FrameLayout, so the widgets are tested without
        // the results screen.
        val cell = FrameLayout(host)
        // 12952 is asked for MMCT to NDLS, against the train's direction, with a waitlisted status
        // in the last argument.
        TrainSdkManager.getInstance().showSrpClassWidgets(host, cell, "12952", "2A", "GN", "MMCT", "NDLS", "01-01-2027", "GNWL9/WL9")
        // The test sends the same alternate request itself, and the server must answer with
        // success false.
        val answer = runBlocking {
            TrainSdkManager.getInstance().trainsSdkApi.getAlternateTrainService().getSameTrainAlternate(
                SameTrainAlternateRequestBody("12952", "MMCT", "NDLS", "01-01-2027", "2A", false, "", showPredictionGlobal = false, quota = "GN")
            )
        }
        assertFalse(answer.success)
        // Runs the work posted to the main looper before the cell is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.GONE, cell.visibility)
        assertEquals(0, cell.childCount)
    }

    @Test
    fun scheduleScreenShowsTheStationsWithTheJourneyMarked() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The train number with boarding and deboarding codes is given, and the Intent this call
        // starts is used to build the schedule screen.
        TrainSdkManager.getInstance().openTrainSchedule(host, "12951", "BRC", "NDLS")
        val next = shadowOf(host).nextStartedActivity
        assertEquals(ScheduleActivity::class.java.name, next.component!!.className)
        val schedule = Robolectric.buildActivity(ScheduleActivity::class.java, next).setup().get()
        // The Compose content is the first child of the activity's content root.
        val view = (schedule.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as ComposeView
        // The test waits for Kota, a station between the ends, so that the whole station list has
        // been drawn.
        waitFor { texts(view).contains("Kota Jn (KOTA)") }
        val shown = texts(view)
        assertTrue(shown.toString(), shown.containsAll(listOf("12951 Mumbai Rajdhani", "Mumbai Central (MMCT)", "Vadodara Jn (BRC)", "New Delhi (NDLS)")))
        // Kota: its departure in the train data less its halt, on the second day, after the sections from Mumbai.
        assertTrue(shown.toString(), shown.containsAll(listOf("02:10 - 02:20", "Day 2 · 920 km")))
    }

    @Test
    fun scheduleOfATrainTheServerDoesNotKnowShowsTheError() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The stations are null, and the train number is one the server does not know.
        TrainSdkManager.getInstance().openTrainSchedule(host, "99999", null, null)
        val schedule = Robolectric.buildActivity(ScheduleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val view = (schedule.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as ComposeView
        // This wait is the test's only check. Either the train number or "not available" in any
        // text counts as the error shown.
        waitFor { texts(view).any { it.contains("99999") || it.contains("not available") } }
    }
}
