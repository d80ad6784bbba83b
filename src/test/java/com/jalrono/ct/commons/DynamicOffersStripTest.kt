/*
 * Drives the dynamic offers strip end to end under Robolectric and reads what it draws from the
 * Compose semantics tree rather than from views. Each test overrides the remote config key
 * dynamicOffersStripConfig and builds a bare FragmentActivity with one container. It asks the
 * feature to fetch the HOME offers and waits for the observer's shown flag; only then does it show
 * the strip and inspect or click its rows. Helpers flatten the semantics tree and collect its
 * texts, so rows are matched by what they say. The @After hook restores the XML defaults, because
 * the config is held by the AppRemoteConfig instance across tests.
 */
package com.jalrono.ct.commons

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.MainActivity
import com.bradevik.lite.app.AppRemoteConfig
import com.bradevik.lite.trainsdk.CtCommonsInitializer
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature
import com.jalrono.ct.commons.feature.dynamicoffers.model.DynamicOffersPage
import com.jalrono.ct.commons.feature.dynamicoffers.ui.DynamicOffersStripFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DynamicOffersStripTest : AppTestBase() {

    /**
     * Generated id shared by the host FrameLayout and showMessageStrip, so the strip fragment
     * lands in that container.
     */
    private val containerId = View.generateViewId()

    /**
     * The offersHome text is spliced raw into the JSON, so it must itself be a valid JSON value.
     * The defaults write is awaited before the activity is built, so the feature reads the new
     * config.
     */
    private fun hostWithConfig(offersHome: String): FragmentActivity {
        MainActivity.initRemoteConfig(RuntimeEnvironment.getApplication())
        val config = mapOf<String, Any>(
            "dynamicOffersStripConfig" to """{"enabled":true,"offersHome":$offersHome}"""
        )
        val set = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(config)
        waitFor { set.isComplete }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        return activity
    }

    @After
    fun resetConfig() {
        val reset = AppRemoteConfig.getInstance().remoteConfig.setDefaultsAsync(com.bradevik.lite.R.xml.remote_config_defaults)
        waitFor { reset.isComplete }
    }

    /**
     * Starts the fetch on the activity's lifecycle scope, then registers an observer that stores
     * the shown flag. The flag starts null so the wait can tell "no answer yet" from false; the
     * final !! relies on that wait having ended with an answer.
     */
    private fun fetch(activity: FragmentActivity): Pair<DynamicOffersFeature, Boolean> {
        val feature = CtCommonsInitializer.getDynamicOffersFeature(activity)
        var shown: Boolean? = null
        feature.fetchOffers(activity.lifecycleScope, DynamicOffersPage.HOME)
        feature.observeOffers(activity, DynamicOffersPage.HOME) { shown = it }
        waitAdvancing { shown != null }
        return feature to shown!!
    }

    /** Waits while moving the looper clock on, so frames and coroutine delays run. */
    private fun waitAdvancing(condition: () -> Boolean) =
        waitFor { condition() || shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)).let { false } }

    /**
     * Pre-order walk: a node comes before all of its descendants, so a first() over this list
     * finds the outermost match.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun strip(activity: FragmentActivity): List<SemanticsNode> = strip(activity.supportFragmentManager)

    /**
     * Fails on the !! when no fragment carries the strip's tag; returns an empty list while the
     * ComposeView has no child yet.
     */
    private fun strip(fragmentManager: FragmentManager): List<SemanticsNode> {
        val fragment = fragmentManager.findFragmentByTag(DynamicOffersStripFragment.TAG)!!
        val composeView = fragment.requireView() as ComposeView
        val root = (composeView as ViewGroup).getChildAt(0) as RootForTest? ?: return emptyList()
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * A node's Text property is a list, so every string it holds is kept, in tree order.
     */
    private fun texts(nodes: List<SemanticsNode>) =
        nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /** Fetches the HOME offers, expects the strip to be wanted, shows it and returns its texts. */
    private fun showStrip(activity: FragmentActivity): Pair<DynamicOffersFeature, List<String>> {
        val (feature, shown) = fetch(activity)
        assertTrue(shown)
        feature.showMessageStrip(DynamicOffersPage.HOME, activity.supportFragmentManager, containerId)
        // Idling 200 ms lets the fragment transaction and the first composition run before the
        // semantics are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return feature to texts(strip(activity))
    }

    @Test
    fun homeStripShowsTheConfiguredOffersAndOpensTheClickedOffer() {
        val activity = hostWithConfig(
            """{"enabled":true,"defaultOfferEnabled":true,"displayData":[
                {"type":"FCF_CASHBACK","title":"Free cancellation at Rs 1","description":"Cancel for a full refund",
                 "timer":{"timeLeft":5400},"redirection":{"url":"bradevik://offers/fcf"}},
                {"type":"UPI_CASHBACK","title":"Rs 50 cashback on UPI","description":"On your first train booking",
                 "redirection":{"url":"bradevik://offers/upi"}}]}"""
        )
        val (feature, texts) = showStrip(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Free cancellation at Rs 1", "Rs 50 cashback on UPI")))
        // Reading 5400 as seconds gives 90 minutes, so the countdown's hour field reads 01.
        assertTrue(texts.toString(), texts.any { it.startsWith("Expires in 01:") })

        // Requiring the UPI title and excluding the FCF title skips the outer clickable nodes that
        // enclose both rows, leaving the UPI row's own click target.
        val upiRow = strip(activity).first { node ->
            node.config.contains(SemanticsActions.OnClick) &&
                texts(nodes(node)).let { "Rs 50 cashback on UPI" in it && "Free cancellation at Rs 1" !in it }
        }
        // The started activity only shows up after the looper runs, hence the advancing wait after
        // the click.
        activity.runOnUiThread { upiRow.config[SemanticsActions.OnClick].action!!.invoke() }
        waitAdvancing { shadowOf(activity).peekNextStartedActivity() != null }
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("bradevik://offers/upi", started.dataString)

        feature.removeMessageStrip(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(DynamicOffersStripFragment.TAG))
    }

    @Test
    fun homeStripShowsTheServerOffersOfTheActiveTypes() {
        // With defaultOfferEnabled false, the strip should list only fetched offers whose types
        // are in activeOffers, so the SRP cashback offer must be absent.
        val activity = hostWithConfig("""{"enabled":true,"defaultOfferEnabled":false,"activeOffers":["CASHBACK","COUPON"]}""")
        val texts = showStrip(activity).second
        assertTrue(texts.toString(), texts.containsAll(listOf("Rs 50 cashback on first train booking", "Use TRAIN20 for 20% off")))
        assertFalse(texts.toString(), "Cashback on SRP" in texts)

        // Each offer opens its own page.
        val couponRow = strip(activity).first { node ->
            node.config.contains(SemanticsActions.OnClick) &&
                texts(nodes(node)).let { "Use TRAIN20 for 20% off" in it && "Rs 50 cashback on first train booking" !in it }
        }
        activity.runOnUiThread { couponRow.config[SemanticsActions.OnClick].action!!.invoke() }
        waitAdvancing { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://www.tickets.example/offers/train20", shadowOf(activity).nextStartedActivity.dataString)
    }

    /** With the config's defaults: the home's offers of the server. */
    @Test
    fun homeTabShowsTheStripOfTheServerOffers() {
        // Uses the real MainActivity with the config defaults; the home fragment holds the strip
        // in its own child fragment manager, in fl_dynamic_message_strip_container.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.homeFragment.childFragmentManager
        waitAdvancing { home.findFragmentByTag(DynamicOffersStripFragment.TAG)?.view != null }
        val strip = home.findFragmentByTag(DynamicOffersStripFragment.TAG)!!
        assertEquals(com.bradevik.lite.R.id.fl_dynamic_message_strip_container, strip.id)
        // Texts arrive after the view exists, so a second wait holds until the coupon offer has
        // been composed.
        waitAdvancing { "Use TRAIN20 for 20% off" in texts(strip(home)) }
        val texts = texts(strip(home))
        assertTrue(texts.toString(), "Rs 50 cashback on first train booking" in texts)
        assertFalse(texts.toString(), "Cashback on SRP" in texts)
    }

    @Test
    fun emptyOffersAnswerHidesTheStrip() {
        // An active type that matches no offer leaves the answer empty: the observer reports false
        // and showMessageStrip adds no fragment.
        val activity = hostWithConfig("""{"enabled":true,"defaultOfferEnabled":false,"activeOffers":["NO_SUCH_OFFER"]}""")
        val (feature, shown) = fetch(activity)
        assertFalse(shown)
        feature.showMessageStrip(DynamicOffersPage.HOME, activity.supportFragmentManager, containerId)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(DynamicOffersStripFragment.TAG))
    }
}
