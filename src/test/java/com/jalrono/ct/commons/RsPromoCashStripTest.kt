/*
 * Shows the running-status promo cash strip, a view-based fragment, and checks its texts, its CTA
 * and its dismiss button. showStrip builds RsPromoCashData with fixed texts and a chosen CTA
 * action. It registers a callback that appends "cta" or "dismiss" to events, then adds the
 * fragment to a bare FragmentActivity. The tests read TextViews by id, click views, and check the
 * started activity and the order of callback events.
 */
package com.jalrono.ct.commons

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.trainsdk.CtCommonsInitializer
import com.jalrono.ct.commons.feature.runningstatus.rspromocash.model.RsPromoCashData
import com.jalrono.ct.commons.feature.runningstatus.rspromocash.ui.RsPromoCashStripFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class RsPromoCashStripTest : AppTestBase() {

    private val containerId = View.generateViewId()
    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in each
     * test.
     */
    private val events = mutableListOf<String>()

    private fun showStrip(ctaAction: String): Pair<FragmentActivity, View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        CtCommonsInitializer.init(activity)
        val data = RsPromoCashData(
            true, 0, null, 75.0, false, "2026-12-31",
            "Yayy, Get", "₹ 75 OFF", "", "On Your First Train Ticket Booking!", "Book Now", ctaAction
        )
        val strip = RsPromoCashStripFragment.newInstance(data)
        // The callback is set before the fragment is added, so clicks during the test reach it.
        strip.setCallback(object : RsPromoCashStripFragment.RsPromoCashStripCallback {
            override fun onCtaClick() { events += "cta" }
            override fun onDismiss() { events += "dismiss" }
        })
        activity.supportFragmentManager.beginTransaction().add(containerId, strip).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to strip.requireView()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun stripShowsThePromoCashAndItsCtaOpensTheOffer() {
        val (activity, view) = showStrip("bradevik://trains/search?promo=D2")
        assertEquals("Yayy, Get", text(view, R.id.tvRsCashbackTitleStatic))
        assertEquals("₹ 75 OFF", text(view, R.id.tvRsCashbackTitleDynamic))
        assertEquals("On Your First Train Ticket Booking!", text(view, R.id.tvRsCashbackSubText))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivRsCashbackDismiss).visibility)

        view.findViewById<View>(R.id.btnRsCashbackCta).performClick()
        // A non-blank action is opened as an ACTION_VIEW intent on that URI, and the callback
        // still records "cta".
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("bradevik://trains/search?promo=D2", started.dataString)
        assertEquals(listOf("cta"), events)

        view.findViewById<View>(R.id.ivRsCashbackDismiss).performClick()
        // Dismiss appends after the CTA, so the list keeps the click order.
        assertEquals(listOf("cta", "dismiss"), events)
    }

    @Test
    fun ctaWithoutAnActionOpensNothing() {
        // A blank action starts no activity, yet the CTA callback still fires.
        val (activity, view) = showStrip(" ")
        view.findViewById<View>(R.id.btnRsCashbackCta).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(listOf("cta"), events)
    }

    @Test
    fun stripRemovedBeforeItsShakeStartsLeavesTheScreenRunning() {
        val (activity, _) = showStrip(" ")
        val strip = activity.supportFragmentManager.fragments.single()
        // The strip is removed right after it is shown, then the looper runs for one second;
        // neither callback may fire and nothing may throw.
        activity.supportFragmentManager.beginTransaction().remove(strip).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptyList<String>(), events)
    }
}
