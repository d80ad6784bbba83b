/*
 * Shows the food widget fragment for a fixed trip under Robolectric and checks its Compose content
 * through the semantics tree. showWidget puts the fragment into a bare FragmentActivity with its
 * source, page category and a FoodWidgetUiState wrapping the trip, and returns its ComposeView.
 * The helpers then read texts and fire click actions. Every read first idles the main looper 50
 * ms, so pending recomposition lands before nodes are collected. One test walks a full order for
 * train 12951; the other expects the error card for a train with no food delivery.
 */
package com.jalrono.ct.commons

import android.content.Intent
import android.os.Bundle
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
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.trainsdk.CtCommonsInitializer
import com.jalrono.ct.commons.feature.foodwidget.internal.model.FoodWidgetUiState
import com.jalrono.ct.commons.feature.foodwidget.internal.model.RequiredTripDetail
import com.jalrono.ct.commons.feature.foodwidget.internal.ui.FoodWidgetFragment
import com.jalrono.lib.utils.NetworkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class FoodWidgetTest : AppTestBase() {

    private val containerId = View.generateViewId()

    private fun showWidget(trainNumber: String): Pair<FragmentActivity, ComposeView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        CtCommonsInitializer.init(activity)
        // The trip runs from MMCT to NDLS; the train number is the only field the tests vary.
        val trip = RequiredTripDetail("TRIP1", "2345678901", trainNumber, "20-12-2026", "MMCT", "NDLS")
        val widget = FoodWidgetFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_SOURCE", "RunningStatus")
                putString("KEY_WIDGET_PAGE_CATEGORY", "TrainTripDetails")
                putParcelable("FOOD_WIDGET_STATE", FoodWidgetUiState(true, trip))
            }
        }
        // commitNow adds the fragment synchronously, so requireView is valid on return.
        activity.supportFragmentManager.beginTransaction().add(containerId, widget).commitNow()
        return activity to (widget.requireView() as ComposeView)
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun nodes(view: ComposeView): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Returns an empty list while the ComposeView has no child, which the waitFor loops simply
        // retry.
        val root = (view as ViewGroup).getChildAt(0) as RootForTest? ?: return emptyList()
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun texts(list: List<SemanticsNode>) =
        list.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun texts(view: ComposeView) = texts(nodes(view))

    /** Clicks the smallest clickable node whose texts hold every one of the given texts. */
    private fun click(view: ComposeView, vararg wanted: String) {
        // Among the clickable nodes whose subtree texts hold every wanted text, the smallest
        // subtree is the innermost, so the click lands on the row or button rather than a
        // container. The !! fails when nothing matches.
        val node = nodes(view).filter { n -> n.config.contains(SemanticsActions.OnClick) && texts(nodes(n)).containsAll(wanted.toList()) }
            .minByOrNull { nodes(it).size }!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun widgetOffersTheTrainsStationsAndOrdersTheChosenFood() {
        val (activity, view) = showWidget("12951")
        // Menu items are rendered after the widget's data loads, so the wait holds until a known
        // dish appears.
        waitFor { "Masala Dosa" in texts(view) }
        // The train's stops on the trip that have a restaurant, in the order it reaches them, the
        // first with its restaurant, the train's time there and its menu.
        val first = texts(view)
        assertTrue(first.toString(), first.containsAll(listOf("Meals on 12951 Mumbai Rajdhani",
            "Delivered to your seat at Vadodara Jn, Kota Jn on your way from Mumbai Central to New Delhi",
            "Vadodara Jn", "Kota Jn", "Baroda Bites · 20-12-2026 20:56")))
        // Veg Thali is on the Kota menu, so its absence shows that only the first station's menu
        // is on screen.
        assertFalse(first.toString(), "Veg Thali" in first)

        // Another station shows its own menu, on the day the train is there.
        click(view, "Kota Jn")
        waitFor { "Veg Thali" in texts(view) }
        assertTrue(texts(view).toString(), texts(view).containsAll(listOf("Kota Kitchen · 21-12-2026 02:10", "Paneer Biryani")))

        // One thali; the train's caterer takes one of each item, so a second is refused. The order
        // opens the partner's order page for Kota with it.
        click(view, "Add")
        // A cart text ending in " · ₹180" signals that the thali is in the order.
        waitFor { texts(view).any { it.endsWith(" · ₹180") } }
        // The plus icon is found by its content description; the click goes to a clickable node
        // whose subtree contains that icon, matched by semantics id.
        nodes(view).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Increase quantity") == true }
            .let { icon -> nodes(view).first { n -> n.config.contains(SemanticsActions.OnClick) && nodes(n).any { it.id == icon.id } } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { ShadowToast.getTextOfLatestToast() == "You can add up to 1 of each item" }
        // Clicking the cart text places the order.
        click(view, texts(view).first { it.endsWith(" · ₹180") })
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // items=1 and amount=180 confirm that the refused second thali was not added. Station and
        // restaurant follow the Kota choice, and source echoes the KEY_SOURCE argument.
        assertEquals(
            NetworkUtils.getBaseUrl() + "/food/order/resume?pnr=2345678901&station=KOTA&restaurant=R101&items=1&amount=180" +
                "&partner=ZoopIndia&source=RunningStatus",
            started.dataString
        )
    }

    @Test
    fun aTrainWithoutFoodDeliveryShowsTheErrorCard() {
        // Train 11111 is expected to have no food delivery, so the widget shows only the error
        // message.
        val (_, view) = showWidget("11111")
        waitFor { texts(view).isNotEmpty() }
        assertEquals(listOf("We could not load food options for your trip. Please try again later."), texts(view))
    }
}
